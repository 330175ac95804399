package com.ralrorix.weather.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.Bundle;
import android.widget.*;
import com.ralrorix.weather.R;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.mvp.model.NewNetwork;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ADSplashActivityTest {
    String[] permissions = {ACCESS_FINE_LOCATION, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
    Application context = RuntimeEnvironment.getApplication();
    ShadowApplication phone = shadowOf(context);
    String ad = "{type:2,data:{linkurl:'~'}}";
    ActivityController<ADSplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ad.replace("~", NewNetwork.SERVER).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        NewNetwork.SERVER = "http://localhost:" + server.getAddress().getPort() + "/";
        phone.grantPermissions(permissions);
    }

    <T extends android.view.View> T launch(int id) {
        return (splash = Robolectric.buildActivity(ADSplashActivity.class).setup()).get().findViewById(id);
    }

    Intent next(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        return phone.getNextStartedActivity();
    }

    String next() throws InterruptedException {
        return next(() -> phone.peekNextStartedActivity() != null).getComponent().getShortClassName();
    }

    void answer(int result) {
        shadowOf(splash.get()).receiveResult(phone.getNextStartedActivity(), -1, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result, result}));
    }

    void click(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startAsksForThePermissions() {
        phone.denyPermissions(permissions);
        launch(0);
        assertArrayEquals(permissions, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedAsksAgainAndNeverAskAgainOffersTheSettings() {
        startAsksForThePermissions();
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        answer(-1);
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        answer(-1);
        click("权限提示!", AlertDialog.BUTTON_POSITIVE);
        assertEquals("package:com.ralrorix.weather", phone.getNextStartedActivity().getDataString());
        splash.pause().resume();
        answer(-1);
        click("权限提示!", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void imageAdCountsDownThenGoesOn() throws Exception {
        new CityManageSQL().save();
        TextView skip = launch(R.id.iv_skip_view);
        assertEquals(".MainActivity", next());
        assertEquals("点击跳过 0", skip.getText());
        assertEquals(NewNetwork.SERVER, splash.get().findViewById(R.id.iv_splash_holder).getTag());
    }

    @Test
    public void sdkAdTicksThenGoesOn() throws Exception {
        new CityManageSQL().save();
        ad = "{type:1}";
        TextView skip = launch(R.id.iv_skip_view);
        assertEquals(".MainActivity", next());
        assertEquals("点击跳过 1", skip.getText());
    }

    @Test
    public void skipGoesOn() throws Exception {
        new CityManageSQL().save();
        ((TextView) launch(R.id.iv_skip_view)).performClick();
        assertEquals(".MainActivity", next());
    }

    @Test
    public void tappingTheAdDownloadsAndInstallsItsLink() throws Exception {
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        ImageView holder = launch(R.id.iv_splash_holder);
        next(() -> holder.getTag() != null);
        holder.performClick();
        assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());
        assertEquals("file://" + ADSplashActivity.APK_SAVE_PATH, next(() -> phone.peekNextStartedActivity() != null).getDataString());
    }

    @Test
    public void aLocatedKnownCityIsSaved() throws Exception {
        ad = "{type:3}";
        Bundle place = new Bundle();
        place.putString("city", "广州市");
        Location location = new Location("gps");
        location.setExtras(place);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation("gps", location);
        launch(0);
        assertEquals(".MainActivity", next());
        assertEquals("广州市", LitePal.findFirst(CityManageSQL.class).getCity());
    }

    @Test
    public void withoutAPositionTheUserMustAddACity() throws Exception {
        ad = "{type:3}";
        launch(0);
        assertEquals(".activity.AddCityActivity", next());
        shadowOf(splash.get()).receiveResult(new Intent(context, AddCityActivity.class), 0, null);
        click("提示", AlertDialog.BUTTON_POSITIVE);
        Intent add = phone.getNextStartedActivity();
        Activity addCity = Robolectric.buildActivity(AddCityActivity.class, add).setup().get();
        ((EditText) addCity.findViewById(R.id.et_search)).setText("广州");
        ListView list = addCity.findViewById(R.id.lv_city);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(splash.get()).receiveResult(add, shadowOf(addCity).getResultCode(), shadowOf(addCity).getResultIntent());
        assertEquals(".MainActivity", next());
        assertEquals("广州市", LitePal.findFirst(CityManageSQL.class).getCity());
    }
}
