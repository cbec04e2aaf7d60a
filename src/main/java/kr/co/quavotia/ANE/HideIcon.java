package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class HideIcon implements FREFunction {

	public static final String TAG = HideIcon.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		try {
			Activity act = context.getActivity();
			if (act == null) throw new Exception("activity is null!");
			Log.e(TAG, "hide: " + act.getComponentName());
			// the launcher lists no disabled Activity, so the app's icon is gone
			act.getPackageManager().setComponentEnabledSetting(act.getComponentName(),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return null;
	}

}
