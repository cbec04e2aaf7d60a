package kr.co.quavotia.ANE.bluetoothsdk;

import android.os.Handler;

import java.io.ByteArrayOutputStream;

/**
 * Collects the scanner's bytes into barcodes. CR or LF ends one, which goes to the handler as
 * MESSAGE_DISPLAY; an empty line gives nothing.
 */
public class KdcScan {
	private final Handler mHandler;
	private final ByteArrayOutputStream mBarcode = new ByteArrayOutputStream();
	
	public KdcScan(Handler _handler) {
		mHandler = _handler;
	}
	
	public void HandleInputData(byte _data) {
		if (_data == '\r' || _data == '\n') {
			if (mBarcode.size() > 0) {
				byte[] barcode = mBarcode.toByteArray();
				mBarcode.reset();
				mHandler.obtainMessage(PortingBtDevice.MESSAGE_DISPLAY, barcode.length, -1, barcode).sendToTarget();
			}
		}
		else {
			mBarcode.write(_data);
		}
	}
	
	public void DeviceConnected(boolean _connected) {
		KdcSyncData.bIsConnected = _connected;
	}
}
