/*
 * Stand-in for Android, the app's host (not rebuilt here): starts the app in Robolectric with the
 * stand-ins, the collector up on fir.server. It creates the manifest's Application and the
 * launcher Activity through to resumed, prints what the app did and ends.
 * Run: mvn -q test -Dtest=AppHost
 */
package com.teltevio.face.egame;

import com.ixderia.thirdparty.bridge.ShadowBridgeHelper;

import im.fir.sdk.CollectorServer;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@BeforeClass
	public static void collector() throws IOException {
		CollectorServer.start();
	}

	@Test
	public void start() throws Exception {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("activity resumed: " + activity.getClass().getName());
		// The reporter sends on its own threads; a sent record's file goes.
		File count = new File(activity.getFilesDir(), "count");
		for (int i = 0; i < 100 && count.list() != null && count.list().length > 0; i++) {
			Thread.sleep(100);
		}
		System.out.println("Lua callbacks: " + ShadowBridgeHelper.calls.size());
		System.out.println("collector received: " + CollectorServer.start().received.size() + " requests");
	}
}
