// Stand-in for the unserved BGAQRCode-Android 1.2 library: the scanner view. It keeps the camera
// and spotting state, draws the scan box when asked, and decodes a picked image (a file path or a
// bitmap) on a worker thread, reporting the text (null when no code is found) to the Delegate on
// the main thread. The camera (android.hardware.Camera, back one first) is opened and its preview
// frames decoded while spotting, one frame at a time; the on-screen preview surface is not rebuilt.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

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
    protected Camera mCamera;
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

    /** Opens the back camera (else the front one) and starts its preview. */
    public void startCamera() {
        mCameraOpen = true;
        if (mCamera != null) {
            return;
        }
        int id = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        if (id < 0) {
            id = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        if (id < 0) {
            return;
        }
        try {
            mCamera = Camera.open(id);
            mCamera.startPreview();
        } catch (RuntimeException e) {
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mCameraOpen = false;
    }

    /** Starts looking for codes in the camera frames (opening the camera if needed). */
    public void startSpot() {
        if (!mCameraOpen) {
            startCamera();
        }
        mSpotAble = true;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * A preview frame (NV21) while spotting: decoded on the worker thread; a code found goes to the
     * Delegate, otherwise the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!mSpotAble || data == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        DECODER.execute(() -> {
            final String result = processData(data, size.width, size.height);
            mMainHandler.post(() -> {
                if (!TextUtils.isEmpty(result)) {
                    if (mSpotAble && mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                } else if (mSpotAble && mCamera == camera) {
                    camera.setOneShotPreviewCallback(this);
                }
            });
        });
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

    /** Reads a code from a camera frame (NV21, width x height); null when there is none. */
    @Nullable
    protected abstract String processData(byte[] data, int width, int height);

    public interface Delegate {
        /** The text of the code found, or null when none was found. */
        void onScanQRCodeSuccess(String result);

        /** The camera picture turned dark (true) or light again (false). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
