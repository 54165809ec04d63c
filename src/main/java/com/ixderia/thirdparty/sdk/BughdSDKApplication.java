/*
 * IApplication plug-in that SDKHelper.sdkOnCreate loads for the list name "bughd", initialising
 * FIR.
 */
package com.ixderia.thirdparty.sdk;

import android.app.Application;

import com.ixderia.thirdparty.application.IApplication;

import im.fir.sdk.FIR;

public class BughdSDKApplication implements IApplication {

	@Override
	public void onCreate(Application app) {
		FIR.init(app);
	}

}
