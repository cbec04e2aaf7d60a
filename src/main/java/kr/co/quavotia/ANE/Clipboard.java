/*
 * Reads or clears the primary clipboard for the runtime. A first argument of "clear", in any
 * letter case, empties it. Any other value, or no argument, returns the text of the first clip
 * item. Errors in the helpers are logged and turn into a null or message result.
 */
package kr.co.quavotia.ANE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class Clipboard implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		FREObject obj = null;
		try {
			Activity act = context.getActivity();
			if (act == null) throw new Exception("activity is null!");
			String cb = "";
			// Starts as an empty string so that, with no argument, the comparison below still
			// works and falls through to reading.
			if (arg1.length > 0) cb = arg1[0].getAsString();
			String str = null;
			if (cb.equalsIgnoreCase("clear")) {
				Log.e("[gear] Clipboard", "[gear] clear Clipboard");
				str = clearClipboard(act);
				
			}
			else {
				str = getClipboard(act);
				Log.e("[gear] Clipboard", "[gear] Clipboard: " + str);
			}
			obj = FREObject.newObject(str);
			Log.e("[gear] Clipboard", "obj: " + obj.getAsString());
		}
		catch (Exception e) {
			Log.e("[gear] Clipboard", "err: " + e.getMessage());
		}
		
		return obj;
	}

	@SuppressLint("NewApi")
	public String getClipboard(Activity act) {
		String result = null;
		try {
			ClipboardManager cb = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
			// An empty clipboard or a first item without text makes a call in this chain throw,
			// and the method then returns null.
			result = cb.getPrimaryClip().getItemAt(0).getText().toString();
		}
		catch (Exception e) {
			Log.e("[gear] Clipboard", "err: " + e.getMessage());
		}
		return result;
	}
	
	@SuppressLint("NewApi")
	public String clearClipboard(Activity act) {
		// Stays null on success. On failure it holds the exception message, which call returns to
		// the runtime.
		String result = null;
		try {
			ClipboardManager cb = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cd = ClipData.newPlainText(null, null);
			cb.setPrimaryClip(cd);
		}
		catch (Exception e) {
			Log.e("[gear] Clipboard", "err: " + e.getMessage());
			result = e.getMessage();
		}
		return result;
	}
}
