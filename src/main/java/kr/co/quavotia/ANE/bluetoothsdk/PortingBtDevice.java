/*
 * Bridges a host activity to a Bluetooth barcode scanner link. SetActivity stores the activity,
 * the callback handler and the default adapter. ConnectBt then either asks the user to turn
 * Bluetooth on, or builds a fresh KdcScan and KdcBluetoothChatService, both given
 * mBtChatMsgHandler, and connects to a bonded device. That handler tracks mState, schedules
 * reconnect attempts after a failure or loss, feeds received bytes to the scanner and forwards
 * text. Every report reaches the host through _CallbackMessage, and all state is static and shared
 * through KdcSyncData.
 */
package kr.co.quavotia.ANE.bluetoothsdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PortingBtDevice {
	final static String TAG = "PortingBtDevice";
	
	/**
	 * Used as Message.what for the host's callback handler in _CallbackMessage; obj then holds the
	 * text, a state string or an error key.
	 */
	public final static int INDEX_MESSAGE = 0;					// Message Index	
	public final static int INDEX_STATE = 1;						// State
	public final static int INDEX_ERROR = 2;						// Error Index
	
	// Index of Message
	public final static int INDEX_MESSAGE_DEFAULT = 0;	// DefaultSetting Message
	public final static int INDEX_MESSAGE_LOGIN = 1;		// Login Message
	public final static int INDEX_MESSAGE_FORM = 2;			// Response Message
	
	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_DISPLAY = 6;
	public static final int MESSAGE_SEND = 7;
	public static final int MESSAGE_EXIT = 0;
	public static final int MESSAGE_SETTING = 255;
	
	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
	public static final String INTENT_BT_MESSAGE_KEY = "btReceivedMessage";
	public static final String INTENT_BT_MESSAGE_TO_CLIENT = "com.quavotia.barcode.barcodebluetoothservice.to.client";
	
	// Intent request codes
	public static final int REQUEST_CONNECT_DEVICE = 100;
	public static final int REQUEST_ENABLE_BT = 101;
	
	// Bt Connect State 
	public final static int STATE_IDLE = 0;
	public final static int STATE_CONNECTING = 1;
	public final static int STATE_CONNECTED = 2;
	
	static int mMessageIndex = 0;
	static int mState = STATE_IDLE;
	
	// Message, Exception
	public static final int ERROR_OK = 0;
	public static final int ERROR_BT_ENABLE = -1;
	public static final int ERROR_CONNECT_DEVICE = -2;
	
	/**
	 * Sent as obj with INDEX_STATE; CONNECTED is followed directly by the device name, so a device
	 * named Dev1 yields CONNECTEDDev1.
	 */
	public static final String STATE_MESSAGE_CONNECTED = "CONNECTED";
	public static final String STATE_MESSAGE_CONNECTING = "CONNECTING";
	public static final String STATE_MESSAGE_DISCONNECT = "DISCONNECT";
	public static final String STATE_MESSAGE_BT_ENABLE = "BT_ENABLE";
	
	static final String SEND_MESSAGE_HEADER = "0#GMT";
	static final char SEND_MESSGE_CHAR_PADDING = ' ';
	static final String SEND_MESSAGE_EOS = "\r";
	static final int SEND_MESSAGE_LENGTH_MIN = 16;
	static final int SEND_MESSAGE_LENGTH_MAX = 52;
	
	static Activity mActivity = null;
	static Handler mCbHandler = null;
	
	private static PortingBtDevice mKdcMain = null;
	private static BluetoothAdapter mBluetoothAdapter = null;
	private static BluetoothDevice mConnectedDevice = null;
	private static String mConnectedDeviceName = null;
	
	private static byte[] mDisplayBuf = new byte[256];
	
	/**
	 * Created at class initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread that first loads this class, and events sent to it are handled there
	 * one at a time.
	 */
	static final Handler mBtChatMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					// msg.arg1 carries the chat service state
					switch (msg.arg1) {
						// The chat service's state codes differ from this class's STATE_
						// constants.
						case KdcBluetoothChatService.STATE_CONNECTING:
							Log.e(TAG, "STATE_CONNECTED");
							mState = STATE_CONNECTING;
							break;
						case KdcBluetoothChatService.STATE_NONE:
						case 1:
							mState = STATE_IDLE;
							break;
						// A failed attempt reports bt_unknown_connect and posts a retry after 5000
						// ms; if that retry fails the same way, another is posted, so attempts
						// repeat while mUpdateTimeTask's flags allow.
						case KdcBluetoothChatService.STATE_FAILED:
							Log.e(TAG, "STATE_FAILED");
							_CallbackMessage(INDEX_ERROR, "bt_unknown_connect");
							mState = STATE_IDLE;
							mBtChatMsgHandler.postDelayed(mUpdateTimeTask, 5000);
							break;
						case KdcBluetoothChatService.STATE_CONNECTED:
							Log.e(TAG, "STATE_CONNECTED");
							// Cancels any pending retry so a link that is already up is not
							// connected again.
							mBtChatMsgHandler.removeCallbacks(mUpdateTimeTask);
							
							KdcSyncData.mKScan.DeviceConnected(true);
							_CallbackMessage(INDEX_STATE, STATE_MESSAGE_CONNECTED + mConnectedDeviceName);
							mState = STATE_CONNECTED;
							break;
						
						// A dropped link clears KdcSyncData.bIsConnected, reports DISCONNECT and
						// schedules a reconnect after 2000 ms.
						case KdcBluetoothChatService.STATE_LOST:
							KdcSyncData.bIsConnected = false;
							
							_CallbackMessage(INDEX_STATE, STATE_MESSAGE_DISCONNECT);
							mState = STATE_IDLE;
							mBtChatMsgHandler.postDelayed(mUpdateTimeTask, 2000);
							break;
					}
					break;
				
				case MESSAGE_READ:
					Log.e(TAG, "MESSAGE_READ");
					byte[] readBuf = (byte[]) msg.obj;
					// Only the first arg1 bytes of the array are valid; each is passed singly to
					// the scanner's parser.
					for (int i = 0; i < msg.arg1; i++) {
						KdcSyncData.mKScan.HandleInputData(readBuf[i]);
					}
					break;
				
				case MESSAGE_DEVICE_NAME:
					Log.e(TAG, "MESSAGE_DEVICE_NAME");
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
					break;
				
				case MESSAGE_DISPLAY:
					Log.e(TAG, "MESSAGE_DISPLAY");
					// Takes the sender's array instead of filling the 256-byte buffer; the text is
					// the first arg1 bytes decoded with the platform default charset.
					mDisplayBuf = (byte[]) msg.obj;
					_CallbackMessage(INDEX_MESSAGE, new String(mDisplayBuf, 0, msg.arg1));
					
					// Set only after the text has been queued to the host.
					KdcSyncData.bIsSyncFinished = true;
					break;
				
				case MESSAGE_SEND:
					try {
						byte[] sendBuf = (byte[]) msg.obj;
						// Write failures are printed and dropped, so the host is not told.
						KdcSyncData.mChatService.write(sendBuf);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	
	/**
	 * Reconnects to the last device chosen by _ConnectDevice, only while KdcSyncData.AutoConnect
	 * and bIsRunning are both true; otherwise the retry chain stops here.
	 */
	static private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (KdcSyncData.AutoConnect && KdcSyncData.bIsRunning) 
					KdcSyncData.mChatService.connect(mConnectedDevice);
		}
	};
	
	/**
	 * Must run before the other calls here, since _CallbackMessage, RequestBtEnable and
	 * _CheckBtSdkVersion use mActivity or mCbHandler; the adapter is fetched only on the first
	 * call.
	 */
	public static void SetActivity(Activity _activity, Handler _cbHandler) {
		Log.e(TAG, "SetActivity");
		
		if(mKdcMain == null) {
			mKdcMain = new PortingBtDevice();
		}
		
		if(mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		
		mActivity = _activity;
		mCbHandler = _cbHandler;
	}
	
	/**
	 * Nothing happens while already connected. When Bluetooth is off, this only asks the user to
	 * turn it on and does not connect, so another ConnectBt call is needed once it is on.
	 */
	public static void ConnectBt() {
		if (GetState() != STATE_CONNECTED) {
			if (IsBtEnable())
				SetConnectBt();
			else {
				RequestBtEnable();
			}
		}
	}
	
	/**
	 * Returns false when Bluetooth is off, and also when the adapter is missing, because the
	 * resulting exception is caught here.
	 */
	public static boolean IsBtEnable() {
		boolean bEnable = false;
			
		try {
			// BT Enable 체크
			bEnable = mBluetoothAdapter.isEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bEnable;
	}
	
	public static void RequestBtEnable() {
		Log.e(TAG, "RequestBtEnable");
	
		if (IsBtEnable() == false) {
			// The system dialog's answer returns to mActivity with request code REQUEST_ENABLE_BT,
			// while BT_ENABLE is reported at once, before the user answers.
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mActivity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			
			_CallbackMessage(INDEX_STATE, STATE_MESSAGE_BT_ENABLE);
		}
	}
	
	public static void SetConnectBt() {
		Log.e(TAG, "SetConnectBt");
		
		// Each call builds a new scanner and chat service sharing mBtChatMsgHandler; both must
		// exist before _ConnectDevice calls connect.
		KdcSyncData.mKScan = new KdcScan(mBtChatMsgHandler);
		KdcSyncData.mChatService = new KdcBluetoothChatService(mBtChatMsgHandler);
		_CheckBtSdkVersion();
		_ConnectDevice();
	  }
	
	public static int GetState() {
		return mState;
	}
	
	public static String GetConnectedDeviceName() {
		return mConnectedDeviceName;
	}
	
	public static void Disconnect() {
		Log.e(TAG, "Disconnect");
		
		// The DISCONNECT report below is sent even when stopping throws.
		try {
			if (KdcSyncData.mChatService != null) {
				KdcSyncData.mChatService.stop();
			}
			
			mState = STATE_IDLE;
			mKdcMain = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		_CallbackMessage(INDEX_STATE, STATE_MESSAGE_DISCONNECT);
	}
	
	/**
	 * 콜백 핸들러로 메시지를 전달한다.
	 * @param _index
	 * @param _message
	 */
	static void _CallbackMessage(int _index, String _message) {
		Log.e(TAG, "_CallbackMessage");
		
		// Callback Message
		Message msg = new Message();
		// what carries an INDEX_ value; a failed link, for example, arrives as what 2 with obj
		// bt_unknown_connect.
		msg.what = _index;
		msg.obj = _message;
		mCbHandler.sendMessage(msg);
	}
	
	static void _ConnectDevice() {
		Log.e(TAG, "_ConnectDevice");
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Always takes the first bonded device. With none bonded, the host gets bt_unknown_connect
		// and no connect is attempted.
		if (btAdapter.getBondedDevices().isEmpty()) {
			_CallbackMessage(INDEX_ERROR, "bt_unknown_connect");
			return;
		}
		// Bonded devices come back as a set whose order the code does not choose; the picked
		// device is then looked up again by address on the cached adapter.
		BluetoothDevice pairedDevice = (BluetoothDevice) btAdapter.getBondedDevices().toArray()[0];
		mConnectedDevice = mBluetoothAdapter.getRemoteDevice(pairedDevice.getAddress());
		
		KdcSyncData.mChatService.connect(mConnectedDevice);
		// CONNECTING is reported as soon as the attempt starts, and the outcome arrives later as
		// MESSAGE_STATE_CHANGE.
		_CallbackMessage(INDEX_STATE, STATE_MESSAGE_CONNECTING);
		mState = STATE_CONNECTING;
	}
	
	final static private String PROJECT_QUAVOTIA = "QUAVOTIA";
	final static private String PROJECT_DONGBU = "DONGBU";
	
	private static void _CheckBtSdkVersion()
	{
		Log.e(TAG, "_CheckBtSdkVersion");
		
		// 모든 Agent를 222로 결정한다.
		try {
			// Every branch, including a failed package lookup, sets bIsOver_222 to true, so the
			// version name never changes the result.
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			String strVersion = pInfo.versionName;
			
			if (strVersion.contains(PROJECT_DONGBU) == true) {
				KdcSyncData.bIsOver_222 = true;
			} else if (strVersion.contains(PROJECT_QUAVOTIA) == true) {
				KdcSyncData.bIsOver_222 = true;
			} else {
				KdcSyncData.bIsOver_222 = true;
			}
		} catch(Exception e) {
			KdcSyncData.bIsOver_222 = true;
		}
			
	}
}
