/*
 * Each lifecycle method calls its Activity super method first and then the matching all-SDK method
 * of SDKHelper, so the SDKs see each event after the framework has handled it.
 */
package com.teltevio.face.egame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderia.thirdparty.SGThirdPartyHelper;
import com.ixderia.thirdparty.sdk.SDKHelper;

/**
 * The launcher activity: hands itself to SGThirdPartyHelper, loads the SDK helpers named in the
 * manifest and forwards its lifecycle to them.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initAllSDK, so SGThirdPartyHelper calls made while the SDKs initialise
		// already find this activity.
		SGThirdPartyHelper.getInstance().setActivity(this);
		SDKHelper.initAllSDK();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKHelper.allSDKOnStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKHelper.allSDKOnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKHelper.allSDKOnPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKHelper.allSDKOnStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKHelper.allSDKOnDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Called after super has saved the view state into outState, so SDK keys go into the same
		// bundle.
		SDKHelper.allSDKOnSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKHelper.allSDKOnNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are not filtered here; in SDKHelperTest a result for code 7 reaches the
		// probe.
		SDKHelper.allSDKOnActivityResult(requestCode, resultCode, data);
	}

}
