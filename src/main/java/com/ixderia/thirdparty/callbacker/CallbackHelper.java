/*
 * Keeps at most one parter and token pair: onCompleted overwrites whatever is unclaimed, and
 * handleLoginCallback passes the pair on and clears it in one locked step.
 */
package com.ixderia.thirdparty.callbacker;

/**
 * Keeps the last login that a platform reported until Lua asks for it. A platform's login reports
 * to this instance as its LoginCallbacker.
 */
public class CallbackHelper implements LoginCallbacker {

	private static CallbackHelper instance = null;
	private String parter = null;
	private String token = null;

	public static synchronized CallbackHelper getInstance(){
		if(instance == null){
			instance = new CallbackHelper();
		}
		return instance;
	}

	@Override
	public synchronized void onCompleted(String parter, String token) {
		this.parter = parter;
		this.token = token;
	}

	/**
	 * Hands the kept login to the callbacker once, then forgets it. Nulls when none is kept.
	 */
	public void handleLoginCallback(LoginCallbacker callbacker){
		String kept, keptToken;
		// A concurrent onCompleted lands either before this read, and is handed out now, or after
		// the clear, and waits for the next call.
		synchronized (this) {
			kept = parter;
			keptToken = token;
			parter = null;
			token = null;
		}
		// Called outside the lock so a slow callbacker doesn't hold up onCompleted.
		callbacker.onCompleted(kept, keptToken);
	}

}
