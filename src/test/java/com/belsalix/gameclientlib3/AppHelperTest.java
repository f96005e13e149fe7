/*
 * Checks each AppHelper function against Robolectric shadows: channels from manifest meta-data or
 * an APK entry, device info, battery, launch link, package check, clipboard, location, APK
 * download, the face-picture dialog, proxy check, group link and screenshots. Each test gets a
 * fresh activity in setUp after the cached channel statics are cleared. State is set through
 * shadows or system properties before a call and read back after it.
 */
package com.belsalix.gameclientlib3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * AppHelper's static functions, called as the game's native code calls them, on a running
 * AppBaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppBaseActivity activity;

	@Before
	public void setUp() {
		// the channels are kept in statics, which outlive a test in Robolectric's class loader
		AppHelper.sAppChannel = null;
		AppHelper.sAppUmengChannel = null;
		AppHelper.sAppSpm = null;
		// setup() runs the activity through create, start and resume.
		activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
	}

	@Test
	public void channelsComeFromManifestMetaData() {
		// Values the test manifest's meta-data declares; an empty key yields "".
		assertEquals("manifest_channel", AppHelper.getAppChannel());
		assertEquals("manifest_umeng", AppHelper.getUmengChannel());
		assertEquals("manifest_spm", AppHelper.getAppSpm());
		assertEquals("", AppHelper.getMetaInfo(""));
	}

	@Test
	public void apkChannelEntryWinsAndTheFirstAnswerIsKept() throws Exception {
		File apk = tmp.newFile("app.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/AppChannel"));
		// The expected value below shows the trailing newline is trimmed.
		zip.write("apk_channel\n".getBytes("UTF-8"));
		zip.close();
		String installed = activity.getApplicationInfo().sourceDir;
		// Pointing sourceDir at the small zip makes AppHelper read the channel entry from it.
		activity.getApplicationInfo().sourceDir = apk.getPath();
		assertEquals("apk_channel", AppHelper.getAppChannel());
		// The APK entry overrides only the app channel; spm still comes from meta-data.
		assertEquals("manifest_spm", AppHelper.getAppSpm());
		activity.getApplicationInfo().sourceDir = installed;
		// With the installed APK back, the first answer is still returned, so it is cached in
		// sAppChannel.
		assertEquals("apk_channel", AppHelper.getAppChannel());
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("APP_UMENG_CHANNEL");
		// The umeng channel is asked for the first time only after its meta-data is removed, so
		// the fallback "release" shows.
		assertEquals("release", AppHelper.getUmengChannel());
	}

	@Test
	public void deviceInfo() {
		String utdid = AppHelper.getUtdid();
		assertTrue(utdid.length() > 0);
		// The id is non-empty and the same on a second call.
		assertEquals(utdid, AppHelper.getUtdid());
		// a device that does not grant READ_PHONE_STATE
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals("", AppHelper.getDeviceId());
		assertEquals(Build.MODEL, AppHelper.getDeviceName());
		// Either the fixed 02:00:00:00:00:00 that newer Android versions report or six lowercase
		// hex pairs.
		assertTrue(AppHelper.getMacAddress().matches("02:00:00:00:00:00|([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		String mac2 = AppHelper.getMacAddress2();
		// getMacAddress2 may be null; otherwise it gives uppercase pairs joined by colons.
		assertTrue(mac2 == null || mac2.matches("([0-9A-F]{2}:)*[0-9A-F]{2}"));
		assertTrue(AppHelper.checkPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE));
		assertFalse(AppHelper.checkPermission(activity, Manifest.permission.READ_PHONE_STATE));
	}

	@Test
	public void batteryLevelFromTheStickyBroadcast() {
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
		// 30 of 60 is traced through getBatteryLevel as 30 * 100 / 60 = 50.
		assertEquals(50, AppHelper.getBatteryLevel());
	}

	@Test
	public void schemeInfoIsTheStartingLink() {
		assertEquals("", AppHelper.getSchemeInfo());
		// A second activity started with a view link becomes the one AppHelper answers from.
		Robolectric.buildActivity(AppBaseActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("kgame://room/12"))).setup();
		assertEquals("kgame://room/12", AppHelper.getSchemeInfo());
	}

	@Test
	public void isInstallApp() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// The shadow package manager now knows the package, so getPackageInfo succeeds for it.
		shadowOf(activity.getPackageManager()).installPackage(qq);
		assertTrue(AppHelper.isInstallApp("com.tencent.mobileqq"));
		assertFalse(AppHelper.isInstallApp("com.example.none"));
	}

	@Test
	public void clipboardRoundTrip() {
		assertEquals("", AppHelper.getStringFromClipboard());
		assertTrue(AppHelper.copyToClipboard("room 12"));
		assertEquals("room 12", AppHelper.getStringFromClipboard());
	}

	@Test
	public void locationNeedsPermission() {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(31.25);
		location.setLongitude(121.5);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		// The fix is already set, yet 0 comes back while the coarse permission is not granted.
		assertEquals(0f, AppHelper.getLatitude(), 0f);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// 31.25 and 121.5 are exact in binary, so a zero delta is enough.
		assertEquals(31.25f, AppHelper.getLatitude(), 0f);
		assertEquals(121.5f, AppHelper.getLongitude(), 0f);
	}

	@Test
	public void downloadApkIsEnqueued() {
		assertTrue(AppHelper.statrDownloadApk("http://127.0.0.1/game.apk"));
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = dm.query(new DownloadManager.Query());
		// The shadow DownloadManager keeps the enqueued request; one row with the given URI shows
		// it was queued.
		assertEquals(1, queued.getCount());
		queued.moveToFirst();
		assertEquals("http://127.0.0.1/game.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
	}

	@Test
	public void uploadFaceShowsTheChoiceAndAlbumStartsThePicker() {
		// uploadFace returns at once; the dialog is only posted, so the main looper must run
		// before it exists.
		assertEquals("", AppHelper.uploadFace());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Item 1 is the album choice, which starts ACTION_PICK on the external image store.
		shadowOf(dialog).clickOnItem(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, started.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.getData());
	}

	@Test
	public void readSysPropertyTellsAProxy() {
		// Without a host the result is false whatever the port.
		System.clearProperty("http.proxyHost");
		assertFalse(AppHelper.readSysProperty());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "8888");
		try {
			assertTrue(AppHelper.readSysProperty());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void joinQQGroupStartsTheViewIntentOrFails() {
		// Robolectric starts any intent by default, so the call succeeds and the intent can be
		// inspected.
		assertTrue(AppHelper.joinQQGroup("abc123"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue(started.getDataString().endsWith("k%3Dabc123"));
		// With activity checking on, an intent nothing handles throws ActivityNotFoundException,
		// which joinQQGroup turns into false.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(AppHelper.joinQQGroup("abc123"));
	}

	@Test
	public void captureScreenWritesAPng() {
		File folder = new File(tmp.getRoot(), "shots");
		// The folder does not exist yet; captureScreen creates it.
		assertTrue(AppHelper.captureScreen(folder.getPath(), "s.png"));
		// Decoding to a non-null bitmap shows the file is a readable image.
		assertNotNull(BitmapFactory.decodeFile(new File(folder, "s.png").getPath()));
	}
}
