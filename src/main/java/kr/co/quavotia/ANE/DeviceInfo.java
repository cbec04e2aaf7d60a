/*
 * Returns a device value chosen by the first argument. "serialId" reads the ro.serialno system
 * property through reflection on SystemProperties. "phoneNumber" asks TelephonyManager for the
 * line-1 number. Any other type leaves the result null before it is wrapped.
 */
package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.lang.reflect.Method;

public class DeviceInfo implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		String result = null;
		FREObject obj = null;
		
		try {
			if (context == null || arg1 == null) throw new Exception("error #01");
			Activity act = context.getActivity();
			if (act == null) throw new Exception("activity is null!");
			if (arg1.length <= 0) throw new Exception("error #03");
			String type = arg1[0].getAsString();
			if (type.equals("serialId")) {
				result = getSerialId(act);
			}
			else if (type.equals("phoneNumber")) {
				result = getPhoneNumber(act);
			}
			obj = FREObject.newObject(result);
		}
		catch (Exception e) {
			Log.e("[gear] DeviceInfo", "err: " + e.getMessage());
		}
		
		return obj;
	}

	public String getSerialId(Activity act) {
		String result = null;
		try {
	        final Class<?> c = Class.forName("android.os.SystemProperties");
	        final Method get = c.getMethod("get", String.class);
	        // For the static get method the receiver argument is ignored. Any reflection failure
	        // is swallowed and the result stays null.
	        result = (String)get.invoke(c, "ro.serialno");
		}
		catch (Exception e) {}
		
		return result;
	}
	
	public String getPhoneNumber(Activity act) {
		TelephonyManager mgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
		// Without phone-state permission this throws SecurityException. That exception propagates
		// to call, which logs it and returns null.
		return mgr.getLine1Number();
	}
}
