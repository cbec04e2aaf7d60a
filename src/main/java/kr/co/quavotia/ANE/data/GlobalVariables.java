/*
 * Holds shared constants: keys for the stored user and server settings, the content provider
 * authority and its URIs, and broadcast action strings for service status, server info requests
 * and the push service.
 */
package kr.co.quavotia.ANE.data;

import android.net.Uri;

public final class GlobalVariables {
	public static final String PREF_ID = "userId";
	public static final String PREF_PASSWORD = "userPassword";
	public static final String PREF_IP = "serverIP";
	public static final String PREF_PORT = "serverPort";
	public static final String PREF_FACTORY = "serverFactory";

	// Authority과 URI
	public static final String AUTHORITY = "com.quavotia.fmbtouch.champagne.contentproviderdata";
	public static final String PATH_UPDATE = "/AUTH_UPDATE";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri CONTENT_URI_UPDATE = Uri.parse(CONTENT_URI + PATH_UPDATE);
	
	/**
	 * Broadcast actions match only on the exact string, so sender and receiver must use the same
	 * value.
	 */
	public static final String BROADCAST_SERVICE_ALIVE_RESULT = "com.quavotia.fmbtouch.notification.service.alive.result";
	public static final String BROADCAST_REQUEST_SERVER_INFO = "com.quavotia.fmbtouch.request.server.info";
	
	public static final String INTENT_BR_REGISTER_TO_PUSH_SERVICE = "com.quavotia.fmbtouch.register.to.pushservice";
	public static final String INTENT_BR_START_PUSH_SERVICE = "com.quavotia.fmbtouch.start.pushservice";
	public static final String INTENT_BR_STOP_PUSH_SERVICE = "com.quavotia.fmbtouch.stop.pushservice";
	
	public static final String INTENT_BR_RECEIVE_PUSH_MESSAGE = "com.quavotia.fmbtouch.receive.pushmessage";
}
