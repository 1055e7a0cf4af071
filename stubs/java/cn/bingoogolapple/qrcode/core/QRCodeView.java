// Stand-in for the unserved BGAQRCode-Android 1.2 library: the scanner view. It keeps the camera
// and spotting state, draws the scan box when asked, and decodes a picked image (a file path or a
// bitmap) on a worker thread, reporting the text (null when no code is found) to the Delegate on
// the main thread. The camera preview itself is a device and is not rebuilt here: startCamera only
// records that the camera is wanted.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout {

    /** Largest side an image file is decoded at before scanning. */
    private static final int MAX_DECODE_SIDE = 1080;

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qrcode-decode");
        t.setDaemon(true);
        return t;
    });

    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected boolean mCameraOpen;
    protected boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public boolean isCameraOpen() {
        return mCameraOpen;
    }

    public boolean isSpotting() {
        return mSpotAble;
    }

    /** Asks for the camera (not rebuilt in this stand-in: only the state is kept). */
    public void startCamera() {
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        mCameraOpen = false;
    }

    /** Starts looking for codes in the camera frames (opening the camera if needed). */
    public void startSpot() {
        if (!mCameraOpen) {
            startCamera();
        }
        mSpotAble = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    public void hiddenScanRect() {
        mScanBoxView.setVisibility(View.GONE);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes the image file at picturePath; the text goes to Delegate.onScanQRCodeSuccess. */
    public void decodeQRCode(final String picturePath) {
        DECODER.execute(() -> {
            String result = null;
            Bitmap bitmap = decodeFile(picturePath);
            if (bitmap != null) {
                result = processBitmapData(bitmap);
                bitmap.recycle();
            }
            deliver(result);
        });
    }

    /** Decodes the bitmap; the text goes to Delegate.onScanQRCodeSuccess. */
    public void decodeQRCode(final Bitmap bitmap) {
        DECODER.execute(() -> deliver(bitmap == null ? null : processBitmapData(bitmap)));
    }

    private void deliver(final String result) {
        mMainHandler.post(() -> {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        });
    }

    @Nullable
    private static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        int sample = 1;
        while (side / (sample * 2) >= MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return read(path, options);
    }

    /** BitmapFactory over a stream of the file (same result as decodeFile). */
    @Nullable
    private static Bitmap read(String path, BitmapFactory.Options options) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Reads a code from the bitmap; null when there is none. */
    @Nullable
    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        /** The text of the code found, or null when none was found. */
        void onScanQRCodeSuccess(String result);

        /** The camera picture turned dark (true) or light again (false). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
