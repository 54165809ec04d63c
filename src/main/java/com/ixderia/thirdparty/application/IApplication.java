/*
 * Contract taking the Android Application object, so an SDK can set itself up with the app-wide
 * context.
 */
package com.ixderia.thirdparty.application;

import android.app.Application;

/**
 * Per-SDK application hook. SDKHelper.sdkOnCreate loads one per name and calls onCreate.
 */
public interface IApplication {

	void onCreate(Application app);

}
