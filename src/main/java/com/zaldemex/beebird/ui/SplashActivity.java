/*
 * Launch screen that first requires privacy consent, then after a short delay routes to the guide,
 * main or login screen. onStart shows the agreement dialog until consent is stored; once it is,
 * navigateToNextPage posts the routing task. onCreate finishes an instance started from the
 * launcher when the task already holds other activities.
 */
package com.zaldemex.beebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.dialog.AgreementDialog;
import com.zaldemex.beebird.ui.login.LoginActivity;

/**
 * app启动页
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Created once and reused, so repeated onStart calls do not build new dialogs.
     */
    private AgreementDialog agreementDialog;

    /**
     * 进入下个页面
     */
    private void navigateToNextPage() {
        // Runs after 800 ms; the guide comes first until it has been seen, then an account, user
        // info and a non-empty phone decide between main and login.
        UIUtils.postTaskDelayed(() -> {
            finish();
            if (AppPrefs.isLookedGuidePager()) {
                if (UserCache.getAccount() != null && UserCache.getUserInfo() != null
                        && !TextUtils.isEmpty(UserCache.getUserInfo().getPhone())) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                GuideActivity.start(SplashActivity.this);
            }
        }, 800L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIUtils.removeAllTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launcher start while the task already has other activities closes this instance, so
        // the user returns to the running screens instead of restarting from the splash.
        if (!isTaskRoot() && intent != null) {
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on each onStart, so returning to this screen either posts navigation again or
        // shows the dialog again.
        if (AppPrefs.isAgreePrivacy()) {
            navigateToNextPage();
        } else {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(this);
                // Consent is stored before dismissing, so the next start goes straight to
                // navigation.
                agreementDialog.setOnResultListener(dialog -> {
                    AppPrefs.setAgreePrivacy(true);
                    dialog.dismiss();
                    navigateToNextPage();
                });
            }
            if (!agreementDialog.isShowing()) {
                agreementDialog.show();
            }
        }
    }
}
