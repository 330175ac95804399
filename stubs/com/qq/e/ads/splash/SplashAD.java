// Stand-in for the ad SDK.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    /**
     * Never fetches an ad or calls onNoAD, unlike the real SDK; the IDs and fetchDelay are
     * ignored.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        View ad = new View(activity);
        ad.setBackgroundColor(0xFFFB8C00);
        container.addView(ad);
        listener.onADPresent();
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onADDismissed();
            }
        }.start();
        ad.setOnClickListener(v -> {
            timer.cancel();
            listener.onADClicked();
        });
        skipView.setOnClickListener(v -> {
            timer.cancel();
            listener.onADDismissed();
        });
    }
}
