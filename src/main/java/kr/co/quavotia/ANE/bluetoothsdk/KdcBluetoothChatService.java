package kr.co.quavotia.ANE.bluetoothsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The RFCOMM link to the scanner. connect() opens it on a thread of its own, which then reads it;
 * what happens is told to the handler with PortingBtDevice's message codes.
 */
public class KdcBluetoothChatService {
	final static String TAG = "KdcBluetoothChatService";
	
	// Serial Port Profile
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	// arg1 of MESSAGE_STATE_CHANGE
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_LOST = 4;
	public static final int STATE_FAILED = 5;
	
	private final Handler mHandler;
	private BluetoothSocket mSocket = null;
	private LinkThread mLinkThread = null;
	
	public KdcBluetoothChatService(Handler _handler) {
		mHandler = _handler;
	}
	
	private void setState(int _state) {
		Log.e(TAG, "setState: " + _state);
		mHandler.obtainMessage(PortingBtDevice.MESSAGE_STATE_CHANGE, _state, -1).sendToTarget();
	}
	
	public synchronized void connect(BluetoothDevice _device) {
		Log.e(TAG, "connect: " + _device);
		stop();
		KdcSyncData.bIsRunning = true;
		setState(STATE_CONNECTING);
		try {
			mSocket = _device.createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (Exception e) {
			Log.e(TAG, "socket: " + e.getMessage());
			setState(STATE_FAILED);
			return;
		}
		mLinkThread = new LinkThread(_device, mSocket);
		mLinkThread.start();
	}
	
	public synchronized void write(byte[] _buffer) {
		try {
			mSocket.getOutputStream().write(_buffer);
		} catch (Exception e) {
			Log.e(TAG, "write: " + e.getMessage());
		}
	}
	
	public synchronized void stop() {
		Log.e(TAG, "stop");
		KdcSyncData.bIsRunning = false;
		if (mLinkThread != null) {
			mLinkThread.interrupt();
			mLinkThread = null;
		}
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close: " + e.getMessage());
			}
			mSocket = null;
		}
		setState(STATE_NONE);
	}
	
	private synchronized boolean isCurrent(BluetoothSocket _socket) {
		return mSocket == _socket;
	}
	
	/**
	 * Connects, then reads until the link breaks. A link that stop() or a newer connect() has
	 * replaced ends without a word.
	 */
	private class LinkThread extends Thread {
		private final BluetoothDevice mmDevice;
		private final BluetoothSocket mmSocket;
		
		LinkThread(BluetoothDevice _device, BluetoothSocket _socket) {
			mmDevice = _device;
			mmSocket = _socket;
		}
		
		public void run() {
			try {
				mmSocket.connect();
			} catch (Exception e) {
				Log.e(TAG, "connect: " + e.getMessage());
				if (isCurrent(mmSocket)) setState(STATE_FAILED);
				return;
			}
			if (!isCurrent(mmSocket)) return;
			
			Message msg = mHandler.obtainMessage(PortingBtDevice.MESSAGE_DEVICE_NAME);
			Bundle bundle = new Bundle();
			bundle.putString(PortingBtDevice.DEVICE_NAME, mmDevice.getName());
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			setState(STATE_CONNECTED);
			
			try {
				InputStream in = mmSocket.getInputStream();
				while (true) {
					// a new buffer for each read: the handler reads it later
					byte[] buffer = new byte[1024];
					int bytes = in.read(buffer);
					if (bytes < 0) throw new IOException("end of stream");
					if (!isCurrent(mmSocket)) return;
					mHandler.obtainMessage(PortingBtDevice.MESSAGE_READ, bytes, -1, buffer).sendToTarget();
				}
			} catch (IOException e) {
				Log.e(TAG, "read: " + e.getMessage());
				if (isCurrent(mmSocket)) setState(STATE_LOST);
			}
		}
	}
}
