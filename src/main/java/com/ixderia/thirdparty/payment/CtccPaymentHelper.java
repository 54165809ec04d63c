/*
 * Starts an EgamePay payment from a JSON parameter string and reports the outcome through
 * BridgeHelper.luaCallback. pay switches to the UI thread of the Activity held by
 * SGThirdPartyHelper, renames the recognised PAY_PARAMS_KEY_* entries to EgamePay's keys and drops
 * any other key. Each report carries "ctcc", the product id and the order id, followed by
 * EgamePay's result map rendered as JSON by map2Json. Code 0 means success; cancel, payment
 * failure and unparseable params all send code 1.
 */
package com.ixderia.thirdparty.payment;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ixderia.thirdparty.SGThirdPartyHelper;
import com.ixderia.thirdparty.bridge.BridgeHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CtccPaymentHelper implements IPaymentHelper {

	/**
	 * Returns "" for a null map; an entry whose put throws is printed and left out instead of
	 * failing the whole result.
	 */
	private String map2Json(Map<String, String> map) {
		if(map == null){			
			return "";
		}
		JSONObject jobj = new JSONObject();
		for(Map.Entry<String, String> entry : map.entrySet()){
			try {
				jobj.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		return jobj.toString();
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	public void pay(final String productId, final String orderId,
			final String params, final int callback) {
		final Activity activity = SGThirdPartyHelper.getInstance().getActivity();
		// Both the JSON parsing and the EgamePay.pay call run inside this Runnable on the
		// Activity's UI thread.
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				try {
					JSONObject jobj = new JSONObject(params);
					HashMap<String, String> payParams = new HashMap<String, String>();
					// Example: {"PAY_PARAMS_KEY_TOOLS_ALIAS":"A1","foo":"x"} yields a map holding
					// only toolsAlias=A1.
					for (Iterator<String> keys = jobj.keys();keys.hasNext();) {
						final String key = keys.next();
						if(key.equals("PAY_PARAMS_KEY_CP_PARAMS")){
							// getString turns a non-string JSON value into text, so a number 6 is
							// passed on as "6".
							payParams.put("cpParams", jobj.getString(key));
						}else if(key.equals("PAY_PARAMS_KEY_PRIORITY")){
							payParams.put("priority", jobj.getString(key));
						}else if(key.equals("PAY_PARAMS_KEY_TOOLS_ALIAS")){
							payParams.put("toolsAlias", jobj.getString(key));
						}else if(key.equals("PAY_PARAMS_KEY_TOOLS_NAME")){
							payParams.put("toolsName", jobj.getString(key));
						}else if(key.equals("PAY_PARAMS_KEY_TOOLS_PRICE")){
							payParams.put("toolsPrice", jobj.getString(key));
						}else if(key.equals("PAY_PARAMS_KEY_USE_SMSPAY")){
							payParams.put("useSmsPay", jobj.getString(key));
						}else if(key.equals("PAY_PARAMS_KEY_USERID")){
							payParams.put("userId", jobj.getString(key));
						}
					}
					EgamePay.pay(activity, payParams, new EgamePayListener() {
						
						@Override
						public void payCancel(Map<String, String> paramMap) {
							BridgeHelper.luaCallback(callback, 1, "user canceled", "ctcc",productId,orderId,map2Json(paramMap));
						}
						
						@Override
						public void payFailed(Map<String, String> paramMap,
								int paramInt) {
							// EgamePay's failure code is appended to the message, so code 3 gives
							// "ctcc pay Failed : 3".
							BridgeHelper.luaCallback(callback, 1, "ctcc pay Failed : "+String.valueOf(paramInt), "ctcc",productId,orderId,map2Json(paramMap));
						}
						
						@Override
						public void paySuccess(Map<String, String> paramMap) {
							BridgeHelper.luaCallback(callback, 0, "", "ctcc",productId,orderId,map2Json(paramMap));
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error reaches the same handler with its message and an empty JSON
					// string as the last value.
					BridgeHelper.luaCallback(callback, 1, e.getLocalizedMessage(), "ctcc",productId,orderId,"");
				}
				
			}
		});
		
	}

}
