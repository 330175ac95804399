/*
 * A Robolectric walk-through that starts the splash activity, grants whatever permissions it asked
 * for and prints each screen it moves to. The permission result is replayed with an all-zero array
 * of three entries, and 0 is PERMISSION_GRANTED.
 */
package com.ralrorix.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ralrorix.weather.activity.ADSplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        ADSplashActivity splash = Robolectric.setupActivity(ADSplashActivity.class);
        System.out.println("screen: " + splash.getLocalClassName());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        phone.grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        // Each of the 50 rounds waits 100 ms of real time for background threads and moves the
        // Robolectric clock 100 ms, so timers of up to about 5 s can fire and every started intent
        // gets printed.
        for (int i = 0; i < 50; i++, Thread.sleep(100)) {
            android.os.SystemClock.sleep(100);
            ShadowLooper.idleMainLooper();
            for (Intent next; (next = phone.getNextStartedActivity()) != null; ) {
                System.out.println("screen: " + next);
            }
        }
    }
}
