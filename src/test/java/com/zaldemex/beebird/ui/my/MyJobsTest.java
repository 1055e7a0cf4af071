package com.zaldemex.beebird.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static com.zaldemex.beebird.Screens.clickText;
import static com.zaldemex.beebird.Screens.dialog;
import static com.zaldemex.beebird.Screens.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    StubServer server;
    Activity main;
    String phone;

    @Before
    public void prepare() {
        JobSupport.prepareApp();
        server = JobSupport.server();
    }

    /** Logged in (user cache as login leaves it), the main screen as login opens it. */
    private void main() {
        JobSupport.User user = JobSupport.newUser();
        phone = user.phone;
        JobSupport.loginWithCache(user);
        main = Screens.launch(MainActivity.class, new Intent().putExtra("extra_login_key", true));
        Screens.idle(300);
    }

    static void until(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
            Thread.sleep(25);
            Screens.idle(50);
        }
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), ok.getAsBoolean());
    }

    /** The view of the fragment shown on top in the current activity. */
    View top() {
        java.util.List<androidx.fragment.app.Fragment> all =
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            androidx.fragment.app.Fragment f = all.get(i);
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                return f.getView();
            }
        }
        return main.getWindow().getDecorView();
    }

    View click(String id) {
        Screens.find(top(), id).performClick();
        Screens.idle(300);
        return top();
    }

    String text(String id) {
        return ((TextView) Screens.find(top(), id)).getText().toString();
    }

    void type(String id, String s) {
        ((EditText) Screens.find(top(), id)).setText(s);
    }

    /** The first visible TextView showing the text, or null (QrScanJobsTest and SystemJobsTest use it too). */
    public static View withText(View v, String s) {
        return Screens.withText(v, s, 0);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void profileCardOpensSettings() {
        main();
        click("ll_user_info");
        assertEquals(UserCache.getUserInfo().getNickname(), text("tv_user_info_nickname"));
        assertTrue(text("tv_user_info_nickname").length() > 0);
        assertEquals(String.valueOf(UserCache.getAccount()), text("tv_user_id"));
    }

    @Test
    public void nicknameAndGender() throws Exception {
        main();
        click("ll_user_info");
        click("ll_set_user_info_nickname");
        View d = dialog(0);
        first(d, EditText.class).setText("Honey");
        clickText(d, str(com.zaldemex.beebird.R.string.common_sure), 0, 0);
        until(() -> "Honey".equals(text("tv_user_info_nickname")));
        assertTrue(JobSupport.received("/user/profile/update", "nickname=Honey", "-> 0"));
        click("ll_set_user_info_sex");
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.my_info_gender_unman), 0, 0);
        until(() -> str(com.zaldemex.beebird.R.string.my_info_gender_unman).equals(text("tv_user_info_sex")));
        assertEquals(2, UserCache.getUserInfo().getGender());
        assertTrue(JobSupport.received("/user/profile/update", "gender=2", "-> 0"));
    }

    @Test
    public void changePasswordWithOld() throws Exception {
        main();
        click("ll_user_info");
        click("ll_set_account_set");
        click("ll_set_user_info_pwd");
        type("et_password", "wrong1234");
        click("btn_action");
        until(() -> str(com.zaldemex.beebird.R.string.password_verify_error).equals(ShadowToast.getTextOfLatestToast()));
        type("et_password", "abc12345");
        click("btn_action");
        until(() -> Screens.find(top(), "btn_forget") == null);
        type("et_password", "new12345");
        click("btn_action");
        until(() -> withText(dialog(0), "设置成功") != null);
        until(() -> ApiProvider.getService().login(102, phone, "new12345", "and").blockingFirst().code == 0);
    }

    @Test
    public void logout() throws Exception {
        main();
        click("ll_user_info");
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
        click("ll_logout");
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.common_sure), 0, 0);
        until(() -> !JobSupport.talkLoggedIn());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zaldemex.beebird.ui.login.LoginActivity", next.getComponent().getClassName());
        assertEquals(null, UserCache.getAccount());
    }

    @Test
    public void feedbackSendListDelete() throws Exception {
        com.zaldemex.beebird.prefs.AppPrefs.setPreAppVersionCode(Integer.MAX_VALUE); // guide seen: taps reach the page
        main();
        click("ll_feedback");
        View send = Screens.find(top(), "btn_bottom_send_feedback");
        int off = send.getBackgroundTintList().getColorForState(send.getDrawableState(), 0); // disabled: nothing typed
        type("call_mail_content", "bee@example.com");
        type("question_describe_content", "   ");
        assertNotEquals(off, send.getBackgroundTintList().getColorForState(send.getDrawableState(), 0));
        Screens.tap(send);
        assertEquals(str(com.zaldemex.beebird.R.string.my_feedback_detail_can_not_null), ShadowToast.getTextOfLatestToast());
        click("ll_select_device_type");
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.device_name_bee_bird), 0, 0);
        type("question_describe_content", "Battery drains fast");
        Screens.tap(send);
        until(() -> withText(dialog(0), str(com.zaldemex.beebird.R.string.my_feedback_send_success)) != null);
        until(() -> Screens.find(top(), "ll_feedback") != null);
        click("ll_feedback");
        Screens.tap(withText(top(), str(com.zaldemex.beebird.R.string.my_feedback_history_feedback)));
        until(() -> withText(top(), "Battery drains fast") != null);
        View item = withText(top(), "Battery drains fast");
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.confirm), 0, 0);
        until(() -> withText(top(), "Battery drains fast") == null);
        assertTrue(ApiProvider.getService().getFeedbackList(UserCache.getAccount()).blockingFirst().data.isEmpty());
    }

    @Test
    public void aboutPages() throws Exception {
        main();
        click("ll_about");
        assertTrue(text("about_app_version_name").contains(main.getPackageManager()
                .getPackageInfo(main.getPackageName(), 0).versionName));
        click("ll_user_privacy");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zaldemex.beebird.ui.WebActivity", web.getComponent().getClassName());
        click("ll_user_improve_plan");
        boolean joined = com.zaldemex.beebird.prefs.AppPrefs.isAgreeImprovePlan();
        click("add_or_exit_UserImprove");
        assertEquals(!joined, com.zaldemex.beebird.prefs.AppPrefs.isAgreeImprovePlan());
    }

    @Test
    public void systemMessagesHubShowsAnSos() throws Exception {
        main();
        ApiProvider.getService().bindDevice(UserCache.getAccount(), 7, "7" + phone.substring(5), "AA:BB:CC:DD:EE:01",
                "Bee Walkie", 0, 80, 0).blockingFirst();
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
        server.raiseSos("7" + phone.substring(5), 1, "22.54", "113.95", "Harbour Road 1");
        View bar = Screens.find(JobSupport.fragment(main, com.zaldemex.beebird.ui.main.tabs.MyFragment.class).getView(), "topbar");
        View icon = first(bar, com.qmuiteam.qmui.alpha.QMUIAlphaImageButton.class);
        android.graphics.drawable.Drawable normal = ((android.widget.ImageView) icon).getDrawable();
        until(() -> ((android.widget.ImageView) icon).getDrawable() != normal);
        icon.performClick();
        main = Screens.follow(main);
        assertEquals(SystemMsgActivity.class, main.getClass());
        assertEquals(View.VISIBLE, Screens.find(top(), "tv_sos_red_point").getVisibility());
        click("layout_device_sos_msg");
        until(() -> withText(top(), "Bee Walkie") != null);
    }

    public static View withClass(View v, Class<?> c) {
        return (View) Screens.first(v, c);
    }

    /** Answers the captcha page of the latest dialog as the page's script does, through its androidBridge. */
    static void passCaptcha() throws Exception {
        android.webkit.WebView web = first(dialog(0), android.webkit.WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("androidBridge");
        java.lang.reflect.Method m = bridge.getClass().getMethod("checkResult", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, "session1", "sig1", "token1", "scene1");
        Screens.idle(300);
    }

    @Test
    public void changePasswordWithSmsCode() throws Exception {
        main();
        click("ll_user_info");
        click("ll_set_account_set");
        click("ll_set_user_info_pwd");
        click("btn_forget");
        assertEquals(phone, text("tv_phone"));
        click("btn_action");
        passCaptcha();
        until(() -> Screens.find(top(), "ov_verify_code") != null);
        type("ov_verify_code", server.smsCode(phone, 4));
        until(() -> Screens.find(top(), "et_password") != null);
        type("et_password", "sms12345");
        click("btn_action");
        until(() -> withText(dialog(0), "设置成功") != null);
        assertEquals(0, ApiProvider.getService().login(102, phone, "sms12345", "and").blockingFirst().code);
    }

    @Test
    public void changePhone() throws Exception {
        String taken = JobSupport.newUser().phone;
        String fresh = JobSupport.freshPhone();
        main();
        click("ll_user_info");
        click("ll_set_account_set");
        click("ll_set_user_info_phone");
        click("btn_action");
        assertEquals(phone, text("tv_phone"));
        click("btn_action");
        passCaptcha();
        until(() -> Screens.find(top(), "ov_verify_code") != null);
        type("ov_verify_code", server.smsCode(phone, 5));
        until(() -> Screens.find(top(), "et_phone") != null);
        type("et_phone", taken);
        click("btn_action");
        passCaptcha();
        until(() -> withText(dialog(0), str(com.zaldemex.beebird.R.string.email_already_in_use)) != null);
        type("et_phone", fresh);
        click("btn_action");
        passCaptcha();
        until(() -> Screens.find(top(), "ov_verify_code") != null);
        type("ov_verify_code", server.smsCode(fresh, 5));
        until(() -> Screens.find(top(), "tv_user_info_phone") != null);
        assertEquals(fresh, text("tv_user_info_phone"));
        assertEquals(0, ApiProvider.getService().login(102, fresh, "abc12345", "and").blockingFirst().code);
    }

    static Activity followApp() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return org.robolectric.Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void bindAndUnbindWechat() throws Exception {
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        main();
        click("ll_user_info");
        click("ll_set_account_set");
        click("btn_bind_wechat");
        Screens.follow(followApp());
        until(() -> !text("tv_wechat_name").isEmpty());
        assertEquals(View.VISIBLE, Screens.find(top(), "btn_unbind_wechat").getVisibility());
        click("btn_unbind_wechat");
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.my_item_account_unbind), 0, 0);
        until(() -> text("tv_wechat_name").isEmpty());
        assertTrue(JobSupport.received("/user/unbindSocialAccount", "socialType=wechat", "-> 0"));
        assertEquals(View.VISIBLE, Screens.find(top(), "btn_bind_wechat").getVisibility());
    }

    @Test
    public void bindAndUnbindXiaomi() throws Exception {
        main();
        click("ll_user_info");
        click("ll_set_account_set");
        click("btn_bind_xiaomi");
        Activity mi = Screens.follow(main);
        clickText(mi.getWindow().getDecorView(), "Authorize", 0, 0);
        until(() -> !text("tv_xiaomi_name").isEmpty());
        click("btn_unbind_xiaomi");
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.my_item_account_unbind), 0, 0);
        until(() -> text("tv_xiaomi_name").isEmpty());
        assertTrue(JobSupport.received("/user/unbindSocialAccount", "socialType=xiaomi", "-> 0"));
    }

    /** Answers the activity the screen started for a result, as that activity would. */
    void answer(int resultCode, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(req.intent, resultCode, data);
        Screens.idle(300);
    }

    @Test
    public void changeAvatarFromGallery() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "bee.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        main();
        click("ll_user_info");
        String before = UserCache.getUserInfo().getAvatar();
        click("ll_set_user_info_avatar");
        clickText(dialog(0), str(com.zaldemex.beebird.R.string.modify_avatar_select_from_album), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        answer(Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity crop = org.robolectric.Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, cropIntent).setup().get();
        answer(shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        until(() -> withText(dialog(0), str(com.zaldemex.beebird.R.string.modify_success)) != null);
        String after = UserCache.getUserInfo().getAvatar();
        assertTrue(after, after != null && !after.equals(before) && after.startsWith(server.baseUrl()));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's screen: the page fits above the bottom tabs
    public void checkUpdateNoneThenOffered() throws Exception {
        com.zaldemex.beebird.prefs.AppPrefs.setPreAppVersionCode(Integer.MAX_VALUE); // guide seen: taps reach the page
        main();
        Screens.tap(withText(main.getWindow().getDecorView(), "Me"));
        Screens.tap(Screens.find(top(), "ll_check_app_update"));
        until(() -> withText(dialog(0), str(com.zaldemex.beebird.R.string.app_no_need_update)) != null);
        // The "no update" tip closes itself after a second (and with it whatever tip is current then).
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.publishApp(99, "9.9", "new apk".getBytes(), "Faster talk");
        try {
            assertFalse(Screens.find(top(), "ll_have_update").isShown());
            Screens.tap(Screens.find(top(), "ll_check_app_update"));
            until(() -> withText(dialog(0), "Faster talk") != null);
            Screens.assertSized(Screens.withText(Screens.find(top(), "ll_have_update"), "New", 0));   // the Me page marks the update
            // As the system would: FileDownloader binds its own download service (own process).
            android.app.Application app = RuntimeEnvironment.getApplication();
            Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> svc =
                    com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
            android.app.Service service = org.robolectric.Robolectric.buildService(svc).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, svc),
                    service.onBind(new Intent(app, svc)));
            org.robolectric.shadows.ShadowStatFs.registerStats(app.getCacheDir(), 1000, 1000, 1000);
            clickText(dialog(0), str(com.zaldemex.beebird.R.string.app_update), 0, 0);
            android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
            until(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> n.contentIntent != null
                    && "application/vnd.android.package-archive".equals(shadowOf(n.contentIntent).getSavedIntent().getType())));
            assertEquals(7, new java.io.File(com.zaldemex.baselib.utils.FileUtils.getCacheDir().concat("beebird.apk")).length());
        } finally {
            server.publishApp(0, "0", new byte[1], "none");
        }
    }
}
