package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AIR runtime's FREContext. The host (the example or a test, playing the
 * runtime) gives the context its Activity and reads the status events it dispatched.
 */
public abstract class FREContext
{
	private Activity mActivity = null;

	/** Each status event dispatched, as "code level", in the order it came. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return mActivity;
	}

	/** Host side: the Activity of the app that loaded the extension. */
	public void setActivity(Activity activity)
	{
		mActivity = activity;
	}

	public void dispatchStatusEventAsync(String code, String level)
	{
		events.add(code + " " + level);
	}
}
