package com.zaldemex.beebird.ui.login;

import android.app.Activity;
import android.view.View;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AUTH-3 register, AUTH-4 reset by SMS, AUTH-8 first password, from the password tab's links. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetJobsTest {
    private Activity login;

    @Before
    public void setUp() {
        JobSupport.prepareApp();
        login = JobSupport.openLogin();
    }

    /** Opens the page behind a link of the password tab, enters the phone and asks for an SMS code. */
    private View requestCode(String link, Class<? extends BaseSmsFragment> page, String phone) {
        JobSupport.click(JobSupport.fragment(login, LoginPwdFragment.class).getView(), link);
        View root = JobSupport.awaitFragment(login, page, 5000).getView();
        JobSupport.type(root, "et_phone", phone);
        JobSupport.click(root, "tv_verify_code");
        JobSupport.passCaptcha();
        return root;
    }

    /** Registers a new phone through RegisterFragment and returns the password-setup page shown. */
    private View register(String phone) {
        View root = requestCode("tv_register", RegisterFragment.class, phone);
        JobSupport.waitUntil(() -> JobSupport.server().smsCode(phone, 0) != null, 10000);
        JobSupport.type(root, "et_verify_code", JobSupport.server().smsCode(phone, 0));
        JobSupport.click(root, "btn_next");
        return JobSupport.awaitFragment(login, PasswordSetupFragment.class, 10000).getView();
    }

    @Test
    public void registeringByPhoneAndSmsCodeLogsInAndAsksForAPassword() {
        String phone = JobSupport.freshPhone();
        View root = requestCode("tv_register", RegisterFragment.class, phone);
        JobSupport.waitUntil(() -> JobSupport.server().smsCode(phone, 0) != null, 10000);
        String code = JobSupport.server().smsCode(phone, 0);
        JobSupport.type(root, "et_verify_code", code.equals("0000") ? "1111" : "0000");
        JobSupport.click(root, "btn_next");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_error_invalid_code),
                JobSupport.awaitToast(10000));
        assertTrue(JobSupport.received("/user/register", "phone=" + phone, "-> 10"));
        // The wrong code made no account: the right one still registers the phone.
        JobSupport.type(root, "et_verify_code", code);
        JobSupport.click(root, "btn_next");
        JobSupport.awaitFragment(login, PasswordSetupFragment.class, 10000);
        assertEquals(phone, UserCache.getUserInfo().getPhone());
        assertTrue(JobSupport.received("/sms/sendSms", "codeType=0", "-> 0"));
        assertTrue(JobSupport.received("/user/register", "phone=" + phone, "-> 0"));
    }

    @Test
    public void settingAFirstPasswordOpensMain() {
        String phone = JobSupport.freshPhone();
        View setup = register(phone);
        JobSupport.type(setup, "et_password", "first1234");
        JobSupport.click(setup, "btn_account_next");
        assertEquals(MainActivity.class, JobSupport.awaitNextActivity(login, 10000).getClass());
        assertEquals(1, UserCache.getUserInfo().getHasPwd());
        assertTrue(JobSupport.received("/user/changePassword", "newPassword=first1234", "-> 0"));
    }

    @Test
    public void skippingTheFirstPasswordOpensMain() {
        JobSupport.click(register(JobSupport.freshPhone()), "btn_skip");
        assertEquals(MainActivity.class, JobSupport.awaitNextActivity(login, 10000).getClass());
        assertTrue(AppPrefs.isSkipSetPwdClicked(UserCache.getAccount()));
        assertFalse(JobSupport.received("/user/changePassword"));
    }

    @Test
    public void resettingThePasswordBySmsLogsInWithTheNewOne() {
        JobSupport.User user = JobSupport.newUser();
        View root = requestCode("tv_forget_password", ForgetPasswordFragment.class, user.phone);
        JobSupport.waitUntil(() -> JobSupport.server().smsCode(user.phone, 3) != null, 10000);
        JobSupport.type(root, "et_verify_code", JobSupport.server().smsCode(user.phone, 3));
        JobSupport.click(root, "btn_next");
        View reset = JobSupport.awaitFragment(login, PasswordResetFragment.class, 10000).getView();
        JobSupport.type(reset, "et_password", "renewed123");
        JobSupport.click(reset, "btn_account_next");
        assertEquals(MainActivity.class, JobSupport.awaitNextActivity(login, 10000).getClass());
        assertTrue(JobSupport.received("/user/resetPassword", "newPassword=renewed123", "-> 0"));
        assertTrue(JobSupport.received("/user/login", "secret=renewed123", "-> 0"));
    }

    @Test
    public void resetForAnUnregisteredPhoneShowsNotRegistered() {
        requestCode("tv_forget_password", ForgetPasswordFragment.class, JobSupport.freshPhone());
        String tip = JobSupport.awaitToast(10000);
        assertTrue(tip, tip.contains("not registered"));
        assertTrue(JobSupport.received("/sms/sendSms", "codeType=3", "-> 7"));
    }
}
