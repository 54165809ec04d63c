/*
 * Declares the native entry that receives handler id, result code, message and values.
 */
package com.ixderia.thirdparty.bridge;

public class BridgeHelper {

	public static native int luaCallback(final int handler,final int rescode,final String errMsg,final String... params);
}
