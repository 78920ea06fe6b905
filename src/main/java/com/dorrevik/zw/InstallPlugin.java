/*
 * Copies an APK bundled in the app's assets to the root of external storage under the same name,
 * then asks the system installer to open it from there.
 */
package com.dorrevik.zw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallPlugin {

	/**
	 * 把assets中的支付插件复制到SD卡，并交给系统安装
	 */
	public static void installBmobPayPlugin(Context context, String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		try {
			InputStream is = context.getAssets().open(fileName);
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
