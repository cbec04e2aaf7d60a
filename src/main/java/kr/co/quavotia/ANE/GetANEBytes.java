package kr.co.quavotia.ANE;

import android.util.Log;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetANEBytes implements FREFunction {

	public static final String TAG = GetANEBytes.class.getSimpleName();

	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		FREObject obj = null;
		try {
			// the bytes of the last message sendDispatch or a broadcast kept
			FREByteArray bytes = FREByteArray.newByteArray();
			bytes.setProperty("length", FREObject.newObject(ANEAndroidContext.byteLength));
			bytes.acquire();
			bytes.getBytes().put(ANEAndroidContext.receivedBytes, 0, ANEAndroidContext.byteLength);
			bytes.release();
			obj = bytes;
		}
		catch (Exception e) {
			Log.e(TAG, "err: " + e.getMessage());
		}
		
		return obj;
	}

}
