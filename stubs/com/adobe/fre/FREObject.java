package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREObject: an ActionScript value passed between the app and
 * the extension. A getter of the wrong type fails, as the runtime's does.
 */
public class FREObject
{
	private final Object mValue;

	protected FREObject(Object value)
	{
		mValue = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value)
	{
		return new FREObject(value);
	}

	public String getAsString()
	{
		return (String) mValue;
	}

	public boolean getAsBool()
	{
		return (Boolean) mValue;
	}

	public int getAsInt()
	{
		return ((Number) mValue).intValue();
	}
}
