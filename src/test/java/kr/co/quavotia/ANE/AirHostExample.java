package kr.co.quavotia.ANE;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the AIR runtime on a Robolectric device and makes the calls given in
 * -Dcalls, "name arg arg; name arg ...", where true/false are Booleans, whole numbers Integers
 * and other words Strings. Prints each result and each status event.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample
{
	@Test
	public void run() throws Exception
	{
		AirHost host = new AirHost();
		int printed = 0;
		for (String call : System.getProperty("calls", "").split(";"))
		{
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			List<Object> args = new ArrayList<Object>();
			for (int i = 1; i < words.length; i++)
			{
				if (words[i].equals("true") || words[i].equals("false"))
					args.add(Boolean.valueOf(words[i]));
				else if (words[i].matches("-?\\d+"))
					args.add(Integer.valueOf(words[i]));
				else
					args.add(words[i]);
			}
			FREObject result = host.call(words[0], args.toArray());
			System.out.println(call.trim() + " -> " + text(result));
			// events from other threads (the Bluetooth link) come a little later
			for (int i = 0; i < 50; i++)
			{
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			for (; printed < host.context.events.size(); printed++)
				System.out.println("  event: " + host.context.events.get(printed));
		}
		host.dispose();
	}

	private static String text(FREObject result)
	{
		if (!(result instanceof FREByteArray))
			return result == null ? "null" : result.getAsString();
		FREByteArray bytes = (FREByteArray) result;
		bytes.acquire();
		byte[] array = new byte[bytes.getBytes().remaining()];
		bytes.getBytes().get(array);
		bytes.release();
		return "ByteArray " + new String(array);
	}
}
