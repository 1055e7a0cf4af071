package com.zaldemex.beebird.ui.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.R;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.util.ErrorMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AUTH-1 and AUTH-2: logging in from the login screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Before
    public void setUp() {
        JobSupport.prepareApp();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void passwordLoginOpensMainAndLogsInOnTalkServer() {
        JobSupport.User user = JobSupport.newUser();
        Activity main = JobSupport.loginThroughScreens(user);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(user.userId, (long) UserCache.getAccount());
        assertTrue(JobSupport.received("/user/login", "loginType=102", "account=" + user.phone));
        JobSupport.waitUntil(JobSupport::talkLoggedIn, 10000);
    }

    @Test
    public void wrongPasswordShowsWrongPasswordToast() {
        JobSupport.User user = JobSupport.newUser();
        Activity login = JobSupport.openLogin();
        JobSupport.typePasswordLogin(login, user.phone, "wrong1234");
        assertEquals(text(R.string.ap_login_password_wrong), JobSupport.awaitToast(10000));
        assertTrue(JobSupport.received("/user/login", "secret=wrong1234", "-> 1"));
    }

    @Test
    public void malformedPhoneOrPasswordWithoutDigitsIsRefusedBeforeAnyRequest() {
        JobSupport.User user = JobSupport.newUser();
        Activity login = JobSupport.openLogin();
        JobSupport.typePasswordLogin(login, "2" + user.phone.substring(1), user.password);
        assertEquals(text(R.string.ap_login_please_input_phone), JobSupport.awaitToast(1000));
        JobSupport.typePasswordLogin(login, user.phone, "abcdefgh");
        assertEquals(text(R.string.ap_register_format_error), JobSupport.awaitToast(1000));
        assertFalse(JobSupport.received("/user/login"));
    }

    /** Enters the phone on the SMS tab, passes the captcha and returns the code screen. */
    private static LoginVerifyFragment requestSmsCode(Activity login, String phone) {
        View page = JobSupport.fragment(login, SmsVerifyFragment.class).getView();
        JobSupport.type(page, "et_phone", phone);
        JobSupport.click(page, "btn_next");
        JobSupport.passCaptcha();
        return JobSupport.awaitFragment(login, LoginVerifyFragment.class, 10000);
    }

    @Test
    public void smsCodeLoginOpensMain() {
        JobSupport.User user = JobSupport.newUser();
        Activity login = JobSupport.openLogin();
        LoginVerifyFragment verify = requestSmsCode(login, user.phone);
        assertTrue(JobSupport.received("/sms/sendSms", "codeType=1", "phone=" + user.phone));
        JobSupport.type(verify.getView(), "otp_view_verify_code", JobSupport.server().smsCode(user.phone, 1));
        assertEquals(MainActivity.class, JobSupport.awaitNextActivity(login, 10000).getClass());
        assertTrue(JobSupport.received("/user/login", "loginType=101", "-> 0"));
    }

    @Test
    public void wrongSmsCodeShowsInvalidCodeTip() {
        JobSupport.User user = JobSupport.newUser();
        Activity login = JobSupport.openLogin();
        LoginVerifyFragment verify = requestSmsCode(login, user.phone);
        String wrong = JobSupport.server().smsCode(user.phone, 1).equals("0000") ? "1111" : "0000";
        JobSupport.type(verify.getView(), "otp_view_verify_code", wrong);
        TextView tip = verify.getView().findViewById(R.id.tv_send_tips);
        String invalid = text(ErrorMessages.getErrorMessageRes(10));
        JobSupport.waitUntil(() -> invalid.equals(tip.getText().toString()), 10000);
    }
}
