package kr.co.quavotia.ANE;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Plays the AIR runtime for the tests and the example, under Robolectric: loads the extension as
 * the runtime does, gives its context a started Activity and calls its functions by name.
 */
public class AirHost
{
	public final ANEAndroidExtension extension = new ANEAndroidExtension();
	public final ANEAndroidContext context;
	public final Activity activity;
	public final Map<String, FREFunction> functions;

	public AirHost()
	{
		extension.initialize();
		context = (ANEAndroidContext) extension.createContext("");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.setActivity(activity);
		functions = context.getFunctions();
	}

	/** Calls an exported function with Strings, Integers and Booleans as ActionScript values, then lets the main looper run. */
	public FREObject call(String name, Object... args)
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			if (args[i] instanceof Boolean)
				objects[i] = FREObject.newObject((Boolean) args[i]);
			else if (args[i] instanceof Integer)
				objects[i] = FREObject.newObject((Integer) args[i]);
			else
				objects[i] = FREObject.newObject((String) args[i]);
		}
		FREObject result = functions.get(name).call(context, objects);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	public void dispose()
	{
		context.dispose();
		extension.dispose();
	}
}
