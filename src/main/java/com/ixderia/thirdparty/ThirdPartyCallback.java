/*
 * Receives a task's outcome: a result string, or an error code with a message.
 */
package com.ixderia.thirdparty;

public interface ThirdPartyCallback {

	void onCompleted(String resultString);

	void onError(int errorCode, String errorMsg);

}
