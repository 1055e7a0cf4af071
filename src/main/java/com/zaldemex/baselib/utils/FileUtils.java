package com.zaldemex.baselib.utils;

import android.content.Context;
import android.os.Environment;

import com.zaldemex.baselib.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App file locations and small file operations.
 */
public class FileUtils {

    private static Context context() {
        return BaseApp.getInstance();
    }

    /**
     * @return the app's private files directory, ending with a separator
     */
    public static String getAppFilePath() {
        return context().getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * @return the app's cache directory, ending with a separator
     */
    public static String getCacheDir() {
        return context().getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * Directory for cropped avatar images; created when missing.
     */
    public static File getIconDir() {
        File dir = new File(context().getFilesDir(), "icon");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The app's external pictures directory (shared through the FileProvider for the camera),
     * or a private one when external storage is not available.
     */
    public static File getExternalPicturesDir() {
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies an asset to destDir/fileName, creating destDir. Failures are logged.
     */
    public static void assetsFileCopyToSd(String assetName, String destDir, String fileName) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
