/*
 * Static helpers that read channel tags and device information through the current
 * Cocos2dxActivity context, and pass other requests on to that context cast to AppBaseActivity.
 * Channel getters first read a file under META-INF inside the installed APK (getMetaInfo), then
 * fall back to a manifest meta-data entry (getMetaValue), then to a fixed default. Each channel
 * result is cached in a static field so the zip scan runs at most once per process. The forwarding
 * helpers need the Cocos2dx context to be an AppBaseActivity.
 */
package com.belsalix.gameclientlib3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ta.utdid2.device.UTDevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;

/**  
 * AppHelper.java  
 * static function's wrapper for Android 
 */
@SuppressLint({ "DefaultLocale", "NewApi" })
public class AppHelper {
	
	// Cached channel results; null means not computed yet, and once a getter stores a non-null
	// value later calls return it without rescanning.
	protected static String sAppChannel = null;
	protected static String sAppUmengChannel = null;
	protected static String sAppSpm = null;
	
	private static final String TAG = "AppHelper";
	
	// Looks the key up in the manifest's application meta-data bundle; a missing package yields
	// "", while a missing key gives null from Bundle.getString, which the channel getters treat
	// the same as empty.
	public static String getMetaValue(String metaKey) {
		Context context = Cocos2dxActivity.getContext();
		String metaValue;
		try {
			metaValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			metaValue = "";
		}
	    return metaValue;
	}
	
	// Opens the installed APK (sourceDir) as a zip and returns the first text line of the entry
	// named META-INF/<channelName>, compared without case, so "AppChannel" also matches
	// "META-INF/appchannel"; returns "" for an empty name, no match, or an IO error.
	public static String getMetaInfo(String channelName) {
		
		if (channelName == null || channelName.equals("")) {
			return "";
	    }
		
		String channelNumber = "";
		ZipFile appZipFile = null;
        final String file = Cocos2dxActivity.getContext()
        		.getApplicationInfo().sourceDir;
        final String key = "META-INF/" + channelName;
        try
        {
            appZipFile = new ZipFile(file);
            final Enumeration<? extends ZipEntry> iterator = appZipFile.entries();
            while (iterator.hasMoreElements())
            {
                final ZipEntry element = iterator.nextElement();
                final String entry = element.getName();
                // getSize() is -1 when the size is unknown, so such entries are skipped along with
                // empty ones.
                if (entry.equalsIgnoreCase(key) && element.getSize() > 0)
                {
                    final BufferedReader fileReader = new BufferedReader(new InputStreamReader(
                    		appZipFile.getInputStream(element)));
                    channelNumber = fileReader.readLine();
                    fileReader.close();
                    break;
                }
                
            }
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        } finally {
            if (appZipFile != null) {
                try {
                    appZipFile.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelNumber;
	}
	
	
	// Lookup order: APK entry AppUmengChannel, then meta-data APP_UMENG_CHANNEL, then "release";
	// the result is never null, so the cache always holds after the first call.
	public static String getUmengChannel() {
		
		if (sAppUmengChannel != null) {
			return sAppUmengChannel;
		}
		
		sAppUmengChannel = getMetaInfo("AppUmengChannel");
		if (sAppUmengChannel == null || sAppUmengChannel.equals("")) {
			sAppUmengChannel = getMetaValue("APP_UMENG_CHANNEL");
		}
		
		if (sAppUmengChannel == null || sAppUmengChannel.equals("")) {
			sAppUmengChannel = "release";
		}
		
	    Log.i(TAG, "AppUmengChannel: " + sAppUmengChannel);
		return sAppUmengChannel;
	}
	
	
	// Same three-step lookup as getUmengChannel, using AppChannel and APP_CHANNEL.
	public static String getAppChannel() {
		
		if (sAppChannel != null) {
			return sAppChannel;
		}
		
		sAppChannel = getMetaInfo("AppChannel");
		if (sAppChannel == null || sAppChannel.equals("")) {
			sAppChannel = getMetaValue("APP_CHANNEL");
		}
		
		if (sAppChannel == null || sAppChannel.equals("")) {
			sAppChannel = "release";
		}
		
	    Log.i(TAG, "AppChannel: " + sAppChannel);
		return sAppChannel;
	}
	
	public static int getBatteryLevel() {
		// The cast throws ClassCastException if the Cocos2dx context is not an AppBaseActivity;
		// the same holds for the other forwarding helpers below.
		return ((AppBaseActivity)Cocos2dxActivity.getContext()).getBatteryLevel();
	}
	
	public static String getSchemeInfo() {
		return ((AppBaseActivity)Cocos2dxActivity.getContext()).getUrlSchemeInfo();
	}
	
	public static boolean isInstallApp(String apkName) {
		Context context = Cocos2dxActivity.getContext(); 
		return ((AppBaseActivity)context).isAppInstall(context, apkName);
	}
	
	public static boolean copyToClipboard(String text) {
		Context context = Cocos2dxActivity.getContext();
		return ((AppBaseActivity)context).copyToClipboard(context, text);
	}
	
	public static String getStringFromClipboard() {
		Context context = Cocos2dxActivity.getContext();
		return ((AppBaseActivity)context).getStringFromClipboard(context);
	}
	
	public static String getUtdid() {
		return UTDevice.getUtdid(Cocos2dxActivity.getContext());
	}
	
	// Returns "" when there is no context or telephony service, and also when the call throws, for
	// example when the phone-state permission is missing, because the exception is swallowed.
	public static String getDeviceId() {
		String dId = "";
		Context context = Cocos2dxActivity.getContext();
		if (null != context) {
			try {
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != telManager) {
					dId = telManager.getDeviceId();
				}
			} catch (Exception e) {
			}
		}
		return dId;
	}
	
	public static String getDeviceName() {
		return Build.MODEL;
	}
	
	// Formats the hardware address of the first interface that has one as colon-separated hex.
	// With inWlan0 only the interface named wlan0 counts and the digits are lowercase, otherwise
	// any interface counts and they are uppercase; bytes {0x0A, 0xAB} give "0a:ab" or "0A:AB".
	// Returns null if none is found or enumeration throws.
	private static String getNewMac(boolean inWlan0) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
            	if (inWlan0 && !nif.getName().equalsIgnoreCase("wlan0")) continue;

            	byte[] macBytes = nif.getHardwareAddress();
            	if (macBytes == null) {
            		continue;
            	}

            	StringBuilder res = new StringBuilder();
            	for (byte b : macBytes) {
            		if (inWlan0)
            			res.append(String.format("%02x:", b));
            		else
            			res.append(String.format("%02X:",b));
            	}

            	// Removes the trailing colon left by the loop.
            	if (res.length() > 0) {
            		res.deleteCharAt(res.length() - 1);
            	}
            	return res.toString();
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return null;
    }
	
	// From API 23 (M) the address comes from the wlan0 interface; older releases ask WifiManager,
	// but only when ACCESS_WIFI_STATE is granted. A null or empty result is replaced by the fixed
	// string below.
	public static String getMacAddress() {
		String macAddress = "";
		Context context = Cocos2dxActivity.getContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			macAddress = getNewMac(true);
		} else {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				macAddress = wm.getConnectionInfo().getMacAddress();
			}
		}
		if (macAddress == null || "".equals(macAddress)) {
			return "02:00:00:00:00:00";
		} else {
			return macAddress;
		}
	}
	
	// Any interface qualifies, uppercase hex, and null is returned as-is with no fallback.
	public static String getMacAddress2() {
		return getNewMac(false);
	}
	
	public static boolean checkPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
	    return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
	
	// Same lookup as the other channel getters with an empty default; "" is non-null, so even an
	// empty result is cached.
	public static String getAppSpm() {
		if (sAppSpm != null) {
			return sAppSpm;
		}
		
		sAppSpm = getMetaInfo("AppSpm");
		if (sAppSpm == null || sAppSpm.equals("")) {
			sAppSpm = getMetaValue("APP_SPM");
		}
		
		if (sAppSpm == null || sAppSpm.equals("")) {
			sAppSpm = "";
		}
		
	    Log.i(TAG, "AppSpm: " + sAppSpm);
		return sAppSpm;
	}
	
	public static float getLatitude() {
		// The activity's value is narrowed to float before it is returned.
		return (float) ((AppBaseActivity)Cocos2dxActivity.getContext()).getLatitude();
	}
	
	public static float getLongitude() {
		return (float) ((AppBaseActivity)Cocos2dxActivity.getContext()).getLongitude();
	}
	
	public static boolean statrDownloadApk(String apkInfo) {
		Context context = Cocos2dxActivity.getContext();
		((AppBaseActivity)context).startDownloadApk(context, apkInfo);
		// Returns true whatever the download outcome.
		return true;
	}

	public static String uploadFace() {
		AppBaseActivity.showAlert();
		return "";
	}
	
	public static boolean readSysProperty() {
		Context context = Cocos2dxActivity.getContext();
		return ((AppBaseActivity)context).readSysProperty(context);
	}
	
	public static boolean joinQQGroup(String key) {
		return ((AppBaseActivity)Cocos2dxActivity.getContext()).joinQQGroup(key);
	}

	public static boolean captureScreen(String folder, String fileName) {
		Context context = Cocos2dxActivity.getContext();
		return ((AppBaseActivity)context).captureScreen(context, folder, fileName);
	}
}
