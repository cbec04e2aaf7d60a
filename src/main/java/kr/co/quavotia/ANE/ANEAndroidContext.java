/*
 * Serves as the native extension context. getFunctions maps each name the runtime can call to a
 * new FREFunction handler, and sendDispatch sends a string back as an asynchronous status event.
 * Handlers such as Broadcast store the live context in the static mContext. Until one of them
 * does, sendDispatch records the payload but dispatches nothing.
 */
package kr.co.quavotia.ANE;

import android.content.SharedPreferences;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class ANEAndroidContext extends FREContext
{
	
	public static final String ANE_EVENT_BT_MESSAGE = "ANE_EVENT_BT_MESSAGE";
	public static final String ANE_EVENT_BT_STATE = "ANE_EVENT_BT_STATE";
	public static final String ANE_EVENT_BT_ERROR = "ANE_EVENT_BT_ERROR";
	/**
	 * Every sendDispatch call overwrites this with the payload's bytes in the platform default
	 * charset, and byteLength keeps their count.
	 */
	public static byte[] receivedBytes;
	public static int byteLength;
	
	public static ANEAndroidContext mContext = null;
	public static SharedPreferences mPref = null;
	public static SharedPreferences.Editor mPrefEditor = null;
	
	@Override
	public void dispose() 
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// A new map is built on every call, so each lookup gets new handler instances whose
		// per-instance fields start empty.
		Map<String, FREFunction> exportedFunctions = new HashMap<String, FREFunction>();
		
		exportedFunctions.put("startVibrate", new Vibrate());
		exportedFunctions.put("getClipboard", new Clipboard());
		exportedFunctions.put("hideIcon", new HideIcon());
		exportedFunctions.put("deviceInfo", new DeviceInfo());
		exportedFunctions.put("broadcast", new Broadcast());
		exportedFunctions.put("GetANEBytes", new GetANEBytes());
		exportedFunctions.put("sharedPreferences", new SharedPref());
		exportedFunctions.put("callOtherApp", new CallOtherApp());
		exportedFunctions.put("devicePackageManager", new DevicePackageManager());
		exportedFunctions.put("installPackage", new InstallPackage());
		exportedFunctions.put("contentProvider", new DataProvider());
		exportedFunctions.put("bluetooth", new Bluetooth());
		
		return exportedFunctions;
	}
	
	public static void sendDispatch(String eventName, String result)
	{
		receivedBytes = result.getBytes();
		byteLength = receivedBytes.length;
		if (mContext != null)
			mContext.dispatchStatusEventAsync(eventName, result);
	}

}
