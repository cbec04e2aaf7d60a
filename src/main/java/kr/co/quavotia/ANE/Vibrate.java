package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Vibrate implements FREFunction {

	public static final String TAG = Vibrate.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		try {
			Activity act = context.getActivity();
			if (act == null) throw new Exception("activity is null!");
			if (arg1.length <= 0) throw new Exception("Not enough params!");
			int duration = arg1[0].getAsInt();
			Log.e(TAG, "duration: " + duration);
			Vibrator vibrator = (Vibrator)act.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(duration);
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return null;
	}

}
