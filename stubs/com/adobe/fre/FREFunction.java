package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREFunction: what the runtime calls when the app calls a
 * function by the name its context exported.
 */
public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
