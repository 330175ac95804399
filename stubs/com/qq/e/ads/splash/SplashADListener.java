// Stand-in for the ad SDK.
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();
    void onNoAD(int i);
    void onADPresent();
    void onADClicked();
    void onADTick(long l);
}
