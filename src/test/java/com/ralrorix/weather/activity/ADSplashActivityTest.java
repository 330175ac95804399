package com.ralrorix.weather.activity;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrorix.weather.MainActivity;
import com.ralrorix.weather.R;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.mvp.model.NewNetwork;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADSplashActivityTest {
    static final String[] PERMISSIONS = {ACCESS_FINE_LOCATION, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    Application context = RuntimeEnvironment.getApplication();
    ShadowApplication app = shadowOf(context);
    HttpServer server;
    int type = 2;
    String link = "apk";
    ActivityController<ADSplashActivity> controller;
    ADSplashActivity splash;
    ImageView holder;
    TextView skip;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().toString().equals("/ad?type=1")
                    ? String.format("{type:%d,data:{litpic:'%sad.png',linkurl:'%s'}}", type, NewNetwork.SERVER, link).getBytes()
                    : Files.readAllBytes(Paths.get("stubs/ad/ad.png"));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        NewNetwork.SERVER = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void launch(boolean granted) {
        if (granted) {
            app.grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(ADSplashActivity.class).setup();
        splash = controller.get();
        holder = splash.findViewById(R.id.iv_splash_holder);
        skip = splash.findViewById(R.id.iv_skip_view);
    }

    void answerPermissions(int result) {
        Intent request = app.getNextStartedActivity();
        assertArrayEquals(PERMISSIONS, request.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(splash).receiveResult(request, -1, new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result, result}));
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean() | i == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    void idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    String nextScreen() throws InterruptedException {
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getShortClassName();
    }

    void clickDialog(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startAsksForThePermissionsAndGoesToTheAd() throws Exception {
        launch(false);
        answerPermissions(PERMISSION_GRANTED);
        waitFor(() -> holder.getTag() != null);
    }

    @Test
    public void deniedAsksAgainAndNeverAskAgainAsksForTheSettings() throws Exception {
        launch(false);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        answerPermissions(PERMISSION_DENIED);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        answerPermissions(PERMISSION_DENIED);
        clickDialog("权限提示!", AlertDialog.BUTTON_POSITIVE);
        assertEquals("package:com.ralrorix.weather", app.getNextStartedActivity().getDataString());
        controller.pause().resume();
        answerPermissions(PERMISSION_DENIED);
        clickDialog("权限提示!", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void imageAdCountsDownThenGoesOn() throws Exception {
        new CityManageSQL().save();
        launch(true);
        waitFor(() -> holder.getDrawable() != null);
        assertEquals("apk", holder.getTag());
        idleFor(1);
        assertEquals("点击跳过 1", skip.getText());
        assertNull(app.getNextStartedActivity());
        idleFor(2);
        assertEquals(".MainActivity", nextScreen());
    }

    @Test
    public void sdkAdTicksThenGoesOn() throws Exception {
        new CityManageSQL().save();
        type = 1;
        launch(true);
        waitFor(skip::isShown);
        idleFor(1);
        assertEquals("点击跳过 4", skip.getText());
        assertNull(app.getNextStartedActivity());
        idleFor(4);
        assertEquals(".MainActivity", nextScreen());
    }

    @Test
    public void unknownAdOrNoServerGoesOnAtOnce() throws Exception {
        new CityManageSQL().save();
        type = 3;
        launch(true);
        assertEquals(".MainActivity", nextScreen());
        server.stop(0);
        launch(true);
        assertEquals(".MainActivity", nextScreen());
    }

    @Test
    public void skipGoesOn() throws Exception {
        new CityManageSQL().save();
        launch(true);
        waitFor(skip::isShown);
        skip.performClick();
        assertEquals(".MainActivity", nextScreen());
    }

    @Test
    public void tappingTheAdDownloadsAndInstallsItsLink() throws Exception {
        link = "";
        launch(true);
        waitFor(() -> holder.getTag() != null);
        holder.performClick();
        assertNull(ShadowToast.getLatestToast());
        link = NewNetwork.SERVER + "update.apk";
        launch(true);
        waitFor(() -> holder.getTag() != null);
        shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);
        holder.performClick();
        assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(ADSplashActivity.APK_SAVE_PATH, install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad/ad.png")), Files.readAllBytes(Paths.get(ADSplashActivity.APK_SAVE_PATH)));
    }

    void launchAt(String city) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        Bundle extras = new Bundle();
        extras.putString("province", "广东省");
        extras.putString("city", city);
        extras.putString("street", "中山路");
        location.setExtras(extras);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, city == null ? null : location);
        type = 3;
        launch(true);
    }

    @Test
    public void locatingSavesAKnownCityElseAddsOne() throws Exception {
        launchAt(null);
        assertEquals(".activity.AddCityActivity", nextScreen());
        launchAt("纽约");
        assertEquals(".activity.AddCityActivity", nextScreen());
        launchAt("广州市");
        assertEquals(".MainActivity", nextScreen());
        Cursor saved = context.openOrCreateDatabase("litepal.db", 0, null).rawQuery("select cityCode, province, standby1, isDefault from CityManageSQL", null);
        saved.moveToFirst();
        assertEquals("440100 广东省 中山路 true", saved.getString(0) + " " + saved.getString(1) + " " + saved.getString(2) + " " + saved.getString(3));
        assertEquals("广州市", ((TextView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.tv_city)).getText());
    }

    @Test
    public void addCityNarrowsTheListAndIsRequired() throws Exception {
        type = 3;
        launch(true);
        assertEquals(".activity.AddCityActivity", nextScreen());
        shadowOf(splash).receiveResult(new Intent(splash, AddCityActivity.class), 0, null);
        clickDialog("提示", AlertDialog.BUTTON_POSITIVE);
        Intent add = app.getNextStartedActivity();
        AddCityActivity addCity = Robolectric.buildActivity(AddCityActivity.class, add).setup().get();
        ListView list = addCity.findViewById(R.id.lv_city);
        EditText search = addCity.findViewById(R.id.et_search);
        assertEquals(31, list.getCount());
        search.setText("州");
        assertEquals(5, list.getCount());
        search.setText("广州");
        list.performItemClick(null, 0, 0);
        shadowOf(splash).receiveResult(add, shadowOf(addCity).getResultCode(), shadowOf(addCity).getResultIntent());
        assertEquals(".MainActivity", nextScreen());
        assertEquals("广州市", LitePal.findFirst(CityManageSQL.class).getCity());
    }
}
