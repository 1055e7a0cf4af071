package com.zaldemex.beebird.ui.qr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.baselib.http.interceptor.Transformer;
import com.zaldemex.beebird.JobSupport;
import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.api.ApiProvider;
import com.zaldemex.beebird.ui.MainActivity;
import com.zaldemex.beebird.ui.friend.UserDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import static com.zaldemex.beebird.ui.my.MyJobsTest.withClass;
import static com.zaldemex.beebird.ui.my.MyJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SYS-1: scanning a QR code (a camera frame or an album image of it) from the main screen's "+" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanJobsTest {

    /**
     * As JobSupport.prepareApp, but without binding the talk service: this sandbox (native graphics,
     * needed to draw and read the QR image) must not reach the talk audio libraries, which a JVM
     * loads in one class loader only. Scanning needs no talk connection.
     */
    @Before
    public void prepare() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        JobSupport.server().applySystemProperties();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Logs in, opens the main screen, picks "scan" in the "+" menu and returns the scan screen. */
    private Activity openScanner() {
        JobSupport.loginWithCache(JobSupport.newUser());
        // As the app's start does for a cached user (MyApplication.initSdks).
        com.zaldemex.talkie.DB.TalkieDBInterface.instance().initDB();
        com.zaldemex.beebird.DB.AppDBInterface.instance().initDB();
        Activity main = Screens.launch(MainActivity.class, new Intent());
        Screens.idle(300);
        View bar = Screens.find(JobSupport.fragment(main, com.zaldemex.beebird.ui.main.tabs.RecentGroupAndContactFragment.class).getView(), "topbar");
        withClass(bar, com.qmuiteam.qmui.alpha.QMUIAlphaImageButton.class).performClick();
        Screens.idle(300);
        ListView menu = null;
        for (String name : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = withClass(android.view.WindowManagerGlobal.getInstance().getRootView(name), ListView.class);
            menu = v != null ? (ListView) v : menu;
        }
        menu.performItemClick(null, 5, 5);
        Screens.idle(300);
        Activity scan = Screens.follow(main);
        assertEquals(QrScanActivity.class, scan.getClass());
        return scan;
    }

    /** Picks the image through the album button of the scan screen. */
    private static void scanImage(Activity scan, String text) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            QRCodeEncoder.syncEncodeQRCode(text, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View bar = Screens.find(scan.getWindow().getDecorView(), "topbar");
        withText(bar, scan.getString(com.zaldemex.beebird.R.string.qr_to_scan_from_album)).performClick();
        Screens.idle(300);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void scanningAUsersCodeOpensTheProfile() throws Exception {
        JobSupport.User other = JobSupport.newUser();
        String scheme = ApiProvider.getService().getQrCode(other.userId, 1, other.userId, 1, other.userId)
                .compose(Transformer.applyFunc()).blockingFirst().getScheme();
        Activity scan = openScanner();
        scanImage(scan, scheme);
        JobSupport.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        String nickname = ApiProvider.getService().login(102, other.phone, other.password, "and").blockingFirst().data.getNickname();
        Activity detail = Screens.launch(UserDetailActivity.class, next);
        assertTrue(withText(detail.getWindow().getDecorView(), nickname) != null);
        assertEquals(200, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).getMilliseconds());
    }

    @Test
    public void aForeignCodeShowsInvalid() throws Exception {
        Activity scan = openScanner();
        // A text whose code holds a finder-like pattern in its data (a reader that stops at the first three misses it).
        scanImage(scan, "https://example.com/not-ours/1394");
        JobSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(withText(d.getWindow().getDecorView(), scan.getString(com.zaldemex.beebird.R.string.qr_scan_qr_is_not_match)) != null);
    }

    @Test
    public void aCodeOfAnUnknownUserShowsInvalid() throws Exception {
        JobSupport.User other = JobSupport.newUser();
        long gone = other.userId + 1000;   // no account has this id
        String scheme = ApiProvider.getService().getQrCode(other.userId, 1, gone, 1, gone)
                .compose(Transformer.applyFunc()).blockingFirst().getScheme();
        Activity scan = openScanner();
        scanImage(scan, scheme);
        // the loading tip shows first, while the server is asked
        JobSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), scan.getString(com.zaldemex.beebird.R.string.qr_scan_qr_is_not_match)) != null, 30000);
    }

    /** SYS-1 by camera: a preview frame of the back camera showing a user's code opens the profile. */
    @Test
    public void aCameraFrameOfAUsersCodeOpensTheProfile() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        JobSupport.User other = JobSupport.newUser();
        String scheme = ApiProvider.getService().getQrCode(other.userId, 1, other.userId, 1, other.userId)
                .compose(Transformer.applyFunc()).blockingFirst().getScheme();
        Activity scan = openScanner();
        java.lang.reflect.Field f = cn.bingoogolapple.qrcode.core.QRCodeView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) f.get(Screens.find(scan.getWindow().getDecorView(), "zxingview"));
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: the code's modules in the grey (Y) plane, neutral colour after it.
        int side = Math.min(size.width, size.height);
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(scheme, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = x < side && y < side && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The camera keeps handing the scanner a frame (one a second here) until the code is read.
        long[] nextFrame = {0};
        JobSupport.waitUntil(() -> {
            if (System.currentTimeMillis() >= nextFrame[0]) {
                shadowOf(camera).invokePreviewCallback(frame);
                nextFrame[0] = System.currentTimeMillis() + 1000;
            }
            return shadowOf(scan).peekNextStartedActivity() != null;
        }, 30000);
        assertEquals(UserDetailActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }
}
