/*
 * Entry point the runtime loads for the extension. createContext ignores the extension id and
 * always returns a new ANEAndroidContext.
 */
package kr.co.quavotia.ANE;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ANEAndroidExtension implements FREExtension
{

	public ANEAndroidExtension()
	{
	}

	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext(String extId)
	{
		return new ANEAndroidContext();
	}

	@Override
	public void dispose()
	{
	}

}
