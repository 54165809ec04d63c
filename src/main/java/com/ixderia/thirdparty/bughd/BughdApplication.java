/*
 * Application that initialises the FIR SDK before the base onCreate runs.
 */
package com.ixderia.thirdparty.bughd;

import android.app.Application;

import im.fir.sdk.FIR;

public class BughdApplication extends Application {

	@Override
	public void onCreate() {
		FIR.init(this);
		super.onCreate();
	}
	
}
