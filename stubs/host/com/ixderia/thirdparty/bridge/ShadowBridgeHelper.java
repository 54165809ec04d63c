/*
 * Stand-in for the game engine's native side of BridgeHelper.luaCallback (the Lua engine is not
 * rebuilt here): a Robolectric shadow that records each call and prints it, one line a call.
 */
package com.ixderia.thirdparty.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BridgeHelper.class)
public class ShadowBridgeHelper {

	/** Each call as [handler, rescode, errMsg, params...]. */
	public static final List<List<Object>> calls = new CopyOnWriteArrayList<List<Object>>();

	@Implementation
	protected static int luaCallback(int handler, int rescode, String errMsg, String... params) {
		List<Object> call = new ArrayList<Object>(Arrays.<Object>asList(handler, rescode, errMsg));
		if (params != null) {
			call.addAll(Arrays.asList(params));
		}
		calls.add(call);
		System.out.println("luaCallback" + call);
		return 0;
	}
}
