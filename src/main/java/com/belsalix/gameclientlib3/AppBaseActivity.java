/*
 * Extends the cocos2d-x activity with the device services the game asks for: battery level, launch
 * link, installed-package check, clipboard, coarse location, APK download, the face-picture source
 * choice, proxy check, opening a group link and screenshots. Each method works on its own and
 * keeps no state between calls. Only showAlert is static; it reaches the activity through
 * getContext and posts its dialog to the UI thread.
 */
package com.belsalix.gameclientlib3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * AppBaseActivity.java
 * the game's activity: the device services that AppHelper's static functions reach
 */
public class AppBaseActivity extends Cocos2dxActivity {

	/**
	 * Request code for the camera choice in showAlert; the started activity's result is delivered
	 * back with this code, and the album choice uses the code below.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	/** battery percentage from the sticky ACTION_BATTERY_CHANGED intent */
	public int getBatteryLevel() {
		// A null receiver registers nothing and only returns the last sticky battery broadcast, or
		// null if none has been sent yet.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return 0;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Multiplying before dividing keeps the percentage: level 30 of scale 60 gives 3000 / 60 =
		// 50. Integer division truncates, and a zero or negative scale gives 0 instead of dividing
		// by zero.
		return scale > 0 ? level * 100 / scale : 0;
	}

	/** the link the game was started with, "" without one */
	public String getUrlSchemeInfo() {
		// The data URI of the intent that started this activity, such as a deep link.
		Uri data = getIntent().getData();
		return data == null ? "" : data.toString();
	}

	public boolean isAppInstall(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra details; only a missing package, signalled by
			// NameNotFoundException, yields false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the primary clip with a plain-text clip labelled "text"; true is returned once
		// this call returns.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		return true;
	}

	public String getStringFromClipboard(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		// An empty clipboard or a clip without items yields "" rather than null.
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		// Only the first item is read; coerceToText also turns a URI or intent item into text.
		return clip.getItemAt(0).coerceToText(context).toString();
	}

	/** the network provider's last fix, null without one or without the location permission */
	private Location lastKnownLocation() {
		// Only the coarse permission is checked, for this process's pid and uid, and only the
		// network provider is asked; without the grant no location call is made.
		return checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED ? null
				: ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		Location location = lastKnownLocation();
		// 0 stands both for no fix and for a real latitude of 0; getLongitude below works the same
		// way.
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		Location location = lastKnownLocation();
		return location == null ? 0 : location.getLongitude();
	}

	/** apkInfo is the APK's URL */
	public void startDownloadApk(Context context, String apkInfo) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// A URL whose scheme is not http or https makes the Request constructor throw
		// IllegalArgumentException.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkInfo));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The id returned by enqueue is dropped, so this method cannot later query or cancel the
		// download; the system shows a notification during it and after it completes.
		dm.enqueue(request);
	}

	/** lets the player choose where the face picture comes from */
	public static void showAlert() {
		// getContext is the static context held by Cocos2dxActivity, cast here to the activity
		// that owns the dialog; the dialog is built inside runOnUiThread because the caller may be
		// on another thread.
		final Activity activity = (Activity) getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("上传头像")
						.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 is the first choice, the camera capture; any other index
								// picks from the shared image store.
								if (which == 0) {
									activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
								} else {
									activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
								}
							}
						}).show();
			}
		});
	}

	/** whether the system properties name an HTTP proxy */
	public boolean readSysProperty(Context context) {
		// Only the JVM's http.proxyHost and http.proxyPort properties are read, and context is not
		// used; both must be set and non-empty for true.
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		return host != null && host.length() > 0 && port != null && port.length() > 0;
	}

	public boolean joinQQGroup(String key) {
		// key is appended unencoded after the already percent-encoded inner URL, so it must not
		// need escaping itself; false means no installed app handles the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** writes the activity's window as a PNG to folder/fileName */
	public boolean captureScreen(Context context, String folder, String fileName) {
		try {
			View view = getWindow().getDecorView().getRootView();
			// Before the window is laid out its size is 0, and createBitmap throws for a zero
			// width or height; the catch below turns that into false.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = new File(folder);
			// The mkdirs result is not checked; a folder that cannot be made shows up as a
			// FileNotFoundException from the stream below.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so the quality 100 is ignored; the returned flag reports whether
			// compress wrote the image.
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return written;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
