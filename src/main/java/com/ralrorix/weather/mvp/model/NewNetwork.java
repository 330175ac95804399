/*
 * Fetches an ad description over HTTP and starts APK installs. getNewAD builds SERVER plus
 * ad?type= plus the type, then reads and parses the JSON into an ADModel with Gson on a new
 * thread. Both the success path and the failure path post back through a main-looper Handler, so
 * listener callbacks run on the main thread. SERVER is public and mutable; the tests point it at a
 * temp directory.
 */
package com.ralrorix.weather.mvp.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralrorix.weather.bean.ADModel;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class NewNetwork {
    public static String SERVER = "http://localhost:8080/";
    private static final NewNetwork INSTANCE = new NewNetwork();

    public static NewNetwork getInstance() {
        return INSTANCE;
    }

    public void getNewAD(String type, OnListener<ADModel> listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Reader reader = new InputStreamReader(new URL(SERVER + "ad?type=" + type).openStream(), "UTF-8")) {
                ADModel model = new Gson().fromJson(reader, ADModel.class);
                // indexType is the type read from the response, not the type that was requested.
                handler.post(() -> listener.onSucceed(model.getType(), model));
            } catch (Exception e) {
                // Any exception while opening, reading or parsing ends in onError, which carries
                // no detail.
                handler.post(listener::onError);
            }
        }).start();
    }

    public static void installAPK(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Aims a view intent at the file with the APK MIME type; the NEW_TASK flag lets a context
        // that is not an activity start it.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface OnListener<T> {
        void onSucceed(int indexType, T t);
        void onError();
    }
}
