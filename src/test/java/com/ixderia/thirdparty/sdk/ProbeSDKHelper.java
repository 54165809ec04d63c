/*
 * Records each lifecycle call it receives as a string in events and counts constructions in
 * created, so a test can see how many instances SDKHelper built and which events it forwarded, in
 * order.
 */
package com.ixderia.thirdparty.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** A helper that a caller hands in: SDKHelper loads it for the name "probe". */
public class ProbeSDKHelper implements ISDKHelper {

	/**
	 * Static and never reset, so it counts across all tests in one run.
	 */
	static int created = 0;
	static final List<String> events = new ArrayList<String>();

	public ProbeSDKHelper() {
		created++;
	}

	public void init(Activity activity) { events.add("init " + activity.getClass().getSimpleName()); }
	public void onResume() { events.add("resume"); }
	public void onPause() { events.add("pause"); }
	public void onDestroy() { events.add("destroy"); }
	public void onStop() { events.add("stop"); }
	public void onStart() { events.add("start"); }
	public void onSaveInstanceState(Bundle outState) { events.add("save"); }
	/**
	 * A null action is recorded as "intent null".
	 */
	public void onNewIntent(Intent intent) { events.add("intent " + intent.getAction()); }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("result " + requestCode); }
}
