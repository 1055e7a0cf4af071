package com.zaldemex.baselib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * Assorted helpers: keyboard, character and format checks, app version, Wi-Fi state, MAC text.
 */
public class CommonUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    private static final Pattern NUMBER_OR_LETTER = Pattern.compile("^[0-9A-Za-z]+$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /**
     * Hides the soft keyboard opened for editText and moves the focus to focusView.
     */
    public static void hideKeyboard(Context context, View editText, View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        if (focusView != null) {
            focusView.setFocusable(true);
            focusView.setFocusableInTouchMode(true);
            focusView.requestFocus();
        }
    }

    /**
     * @return true for an ASCII letter a-z or A-Z
     */
    public static boolean checkIsLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /**
     * @return true when the text is only digits and ASCII letters
     */
    public static boolean isNumberOrDigital(String s) {
        return s != null && NUMBER_OR_LETTER.matcher(s).matches();
    }

    /**
     * @return true when the text is only Chinese (CJK unified) characters
     */
    public static boolean isChinese(String s) {
        return s != null && CHINESE.matcher(s).matches();
    }

    /**
     * Mainland mobile number: 11 digits, 1 then 3-9.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static String packageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return true when the active network is Wi-Fi and connected
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiInfo getConnectionInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * @return the SSID of the connected Wi-Fi without the surrounding quotes, or "" when unknown
     */
    public static String getConnectWifiSsid(Context context) {
        WifiInfo info = getConnectionInfo(context);
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static int getConnectWifiRssi(Context context) {
        WifiInfo info = getConnectionInfo(context);
        return info == null ? 0 : info.getRssi();
    }

    /**
     * @return true when the connected Wi-Fi runs on the 2.4 GHz band
     */
    public static boolean isConnectWifiSupport24G(Context context) {
        WifiInfo info = getConnectionInfo(context);
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * "AA:BB:CC:DD:EE:FF" to "AABBCCDDEEFF".
     */
    public static String removeMacMaohao(String mac) {
        return mac == null ? null : mac.replace(":", "");
    }

    /**
     * "AABBCCDDEEFF" to "AA:BB:CC:DD:EE:FF".
     */
    public static String addMacMaohao(String mac) {
        if (mac == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(mac, i, Math.min(i + 2, mac.length()));
        }
        return sb.toString();
    }
}
