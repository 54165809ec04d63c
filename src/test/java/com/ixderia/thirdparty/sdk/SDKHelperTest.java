/*
 * Robolectric tests for SDKHelper: the SDK list from the manifest, building a helper once per
 * name, lifecycle forwarding from AppActivity, the application hook and the device-id getters.
 * Each test gets a resumed AppActivity through a controller kept for driving later lifecycle
 * steps.
 */
package com.ixderia.thirdparty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.teltevio.face.egame.AppActivity;

import im.fir.sdk.CollectorServer;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

	private ActivityController<AppActivity> controller;

	@BeforeClass
	public static void collector() throws IOException {
		CollectorServer.start();
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void readsTheListFromTheManifest() {
		// bughd is the only listed SDK; hasSDK matches it whatever the case, as "BugHD" shows.
		assertEquals("bughd", SDKHelper.sdkList());
		assertTrue(SDKHelper.hasSDK("BugHD"));
		assertFalse(SDKHelper.hasSDK("ctcc"));
		// The manifest's bughd has no SDKHelper class, nor has an unknown name.
		assertNull(SDKHelper.getSDK("bughd"));
		SDKHelper.initSDK("nohelper");
		assertNull(SDKHelper.getSDK("nohelper"));
	}

	@Test
	public void loadsAHandedInHelperOnceAndForwardsTheEventsToIt() {
		// Asked twice, built once: SDKHelper keeps the first probe for the name.
		SDKHelper.initSDK("probe");
		SDKHelper.initSDK("probe");
		assertEquals(1, ProbeSDKHelper.created);
		// Cleared after init so only forwarded lifecycle events are compared.
		ProbeSDKHelper.events.clear();

		controller.pause().resume().newIntent(new Intent("again"));
		controller.get().startActivityForResult(new Intent("pick"), 7);
		// Delivers a result for request code 7, which the probe records as "result 7".
		shadowOf(controller.get()).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
		// Exactly one "stop" may come from these two direct calls, so the two casings must not
		// both reach the probe.
		SDKHelper.sdkOnStop("probe");
		SDKHelper.sdkOnStop("PROBE");
		controller.pause().stop().start().saveInstanceState(new Bundle()).destroy();
		assertEquals(Arrays.asList("pause", "resume", "intent again", "result 7", "stop",
				"pause", "stop", "start", "save", "destroy"), ProbeSDKHelper.events);
	}

	@Test
	public void allSDKOnCreateLoadsTheBughdApplicationHook() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		SDKHelper.allSDKOnCreate(RuntimeEnvironment.getApplication());
		// BughdSDKApplication starts the reporter, which catches crashes from then on.
		assertNotSame(before, Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void givesTheDeviceIdsOrEmpty() {
		Context context = controller.get();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Fixed ids on the shadows let the getters' return values be compared directly.
		shadowOf(telephony).setSubscriberId("460030912121001");
		shadowOf(telephony).setDeviceId("864690028123456");
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ShadowWifiInfo wifiInfo = shadowOf(wifi.getConnectionInfo());
		wifiInfo.setMacAddress("0a:1b:2c:3d:4e:5f");
		assertEquals("460030912121001", SDKHelper.getIMSIFromSIMCard());
		assertEquals("864690028123456", SDKHelper.getIMEI());
		assertEquals("0a:1b:2c:3d:4e:5f", SDKHelper.getMAC());

		// With both ids null, the IMSI and IMEI getters must return an empty string, not null.
		shadowOf(telephony).setSubscriberId(null);
		shadowOf(telephony).setDeviceId(null);
		assertEquals("", SDKHelper.getIMSIFromSIMCard());
		assertEquals("", SDKHelper.getIMEI());
	}
}
