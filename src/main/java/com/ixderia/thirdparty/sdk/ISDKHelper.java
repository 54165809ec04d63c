/*
 * Contract for per-SDK plug-ins that SDKHelper creates by name, calls init on once with the
 * Activity, then forwards lifecycle events to.
 */
package com.ixderia.thirdparty.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ISDKHelper {

  void init(Activity activity);
  
  void onResume();

  void onPause();

  void onDestroy();

  void onStop();
  
  void onStart();

  void onSaveInstanceState(Bundle outState);

  void onNewIntent(Intent intent);

  void onActivityResult(int requestCode, int resultCode, Intent data);

}
