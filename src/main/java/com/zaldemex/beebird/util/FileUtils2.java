/*
 * File helpers: one checks that a path names an existing regular file, and one reads a whole file
 * into memory, returning null on failure instead of throwing.
 */
package com.zaldemex.beebird.util;

import com.zaldemex.baselib.logger.Logger;
import com.zaldemex.baselib.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {

    private static final String TAG = "e";

    /**
     * A blank path gives false without touching the file system. A path that names a directory
     * also gives false.
     */
    public static boolean isFileExists(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Reads in 8 KB chunks into a growing in-memory buffer. It returns null for a null path or on
     * any IOException, such as a missing file.
     */
    public static byte[] readBytes(String filePath) {
        if (filePath == null) {
            return null;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream output = null;
        try {
            fis = new FileInputStream(filePath);
            //创建输出流
            output = new ByteArrayOutputStream();
            //创建缓存大小
            byte[] buffer = new byte[8192]; // 8K
            //每次读取到的number
            int number;
            while ((number = fis.read(buffer)) != -1) {
                output.write(buffer, 0, number);
            }
            // Streams closed here are closed again in finally; a second close of a closed stream
            // has no effect.
            fis.close();
            output.close();
            // ByteArrayOutputStream keeps its data after close, so toByteArray still returns the
            // full content.
            return output.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "Got exception while readBytes,", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                Logger.w(TAG, "readBytes close error,", e);
            }
        }

        return null;
    }
}
