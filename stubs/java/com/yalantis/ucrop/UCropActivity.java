// Stand-in for the unserved uCrop library: the crop screen. It crops the source image at once,
// without an editing UI: the image is turned upright (EXIF), cut to the requested aspect ratio
// around its centre, scaled down to fit the largest result size, and written to the output Uri
// (PNG when the output name ends in .png, else JPEG). It returns RESULT_OK with the output Uri, or
// UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0));
        }
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        try {
            if (input == null || output == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap result = crop(input, ratioX, ratioY, maxX, maxY);
            write(result, output);
            Intent data = new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, result.getWidth() / (float) result.getHeight())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight());
            result.recycle();
            setResult(RESULT_OK, data);
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Can not open " + uri);
        }
        return in;
    }

    private int rotationOf(Uri uri) {
        try (InputStream in = open(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private Bitmap crop(Uri input, float ratioX, float ratioY, int maxX, int maxY) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Can not decode image " + input);
        }
        int rotation = rotationOf(input);
        boolean swapped = rotation == 90 || rotation == 270;
        int width = swapped ? bounds.outHeight : bounds.outWidth;
        int height = swapped ? bounds.outWidth : bounds.outHeight;

        // The centred crop rectangle, in upright full-size pixels.
        int cropW = width;
        int cropH = height;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width / (float) height > ratio) {
                cropW = Math.max(1, Math.round(height * ratio));
            } else {
                cropH = Math.max(1, Math.round(width / ratio));
            }
        }
        float scale = 1f;
        if (maxX > 0 && maxY > 0) {
            scale = Math.min(1f, Math.min(maxX / (float) cropW, maxY / (float) cropH));
        }

        // Decode at the coarsest power-of-two sample that still keeps the final size.
        int sample = 1;
        while (cropW / (sample * 2) >= Math.ceil(cropW * scale) && cropH / (sample * 2) >= Math.ceil(cropH * scale)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = open(input)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Can not decode image " + input);
        }
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
            if (upright != decoded) {
                decoded.recycle();
            }
            decoded = upright;
        }

        // Same crop in decoded pixels.
        float factor = decoded.getWidth() / (float) width;
        int w = Math.max(1, Math.min(decoded.getWidth(), Math.round(cropW * factor)));
        int h = Math.max(1, Math.min(decoded.getHeight(), Math.round(cropH * factor)));
        int left = (decoded.getWidth() - w) / 2;
        int top = (decoded.getHeight() - h) / 2;
        int outW = Math.max(1, Math.round(cropW * scale));
        int outH = Math.max(1, Math.round(cropH * scale));

        Matrix m = new Matrix();
        m.setScale(outW / (float) w, outH / (float) h);
        Bitmap result = Bitmap.createBitmap(decoded, left, top, w, h, m, true);
        if (result != decoded) {
            decoded.recycle();
        }
        return result;
    }

    private void write(Bitmap bitmap, Uri output) throws IOException {
        String name = output.getLastPathSegment();
        boolean png = name != null && name.toLowerCase().endsWith(".png");
        boolean isFile = ContentResolver.SCHEME_FILE.equals(output.getScheme()) && output.getPath() != null;
        if (isFile) {
            File parent = new File(output.getPath()).getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
        }
        try (OutputStream os = isFile
                ? new FileOutputStream(output.getPath())
                : getContentResolver().openOutputStream(output)) {
            if (os == null) {
                throw new FileNotFoundException("Can not write " + output);
            }
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Can not encode the cropped image");
            }
        }
    }
}
