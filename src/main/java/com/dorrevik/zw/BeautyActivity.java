/*
 * Shows a bundled image cropped to a fraction of its height and runs a pay flow: a prompt dialog,
 * then a popup to pick a pay channel, then a BmobPay payment, then an order status query. One
 * PayOrder in the `order` field carries state across these steps. showAlert sets its price and
 * name, and pay saves it unpaid. The SDK's orderId callback stores the order id that checkAgain
 * later queries, and checkAgain marks the order paid unless the status is NOTPAY. The full bitmap
 * in `whole` is never changed; setBitmap only ever shows a new cropped copy of it.
 */
package com.dorrevik.zw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.bmob.pay.tool.BmobPay;
import com.bmob.pay.tool.OrderQueryListener;
import com.bmob.pay.tool.PayListener;

import java.io.File;
import java.io.FileOutputStream;

public class BeautyActivity extends Activity {
	
	/**
	 * Full decoded drawable; every crop in setBitmap is cut from it, so it must stay unrecycled
	 * while the activity shows images.
	 */
	Bitmap whole;
	ImageView imageView;
	BmobPay bmobPay;
	PayOrder order;
	/**
	 * Built lazily on the first choseType call and reused afterwards.
	 */
	PopupWindow choseDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty);
		
		// BmobPay.init runs before the BmobPay instance is constructed.
		BmobPay.init(getApplicationContext(), Constant.APPID);
		bmobPay = new BmobPay(BeautyActivity.this);
		imageView = findViewById(R.id.image);
		whole = BitmapFactory.decodeResource(getResources(), R.drawable.beauty);
		order = new PayOrder();
		// A username is only recorded when a Bmob user is logged in; otherwise the order is saved
		// without one.
		if(BmobUser.getCurrentUser(BeautyActivity.this)!=null){
			order.setUsername(BmobUser.getCurrentUser(BeautyActivity.this).getUsername());
		}
		setBitmap(1f);
		
		Toast.makeText(this, "请花10元购买播放全部内容", Toast.LENGTH_SHORT).show();
		// The purchase prompt appears at start and again on every tap of the image.
		showAlert();
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAlert();
			}
		});
		
	}
	
	void showAlert(){
		new AlertDialog.Builder(BeautyActivity.this)
		.setMessage("选择微信支付10元开通！")
		.setNegativeButton("微信购买播放全部内容", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// checkAgain compares the name exactly with this string to choose its unlock
				// branch.
				order.setPrice(10.0);
				order.setName("微信支付10元购买");
				choseType();
			}
		})
		.create()
		.show();
	}
	
	void choseType(){
		// The listeners read the choseDialog field, so dismissing works on the same popup each
		// time it is reused.
		if(choseDialog==null){
			View view = getLayoutInflater().inflate(R.layout.dialog_paytype, null);
			view.findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(choseDialog!=null&&choseDialog.isShowing())
						choseDialog.dismiss();
					pay(true);
				}
			});
			view.findViewById(R.id.wxpay).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(choseDialog!=null&&choseDialog.isShowing())
						choseDialog.dismiss();
					pay(false);
				}
			});
			choseDialog = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();

		choseDialog.showAtLocation(((View)imageView.getParent()), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 获取windows或dialog的顶级view
	 * 
	 * @param context
	 */
	protected final View getRootView(Activity context) {
		// Returns the first child of the activity's content frame, which is the view inflated by
		// setContentView.
		return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	void pay(boolean alipay){
		Toast.makeText(this, "正在申请支付。。请稍候。。", Toast.LENGTH_SHORT).show();
		
		// The record is reset to unpaid and saved before the SDK is called, so it exists before
		// orderId updates it.
		order.setPaid(false);// 支付状态标志为false
		order.save(BeautyActivity.this);
		
		PayListener listener = new PayListener() {
			
			@Override
			public void unknow() {
				Toast.makeText(BeautyActivity.this, "支付失败，很抱歉你只能看这么一点了", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void succeed() {
				Toast.makeText(BeautyActivity.this, "支付操作完成!请等待服务器校验通过即可满足您的要求!", Toast.LENGTH_SHORT).show();
				
				checkAgain();
			}
			
			@Override
			public void orderId(String orderId) {
				// Stores the SDK order id, which checkAgain later passes to the query.
				order.setOrderId(orderId);
				order.update(BeautyActivity.this);
			}
			
			@Override
			public void fail(int code,String arg0) {
				Toast.makeText(BeautyActivity.this, "支付失败，很抱歉你只能看这么一点了", Toast.LENGTH_SHORT).show();
				
				//根据错误码来决定是否需要下载支付控件
				if(!alipay&&code==-3){
					Toast.makeText(BeautyActivity.this, "您尚未安裝微信支付插件", Toast.LENGTH_SHORT).show();
					InstallPlugin.installBmobPayPlugin(BeautyActivity.this,"BmobPayPlugin.apk");
				}
			}
		};
		
		// The alipay button passes true and reaches pay; the wxpay button reaches payByWX.
		if(alipay){
			bmobPay.pay(order.getPrice(),order.getName(), listener);
		}else{
			bmobPay.payByWX(order.getPrice(),order.getName(), listener);
		}
	}
	
	void checkAgain(){
		
		bmobPay.query(order.getOrderId(), new OrderQueryListener() {
			
			@Override
			public void succeed(String status) {
				// Any status other than NOTPAY is treated as paid.
				if(status.equals("NOTPAY")){
					Toast.makeText(BeautyActivity.this, "支付失败，很抱歉你只能看这么一点了", Toast.LENGTH_SHORT).show();
				}else{
					order.setPaid(true);// 支付状态标志为true
					order.update(BeautyActivity.this);
					
					Toast.makeText(BeautyActivity.this, "感谢你购买"+order.getName()+"!", Toast.LENGTH_SHORT).show();
					
					Intent intent= new Intent(BeautyActivity.this, paly.class);
					 startActivity(intent);
					
					if(order.getName().equals("微信支付10元购买")){
						setBitmap(1f);
						try {
					        // Writes the full bitmap as JPEG quality 100 to mm.jpg under external
					        // storage. On success paly starts again and the success toast shows;
					        // any exception skips both silently.
					        FileOutputStream fos = new FileOutputStream(
					                        Environment.getExternalStorageDirectory() + File.separator +"/mm.jpg");
					        whole.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					        fos.close();
					        
					        Intent inten= new Intent(BeautyActivity.this, paly.class);
							 startActivity(inten);
					        
					        Toast.makeText(BeautyActivity.this, "支付成功尽情观看吧!", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
						
					} else if(order.getName().equals("套餐1")){
						
						// "套餐1" shows only the top 60 percent, for example 600 of 1000 rows.
						setBitmap(0.6f);
						
					} else {
						setBitmap(1f);
					}
				}
			}
			
			@Override
			public void fail(int arg0, String arg1) {
				// On a query failure the order keeps its unpaid flag.
				Toast.makeText(BeautyActivity.this, "查询失败，很抱歉你只能看这么一点了", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	// 把原图的fromPer(如2%)剪成小图片
	void setBitmap(float fromPer) {
		// The crop keeps the full width and the top height*fromPer rows, truncated to int. For an
		// 800-row image, 0.5 gives 400 rows. A fraction that yields 0 rows makes createBitmap
		// throw IllegalArgumentException.
		imageView.setImageBitmap(Bitmap.createBitmap(whole, 0, 0, whole.getWidth(),
				(int) ((whole.getHeight() * fromPer)), null, true));
	}
	
}
