/*
 * Robolectric tests that drive BeautyActivity through its purchase flow. Opening shows part of a
 * picture, a toast and a dialog; pressing the dialog's negative button builds a 10-yuan order and
 * shows a chooser of pay types; the BmobPay stub then answers. The saved order is read back from
 * the SharedPreferences file where the BmobObject stub keeps PayOrder records. The tests reach the
 * activity's order and choseDialog fields directly, so those must stay visible to this package.
 */
package com.dorrevik.zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import cn.bmob.v3.BmobUser;

import com.bmob.pay.tool.BmobPay;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeautyActivityTest {

	/**
	 * Toast expected whenever a payment is reported failed or unpaid.
	 */
	private static final String FAILED = "支付失败，很抱歉你只能看这么一点了";

	private BeautyActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(BeautyActivity.class).setup().get();
	}

	/**
	 * Presses the negative button of the latest dialog, which starts a purchase, then runs
	 * everything queued on the main looper.
	 */
	private void buy() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void choose(int button) {
		buy();
		// Must come after buy, which is what creates choseDialog.
		activity.choseDialog.getContentView().findViewById(button).performClick();
	}

	private JSONObject savedOrder() throws Exception {
		// bmob_PayOrder is the file the BmobObject stub writes PayOrder records to; exactly one
		// record is required, so this fails if the flow saved none or more than one.
		Map<String, ?> orders = activity.getSharedPreferences("bmob_PayOrder", 0).getAll();
		assertEquals(1, orders.size());
		return new JSONObject((String) orders.values().iterator().next());
	}

	@Test
	public void opensWithPictureToastAndDialog() {
		assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
		assertEquals("请花10元购买播放全部内容", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择微信支付10元开通！", shadowOf(dialog).getMessage());
		activity.findViewById(R.id.image).performClick();
		// Tapping the picture must open a new purchase dialog, not reshow the first one.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buyingShowsPayTypes() {
		buy();
		assertEquals(10.0, activity.order.getPrice(), 0);
		assertEquals("微信支付10元购买", activity.order.getName());
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.choseDialog.isShowing());
		assertNotNull(activity.choseDialog.getContentView().findViewById(R.id.wxpay));
	}

	@Test
	public void alipayUnpaid() throws Exception {
		choose(R.id.alipay);
		// The stub posts succeed after pay returns; idling runs it, and because the stub leaves
		// the order NOTPAY the activity must report failure and save paid as false.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		JSONObject order = savedOrder();
		assertEquals(activity.order.getOrderId(), order.getString("orderId"));
		assertEquals(false, order.getBoolean("paid"));
	}

	@Test
	public void alipayPaid() throws Exception {
		choose(R.id.alipay);
		// The stub's private static orders map is reached by reflection to mark this order SUCCESS
		// before the posted succeed runs, so the activity's query sees a paid order.
		Field orders = BmobPay.class.getDeclaredField("orders");
		orders.setAccessible(true);
		((Map<String, String>) orders.get(null)).put(activity.order.getOrderId(), "SUCCESS");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(savedOrder().getBoolean("paid"));
		assertTrue(ShadowToast.showedToast("感谢你购买微信支付10元购买!"));
		assertEquals("支付成功尽情观看吧!", ShadowToast.getTextOfLatestToast());
		assertEquals(paly.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A paid order must also leave a nonempty mm.jpg in external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mm.jpg").length() > 0);
	}

	@Test
	public void unknownOrder() {
		// An id the pay stub never issued makes query fail, which must show the lookup-failure
		// toast rather than FAILED.
		activity.order.setOrderId("none");
		activity.checkAgain();
		assertEquals("查询失败，很抱歉你只能看这么一点了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatPayWithoutPluginInstallsIt() {
		// Robolectric has no com.bmob.pay.plugin package installed, so payByWX fails with -3; the
		// activity must show FAILED, then the plugin-missing toast, and start an install.
		choose(R.id.wxpay);
		assertTrue(ShadowToast.showedToast(FAILED));
		assertEquals("您尚未安裝微信支付插件", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The copied plugin file must exist and be nonempty, which needs the asset to be bundled.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void signedInUserOwnsTheOrder() throws Exception {
		// Signing in first and then rebuilding the activity with open makes the new order carry
		// the signed-in user's name.
		new c.ThirdLogin().loginWithAuthData(activity, new JSONObject("{\"weibo\":{\"uid\":\"1\"}}"), null);
		open();
		choose(R.id.alipay);
		assertEquals(BmobUser.getCurrentUser(activity).getUsername(), savedOrder().getString("username"));
	}

	@Test
	public void palyShowsWholePicture() {
		paly screen = Robolectric.buildActivity(paly.class).setup().get();
		assertNotNull(((ImageView) screen.findViewById(R.id.image)).getDrawable());
	}

}
