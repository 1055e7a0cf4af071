package com.zaldemex.beebird;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cymero.sdk.API;
import com.zaldemex.baselib.http.RetrofitClient;
import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.SPUtils;
import com.zaldemex.baselib.user.UserInfo;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.SplashActivity;
import com.zaldemex.beebird.ui.login.LoginPwdFragment;
import com.zaldemex.talkie.MyTlController;
import com.zaldemex.talkie.TlManager;
import com.zaldemex.talkie.api.ApiHolder;
import com.zaldemex.talkie.manager.FriendManager;
import com.zaldemex.talkie.manager.GroupManager;
import com.zaldemex.talkie.manager.RecentGroupManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared support for job tests: the replacement server (one per Robolectric sandbox, on free ports),
 * the app prepared as a device would run it (permissions, talk service binder), users, and login.
 * Call {@link #prepareApp()} first in each test (e.g. in @Before).
 */
public final class JobSupport {
    private static StubServer server;
    private static ServiceController<MyTlController> talkService;
    private static final AtomicInteger PHONES = new AtomicInteger();
    private static int requestMark;

    /** A user made on the server: phone, password and HTTP userId. */
    public static final class User {
        public final String phone;
        public final String password;
        public final long userId;

        User(String phone, String password, long userId) {
            this.phone = phone;
            this.password = password;
            this.userId = userId;
        }
    }

    private JobSupport() {
    }

    /** The replacement server of this sandbox (started once, on free ports, with the app pointed at it). */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the app at the server, resets statics, grants permissions and registers a fresh talk service binder (not in NATIVE graphics tests). */
    public static Application prepareApp() {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("beebird.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        server().applySystemProperties();
        pointRetrofitAt(server().baseUrl());
        freshProcess();
        requestMark = server().requests().size();
        try {
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(perms);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A device has a connected network and delivers its sticky CONNECTIVITY_ACTION on register.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Talk SDK state is static: drop the previous test's service and handles, then bind the
        // service again now that it can connect (MyApplication's initSdk polls for the handles).
        TlManager.getInstance().destroy();
        API.leave();
        if (talkService != null) {
            talkService.destroy();
        }
        talkService = null;
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE
                && !Boolean.getBoolean("beebird.runApp")) {
            // The audio natives load in one class loader per JVM, i.e. one sandbox: in the test
            // suite that is the default (LEGACY graphics) one; NATIVE graphics tests run without talk.
            return app;
        }
        try {
            talkService = Robolectric.buildService(MyTlController.class).create();
        } catch (LinkageError e) {
            // The audio natives load in one class loader per JVM: a sandbox with another config
            // (e.g. NATIVE graphics) after the default one runs without the talk service.
            System.err.println("JobSupport: no talk service in this sandbox: " + e);
            return app;
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyTlController.class),
                talkService.get().onBind(null));
        API.init(app, StubServer.HOST, server().talkPort());
        return app;
    }

    /** Forgets what statics keep from earlier tests of the sandbox (cached preferences, user, contact and group caches): a new process. */
    public static void freshProcess() {
        try {
            Field f = SPUtils.class.getDeclaredField("INSTANCES");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserCache.clear();
        FriendManager.getInstance().clearCache();
        GroupManager.getInstance().clearCache();
        RecentGroupManager.getInstance().clearCache();
    }

    /** Registers a new user with a fresh phone number and the password "abc12345". */
    public static User newUser() {
        String phone = String.format("139%08d", PHONES.incrementAndGet());
        String password = "abc12345";
        return new User(phone, password, server().createUser(phone, password, null));
    }

    /** A phone number no user has yet. */
    public static String freshPhone() {
        return String.format("138%08d", PHONES.incrementAndGet());
    }

    /** Starts the app past the agreement and guide (as a second run) and returns the LoginActivity shown. */
    public static Activity openLogin() {
        AppPrefs.setAgreePrivacy(true);
        AppPrefs.setLookedGuidePager(true);
        Activity splash = Screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Screens.idle(1000);
        return Screens.follow(splash);
    }

    /** Types phone and password into the login screen's password tab and presses the login button. */
    public static void typePasswordLogin(Activity login, String phone, String password) {
        View page = fragment(login, LoginPwdFragment.class).getView();
        ((EditText) Screens.find(page, "et_phone")).setText(phone);
        ((EditText) Screens.find(page, "et_password")).setText(password);
        Screens.find(page, "btn_login").performClick();
    }

    /** Logs the user in through the login screens (phone + password) and returns the MainActivity shown. */
    public static Activity loginThroughScreens(User user) {
        Activity login = openLogin();
        typePasswordLogin(login, user.phone, user.password);
        waitUntil(() -> UserCache.getUserInfo() != null && shadowOf(login).peekNextStartedActivity() != null, 10000);
        return Screens.follow(login);
    }

    /** Logs in over HTTP and leaves the user cache as the login screen does (for jobs that only need a user). */
    public static UserInfo loginWithCache(User user) {
        AppPrefs.setAgreePrivacy(true);
        AppPrefs.setLookedGuidePager(true);
        UserInfo info = ApiProvider.getService().login(102, user.phone, user.password, "and")
                .compose(Transformer.applyFunc()).blockingFirst();
        UserCache.setUserInfo(info);
        return info;
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after timeoutMs of real time. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for a toast and returns its text. */
    public static String awaitToast(long timeoutMs) {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, timeoutMs);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the SMS captcha page (WebCodeDialogBuilder's WebView) as a person passing it would. */
    public static void passCaptcha() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = Screens.find(Screens.dialogRoot(dialog), "web_view");
        Object bridge = shadowOf(web).getJavascriptInterface("androidBridge");
        try {
            Method m = bridge.getClass().getMethod("checkResult", String.class, String.class, String.class, String.class);
            m.setAccessible(true);
            m.invoke(bridge, "session-1", "sig-1", "token-1", "scene-1");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Screens.idle(0);
    }

    /** Waits until a fragment of the given class is shown in the activity and returns it. */
    public static <T extends Fragment> T awaitFragment(Activity activity, Class<T> cls, long timeoutMs) {
        waitUntil(() -> find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls) != null
                && find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls).getView() != null, timeoutMs);
        return fragment(activity, cls);
    }

    /** Waits until the activity started another one and returns that one, built and shown. */
    public static Activity awaitNextActivity(Activity from, long timeoutMs) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, timeoutMs);
        return Screens.follow(from);
    }

    /** Sets the text of the EditText with the given id name under root. */
    public static void type(View root, String idName, String text) {
        ((EditText) Screens.find(root, idName)).setText(text);
    }

    /** Clicks the view with the given id name under root and runs what is due on the main looper. */
    public static void click(View root, String idName) {
        Screens.find(root, idName).performClick();
        Screens.idle(0);
    }

    /** True when, in this test, the server received a request whose "path {query} -> code" line contains every part. */
    public static boolean received(String... parts) {
        java.util.List<String> all = server().requests();
        return all.subList(requestMark, all.size()).stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains));
    }

    /** True once the app is logged in on the talk server. */
    public static boolean talkLoggedIn() {
        return TlManager.getInstance().isLoggedIn();
    }

    /** The first fragment of the given class in the activity (searched through child fragments). */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        T f = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
        if (f == null) {
            throw new AssertionError(cls.getSimpleName() + " not shown");
        }
        return f;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** RetrofitClient reads its base URL once per class loader; rebuild it if an earlier test built it elsewhere. */
    private static void pointRetrofitAt(String baseUrl) {
        try {
            Field f = RetrofitClient.class.getDeclaredField("sRetrofit");
            f.setAccessible(true);
            retrofit2.Retrofit r = (retrofit2.Retrofit) f.get(null);
            if (r != null && !r.baseUrl().toString().equals(baseUrl)) {
                f.set(null, null);
                clear(ApiProvider.class, "service");
                clear(ApiHolder.class, "api");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> cls, String field) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Stops the talk service as the system would (e.g. to change what it reads when prepareApp starts it again). */
    public static void stopTalkService() {
        TlManager.getInstance().destroy();
        API.leave();
        if (talkService != null) {
            talkService.destroy();
        }
        talkService = null;
    }

    /** Lets replies still in flight from this test land and run before Robolectric resets the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }
}
