/*
 * Robolectric tests of the splash activity's flow: permission prompts, two kinds of ad, skipping,
 * and choosing a city by location or by hand. Each launch points NewNetwork.SERVER at a fresh temp
 * directory and writes the ad field there as a file named ad. next() then moves the fake clock and
 * main looper until an activity start is recorded. setUp grants every permission, and tests change
 * ad or the last location before launching.
 */
package com.ralrorix.weather.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.*;
import android.widget.*;
import com.ralrorix.weather.R;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.mvp.model.NewNetwork;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ADSplashActivityTest {
    String[] permissions = {ACCESS_FINE_LOCATION, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    /**
     * The shadowed application records started activities and permission grants, which these tests
     * read and change.
     */
    ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Gson's lenient parsing accepts the unquoted keys and single quotes. At launch ~ becomes the
     * server URI, so linkurl names a file in the same directory.
     */
    String ad = "{type:2,data:{linkurl:'~ad'}}";
    /**
     * Kept after launch so deny, click and the tests can reach the activity and drive pause and
     * resume.
     */
    org.robolectric.android.controller.ActivityController<ADSplashActivity> splash;

    <T extends android.view.View> T launch(int id) throws Exception {
        // A new directory per launch keeps one test's ad from reaching another; with ad null no
        // file is written, so the fetch cannot read an ad.
        Path server = Files.createTempDirectory("server");
        NewNetwork.SERVER = server.toUri().toString();
        if (ad != null) {
            Files.write(server.resolve("ad"), ad.replace("~", NewNetwork.SERVER).getBytes());
        }
        // setup() runs the activity through create, start and resume; callers pass 0 when they
        // don't need a view back.
        return (splash = Robolectric.buildActivity(ADSplashActivity.class).setup()).get().findViewById(id);
    }

    Intent next() throws InterruptedException {
        // Polls at most 100 rounds, each moving the fake clock 100 ms and sleeping 50 ms of real
        // time so background threads can post. That gives up to 10 s of fake clock before it
        // returns null.
        for (int i = 0; i < 100 && phone.peekNextStartedActivity() == null; i++, Thread.sleep(50)) {
            SystemClock.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return phone.getNextStartedActivity();
    }

    String screen() throws InterruptedException {
        // A name relative to the package, for example .MainActivity.
        return next().getComponent().getShortClassName();
    }

    void deny(boolean showRationale) {
        // Sets whether the system would show a rationale for the first permission, then returns
        // RESULT_OK for the next recorded started intent, taking it off the queue.
        shadowOf(splash.get().getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], showRationale);
        shadowOf(splash.get()).receiveResult(phone.getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    void click(int button) {
        // Clicks a button of the newest alert dialog, then runs the work it posted on the main
        // looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        // Granted by default; the permission test denies them again before launching.
        phone.grantPermissions(permissions);
    }

    /**
     * Expects all three permissions to be asked for together. After a denial with rationale and
     * one without, it expects a dialog whose positive button opens a screen for this app's
     * package. After a pause and resume and one more denial, the negative button should finish the
     * activity.
     */
    @Test
    public void startAsksForThePermissionsAgainUntilGrantedOrClosed() throws Exception {
        phone.denyPermissions(permissions);
        launch(0);
        assertArrayEquals(permissions, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
        deny(true);
        deny(false);
        click(AlertDialog.BUTTON_POSITIVE);
        // "package:" plus the package name is the data form the app details settings screen uses.
        assertEquals("package:com.ralrorix.weather", phone.getNextStartedActivity().getDataString());
        splash.pause().resume();
        deny(false);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.get().isFinishing());
    }

    /**
     * With the default ad of type 2 and no saved city, expects the countdown label to reach 0 and
     * a move to AddCityActivity. A tap on the image should then toast a background download and
     * start an install of the file at APK_SAVE_PATH.
     */
    @Test
    public void imageAdCountsDownThenGoesOnAndTappingItInstallsItsLink() throws Exception {
        ImageView holder = launch(R.id.iv_splash_holder);
        assertEquals(".activity.AddCityActivity", screen());
        assertEquals("点击跳过 0", ((TextView) splash.get().findViewById(R.id.iv_skip_view)).getText());
        // Lets checkInstallPermission report granted, so the tap goes on to the download.
        shadowOf(splash.get().getPackageManager()).setCanRequestPackageInstalls(true);
        holder.performClick();
        assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());
        assertEquals("file://" + ADSplashActivity.APK_SAVE_PATH, next().getDataString());
    }

    /**
     * With a saved city and a type-1 ad, expects MainActivity while the skip label still ends in
     * 1; the SplashAD timer's last tick comes with about 1 s left, before onFinish dismisses.
     */
    @Test
    public void sdkAdTicksThenGoesOn() throws Exception {
        // Saves a row with every field at its default, which is enough for a saved city to exist.
        new CityManageSQL().save();
        ad = "{type:1}";
        TextView skip = launch(R.id.iv_skip_view);
        assertEquals(".MainActivity", screen());
        assertEquals("点击跳过 1", skip.getText());
    }

    /**
     * Clicks skip once it shows and expects a single move while less than 3 s of fake clock has
     * passed.
     */
    @Test
    public void skipGoesOn() throws Exception {
        android.view.View skip = launch(R.id.iv_skip_view);
        while (!skip.isShown()) {
            ShadowLooper.idleMainLooper();
        }
        skip.performClick();
        screen();
        assertTrue(SystemClock.uptimeMillis() < 3000);
        // A second next() runs its full 100 rounds and gets null, so nothing else was started.
        assertNull(next());
    }

    /**
     * A type-3 ad with a last GPS fix whose extras name 广州市 should lead to MainActivity, with that
     * city stored as the first CityManageSQL row.
     */
    @Test
    public void aLocatedKnownCityIsSaved() throws Exception {
        ad = "{type:3}";
        Location location = new Location("gps");
        // LocationDialog passes these extras to TencentLocation, which reads the city from them.
        location.setExtras(new Bundle());
        location.getExtras().putString("city", "广州市");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("gps", location);
        launch(0);
        assertEquals(".MainActivity", screen());
        assertEquals("广州市", LitePal.findFirst(CityManageSQL.class).getCity());
    }

    /**
     * With no ad file and no fix, expects AddCityActivity. A cancelled pick should bring a dialog
     * whose positive button reopens the picker; searching 广州 and taking the first row should then
     * give MainActivity with 广州市 saved.
     */
    @Test
    public void withoutAPositionTheUserMustAddACity() throws Exception {
        ad = null;
        launch(0);
        assertEquals(".activity.AddCityActivity", screen());
        shadowOf(splash.get()).receiveResult(new Intent(splash.get(), AddCityActivity.class), Activity.RESULT_CANCELED, null);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent add = next();
        // The picker is built from the intent the splash started, so its result can be handed back
        // with that intent's request.
        Activity addCity = Robolectric.buildActivity(AddCityActivity.class, add).setup().get();
        ((EditText) addCity.findViewById(R.id.et_search)).setText("广州");
        ((ListView) addCity.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        // Passes the picker's result code and its CityInfo extra to the splash as its activity
        // result.
        shadowOf(splash.get()).receiveResult(add, shadowOf(addCity).getResultCode(), shadowOf(addCity).getResultIntent());
        assertEquals(".MainActivity", screen());
        assertEquals("广州市", LitePal.findFirst(CityManageSQL.class).getCity());
    }
}
