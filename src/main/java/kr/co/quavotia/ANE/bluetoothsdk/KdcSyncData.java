package kr.co.quavotia.ANE.bluetoothsdk;

/**
 * State shared by PortingBtDevice, the chat service and the scan parser.
 */
public class KdcSyncData {
	public static KdcScan mKScan = null;
	public static KdcBluetoothChatService mChatService = null;
	
	public static boolean bIsConnected = false;
	public static boolean bIsSyncFinished = false;
	public static boolean bIsOver_222 = false;
	// true from a connect until stop
	public static boolean bIsRunning = false;
	// reconnect after a failed or lost link while running
	public static boolean AutoConnect = true;
}
