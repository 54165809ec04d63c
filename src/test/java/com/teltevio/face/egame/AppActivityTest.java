/*
 * Checks that Robolectric starts the app with the manifest's application class, and that a
 * launched AppActivity is resumed and is the one SGThirdPartyHelper holds.
 */
package com.teltevio.face.egame;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixderia.thirdparty.SGThirdPartyHelper;
import com.ixderia.thirdparty.bughd.BughdApplication;

import im.fir.sdk.CollectorServer;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@BeforeClass
	public static void collector() throws IOException {
		CollectorServer.start();
	}

	@Test
	public void startsTheManifestsApplicationAndResumesTheLauncherActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BughdApplication);
		// setup runs create through resume, so onCreate's setActivity has already run when the
		// holder is checked.
		Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(activity.isResumed());
		assertSame(activity, SGThirdPartyHelper.getInstance().getActivity());
	}
}
