/*
 * Starts or stops a Bluetooth link through PortingBtDevice, depending on the boolean first
 * argument, and relays the device's messages back to the runtime as status events. call stores the
 * context and activity in static fields. _StartBt then hands the activity and the static Handler
 * to PortingBtDevice before connecting, and that handler forwards each Message to
 * _SendMessageToClient. Because mFREContext is static, events go to whichever context last called
 * this function.
 */
package kr.co.quavotia.ANE;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kr.co.quavotia.ANE.bluetoothsdk.PortingBtDevice;

public class Bluetooth implements FREFunction
{
	static final String TAG = "ANE_Bluetooth";
	public static final String INTENT_BT_MESSAGE_KEY = "btReceivedMessage";
	public static final String INTENT_BT_MESSAGE_KEY_ACTIVITY = "bt_startServer";
	public static final String INTENT_BT_MESSAGE_KEY_START_SERVER = "bt_startServer";
	public static final String INTENT_BT_MESSAGE_TO_CLIENT = "com.quavotia.barcode.barcodebluetoothservice.to.client";
	public static final String INTENT_BT_MESSAGE_TO_SERVER = "com.quavotia.barcode.barcodebluetoothservice.to.server";
	public static final String INTENT_BR_MSG_START_PUSH_SERVICE = "com.quavotia.fmbtouch.start.pushservice";
	public static final String INTENT_BR_MSG_STOP_PUSH_SERVICE = "com.quavotia.fmbtouch.stop.pushservice";
	public static final String INTENT_BR_MSG_RECEIVE_PUSH_MESSAGE = "com.quavotia.fmbtouch.receive.pushmessage";
	public static final String INTENT_BR_MSG_REGISTER_TO_PUSH_SERVICE = "com.quavotia.fmbtouch.register.to.pushservice";

	static FREContext mFREContext = null;
	static Activity mActivity = null;

	@Override
	public FREObject call(FREContext context, FREObject[] arg1)
	{
		try
		{
			mFREContext = context;
			mActivity = context.getActivity();
			// If no argument is passed, this throws and the catch below logs it, so the connection
			// is left as it was and null is returned.
			boolean bValue = arg1[0].getAsBool();
			if (bValue)
				 _StartBt();
			else
				_StopBt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	void _StartBt()
	{
		Log.e(TAG, "_StartBt");
		// 0: 연결 없음
		if (PortingBtDevice.GetState() == 0)
		{
			// Reached only when the state is 0, so a start request in any other state does
			// nothing.
			PortingBtDevice.SetActivity(mActivity, mHandler);
			PortingBtDevice.ConnectBt();
		}
	}

	void _StopBt()
	{
		// Disconnect is skipped when the state is already 0, so a second stop has no effect.
		if (PortingBtDevice.GetState() != 0)
		{
			Log.e(TAG, "_StopBt");
			PortingBtDevice.Disconnect();
		}
	}

	/**
	 * Created with the no-argument Handler constructor during static initialisation, so it binds
	 * to the looper of the thread that first loads this class.
	 */
	static Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			synchronized (msg)
			{
				Log.e(TAG, "handleMessage");
				// Expects msg.obj to be a String, while msg.what selects the kind of event.
				_SendMessageToClient(msg.what, (String) msg.obj);
			}
		}
	};

	/**
	 * Maps the index to one of the three event names in ANEAndroidContext and drops any other
	 * index after logging it. mFREContext must already have been set by call, or the dispatch
	 * throws and the error is only printed.
	 */
	static void _SendMessageToClient(int _index, String _message)
	{
		Log.e(TAG, "_SendMessageToClient");
		Log.e(TAG, "_index: " + String.valueOf(_index));
		Log.e(TAG, "_message: " + _message);
		
		// 0: 수신 메시지, 1: 상태, 2: 오류
		switch (_index)
		{
		case 0:
			try
			{
				mFREContext.dispatchStatusEventAsync(ANEAndroidContext.ANE_EVENT_BT_MESSAGE, _message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 1:
			try
			{
				mFREContext.dispatchStatusEventAsync(ANEAndroidContext.ANE_EVENT_BT_STATE, _message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}			
			break;
		case 2:
			try
			{
				mFREContext.dispatchStatusEventAsync(ANEAndroidContext.ANE_EVENT_BT_ERROR, _message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		default:
		}
	}

}
