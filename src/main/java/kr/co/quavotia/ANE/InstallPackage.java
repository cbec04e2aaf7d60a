package kr.co.quavotia.ANE;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class InstallPackage implements FREFunction {

	public static final String TAG = InstallPackage.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		try {
			Activity act = context.getActivity();
			if (act == null) throw new Exception("activity is null!");
			if (arg1.length <= 0) throw new Exception("Not enough params!");
			String path = arg1[0].getAsString();
			Log.e(TAG, "apk: " + path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			act.startActivity(intent);
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return null;
	}

}
