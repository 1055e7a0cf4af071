package com.zaldemex.beebird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zaldemex.beebird.prefs.AppPrefs;
import com.zaldemex.beebird.ui.GuideActivity;
import com.zaldemex.beebird.ui.SplashActivity;
import com.zaldemex.beebird.ui.dialog.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunShowsAgreementAndAgreeingReachesGuide() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        JobSupport.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.phoneStatePermissions);
        Activity splash = Screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        View root = Screens.dialogRoot(dialog);
        Screens.find(root, "checkBox").performClick();
        Screens.find(root, "btn_agree").performClick();
        Screens.idle(1000);

        assertTrue(AppPrefs.isAgreePrivacy());
        Activity next = Screens.follow(splash);
        assertEquals(GuideActivity.class, next.getClass());
    }
}
