/*
 * Downloads an update APK from a URL into a fixed file in the cache directory and reports progress
 * through a notification. The download listener gets the expected MD5; blockComplete() hashes the
 * finished file and deletes it on a mismatch, so completed() then finds no file and reports
 * failure instead of offering the install. pending() creates the notification, and the later
 * callbacks reuse it, so pending() has to run before progress(), completed() or error().
 */
package com.zaldemex.beebird.ui.my.apkupdate;

import com.zaldemex.baselib.utils.EnocdeUtil;
import com.zaldemex.baselib.utils.FileUtils;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class ApkDownloader {

    public volatile static ApkDownloader instance;

    /**
     * Lazily creates the single shared instance with double-checked locking; the volatile field
     * keeps another thread from seeing a partly built object.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    public void download(String url, String md5) {
        // The cache directory and the name are joined with no separator added, so getCacheDir()
        // has to end with one for the file to land inside it; every download reuses this path.
        final String saveUrl = FileUtils.getCacheDir().concat("beebird.apk");
        FileDownloader.setup(UIUtils.getContext());
        // setForceReDownload(true) fetches the file again even when one already exists at the
        // path.
        FileDownloader.getImpl().create(url).setPath(saveUrl).setForceReDownload(true).setListener(new DownloadListener(md5)).start();
    }

    private static class DownloadListener extends FileDownloadSampleListener {

        private String mMd5;
        /**
         * Stays null until pending() assigns it.
         */
        private DownloadNotification notification;

        public DownloadListener(String md5) {
            this.mMd5 = md5;
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            // Discard the file unless its MD5 matches the expected one
            String downloadMd5 = EnocdeUtil.encodeFileMD5(task.getPath());
            // A null hash counts as a mismatch too, and equals() is case sensitive, so the
            // expected MD5 must use the same letter case as encodeFileMD5 returns.
            if (downloadMd5 == null || !downloadMd5.equals(mMd5)) {
                FileUtils.deleteFile(task.getPath());
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // A missing file here means blockComplete() deleted it because the hash did not match.
            File f = new File(task.getPath());
            if (!f.exists()) {
                notification.cancel();
                UIUtils.toast(R.string.update_failed);
                return;
            }
            notification.showComplete(task.getPath());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            notification.cancel();
            UIUtils.toast(R.string.download_failed);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            notification = new DownloadNotification(UIUtils.getContext(), task.getId());
            notification.show();
            UIUtils.toast(R.string.download_start);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            int percent = computePercent(soFarBytes, totalBytes);
            notification.updateProgress(percent);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            UIUtils.toast(R.string.file_already_exit);
        }

        /**
         * Full or over-full transfers give 100, a known total with nothing received gives 0, and
         * otherwise the ratio is truncated: 512 of 2048 bytes gives 0.25 × 100, so 25.
         */
        private int computePercent(int soFarBytes, int totalBytes) {
            if (soFarBytes > 0 && totalBytes > 0 && soFarBytes >= totalBytes) {
                return 100;
            } else if (totalBytes > 0 && soFarBytes == 0) {
                return 0;
            }
            return (int) (soFarBytes * 1.0f / totalBytes * 100);
        }
    }
}
