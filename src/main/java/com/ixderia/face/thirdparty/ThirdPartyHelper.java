/*
 * Reports third-party results back to native code by calling the native BridgeHelper.luaCallback
 * with a handler id kept in the instance. The static entry points build a short-lived helper for
 * each request; only the photo-album path also stores the Activity held by SGThirdPartyHelper.
 * Login reporting asks CallbackHelper for the pending login result and answers with code 0 plus
 * partner and token, or code 1 when no partner is known. Photo saving runs
 * SaveToPhotosAlbumRunnable and passes its result, or its error code and message, to the same
 * handler.
 */
package com.ixderia.face.thirdparty;

import android.app.Activity;
import android.util.Log;

import com.ixderia.thirdparty.SGThirdPartyHelper;
import com.ixderia.thirdparty.ThirdPartyCallback;
import com.ixderia.thirdparty.bridge.BridgeHelper;
import com.ixderia.thirdparty.callbacker.CallbackHelper;
import com.ixderia.thirdparty.callbacker.LoginCallbacker;
import com.ixderia.thirdparty.media.SaveToPhotosAlbumRunnable;

public class ThirdPartyHelper {
	
	/**
	 * Handler id sent back as the first argument of every luaCallback this instance makes.
	 */
	private int callback = 0;
	/**
	 * Stays null when the one-argument constructor is used, as on the login path.
	 */
	private Activity activity = null;
	
	public ThirdPartyHelper(int cb){
		callback = cb;
	}
	
	public ThirdPartyHelper(Activity activity,int cb){
		this.activity = activity;
		callback = cb;
	}
	
	public  void handleLoginCallback(){
		CallbackHelper.getInstance().handleLoginCallback(new LoginCallbacker() {
			
			@Override
			public void onCompleted(String parter, String token) {
				// A null or empty partner means there is no login to report, so code 1 is sent
				// with an empty token.
				if(parter == null || parter.length() == 0){
					BridgeHelper.luaCallback(callback,1,"nothing login to handle",parter,"");
				}else{
					BridgeHelper.luaCallback(callback,0,"",parter,token);
				}
			}
		});
	}
	
	public void saveToPhotosAlbum(final String url,String desc){
		// run() is called directly, so the save executes on the calling thread rather than on a
		// new one.
		new SaveToPhotosAlbumRunnable(url, desc, activity, new ThirdPartyCallback() {
			
			@Override
			public void onCompleted(String resultString) {
			    BridgeHelper.luaCallback(callback, 0, "", resultString);
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				BridgeHelper.luaCallback(callback, errorCode, errorMsg, "");
			}
		}).run();
	}
	
	public static native void triggerHandle(final String payResult);
	
	/*login callback*/
	public static void handleLoginCallback(int callback){
		ThirdPartyHelper tpHelper = new ThirdPartyHelper(callback);
		tpHelper.handleLoginCallback();
	}
	
	public static void saveToPhotosAlbum(String path,String desc,int callback){
		Log.d("ThirdPartyHelper", "-------> before"+" saveToPhotosAlbum\n");
		final Activity activity = SGThirdPartyHelper.getInstance().getActivity();
		// With no current Activity nothing is started and no callback is made for this handler.
		if(activity != null){
			ThirdPartyHelper tpHelper = new ThirdPartyHelper(activity,callback);
			tpHelper.saveToPhotosAlbum(path,desc);
			Log.d("ThirdPartyHelper", "-------> after"+" saveToPhotosAlbum\n");
		}
	}

}
