/*
 * Launches another installed app by package name when the runtime asks. call needs two string
 * arguments, the package name and an extra, and otherwise throws into its own catch. callApp then
 * passes only the package name to startApplication. startApplication lists the launcher activities
 * on the device and starts the first one whose package matches, ignoring case. obj stays null on
 * every path, so nothing is returned to the runtime.
 */
package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

public class CallOtherApp implements FREFunction {

	public static final String TAG = CallOtherApp.class.getSimpleName();
	
	private Activity mActivity = null;

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		
		FREObject obj = null;
		
		try {
			ANEAndroidContext.mContext = (ANEAndroidContext)context;
			mActivity = context.getActivity();
			if (mActivity == null) throw new Exception("activity is null!");
			Log.e(TAG, "[gear] arg1.len: " + arg1.length);
			if (arg1.length > 0) {
				String id = arg1[0].getAsString();
				Log.e(TAG, "packageName: " + id);
				if (arg1.length > 1) {
					String extra = arg1[1].getAsString();
					Log.e(TAG, "extra: " + extra);
					callApp(id, extra);
				}
				else {
					throw new Exception("length: " + arg1.length);
				}
			}
			else {
				throw new Exception("length: " + arg1.length);
			}
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return obj;
	}
	
	private void callApp(String id, String extra) {
		Log.e(TAG, "callApp+");
		startApplication(id);
	}
	
	private void startApplication(String packageName) {
		try{
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The MAIN action with the LAUNCHER category returns only activities shown in the
            // launcher, so a package without one is logged as not found.
            List<ResolveInfo> resolveInfoList = mActivity.getPackageManager().queryIntentActivities(i, 0);
            for(ResolveInfo info: resolveInfoList)
            if(info.activityInfo.packageName.equalsIgnoreCase(packageName)){
            	Log.i(TAG, "package was found!");
                launchComponent(info.activityInfo.packageName, info.activityInfo.name);
                return;
            }
           Log.i(TAG, "package: " + packageName + " was not found!");
        }catch(Exception e){
            Log.i(TAG, e.getMessage());
        }
	}
	
	private void launchComponent(String packageName, String name) {
		Log.e(TAG, "launchComponent+");
		// A new explicit intent is built here instead of reusing the query intent, so the
		// no-animation flag does not apply to the launch.
		Intent i = new Intent("android.intent.action.MAIN");
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setComponent(new ComponentName(packageName,name));
		mActivity.startActivity(i);
	}

}
