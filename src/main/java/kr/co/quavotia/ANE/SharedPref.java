package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SharedPref implements FREFunction {

	public static final String TAG = SharedPref.class.getSimpleName();
	
	private static final String TYPE_SET = "set";
	private static final String TYPE_GET = "get";

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		FREObject obj = null;
		try {
			Activity act = context.getActivity();
			if (act == null) throw new Exception("activity is null!");
			if (arg1.length < 2) throw new Exception("Not enough params!");
			String type = arg1[0].getAsString();
			String key = arg1[1].getAsString();
			Log.e(TAG, "[gear] type: " + type + ", key: " + key);
			SharedPreferences pref = getPref(act);
			if (type.equals(TYPE_SET)) {
				if (arg1.length < 3) throw new Exception("Not enough params!");
				ANEAndroidContext.mPrefEditor.putString(key, arg1[2].getAsString());
				ANEAndroidContext.mPrefEditor.commit();
				obj = FREObject.newObject(pref.getString(key, null));
			}
			else if (type.equals(TYPE_GET)) {
				obj = FREObject.newObject(pref.getString(key, null));
			}
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return obj;
	}
	
	/**
	 * Opens ANEAndroidContext.mPref once, for this function and for Broadcast alike.
	 */
	static SharedPreferences getPref(Activity act) {
		if (ANEAndroidContext.mPref == null) {
			ANEAndroidContext.mPref = act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE);
			ANEAndroidContext.mPrefEditor = ANEAndroidContext.mPref.edit();
		}
		return ANEAndroidContext.mPref;
	}

}
