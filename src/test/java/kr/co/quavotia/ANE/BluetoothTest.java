package kr.co.quavotia.ANE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scanner is played by Robolectric's Bluetooth shadows. PortingBtDevice keeps its adapter
 * for good, so one test walks the scanner's whole life.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest
{
	private final AirHost host = new AirHost();

	/** Lets the main looper run until the link's thread has told count events. */
	private List<String> awaitEvents(int count) throws InterruptedException
	{
		for (int i = 0; i < 500 && host.context.events.size() < count; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return host.context.events;
	}

	@Test
	public void scannerConnectsStreamsBarcodesAndDisconnects() throws Exception
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		host.call("bluetooth", true);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
		assertEquals(Arrays.asList("ANE_EVENT_BT_STATE BT_ENABLE"), awaitEvents(1));

		shadowOf(adapter).setEnabled(true);
		host.call("bluetooth", true);
		assertEquals("nothing paired yet", "ANE_EVENT_BT_ERROR bt_unknown_connect", awaitEvents(2).get(1));

		BluetoothDevice scanner = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(scanner).setName("KDC200");
		shadowOf(adapter).setBondedDevices(Collections.singleton(scanner));
		BluetoothSocket socket = scanner.createRfcommSocketToServiceRecord(UUID.randomUUID());
		shadowOf(socket).getInputStreamFeeder().write("8801234567890\r\n\rA-42\r".getBytes());
		host.call("bluetooth", true);
		assertEquals(Arrays.asList("ANE_EVENT_BT_STATE CONNECTING", "ANE_EVENT_BT_STATE CONNECTEDKDC200",
				"ANE_EVENT_BT_MESSAGE 8801234567890", "ANE_EVENT_BT_MESSAGE A-42"), awaitEvents(6).subList(2, 6));

		host.call("bluetooth", false);
		assertEquals("ANE_EVENT_BT_STATE DISCONNECT", awaitEvents(7).get(6));

		// the scanner's socket is closed now, so the next connect fails
		host.call("bluetooth", true);
		assertEquals(Arrays.asList("ANE_EVENT_BT_STATE CONNECTING", "ANE_EVENT_BT_ERROR bt_unknown_connect"),
				awaitEvents(9).subList(7, 9));
	}
}
