/*
 * Answers two queries about another package, chosen by the first argument. "exist" reports whether
 * a running process has exactly that name, and "getVersion" returns the installed versionName.
 * Both answers go back as strings, so a boolean becomes "true" or "false" and a missing version
 * becomes "null". An unknown type, or fewer than two arguments, leaves the return value null.
 */
package kr.co.quavotia.ANE;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

public class DevicePackageManager implements FREFunction {

	public static final String TAG = DevicePackageManager.class.getSimpleName();
	
	private Activity mActivity = null;
	
	private static final String TYPE_EXIST_PACKAGE = "exist";
	private static final String TYPE_GET_VERSION = "getVersion";

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		FREObject obj = null;
		String type = null;
		String packageName = null;
		try {
			mActivity = context.getActivity();
			if (mActivity == null) throw new Exception("activity is null!");
			if (arg1.length > 0) type = arg1[0].getAsString();
			if (arg1.length > 1) packageName = arg1[1].getAsString();
			Log.e(TAG, "[gear] arg1[0]: " + type + ", [1]: " + packageName);
			if (type == null || packageName == null) throw new Exception("Not enough params!");
			if (type.equals(TYPE_EXIST_PACKAGE)) {
				boolean exist = existRunningAppProcess(packageName);
				Log.i(TAG, "exist: " + exist);
				obj = FREObject.newObject("" + exist);
			}
			else if (type.equals(TYPE_GET_VERSION)) {
				String version = getAppVersion(packageName);
				Log.i(TAG, "version: " + version);
				obj = FREObject.newObject("" + version);
			}
			
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return obj;
	}
	
	public boolean existRunningAppProcess(String packageName) {
		ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo rapi : list) {
			// The match is exact on the process name, so a process named, for example, pkg:remote
			// does not match pkg.
			if (rapi.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	public String getAppVersion(String packageName) {
		String version = null;
		try {
			// Flags 0 fetch only basic package info, which includes versionName. A package that is
			// not installed is caught here and yields null.
			PackageInfo pi = mActivity.getPackageManager().getPackageInfo(packageName, 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return version;
	}

}
