package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREExtension: the runtime loads the class named as the
 * extension's initializer, calls initialize(), then createContext() for each context the app asks for.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
