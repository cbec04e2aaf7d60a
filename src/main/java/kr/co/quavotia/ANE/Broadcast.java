/*
 * Lets the runtime send any broadcast action, or register and unregister one receiver on the
 * activity. call stores the context in ANEAndroidContext.mContext and loads the preferences.
 * runBroadcast then picks register, unregister or a plain send from the action string. The
 * receiver answers a server-info request by writing host, user id and password from the
 * preferences to the content provider. It turns push-message and service-alive broadcasts into
 * status events through sendDispatch. The receiver and preferences are per-instance fields.
 */
package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kr.co.quavotia.ANE.data.GlobalVariables;

public class Broadcast implements FREFunction {

	public static final String TAG = Broadcast.class.getSimpleName();
	
	private Activity mActivity = null;
	/**
	 * call replaces this with SharedPref.getPref before any registration, so the receiver reads
	 * the preferences loaded there.
	 */
	private SharedPreferences mPref = ANEAndroidContext.mPref;
	
	public static final String REGISTER_BROADCAST = "registerBroadcast";
	public static final String UNREGISTER_BROADCAST = "unregisterBroadcast";

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		
		FREObject obj = null;
		
		try {
			ANEAndroidContext.mContext = (ANEAndroidContext)context;
			mActivity = context.getActivity();
			if (mActivity == null) throw new Exception("activity is null!");
			mPref = SharedPref.getPref(mActivity);
			String action = null;
			Log.e(TAG, "[gear] arg1.len: " + arg1.length);
			// With no argument, action stays null and runBroadcast throws on equals. The catch
			// then returns null without sending anything.
			if (arg1.length > 0) action = arg1[0].getAsString();
			runBroadcast(action);
			// Echoes the action back as the return value, but only when nothing above threw.
			obj = FREObject.newObject(action);
			Log.e(TAG, obj.getAsString());
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return obj;
	}
	
	void runBroadcast(String action) {
		
		Log.e(TAG, "BR msg: " + action);
		
		if (action.equals(REGISTER_BROADCAST)) {
			registerBroadcastReceiver();
		}
		else if (action.equals(UNREGISTER_BROADCAST)) {
			unregisterBroadcastReceiver();
		}
		else {
			// Any action other than the two commands goes out as a bare broadcast with no extras.
			Intent intent = new Intent();
	        intent.setAction(action);
	        mActivity.sendBroadcast(intent);
		}
	}
	
	BroadcastReceiver mBrRcv = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "BR action: " + action);
			// This request carries no extras, so it is handled before the extras check below.
			if (action.equals("com.quavotia.fmbtouch.request.server.info")) {
				// Missing preference keys give null values, and these are still written to the
				// provider.
				String host = mPref.getString("serverIP", null);
				String userId = mPref.getString("userId", null);
				String password = mPref.getString("userPassword", null);
				ContentResolver cr = mActivity.getContentResolver();
				ContentValues cv = new ContentValues();
				cv.put("host", host);
				cv.put("userId", userId);
				cv.put("password", password);
				cr.update(GlobalVariables.CONTENT_URI_UPDATE, cv, null, null);
			}
			else {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					Log.e(TAG, "extras is null!");
					return;
				}
				
				String message = null;
				
				if (action.equals("com.quavotia.fmbtouch.receive.pushmessage")) {
					message = bundle.getString("parameter");
					Log.e(TAG, "[Android] got boardId: " + message);
					ANEAndroidContext.receivedBytes = message.getBytes();
					ANEAndroidContext.byteLength = message.getBytes().length;
					ANEAndroidContext.sendDispatch("BROADCAST_MESSAGE_RECEIVED", message);
				}
				else {
					// The service-alive result comes under an extra whose key equals its action
					// name. Without that key nothing is dispatched.
					if (bundle.containsKey("com.quavotia.fmbtouch.notification.service.alive.result")) {
					    message = bundle.getString("com.quavotia.fmbtouch.notification.service.alive.result");
					    Log.e(TAG, "Noti Service Alive: " + message);
					    ANEAndroidContext.receivedBytes = message.getBytes();
					    ANEAndroidContext.byteLength = message.getBytes().length;
					    ANEAndroidContext.sendDispatch("BROADCAST_RECEIVE_SERVICE_ALIVE", message);
					}
				}
			}
		}
	};
	
	void registerBroadcastReceiver() {
		// Registers exactly the three actions that onReceive distinguishes.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Bluetooth.INTENT_BR_MSG_RECEIVE_PUSH_MESSAGE);
		filter.addAction("com.quavotia.fmbtouch.request.server.info");
		filter.addAction("com.quavotia.fmbtouch.notification.service.alive.result");
		mActivity.registerReceiver(mBrRcv, filter);
	}
	
	/**
	 * Must run on the same Broadcast instance that registered, because mBrRcv is per instance.
	 * Otherwise Android throws IllegalArgumentException, which call catches and logs.
	 */
	void unregisterBroadcastReceiver() {
		mActivity.unregisterReceiver(mBrRcv);
	}

}
