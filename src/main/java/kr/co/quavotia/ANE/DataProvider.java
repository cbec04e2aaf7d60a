/*
 * Takes a JSON string from the runtime and writes its host, userId and password fields to the
 * content provider at GlobalVariables.CONTENT_URI_UPDATE. With no argument the write is skipped.
 * call returns an empty string object unless an earlier step throws.
 */
package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kr.co.quavotia.ANE.data.GlobalVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProvider implements FREFunction {

	public static final String TAG = DataProvider.class.getSimpleName();
	
	private Activity mActivity = null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		FREObject obj = null;
		
		try {
			ANEAndroidContext.mContext = (ANEAndroidContext)context;
			mActivity = context.getActivity();
			if (mActivity == null) throw new Exception("activity is null!");
			Log.e(TAG, "[gear] arg1.len: " + args.length);
			if (args.length > 0) {
				String value = args[0].getAsString();
				setServerInfo(value);
			}
			obj = FREObject.newObject("");
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return obj;
	}
	
	private void setServerInfo(String value) {
		String host = null;
		String userId = null;
		String password = null;
		try {
			// All three keys are required. If any is absent, getString throws JSONException and
			// nothing is written, even when the other keys were read.
			JSONObject obj = new JSONObject(value);
			userId = obj.getString("userId");
			host = obj.getString("host");
			password = obj.getString("password");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
    	}
		Log.i(TAG, "host: " + host + ", id: " + userId);
		ContentResolver cr = mActivity.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("host", host);
		cv.put("userId", userId);
		cv.put("password", password);
		// Null selection and selection args leave the choice of rows to the provider behind that
		// URI.
		cr.update(GlobalVariables.CONTENT_URI_UPDATE, cv, null, null);
	}

}
