package com.zaldemex.beebird.ui.login;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AUTH-5 WeChat, AUTH-6 Xiaomi (through their stand-ins) and AUTH-7 binding a phone afterwards. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginJobsTest {
    private Activity login;

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        login = JobSupport.openLogin();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private View loginPage() {
        return JobSupport.fragment(login, LoginFragment.class).getView();
    }

    /** Signs in through the WeChat stand-in (installed) and returns the bind-phone page shown after. */
    private View loginWithWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        JobSupport.click(loginPage(), "btn_login_wechat");
        Activity wechatPage = Screens.follow(login);
        Screens.follow(wechatPage);
        return JobSupport.awaitFragment(login, PhoneBindFragment.class, 10000).getView();
    }

    /** Presses the Xiaomi button and the given button ("authorize" or "cancel") on its page. */
    private void loginWithXiaomi(String button) {
        JobSupport.click(loginPage(), "btn_login_mi");
        Activity page = Screens.follow(login);
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "xiaomi_oauth_" + button,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    @Test
    public void wechatLoginSendsItsCodeAndAsksToBindAPhone() {
        loginWithWechat();
        assertTrue(JobSupport.received("/user/login", "loginType=201", "-> 0"));
        assertEquals("", UserCache.getUserInfo().getPhone());
    }

    @Test
    public void wechatNotInstalledEndsTheLoginWithoutARequest() {
        JobSupport.click(loginPage(), "btn_login_wechat");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_wechat_not_installed), JobSupport.awaitToast(2000));
        assertFalse(JobSupport.received("/user/login"));
    }

    @Test
    public void xiaomiLoginSendsItsCodeAndAsksToBindAPhone() {
        loginWithXiaomi("authorize");
        JobSupport.awaitFragment(login, PhoneBindFragment.class, 10000);
        assertTrue(JobSupport.received("/user/login", "loginType=202", "-> 0"));
    }

    @Test
    public void cancellingXiaomiShowsLoginCancelled() {
        loginWithXiaomi("cancel");
        assertEquals(text(R.string.already_login_cancel), JobSupport.awaitToast(10000));
        assertFalse(JobSupport.received("/user/login"));
    }

    @Test
    public void bindingAPhoneAfterWechatLoginAsksForAPassword() {
        View bind = loginWithWechat();
        String phone = JobSupport.freshPhone();
        JobSupport.type(bind, "et_phone", phone);
        JobSupport.click(bind, "tv_verify_code");
        JobSupport.passCaptcha();
        JobSupport.waitUntil(() -> JobSupport.server().smsCode(phone, 2) != null, 10000);
        JobSupport.type(bind, "et_verify_code", JobSupport.server().smsCode(phone, 2));
        JobSupport.click(bind, "btn_next");
        JobSupport.awaitFragment(login, PasswordSetupFragment.class, 10000);
        assertEquals(phone, UserCache.getUserInfo().getPhone());
        assertTrue(JobSupport.received("/user/bindPhone", "phone=" + phone, "-> 0"));
    }
}
