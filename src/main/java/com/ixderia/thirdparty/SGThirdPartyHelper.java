/*
 * Routes pay, login, logout and share calls to a per-channel helper found by name: load builds a
 * class name from the package, a kind and a suffix, instantiates it by reflection and caches the
 * instance in a static map for that kind. The social calls hand the helper the activity held by
 * the singleton, so they pass null until setActivity has run, while pay passes no activity. When a
 * class can't be loaded or built, the stack trace is printed and the call does nothing.
 */
package com.ixderia.thirdparty;

import android.app.Activity;
import android.util.Log;

import com.ixderia.thirdparty.payment.IPaymentHelper;
import com.ixderia.thirdparty.social.ISocialHelper;

import java.util.HashMap;

/**
 * Holds the game's activity and is Lua's entry for payment and social helpers, which it loads by
 * name as SDKHelper does, one instance per name.
 */
public class SGThirdPartyHelper {

	private static SGThirdPartyHelper instance = null;
	/**
	 * Keyed by the name exactly as passed, so "ctcc" and "CTCC" resolve to one class but hold two
	 * instances; a failed load stores nothing and is retried on every call.
	 */
	private static HashMap<String,IPaymentHelper> paymentMap = new HashMap<String,IPaymentHelper>();
	private static HashMap<String,ISocialHelper> socialMap = new HashMap<String,ISocialHelper>();
	private Activity activity = null;

	public static SGThirdPartyHelper getInstance(){
		if(instance == null){
			instance = new SGThirdPartyHelper();
		}
		return instance;
	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}

	public Activity getActivity(){
		return activity;
	}

	public static void pay(String name, String productId, String orderId, String params, int callback){
		IPaymentHelper helper = load(paymentMap, name, "payment", "PaymentHelper");
		if(helper != null){
			helper.pay(productId, orderId, params, callback);
		}
	}

	public static void login(String name, String jsonStr, int callback){
		ISocialHelper helper = load(socialMap, name, "social", "SocialHelper");
		if(helper != null){
			helper.login(getInstance().getActivity(), jsonStr, callback);
		}
	}

	public static void logout(String name, String jsonStr, int callback){
		ISocialHelper helper = load(socialMap, name, "social", "SocialHelper");
		if(helper != null){
			helper.logout(getInstance().getActivity(), jsonStr, callback);
		}
	}

	public static void share(String name, String jsonStr, int callback){
		ISocialHelper helper = load(socialMap, name, "social", "SocialHelper");
		if(helper != null){
			helper.share(getInstance().getActivity(), jsonStr, callback);
		}
	}

	/**
	 * "ctcc" with kind "payment" and suffix "PaymentHelper" loads
	 * com.ixderia.thirdparty.payment.CtccPaymentHelper.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T load(HashMap<String,T> map, String name, String kind, String suffix){
		T helper = map.get(name);
		if(helper == null){
			// A null name throws NullPointerException here and an empty one
			// StringIndexOutOfBoundsException at charAt(0); only the first letter is raised, so
			// "weChat" gives "Wechat".
			String lowerName = name.toLowerCase();
			String className = SGThirdPartyHelper.class.getPackage().getName()+"."+kind+"."
					+Character.toUpperCase(lowerName.charAt(0))+lowerName.substring(1)+suffix;
			Log.d("SGThirdPartyHelper", "load "+className);
			try {
				// Needs an accessible no-argument constructor; the cast is erased, so the type is
				// only checked where the caller assigns the result.
				helper = (T) SGThirdPartyHelper.class.getClassLoader().loadClass(className).newInstance();
				map.put(name, helper);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return helper;
	}

}
