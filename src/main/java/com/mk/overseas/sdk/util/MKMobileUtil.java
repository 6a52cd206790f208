/*
 * Static helpers for device and app information, built on lazily filled static fields and the
 * context held by MKOverseasSDK. Version data and screen size are read on first request and kept.
 * A stored zero or null means not read yet, so the getters call setVersionInfo or setScreenSize
 * again until a value sticks. refreshWindowSize overwrites the cached size from an Activity's
 * window, and MKUiAdaptHelper falls back to these getters when it cannot measure the window
 * itself. The network, IP, MAC, Android ID and app-name helpers query system services or files on
 * every call and cache nothing.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MKMobileUtil {
    private final static String IMEIKEY = "sohuclient";
    private static String blankTag = "";
    private static String imei;
    private static String tmDevice;
    private static String tmSerial;
    private static String androidId;
    private static String tmPhone;


    /**
     * Caches Build.VERSION.RELEASE on the first call and logs it once; later calls return the
     * stored string.
     */
    public static String getSystemVersion() {
        if (systemVersion == null) {
            systemVersion = android.os.Build.VERSION.RELEASE;
            Log.i("System Version = ", systemVersion);
        }
        return systemVersion;
    }

    /**
     * A version code of 0 counts as unread, so an app whose real code is 0, or a failed lookup,
     * makes every call query the package manager again.
     */
    public static int getVersionCode() {
        if (versionCode == 0) {
            setVersionInfo();
        }
        return versionCode;
    }

    /**
     * Retries setVersionInfo while versionName is null, which stays true after a failed lookup
     * even though packageName is by then already set.
     */
    public static String getVersionName() {
        if (versionName == null) {
            setVersionInfo();
        }
        return versionName;
    }

    public static String getPackageName() {
        if (packageName == null) {
            setVersionInfo();
        }
        return packageName;
    }

    /**
     * Fills all three version fields from one lookup. packageName is assigned before the try, so
     * it survives a NameNotFoundException while versionCode and versionName keep their previous
     * values.
     */
    public static void setVersionInfo() {

        packageName = MKOverseasSDK.getInstance().getContext().getPackageName();
        try {
            PackageInfo pi = MKOverseasSDK.getInstance().getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            Log.i("Version Code = ", "" + versionCode);
            Log.i("Version Name = ", versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("Exception:", ex.getMessage());
        }
    }

    public static String getStringVersionCode() {
        StringBuffer sb = new StringBuffer(String.format(Locale.ROOT, "%03d", getVersionCode()));
        // This turns the digits into a dotted version: 1234 becomes "123.4" here and "12.3.4"
        // after the next insert. Codes under three digits are zero-padded first, so 12 gives
        // "0.1.2" and 5 gives "0.0.5".
        sb.insert(sb.length() - 1, ".");
        sb.insert(sb.length() - 3, ".");
        return sb.toString();
    }

    /**
     * Zero means no size is stored yet, so the first call reads the default display through
     * setScreenSize; the height getter below follows the same rule.
     */
    public static int getScreenWidthIntPx() {
        if (screenWidthIntPx == 0) {
            setScreenSize();
        }
        return screenWidthIntPx;
    }

    public static int getScreenHeightIntPx() {
        if (screenHeightIntPx == 0) {
            setScreenSize();
        }
        return screenHeightIntPx;
    }

    private static int screenWidthIntPx;
    private static int screenHeightIntPx;
    private static String systemVersion;
    private static String versionName;
    private static int versionCode;
    private static String packageName;


    /**
     * Called lazily by the getters and as the fallback path of refreshWindowSize.
     */
    public static void setScreenSize() {
        WindowManager wm=(WindowManager)MKOverseasSDK.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display=wm.getDefaultDisplay();
        // This is the default display's size, not the window's. The two getters above read it
        // only while nothing is stored yet, so values stored by refreshWindowSize stay.
        screenWidthIntPx = display.getWidth();
        screenHeightIntPx = display.getHeight();
    }

    /**
     * Replaces the cached size with the given Activity's window size. On API 30 and later it takes
     * the current window bounds; older versions use the default display's metrics. A null activity
     * or any throwable falls back to the default display size.
     */
    public static void refreshWindowSize(Activity activity) {
        if (activity == null) {
            setScreenSize();
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
                Rect bounds = metrics.getBounds();
                screenWidthIntPx = bounds.width();
                screenHeightIntPx = bounds.height();
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenWidthIntPx = metrics.widthPixels;
                screenHeightIntPx = metrics.heightPixels;
            }
        } catch (Throwable unused) {
            setScreenSize();
        }
    }

    /**
     * Returns a new DisplayMetrics filled from the default display of the given context's window
     * manager; dpToPx reads its density.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public static int dpToPx(int dp) {
        // density leaves out the user's font scale. Adding 0.5 rounds up from half: 10dp at 2.75
        // is 27.5 + 0.5, stored as 28.
        return (int) (dp * getDeviceDisplayMetrics(MKOverseasSDK.getInstance().getContext()).density + 0.5f);
    }

	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}
    public static int getSystemSdk() {
        return android.os.Build.VERSION.SDK_INT;
    }
	
	/**
	 * Joins manufacturer and model with no separator, so manufacturer "Acme" and model "X1" give
	 * "AcmeX1".
	 */
	public static String getProductType() {
		String instr;
		instr = MKMobileUtil.getManufacturer();
		instr += android.os.Build.MODEL;
		return instr;
	}

    /**
     * Groups TelephonyManager network-type constants into generation labels, with IWLAN counted as
     * 4G and NR as 5G. Any value not listed, including an unknown type, returns "wifi", so this
     * label alone does not show that a Wi-Fi connection exists.
     */
    public static String getNetType() {
        TelephonyManager telephonyManager = (TelephonyManager) MKOverseasSDK.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();
        Log.d("type=",networkType+"");
        String type;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                type = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                type = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                type = "5G";
                break;


            default:
                type = "wifi";
                break;
        }
        return type;
    }
    /**
     * Read from secure settings on every call, with no caching; a null from Settings is passed
     * straight through.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(MKOverseasSDK.getInstance().getContext()
                .getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    public static String getClientIP() {
        WifiManager wifiManager = (WifiManager) MKOverseasSDK.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Tries the network-interface lookup first and falls back to WifiManager only when that gives
     * null or an empty string.
     */
    public static String getMac() {
        String mac = getMacByJavaAPI();
        if (TextUtils.isEmpty(mac)) {
            mac = getMacBySystemInterface(MKOverseasSDK.getInstance().getContext());
        }
        return mac;
    }

    /**
     * Returns an empty string when no WifiManager is available; otherwise it returns whatever the
     * current connection info reports.
     */
    private static String getMacBySystemInterface(Context context) {

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            return info.getMacAddress();
        } else {
            return "";
        }

    }

    /*根据Java API获取 wlan0/eth0 的 MAC 地址*/
    public static String getMacByJavaAPI() {
        // Stays null unless a wlan0 or eth0 interface with a hardware address is found; exceptions
        // during enumeration are swallowed and also leave it null.
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                // Only the first interface named wlan0 or eth0 is examined. The loop breaks after
                // it, or returns null if its address is missing, without trying the other name.
                if (!"wlan0".equals(iF.getName()) &&
                        !"eth0".equals(iF.getName())) {
                    continue;
                }

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits plus a colon, with negative bytes
                    // printed unsigned (0xAB gives "AB"). The trailing colon is then dropped and
                    // the text lowercased, so bytes 0x0A, 0x1B end as "0a:1b".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac = buf.toString();
                macSerial = mac.toLowerCase(Locale.getDefault());

                break;
            }

        } catch (Exception ex) {
        }
        return macSerial;
    }

    /**
     * Reads the first line of each sysfs address file in the order listed and returns the first
     * non-null one; returns null when none can be read.
     */
    public static String getMacShell() {

        String macSerial = null;
        try {
            String[] addressPath = new String[]{
                    "/sys/class/net/wlan0/address",
                    "/sys/class/net/eth0/address",
                    "/sys/devices/virtual/net/wlan0/address"};
            for (int i = 0; i < addressPath.length; i++) {
                String address_path = addressPath[i];
                macSerial = readMac(address_path);
                if (macSerial != null) {
                    return macSerial;
                }

            }
        } catch (Exception ex) {

        }

        return null;
    }


    /**
     * Returns the file's first line, or null when the file cannot be opened or is empty; read and
     * close errors are all swallowed.
     */
    private static String readMac(String address_path) {
        FileReader fstream = null;
        BufferedReader in = null;
        String macSerial = null;
        try {
            fstream = new FileReader(address_path);
            in = new BufferedReader(fstream, 1024);
            macSerial = in.readLine();
        } catch (Exception e) {
        } finally {
            try {

                if (fstream != null) {
                    fstream.close();
                }
            } catch (Exception e) {

            }
            try {

                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {

            }
        }
        return macSerial;
    }
    /**
     * Synchronized on the class. Returns null when the SDK has no context or the label lookup
     * throws, otherwise the application label as a string.
     */
    public static synchronized String getAppName() {
        Context context = MKOverseasSDK.getInstance().getContext();
        if(null == context)
            return null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence charSequence = packageManager.getApplicationLabel(applicationInfo);
            return String.valueOf(charSequence);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
