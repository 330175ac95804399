package com.ralrorix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.ralrorix.weather.activity.ADSplashActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.setupActivity(ADSplashActivity.class);
        System.out.println("screen: " + splash.getLocalClassName());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        phone.grantPermissions(asked);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        phone.clearNextStartedActivities();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent next; (next = phone.getNextStartedActivity()) != null; ) {
                System.out.println("screen: " + next.getComponent().getShortClassName());
            }
        }
    }
}
