package com.cymero.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.cymero.sdk.entity.TLLogger;
import com.cymero.sdk.entity.TLRuntimeInfo;
import com.cymero.tlDev.DeviceWrapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Entry point of the talk SDK. init binds the Controller service (on Android O+ the app's own
 * subclass declared in the manifest, the one the app starts in the foreground) and points its
 * pre-login at host:port; the account, channel, session and device handles are available once the
 * service is connected and stay null until then.
 */
public class API {

    /** byte and time counters of this process. */
    public static TLRuntimeInfo runtimeInfo = new TLRuntimeInfo();

    private static Context appContext = null;
    private static ServiceConnection connection = null;
    private static Controller controller = null;
    private static String proxyHost = null;
    private static int proxyPort = 0;

    private static AccountApi accountApi = null;
    private static ChannelApi channelApi = null;
    private static SessionApi sessionApi = null;
    private static DeviceWrapper deviceApi = null;

    /**
     * Binds the service and sets the pre-login server. Returns true when a new bind was started,
     * false when the service was already bound (then only the server address is updated) or could
     * not be bound.
     */
    public static synchronized boolean init(Context context, String host, int port) {
        proxyHost = host;
        proxyPort = port;
        if (controller != null) {
            controller.setProxyServer(host, port);
        }
        if (connection != null) {
            return false;
        }

        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof Controller.LocalBinder) {
                    attach(((Controller.LocalBinder) service).getService());
                } else {
                    TLLogger.Log().e("ptt.api", "bound service " + name + " is not the talk controller");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                detach();
            }
        };
        boolean bound;
        try {
            bound = appContext.bindService(new Intent(appContext, serviceClass(appContext)),
                    connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            TLLogger.Log().e("ptt.api", "bind talk service failed: " + e);
            bound = false;
        }
        if (!bound) {
            connection = null;
        }
        return bound;
    }

    private static synchronized void attach(Controller service) {
        controller = service;
        controller.setProxyServer(proxyHost, proxyPort);
        accountApi = new AccountApi(service);
        channelApi = new ChannelApi(service);
        sessionApi = new SessionApi(service);
        deviceApi = new DeviceWrapper(service.getPocFsm());
    }

    private static synchronized void detach() {
        controller = null;
        accountApi = null;
        channelApi = null;
        sessionApi = null;
        deviceApi = null;
    }

    /**
     * The service class the app runs: on Android O+ a subclass of Controller declared in the
     * manifest, otherwise Controller itself.
     */
    private static Class<?> serviceClass(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
                if (info.services != null) {
                    for (ServiceInfo s : info.services) {
                        try {
                            Class<?> c = Class.forName(s.name);
                            if (c != Controller.class && Controller.class.isAssignableFrom(c)) {
                                return c;
                            }
                        } catch (ClassNotFoundException ignored) {
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return Controller.class;
    }

    /**
     * Unbinds the service; the handles become null until the next init.
     */
    public static synchronized void leave() {
        if (connection != null && appContext != null) {
            try {
                appContext.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        connection = null;
        detach();
    }

    public static synchronized AccountApi getAccountApi() {
        return accountApi;
    }

    public static synchronized ChannelApi getChannelApi() {
        return channelApi;
    }

    public static synchronized SessionApi getSessionApi() {
        return sessionApi;
    }

    public static synchronized DeviceWrapper getDeviceApi() {
        return deviceApi;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text (the talk-server password form).
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
