// Replacement for the update library (not served).
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class InstallUtils {
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    public static InstallUtils with(Context context) {
        return new InstallUtils();
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Never calls onLoading, whereas the real library reports download progress through it.
     */
    public void startDownload() {
        Handler handler = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(() -> {
            try (InputStream in = new URL(apkUrl).openStream()) {
                File file = new File(apkPath);
                file.getParentFile().mkdirs();
                file.delete();
                Files.copy(in, file.toPath());
                handler.post(() -> callBack.onComplete(apkPath));
            } catch (Exception e) {
                handler.post(() -> callBack.onFail(e));
            }
        }).start();
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    public interface DownloadCallBack {
        void onStart();
        void onComplete(String path);
        void onLoading(long total, long current);
        void onFail(Exception e);
        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();
        void onDenied();
    }
}
