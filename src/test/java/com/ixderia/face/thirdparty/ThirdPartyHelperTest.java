/*
 * Robolectric tests for ThirdPartyHelper's login hand-out and photo-album saving, reading its
 * reports from ShadowBridgeHelper.calls, one list per callback: the handle, a status that is 0 on
 * success, a message, then the results. Each test builds a resumed AppActivity and clears the
 * recorded calls.
 */
package com.ixderia.face.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.ixderia.thirdparty.SGThirdPartyHelper;
import com.ixderia.thirdparty.bridge.ShadowBridgeHelper;
import com.ixderia.thirdparty.callbacker.CallbackHelper;
import com.teltevio.face.egame.AppActivity;

import im.fir.sdk.CollectorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyHelperTest {

	private AppActivity activity;

	@BeforeClass
	public static void collector() throws IOException {
		CollectorServer.start();
	}

	@Before
	public void start() {
		// setup runs create through resume, so onCreate has stored this activity in
		// SGThirdPartyHelper before any test step.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The recorded list is static and outlives a test, hence the clear.
		ShadowBridgeHelper.calls.clear();
	}

	@Test
	public void handsLuaTheReportedLoginOnce() {
		// Nothing is kept yet, so this first hand-out must fail.
		ThirdPartyHelper.handleLoginCallback(3);
		CallbackHelper.getInstance().onCompleted("ctcc", "token-1");
		// Takes the pair reported just above; the call after it finds nothing, since
		// CallbackHelper forgets a pair once handed out.
		ThirdPartyHelper.handleLoginCallback(4);
		ThirdPartyHelper.handleLoginCallback(5);
		// Failure rows carry a null parter but an empty token, so the test pins both.
		assertEquals(Arrays.<List<Object>>asList(
				Arrays.<Object>asList(3, 1, "nothing login to handle", null, ""),
				Arrays.<Object>asList(4, 0, "", "ctcc", "token-1"),
				Arrays.<Object>asList(5, 1, "nothing login to handle", null, "")), ShadowBridgeHelper.calls);
	}

	@Test
	public void putsAnImageFileIntoThePhotoAlbum() throws IOException {
		File image = new File(activity.getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		// A real 4 by 4 PNG, so decoding succeeds and the insert path runs.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// Read without idling the main looper, so the result must be reported within this call.
		ThirdPartyHelper.saveToPhotosAlbum(image.getPath(), "a shot", 9);
		List<Object> call = ShadowBridgeHelper.calls.get(0);
		assertEquals(Arrays.<Object>asList(9, 0, ""), call.subList(0, 3));
		assertTrue(((String) call.get(3)).startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		ShadowContentResolver album = shadowOf(activity.getContentResolver());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getInsertStatements().get(0).getUri());
		assertTrue(album.getDeletedUris().isEmpty());
	}

	@Test
	public void reportsAnErrorForAFileThatIsNoImage() throws IOException {
		File text = new File(activity.getFilesDir(), "note.txt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("no image".getBytes());
		out.close();

		// A missing file and a text file both make decodeFile return null, so each must fail with
		// a nonzero status and a message, and insert nothing.
		ThirdPartyHelper.saveToPhotosAlbum(new File(activity.getFilesDir(), "missing.png").getPath(), "", 1);
		ThirdPartyHelper.saveToPhotosAlbum(text.getPath(), "", 2);
		for (List<Object> call : ShadowBridgeHelper.calls) {
			assertNotEquals(0, call.get(1));
			assertTrue(((String) call.get(2)).length() > 0);
		}
		assertEquals(2, ShadowBridgeHelper.calls.size());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

		// With no activity held, the save must report nothing at all, so the count stays at 2.
		SGThirdPartyHelper.getInstance().setActivity(null);
		ThirdPartyHelper.saveToPhotosAlbum(text.getPath(), "", 3);
		assertEquals(2, ShadowBridgeHelper.calls.size());
	}
}
