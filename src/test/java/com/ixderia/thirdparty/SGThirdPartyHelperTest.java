/*
 * Robolectric tests that drive SGThirdPartyHelper's pay, logout and share with the channel ctcc
 * and read each result row from ShadowBridgeHelper.calls: the handle, a status that is 0 on
 * success, a message, then channel values. EgamePay's next answer is chosen with answerNextWith;
 * with none chosen, the first pay expects UNPAID.
 */
package com.ixderia.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.ixderia.thirdparty.bridge.ShadowBridgeHelper;
import com.teltevio.face.egame.AppActivity;

import im.fir.sdk.CollectorServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SGThirdPartyHelperTest {

	/**
	 * Two PAY_PARAMS_KEY entries that must arrive renamed as toolsAlias and priority, and OTHER,
	 * which must be left out.
	 */
	private static final String PARAMS = "{\"PAY_PARAMS_KEY_TOOLS_ALIAS\":\"gold100\",\"PAY_PARAMS_KEY_PRIORITY\":\"sms\",\"OTHER\":\"x\"}";

	@BeforeClass
	public static void collector() throws IOException {
		CollectorServer.start();
	}

	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		ShadowBridgeHelper.calls.clear();
	}

	private static List<Object> lastCall() {
		// Idled first so work posted to the main thread has reported before the last row is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowBridgeHelper.calls.get(ShadowBridgeHelper.calls.size() - 1);
	}

	@Test
	public void paysThroughTheCtccHelper() throws Exception {
		SGThirdPartyHelper.pay("ctcc", "p1", "o1", PARAMS, 11);
		List<Object> unpaid = lastCall();
		// A failed pay echoes channel, product and order, and item 6 holds the parameters JSON
		// actually sent.
		assertEquals(Arrays.<Object>asList(11, 1, "ctcc pay Failed : " + EgamePay.UNPAID, "ctcc", "p1", "o1"),
				unpaid.subList(0, 6));
		JSONObject sent = new JSONObject((String) unpaid.get(6));
		assertEquals("gold100", sent.getString("toolsAlias"));
		assertEquals("sms", sent.getString("priority"));
		assertEquals(2, sent.length());

		EgamePay.answerNextWith(EgamePay.PAID);
		// load lower-cases the name, so "CTCC" reaches the same helper class, as a second cached
		// instance.
		SGThirdPartyHelper.pay("CTCC", "p1", "o2", PARAMS, 12);
		assertEquals(Arrays.<Object>asList(12, 0, ""), lastCall().subList(0, 3));

		EgamePay.answerNextWith(EgamePay.CANCELED);
		SGThirdPartyHelper.pay("ctcc", "p1", "o3", PARAMS, 13);
		assertEquals(Arrays.<Object>asList(13, 1, "user canceled"), lastCall().subList(0, 3));

		// Parameters that aren't JSON must still give a failure row with a message, and an empty
		// string where the sent parameters go.
		SGThirdPartyHelper.pay("ctcc", "p1", "o4", "no json", 14);
		List<Object> broken = lastCall();
		assertEquals(Arrays.<Object>asList(14, 1), broken.subList(0, 2));
		assertTrue(((String) broken.get(2)).length() > 0);
		assertEquals(Arrays.<Object>asList("ctcc", "p1", "o4", ""), broken.subList(3, 7));
	}

	@Test
	public void exitsThroughThePlatformsDialog() {
		// Logout shows a dialog once the main looper is idled; its positive button must report
		// success and its negative one a user cancel.
		SGThirdPartyHelper.logout("ctcc", "{}", 21);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.<Object>asList(21, 0, "", "", null), lastCall());

		SGThirdPartyHelper.logout("ctcc", "{}", 22);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Arrays.<Object>asList(22, 1, "user canceled", "", null), lastCall());
	}

	@Test
	public void opensMoreGamesForTheMoreGamesShareTypeOnly() {
		// MOREGAMES succeeds and leaves a dialog showing; another shareType fails naming it, and a
		// missing one fails too.
		SGThirdPartyHelper.share("ctcc", "{\"shareType\":\"MOREGAMES\"}", 31);
		assertEquals(Arrays.<Object>asList(31, 0, "", "", null), lastCall());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

		SGThirdPartyHelper.share("ctcc", "{\"shareType\":\"weibo\"}", 32);
		assertEquals(Arrays.<Object>asList(32, 1, "unknow shareType : weibo", "", null), lastCall());

		SGThirdPartyHelper.share("ctcc", "{}", 33);
		assertEquals(Arrays.<Object>asList(33, 1), lastCall().subList(0, 2));
		// Three rows: each share reports exactly once.
		assertEquals(3, ShadowBridgeHelper.calls.size());
	}
}
