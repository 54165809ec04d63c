/*
 * Receives a login's parter and token; both are null when CallbackHelper has none kept.
 */
package com.ixderia.thirdparty.callbacker;

public interface LoginCallbacker {

	void onCompleted(String parter, String token);

}
