package g;

import android.util.Log;

public class V {

	public static void l(String msg) {
		Log.i("zw", msg);
	}

}
