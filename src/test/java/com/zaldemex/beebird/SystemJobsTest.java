package com.zaldemex.beebird;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.CommonUtils;
import com.zaldemex.beebird.jiguang.push.PushMessageReceiver;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.service.HostMonitor;
import com.zaldemex.beebird.ui.GuideActivity;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.SplashActivity;
import com.zaldemex.beebird.ui.dialogtalk.DialogTalkLoadingActivity;
import com.zaldemex.beebird.ui.login.LoginActivity;
import com.zaldemex.talkie.MyTlController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.Peer;

import static com.zaldemex.beebird.ui.my.MyJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SYS-2..SYS-8: push, background service, talk login/reconnect, offline catch-up, forced logout, analytics, tours. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private Application app;

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void prepare() {
        app = JobSupport.prepareApp();
    }

    @After
    public void closeScreens() {   // closed screens leave the app's managers
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** MainActivity after login (user cache), once the app is logged in on the talk server. */
    private ActivityController<MainActivity> mainLoggedInToTalk(JobSupport.User user) {
        JobSupport.loginWithCache(user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("extra_login_key", true)).setup().visible();
        opened.add(main);
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
        return main;
    }

    private Activity mainAfterLogin(JobSupport.User user) {
        JobSupport.loginWithCache(user);
        Activity main = Screens.launch(MainActivity.class, new Intent().putExtra("extra_login_key", true));
        Screens.idle(300);
        return main;
    }

    /** The next started service of the given class, built and started as the system would. */
    private <T extends Service> T startedService(Class<T> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void pushAliasFollowsLoginAndAnOpenedNotificationOpensTheApp() {
        SharedPreferences push = app.getSharedPreferences("jpush_stand_in", 0);
        push.edit().putString("alias", "stale").apply();
        JobSupport.User user = JobSupport.newUser();
        Activity login = JobSupport.openLogin();
        Screens.idle(100);
        assertNull(push.getString("alias", null));
        JobSupport.typePasswordLogin(login, user.phone, user.password);
        JobSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        Screens.follow(login);
        Screens.idle(100);
        assertEquals(String.valueOf(user.userId), push.getString("alias", null));
        assertTrue(push.getStringSet("tags", Collections.emptySet()).contains(CommonUtils.packageVersionName(app)));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started so far
        }
        new PushMessageReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "BeeBird").putExtra(JPushInterface.EXTRA_ALERT, "Hello"));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void talkServiceRunsInForegroundAndTheMonitorIsRestartedOnTimeTick() throws Exception {
        mainAfterLogin(JobSupport.newUser());
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
        MyTlController talk = startedService(MyTlController.class);
        assertEquals(10008, shadowOf(talk).getLastForegroundNotificationId());
        assertEquals("beebird_tl_service", shadowOf(talk).getLastForegroundNotification().getChannelId());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Screens.idle(100);
        HostMonitor monitor = startedService(HostMonitor.class);
        assertEquals(10499, shadowOf(monitor).getLastForegroundNotificationId());
    }

    @Test
    public void unknownAccountGivesForcedLogout() {
        JobSupport.User user = JobSupport.newUser();
        JobSupport.loginWithCache(user);
        com.zaldemex.baselib.user.UserInfo info = UserCache.getUserInfo();
        info.setUserId(999999L); // an account the server no longer knows: errno 3
        UserCache.setUserInfo(info);
        confirmForcedLogout(Screens.launch(MainActivity.class, new Intent()));
    }

    /** Waits for the forced-logout dialog over main, confirms it and checks the login screen follows. */
    private void confirmForcedLogout(Activity main) {
        Dialog[] shown = new Dialog[1];
        JobSupport.waitUntil(() -> {   // screens of earlier tests may show it too: take main's
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context c = d.getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c == main && d.isShowing() && withText(d.getWindow().getDecorView(), app.getString(R.string.alert_str_kick_out)) != null) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        }, 15000);
        Dialog d = shown[0];
        withText(d.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        Screens.idle(100);
        assertNull(UserCache.getUserInfo());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void talkArrivesWhileTheAppIsInTheBackground() throws Exception {
        JobSupport.User user = JobSupport.newUser();
        JobSupport.User other = JobSupport.newUser();
        JobSupport.server().createGroup("Hikers", user.userId, other.userId);
        mainLoggedInToTalk(user).pause().stop();   // home pressed: no screen of the app is started
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        try (Peer peer = new Peer(JobSupport.server()).login(other.phone, other.password)) {
            peer.startDialog(UserCache.getTLAccount());
            JobSupport.waitUntil(() -> {
                Intent i = shadowOf(app).peekNextStartedActivity();
                return i != null && i.getComponent().getClassName().equals(DialogTalkLoadingActivity.class.getName());
            }, 10000);
            ActivityController<DialogTalkLoadingActivity> invite = Robolectric.buildActivity(DialogTalkLoadingActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().visible();
            opened.add(invite);
            TextView prompt = Screens.find(invite.get().getWindow().getDecorView(), "tvInvitePrompt");
            JobSupport.waitUntil(() -> prompt.getText().toString().contains(peer.nickname()), 5000);
        }
    }

    @Test
    public void loginElsewhereKicksOutFromTalk() throws Exception {
        JobSupport.User user = JobSupport.newUser();
        ActivityController<MainActivity> main = mainLoggedInToTalk(user);
        try (Peer elsewhere = new Peer(JobSupport.server()).login(user.phone, user.password)) {
            confirmForcedLogout(main.get());
        }
    }

    @Test
    public void loginIsRecordedByAnalytics() throws Exception {
        JobSupport.loginThroughScreens(JobSupport.newUser());
        File log = new File(app.getFilesDir(), "janalytics_events.log");
        String events = new String(Files.readAllBytes(log.toPath()));
        assertTrue(events, events.contains("pwLogin"));
    }

    @Test
    public void guidePagerThenMainOverlay() {
        AppPrefs.setAgreePrivacy(true);
        Activity splash = Screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Screens.idle(1000);
        Activity guide = Screens.follow(splash);
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = Screens.find(guide.getWindow().getDecorView(), "guide_viewpager");
        assertEquals(3, pager.getAdapter().getCount());
        View button = Screens.find(guide.getWindow().getDecorView(), "btn_bottom");
        assertFalse(button.getVisibility() == View.VISIBLE);
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(AppPrefs.isLookedGuidePager());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        AppPrefs.setPreAppVersionCode(0);
        Activity main = mainAfterLogin(JobSupport.newUser());
        View overlay = Screens.find(main.getWindow().getDecorView(), "layout_main_guide");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        for (int i = 0; i < 5; i++) {
            overlay.performClick();
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(AppPrefs.isLookedMainGuide());
        assertEquals(CommonUtils.getVersionCode(main), AppPrefs.getPreAppVersionCode());
    }

    @Test
    public void talkLoginAndReconnectAfterADroppedConnection() {
        JobSupport.User user = JobSupport.newUser();
        mainAfterLogin(user);
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
        assertNotNull(UserCache.getUserInfo().getThirdUid());
        JobSupport.server().dropTalk(user.userId);
        JobSupport.waitUntil(() -> !JobSupport.talkLoggedIn(), 10000);
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 20000);
    }

    @Test
    public void requestsSentWhileOfflineArriveAfterLogin() throws Exception {
        JobSupport.User user = JobSupport.newUser();
        JobSupport.User friend = JobSupport.newUser();
        stubserver.Peer peer = new stubserver.Peer(JobSupport.server()).login(friend.phone, friend.password);
        peer.requestFriend(user.userId, "hello");
        Activity main = mainAfterLogin(user);
        View badge = Screens.find(JobSupport.fragment(main, com.zaldemex.beebird.ui.main.tabs.ContactFragment.class).getView(), "badge_tv");
        JobSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE, 15000);
        assertTrue(JobSupport.received("/msg/queryAll"));
    }
}
