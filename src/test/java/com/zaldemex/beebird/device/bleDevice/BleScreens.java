package com.zaldemex.beebird.device.bleDevice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldemex.beebird.Screens;
import com.zaldemex.beebird.ui.AddDeviceActivity;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Test support for the BLE radio jobs: connect through the app's screens, wait, find and tap. */
final class BleScreens {
    private BleScreens() {
    }

    /** Idles the main looper (letting background threads run) until the value is there (not null/false). */
    static <T> T await(Supplier<T> what) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T v = what.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Screens.idle(20);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** From the add-device screen (item = its row id) to BleDeviceConnectActivity: taps the device's scan row, returns the settings screen. */
    static Activity connect(String item, String name) {
        Activity add = Screens.launch(AddDeviceActivity.class, new Intent());
        Screens.find(add.getWindow().getDecorView(), item).performClick();
        Activity connect = await(() -> Screens.follow(add));
        assertEquals(BleDeviceConnectActivity.class, connect.getClass());
        View root = connect.getWindow().getDecorView();
        RecyclerView list = await(() -> {
            RecyclerView r = Screens.find(root, "recyclerView");
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 0 ? r : null;
        });
        assertNotNull(Screens.describe("", root), list);
        assertTrue(Screens.describe("", row(list, 0)).contains(name));
        row(list, 0).performClick();
        Activity next = await(() -> Screens.follow(connect));
        assertNotNull(next);
        Screens.idle(500);
        return next;
    }

    /** Taps the keys of the keypad dialog shown (digits, K for OK) where its grid draws them, as a finger does. */
    static void typeKeys(String keys) {
        android.widget.GridView grid = Screens.find(Screens.dialog(300), "grid_keypad");
        for (char c : keys.toCharArray()) {
            int key = c == 'K' ? 11 : c == '0' ? 10 : c - '1';
            Screens.tap(grid.getChildAt(key - grid.getFirstVisiblePosition()));
        }
    }

    /** A config-file list's select-mode bar shows its rename, import and delete buttons (these ids) with their words. */
    static void assertFileActions(View bar, String renameId, String importId, String deleteId) {
        android.content.res.Resources r = bar.getResources();
        Screens.assertSized(Screens.find(bar, renameId), Screens.find(bar, importId), Screens.find(bar, deleteId),
                Screens.withText(bar, r.getString(com.zaldemex.beebird.R.string.rename), 0),
                Screens.withText(bar, r.getString(com.zaldemex.beebird.R.string.a108_import), 0),
                Screens.withText(bar, r.getString(com.zaldemex.beebird.R.string.delete), 0));
    }

    /** The row view at the position, laying the list out first when it has not been given room yet, or scrolling to it. */
    static View row(RecyclerView list, int position) {
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 400);
        }
        if (list.findViewHolderForAdapterPosition(position) == null) { // below the list's fold: scrolled to, as a user does
            list.scrollToPosition(position);
            Screens.idle(50);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The data binding of the page (the first view under root that has one). */
    static <T extends androidx.databinding.ViewDataBinding> T binding(View root) {
        T b = androidx.databinding.DataBindingUtil.getBinding(root);
        if (b == null && root instanceof ViewGroup) {
            for (int i = 0; b == null && i < ((ViewGroup) root).getChildCount(); i++) {
                b = binding(((ViewGroup) root).getChildAt(i));
            }
        }
        return b;
    }

    /** OkDownload as the provider from its AAR manifest sets it up (that provider is not in the hand-written manifest yet). */
    static void okDownloadReady(android.content.Context app) {
        try {
            com.liulishuo.okdownload.OkDownload.with();
        } catch (IllegalStateException e) {
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(new com.liulishuo.okdownload.OkDownload.Builder(app).build());
        }
        // A phone has free storage; Robolectric's StatFs reports none unless told.
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), 100000, 100000, 100000);
    }
}
