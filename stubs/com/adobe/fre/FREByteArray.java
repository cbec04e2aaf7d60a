package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the AIR runtime's FREByteArray: an ActionScript ByteArray whose bytes the
 * extension fills between acquire() and release().
 */
public class FREByteArray extends FREObject
{
	private ByteBuffer mBytes = ByteBuffer.allocate(0);

	private FREByteArray()
	{
		super(null);
	}

	public static FREByteArray newByteArray()
	{
		return new FREByteArray();
	}

	/** Only the ByteArray's "length" is a property here. */
	public void setProperty(String name, FREObject value)
	{
		if (name.equals("length"))
			mBytes = ByteBuffer.wrap(Arrays.copyOf(mBytes.array(), value.getAsInt()));
	}

	/** Gives the bytes from their start. */
	public void acquire()
	{
		mBytes.rewind();
	}

	public ByteBuffer getBytes()
	{
		return mBytes;
	}

	public void release()
	{
	}
}
