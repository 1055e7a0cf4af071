package com.zaldemex.beebird;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaldemex.baselib.user.UserCache;
import com.zaldemex.beebird.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a person sees it, run by RunApp outside surefire (the name does not end in
 * Test): MyApplication from the manifest, the launcher activity, then each screen it leads to. Each
 * screen is printed (views with ids and texts) and drawn to target/app-run/NN-Name.png. The replacement
 * server (stubs/server) is started first; a user made on it logs in on the login screen, over HTTP and
 * then on the talk server, and the main screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {
    private int shot;

    private void show(String title, View root) throws Exception {
        // Drawn once the screen has settled: loads on other threads (the login background, by Glide) end, and
        // a fade-in (its 300 ms cross-fade) runs from the frame that first draws it; so after the loads the
        // screen is drawn once, runs on half a second and is drawn again.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Screens.idle(50);
        }
        System.out.print(Screens.describe(title, root));
        File file = new File("target/app-run", String.format("%02d-%s.png", ++shot, title));
        Screens.png(root, file);
        Screens.idle(500);
        File png = Screens.png(root, file);
        System.out.println("   -> " + png.getPath());
    }

    @Test
    public void start() throws Exception {
        long t0 = System.nanoTime();
        // The app's log goes to this console; the replacement server prints what it receives.
        ShadowLog.stream = System.out;
        Application app = JobSupport.prepareApp();
        System.out.println("Application: " + app.getClass().getName() + ", server " + JobSupport.server().baseUrl()
                + " , talk 127.0.0.1:" + JobSupport.server().talkPort());
        JobSupport.User user = JobSupport.newUser();
        System.out.println("Account made on the server: phone " + user.phone + " password " + user.password);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity current = Screens.launch(launcher, launch);
        show(current.getClass().getSimpleName(), current.getWindow().getDecorView());

        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            View root = Screens.dialogRoot(agreement);
            show(agreement.getClass().getSimpleName(), root);
            Screens.find(root, "checkBox").performClick();
            Screens.find(root, "btn_agree").performClick();
        }
        Screens.idle(1000);
        for (int step = 0; step < 3; step++) {
            Activity next = Screens.follow(current);
            if (next == null) {
                break;
            }
            current = next;
            View root = current.getWindow().getDecorView();
            show(current.getClass().getSimpleName(), root);
            ViewPager pager = Screens.find(root, "guide_viewpager");
            if (pager != null) {
                // The guide: page to the end and press the button that shows there.
                for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                    pager.setCurrentItem(i, false);
                    show(current.getClass().getSimpleName() + "-page" + (i + 1), root);
                }
                Screens.find(root, "btn_bottom").performClick();
                Screens.idle(0);
            }
        }
        if (current instanceof LoginActivity) {
            // Log in as the user made above, typed into the password tab.
            JobSupport.typePasswordLogin(current, user.phone, user.password);
            Activity login = current;
            JobSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                    || ShadowToast.getTextOfLatestToast() != null, 15000);
            Activity main = Screens.follow(login);
            if (main == null) {
                System.out.println("login failed: " + ShadowToast.getTextOfLatestToast());
            } else {
                show(main.getClass().getSimpleName(), main.getWindow().getDecorView());
                View guide = Screens.find(main.getWindow().getDecorView(), "layout_main_guide");
                while (guide.isShown()) {   // the first-run guide over the main screen: each tap shows its next tip, the last closes it
                    Screens.tap(guide);
                }
                JobSupport.waitUntil(JobSupport::talkLoggedIn, 15000);
                System.out.println("Logged in on the talk server as talk uid " + UserCache.getTLAccount());
                show(main.getClass().getSimpleName() + "-online", main.getWindow().getDecorView());
            }
        }
        System.out.println("app session ended in " + Screens.elapsed(t0).toMillis() + " ms");
    }
}
