package com.ixderia.thirdparty.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixderia.thirdparty.SGThirdPartyHelper;
import com.ixderia.thirdparty.application.IApplication;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKHelper implements ISDKHelper {

	/**
	 * Keys are the names exactly as passed, so "Bughd" and "bughd" are separate entries even
	 * though both load the same class. The map stays null until the first initSDK, which is why
	 * every forwarding method checks for null.
	 */
	private static HashMap<String,ISDKHelper> sdkMap = null;
	/**
	 * IApplication instances from sdkOnCreate, created lazily and keyed the same way as sdkMap.
	 */
	private static HashMap<String,IApplication> appMap = null;
	
	static public void sdkOnCreate(String name,Application app){
		if(appMap == null){
			appMap = new HashMap<String,IApplication>();
		}
		// On a cache hit the method does nothing, so repeated calls with one name create and start
		// the plug-in only once.
		IApplication iApp = appMap.get(name);
		if(iApp == null){
			Log.d("SDKHelper", "sdkOnCreatre("+name+")");
			String appName = name.toLowerCase();
			// The name is lowercased and then its first letter is capitalised, e.g. "BUGHD"
			// becomes com.ixderia.thirdparty.sdk.BughdSDKApplication. An empty name throws
			// StringIndexOutOfBoundsException from charAt(0), which is not caught here.
			String appClassName = Character.toUpperCase(appName.charAt(0))+appName.substring(1);
			String className = SDKHelper.class.getPackage().getName()+"."+appClassName+"SDKApplication";
			Log.d("SDKHelper", "load "+className);
			try {
				ClassLoader classLoader = SDKHelper.class.getClassLoader();
				// newInstance needs an accessible no-argument constructor, and the cast requires
				// the class to implement IApplication; a ClassCastException is not among the
				// caught exceptions and propagates.
				iApp = (IApplication) classLoader.loadClass(className).newInstance();
				iApp.onCreate(app);
				// The entry is stored only after onCreate returns, so a failed load is not cached
				// and a later call with the same name tries again.
				appMap.put(name, iApp);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	static public void allSDKOnCreate(Application app){
		try {
			// Read through the package manager: getApplicationInfo() holds no meta-data.
			Bundle bundle = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			String sdkNames = bundle.getString("android.app.sdklist");
			if (sdkNames != null)
			{
				// split does no trimming, so "bughd, foo" yields " foo", which builds a class name
				// beginning with a space. A middle empty entry, as in "a,,b", reaches sdkOnCreate
				// as "".
				String [] sdkList = sdkNames.split(",");
				for(String name : sdkList){
					sdkOnCreate(name,app);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	
	/**
	 * Same loading scheme as sdkOnCreate with the suffix "SDKHelper", so "bughd" loads
	 * com.ixderia.thirdparty.sdk.BughdSDKHelper. init receives whatever Activity
	 * SGThirdPartyHelper holds at this moment.
	 */
	static public void initSDK(String name){
		if(sdkMap == null){
			sdkMap = new HashMap<String,ISDKHelper>();
		}
		ISDKHelper sdkHelper = sdkMap.get(name);
		if(sdkHelper == null){
			Log.d("SDKHelper", "initSDK("+name+")");
			String sdkName = name.toLowerCase();
			String sdkClassName = Character.toUpperCase(sdkName.charAt(0)) + sdkName.substring(1);
			String className = SDKHelper.class.getPackage().getName()+"."+sdkClassName+"SDKHelper";
			Log.d("SDKHelper", "load "+className);
			try {
				ClassLoader classLoader = SDKHelper.class.getClassLoader();
				sdkHelper = (ISDKHelper) classLoader.loadClass(className).newInstance();
				Activity activity = SGThirdPartyHelper.getInstance().getActivity();
				sdkHelper.init(activity);
				// Cached only after init succeeds; from here on the helper receives every
				// allSDKOn* call.
				sdkMap.put(name, sdkHelper);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the list through the current Activity's package manager, unlike allSDKOnCreate. An
	 * exception from one initSDK call ends the loop, so later names stay uninitialised.
	 */
	static public void initAllSDK(){
	    try {
	    	Activity activity = SGThirdPartyHelper.getInstance().getActivity();
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
			      PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			try {
				String sdkNames = bundle.getString("android.app.sdklist");
				if (sdkNames != null)
				{
					String [] sdkList = sdkNames.split(",");
					for(String name : sdkList){
						initSDK(name);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matching ignores case but not spaces, which differs from the exact-key lookups of the maps.
	 * Any failure leaves the result false.
	 */
	static public boolean hasSDK(String name){
		boolean ret = false;
	    try {
	    	Activity activity = SGThirdPartyHelper.getInstance().getActivity();
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
			      PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			try {
				String sdkNames = bundle.getString("android.app.sdklist");
				if (sdkNames != null)
				{
					String [] sdkList = sdkNames.split(",");
					for(String sdkName : sdkList){
						if (sdkName.equalsIgnoreCase(name))
						{
							ret = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return ret;
	}
	
	/**
	 * Exact-key lookup; it gives null before any initSDK or when loading that name failed.
	 */
	static public ISDKHelper getSDK(String name){
		return sdkMap == null ? null : sdkMap.get(name);
	}
	
	static public String sdkList(){
	    try {
	    	Activity activity = SGThirdPartyHelper.getInstance().getActivity();
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
			      PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			try {
				String sdkNames = bundle.getString("android.app.sdklist");
				// Returns the raw list string untrimmed, and "" when the entry is absent or
				// reading fails.
				return sdkNames != null ? sdkNames : "";
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return "";
	}
	
	/**
	 * A null subscriber id is turned into "", so callers never receive null.
	 */
	public static String getIMSIFromSIMCard() {
		TelephonyManager telMgr = (TelephonyManager) SGThirdPartyHelper.getInstance().getActivity().
				getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telMgr.getSubscriberId();
		return imsi == null ? "" : imsi;
	}
	
	/**
	 * Same null-to-"" rule as the IMSI lookup.
	 */
	public static String getIMEI() {
		TelephonyManager telMgr = (TelephonyManager) SGThirdPartyHelper.getInstance().getActivity().
				getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telMgr.getDeviceId();
		return imei == null ? "" : imei;
	}
	
	public static String getMAC() {
		WifiManager wifiMng = (WifiManager) SGThirdPartyHelper.getInstance().getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfor = wifiMng.getConnectionInfo();
		String mac = wifiInfor.getMacAddress();
		if (mac != null && mac.length() > 0) {
			return mac;
		}
		//上面得到的mac不为空，直接返回
		//下面取以太网的mac address
		try {
			NetworkInterface NIC = NetworkInterface.getByName("eth0");
			// No eth0 interface, or no hardware address, falls through to the final "".
			byte[] b = NIC == null ? null : NIC.getHardwareAddress();
			if (b != null && b.length > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < b.length; i++) {
					// & 0xFF turns the signed byte -1 into 255, giving "ff"; a byte of 10 gives
					// "a", which is padded to "0a". The bytes are joined without separators and
					// upper-cased, so 0x0A,0xFF becomes "0AFF".
					String str = Integer.toHexString(b[i] & 0xFF);
					if (str.length() == 1) {
						str = '0' + str;
					}
					buffer.append(str);
				}
				mac = buffer.toString().toUpperCase();
				return mac;
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * No-op; the plug-ins that SDKHelper loads supply the real behaviour.
	 */
	@Override
	public void init(Activity activity) {

	}
	
	/**
	 * Visits helpers in HashMap order, which is unspecified; an exception from one helper stops
	 * the calls to the rest.
	 */
	static public void allSDKOnResume(){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onResume();
			}
		}
	}
	
	/**
	 * Looks up the exact key; an unknown or never-initialised name is silently ignored.
	 */
	static public void sdkOnResume(String name){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onResume();
			}
		}
	}
	
	@Override
	public void onResume() {

	}

	/**
	 * Same traversal as allSDKOnResume, calling onPause on each cached helper.
	 */
	static public void allSDKOnPause(){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onPause();
			}
		}
	}
	
	static public void sdkOnPause(String name){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onPause();
			}
		}
	}
			
	@Override
	public void onPause() {

	}

	/**
	 * Same traversal, forwarding onStop to every cached helper.
	 */
	static public void allSDKOnStop(){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onStop();
			}
		}
	}

	static public void sdkOnStop(String name){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onStop();
			}
		}
	}

	@Override
	public void onStop() {

	}
	
	/**
	 * Calls onDestroy on each helper but leaves the map intact, so a later forwarding call still
	 * reaches them.
	 */
	static public void allSDKOnDestroy(){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onDestroy();
			}
		}
	}
	
	static public void sdkOnDestroy(String name){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onDestroy();
			}
		}
	}
	@Override
	public void onDestroy() {

	}

	/**
	 * The same Bundle is handed to each helper in turn, so entries one helper writes are visible
	 * to the helpers after it.
	 */
	static public void allSDKOnSaveInstanceState(Bundle savedInstanceState){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onSaveInstanceState(savedInstanceState);
			}
		}
	}
	
	static public void sdkOnSaveInstanceState(String name,Bundle savedInstanceState){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onSaveInstanceState(savedInstanceState);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	/**
	 * Every cached helper receives the same Intent object.
	 */
	static public void allSDKOnNewIntent(Intent intent){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onNewIntent(intent);
			}
		}
	}
	
	static public void sdkOnNewIntent(String name,Intent intent){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onNewIntent(intent);
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * Every helper sees every result regardless of requestCode, so each must filter for its own
	 * requests.
	 */
	static public void allSDKOnActivityResult(int requestCode, int resultCode, Intent data){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	static public void sdkOnActivityResult(String name,int requestCode, int resultCode, Intent data){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onStart() {

	}
	
	/**
	 * Forwards onStart to each cached helper; initSDK itself never calls onStart, so a helper
	 * initialised after the Activity started receives its first onStart only on the next start.
	 */
	static public void allSDKOnStart(){
		if(sdkMap != null){
			Iterator<Map.Entry<String, ISDKHelper>> iter = sdkMap.entrySet().iterator();
			while (iter.hasNext()) { 
				Map.Entry<String, ISDKHelper> entry = iter.next();
				ISDKHelper value = entry.getValue();
				value.onStart();
			}
		}
	}
	
	static public void sdkOnStart(String name){
		if(sdkMap != null){
			ISDKHelper sdk = sdkMap.get(name);
			if(sdk != null){
				sdk.onStart();
			}
		}
	}
	
}
