package kr.co.quavotia.ANE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kr.co.quavotia.ANE.data.GlobalVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class ANEAndroidContextTest
{
	private AirHost host;
	private Application app;

	@Before
	public void load()
	{
		host = new AirHost();
		app = RuntimeEnvironment.getApplication();
	}

	private static String text(FREObject obj)
	{
		return obj == null ? null : obj.getAsString();
	}

	/** Sends a broadcast as the push service does, and lets the receivers run. */
	private void send(Intent intent)
	{
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last update the push service's provider was sent must carry these. */
	private void assertServerInfoSent(String serverHost, String userId, String password)
	{
		List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
		ShadowContentResolver.UpdateStatement update = updates.get(updates.size() - 1);
		assertEquals(GlobalVariables.CONTENT_URI_UPDATE, update.getUri());
		assertEquals(serverHost, update.getContentValues().getAsString("host"));
		assertEquals(userId, update.getContentValues().getAsString("userId"));
		assertEquals(password, update.getContentValues().getAsString("password"));
	}

	@Test
	public void createContextExportsEveryFunctionAndEachAnswersAnEmptyCall()
	{
		List<String> names = Arrays.asList("startVibrate", "getClipboard", "hideIcon", "deviceInfo", "broadcast",
				"GetANEBytes", "sharedPreferences", "callOtherApp", "devicePackageManager", "installPackage",
				"contentProvider", "bluetooth");
		assertEquals(new HashSet<String>(names), host.functions.keySet());
		for (String name : names)
			host.call(name);
		host.dispose();
	}

	@Test
	public void startVibrateVibratesForTheGivenTime()
	{
		host.call("startVibrate", 300);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void getClipboardReturnsTheTextAndClearEmptiesIt()
	{
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "copied text"));
		assertEquals("copied text", text(host.call("getClipboard")));
		host.call("getClipboard", "clear");
		assertNull(text(host.call("getClipboard", "get")));
	}

	@Test
	public void hideIconDisablesTheAppActivity()
	{
		host.call("hideIcon");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(host.activity.getComponentName()));
	}

	@Test
	public void deviceInfoReadsTheSerialAndTheLineNumber()
	{
		ShadowSystemProperties.override("ro.serialno", "SN-0042");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("010-1234-5678");
		assertEquals("SN-0042", text(host.call("deviceInfo", "serialId")));
		assertEquals("010-1234-5678", text(host.call("deviceInfo", "phoneNumber")));
	}

	@Test
	public void broadcastSendsActionsAndForwardsThePushServiceUntilUnregistered()
	{
		assertEquals(GlobalVariables.INTENT_BR_START_PUSH_SERVICE, text(host.call("broadcast", GlobalVariables.INTENT_BR_START_PUSH_SERVICE)));
		assertEquals(GlobalVariables.INTENT_BR_START_PUSH_SERVICE, shadowOf(app).getBroadcastIntents().get(0).getAction());

		host.call("broadcast", Broadcast.REGISTER_BROADCAST);
		send(new Intent(GlobalVariables.INTENT_BR_RECEIVE_PUSH_MESSAGE).putExtra("parameter", "board-7"));
		send(new Intent(GlobalVariables.BROADCAST_SERVICE_ALIVE_RESULT).putExtra(GlobalVariables.BROADCAST_SERVICE_ALIVE_RESULT, "alive"));
		host.call("broadcast", Broadcast.UNREGISTER_BROADCAST);
		send(new Intent(GlobalVariables.INTENT_BR_RECEIVE_PUSH_MESSAGE).putExtra("parameter", "board-8"));

		assertEquals(Arrays.asList("BROADCAST_MESSAGE_RECEIVED board-7", "BROADCAST_RECEIVE_SERVICE_ALIVE alive"), host.context.events);
	}

	@Test
	public void getANEBytesReturnsTheLastMessage()
	{
		host.call("broadcast", Broadcast.REGISTER_BROADCAST);
		send(new Intent(GlobalVariables.INTENT_BR_RECEIVE_PUSH_MESSAGE).putExtra("parameter", "board-7"));
		FREByteArray bytes = (FREByteArray) host.call("GetANEBytes");
		bytes.acquire();
		byte[] message = new byte[bytes.getBytes().remaining()];
		bytes.getBytes().get(message);
		bytes.release();
		assertEquals("board-7", new String(message));
	}

	@Test
	public void sharedPreferencesStoreWhatTheServerInfoRequestSends()
	{
		// registered before any preference is opened
		host.call("broadcast", Broadcast.REGISTER_BROADCAST);
		assertEquals("localhost", text(host.call("sharedPreferences", "set", GlobalVariables.PREF_IP, "localhost")));
		host.call("sharedPreferences", "set", GlobalVariables.PREF_ID, "worker1");
		host.call("sharedPreferences", "set", GlobalVariables.PREF_PASSWORD, "secret");
		assertEquals("worker1", text(host.call("sharedPreferences", "get", GlobalVariables.PREF_ID)));

		send(new Intent(GlobalVariables.BROADCAST_REQUEST_SERVER_INFO));
		assertServerInfoSent("localhost", "worker1", "secret");
	}

	@Test
	public void callOtherAppStartsThatPackagesLauncherActivity()
	{
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.other";
		launcher.activityInfo.name = "com.example.other.MainActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

		host.call("callOtherApp", "com.example.other", "extra");
		assertEquals(new ComponentName("com.example.other", "com.example.other.MainActivity"),
				shadowOf(host.activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void devicePackageManagerTellsRunningProcessesAndVersions()
	{
		ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
		running.processName = "com.example.running";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(running));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.running";
		installed.versionName = "2.3.1";
		shadowOf(app.getPackageManager()).installPackage(installed);

		assertEquals("true", text(host.call("devicePackageManager", "exist", "com.example.running")));
		assertEquals("false", text(host.call("devicePackageManager", "exist", "com.example.stopped")));
		assertEquals("2.3.1", text(host.call("devicePackageManager", "getVersion", "com.example.running")));
	}

	@Test
	public void installPackageStartsTheInstallerOnTheApk()
	{
		host.call("installPackage", "/sdcard/Download/update.apk");
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals("file:///sdcard/Download/update.apk", intent.getDataString());
	}

	@Test
	public void contentProviderSendsTheServerInfoToThePushService()
	{
		host.call("contentProvider", "{\"host\":\"localhost\",\"userId\":\"worker2\",\"password\":\"pw\"}");
		assertServerInfoSent("localhost", "worker2", "pw");
	}

	@Test
	public void tooFewArgumentsOrAnUnknownPackageGiveNothing()
	{
		assertNull(host.call("sharedPreferences", "set", "onlyKey"));
		assertNull(text(host.call("sharedPreferences", "get", "onlyKey")));
		assertNull(host.call("devicePackageManager", "exist"));
		host.call("callOtherApp", "com.example.other");
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertEquals("null", text(host.call("devicePackageManager", "getVersion", "com.example.absent")));
	}
}
