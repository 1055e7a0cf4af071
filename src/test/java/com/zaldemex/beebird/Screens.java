package com.zaldemex.beebird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: drives the app the way a person would (launch, find views by id name, click, follow
 * started activities) and prints or draws what is shown.
 */
public final class Screens {
    private Screens() {
    }

    public static Activity launch(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Builds the activity that the given one started last, or returns null. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    public static <T extends View> T find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    public static String describe(String title, View root) {
        StringBuilder sb = new StringBuilder("== ").append(title)
                .append(" (").append(root.getWidth()).append('x').append(root.getHeight()).append(")\n");
        tree(root, 1, sb);
        return sb.toString();
    }

    private static void tree(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    public static File png(View root, File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return file;
    }

    /** Lays the views' windows out again as the screen does; fails unless each view shows with a width and a height. */
    public static void assertSized(View... views) {
        for (View v : views) {
            if (v != null) {
                forceLayout(v.getRootView());
                v.getRootView().requestLayout();
            }
        }
        idle(50);
        for (View v : views) {
            if (v == null || !v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
                throw new AssertionError(v == null ? "no such view" : v + " is " + v.getWidth() + "x" + v.getHeight()
                        + "\n" + describe("window", v.getRootView()));
            }
        }
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            forceLayout(((ViewGroup) v).getChildAt(i));
        }
    }

    public static View dialogRoot(Dialog d) {
        return d.getWindow().getDecorView();
    }

    public static Duration elapsed(long startNanos) {
        return Duration.ofNanos(System.nanoTime() - startNanos);
    }

    /**
     * Main screen: taps the top bar's "+" (BaseTabFragment.showPopup), picks the popup row with the
     * given text and returns the screen that row started.
     */
    public static Activity plusMenu(Activity main, String item) {
        menu(find(main.getWindow().getDecorView(), "topbar"), item);
        return follow(main);
    }

    /** Taps the top bar's last image button and picks the row with the given text from the popup it opens; returns the popup's list. */
    public static android.widget.ListView menu(View topBar, String item) {
        View plus = null;
        for (View v : topBar.getTouchables()) {
            plus = v instanceof android.widget.ImageButton ? v : plus;
        }
        plus.performClick();
        idle(0);
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        android.widget.ListView picked = null;
        for (String name : wm.getViewRootNames()) {
            android.widget.ListView list = listIn(wm.getRootView(name));
            for (int i = 0; list != null && i < list.getCount(); i++) {
                Object row = list.getItemAtPosition(i);
                if (row instanceof java.util.Map && item.equals(((java.util.Map<?, ?>) row).get("str"))) {
                    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                    picked = list;
                }
            }
        }
        idle(0);
        return picked;
    }

    private static android.widget.ListView listIn(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** withText/clickText options: PART matches a part of the text; HIDDEN counts views not shown; LAST takes the last drawn match; CLICKABLE climbs to a clickable parent, not one with a click listener. */
    public static final int PART = 1, HIDDEN = 2, LAST = 4, CLICKABLE = 8;

    /** The TextView under v showing s (see the options above), or null. */
    public static View withText(View v, String s, int how) {
        if ((how & HIDDEN) == 0 && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((how & PART) != 0 ? ((TextView) v).getText().toString().contains(s) : s.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0, n = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() : 0; i < n; i++) {
            View f = withText(((ViewGroup) v).getChildAt((how & LAST) != 0 ? n - 1 - i : i), s, how);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Waits up to waitMs (0: looks once) for withText(root, s, how), clicks it or its nearest parent that takes clicks, idles 300 ms. */
    public static void clickText(View root, String s, int how, long waitMs) {
        if (waitMs > 0) {
            JobSupport.waitUntil(() -> withText(root, s, how) != null, waitMs);
        }
        View v = withText(root, s, how);
        org.junit.Assert.assertNotNull("no \"" + s + "\" in " + describe("", root), v);
        while (!((how & CLICKABLE) != 0 ? v.isClickable() : v.hasOnClickListeners()) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(300);
    }

    /**
     * Taps the middle of the view as a finger would: scrolls it on screen, then a touch down and up at that point
     * of its window, which reach whatever view is drawn there (not necessarily this one); idles 300 ms.
     */
    public static void tap(View v) {
        finger(v, android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP);
    }

    /** A finger put down on the middle of the view as tap puts it, and left there until lift(v); idles 300 ms. */
    public static void press(View v) {
        finger(v, android.view.MotionEvent.ACTION_DOWN);
    }

    /** The finger that press(v) put down is lifted at the same place; idles 300 ms. */
    public static void lift(View v) {
        finger(v, android.view.MotionEvent.ACTION_UP);
    }

    private static void finger(View v, int... actions) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        assertSized(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : actions) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle(300);
    }

    /** The root of the latest dialog, after idling idleMs (0: not at all); asserts it is shown. */
    public static View dialog(long idleMs) {
        if (idleMs > 0) {
            idle(idleMs);
        }
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertTrue(d != null && d.isShowing());
        return dialogRoot(d);
    }

    /** The first view of the class under root (root included), or null. */
    public static <T> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = first(((ViewGroup) root).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
