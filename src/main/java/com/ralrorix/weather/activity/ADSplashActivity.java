/*
 * Splash screen that gets runtime permissions, shows an opening ad, makes sure at least one city
 * is saved, and then opens MainActivity. On API 23 and up, initView asks for location, phone-state
 * and storage permissions through the generated ADSplashActivityPermissionsDispatcher, and only
 * onNeed, run once they are granted, moves on to initAdType. initAdType asks NewNetwork which ad
 * to show: the SDK SplashAD, a self-hosted image with a countdown, or none. Every exit from the ad
 * path goes through onNext. onNext opens MainActivity if a CityManageSQL row exists. Otherwise it
 * shows LocationDialog, whose callbacks either save the located city or open AddCityActivity for
 * result code 12.
 */
package com.ralrorix.weather.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.maning.updatelibrary.InstallUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.tencent.map.geolocation.TencentLocation;
import com.ralrorix.weather.MainActivity;
import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.ADModel;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.db.DBHelper;
import com.ralrorix.weather.mvp.model.NewNetwork;
import com.ralrorix.weather.util.dialog.ExitEditorDialog;
import com.ralrorix.weather.util.dialog.LocationDialog;

import java.util.List;

import org.litepal.LitePal;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions()
public class ADSplashActivity extends BaseActivity implements SplashADListener, LocationDialog.LocationResult {
    /**
     * Holds the SDK splash ad and is made visible for both kinds of ad.
     */
    @BindView(R.id.iv_splash_container)
    ViewGroup ivSplashContainer;
    /**
     * Shows the self-hosted ad image; its tag carries that ad's link, which a tap downloads as an
     * APK.
     */
    @BindView(R.id.iv_splash_holder)
    ImageView ivSplashHolder;
    @BindView(R.id.iv_skip_view)
    TextView ivSkipView;
    /**
     * Skip label; %d is filled with whole seconds left.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Fixed APK location under external storage, used both as the download target and as the file
     * handed to the installer, so the two always match.
     */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AlmightyFlight/update.apk";
    ExitEditorDialog dialog;
    LocationDialog locationDialog;
    CountDownTimer timer;
    /**
     * When false, permission results are not passed to the dispatcher. onNeverAskAgain clears it
     * while the settings dialog is up, and either dialog button sets it back to true.
     */
    public boolean handleResults = true;


    @OnClick({R.id.iv_skip_view, R.id.iv_splash_holder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_skip_view:
                // Cancelling first stops the countdown's onFinish from calling onNext a second
                // time after the user has skipped.
                timer.cancel();
                onNext(1);
                break;
            case R.id.iv_splash_holder:
                // The tag is only set for the self-hosted ad (indexType 2), so taps on the holder
                // at any other time do nothing.
                if (ivSplashHolder.getTag() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(ivSplashHolder.getTag().toString())) {
                    InstallUtils.with(this)
                            .setApkUrl(ivSplashHolder.getTag().toString())
                            .setApkPath(APK_SAVE_PATH)
                            .setCallBack(new InstallUtils.DownloadCallBack() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(ADSplashActivity.this, "后台下载中...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(String path) {
                                    // After the download finishes, the install starts only if
                                    // install permission is granted. Denial, progress, failure and
                                    // cancel are all ignored.
                                    InstallUtils.checkInstallPermission(ADSplashActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                        @Override
                                        public void onGranted() {
                                            NewNetwork.installAPK(APK_SAVE_PATH, ADSplashActivity.this);
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                }

                                @Override
                                public void onLoading(long total, long current) {

                                }

                                @Override
                                public void onFail(Exception e) {

                                }

                                @Override
                                public void cancle() {

                                }
                            }).startDownload();
                }
                break;

        }
    }


    /**
     * The from code is only logged. Routing depends solely on whether any CityManageSQL row
     * exists: on a first launch with an empty table the location dialog opens; otherwise
     * MainActivity starts.
     */
    private void onNext(int from) {
        if (LitePal.findFirst(CityManageSQL.class) == null) {
            initLocation();
        } else {
            startMain(from);
        }

        Log.d("-----------", from + "");

    }


    private void showExitEditorDialog() {
        Log.d("-------------------", "11111");
        // Built once and reused, so repeated never-ask-again results show the same dialog instead
        // of stacking new ones.
        if (dialog == null) {
            Log.d("---111-----", "456456465");
            dialog = new ExitEditorDialog(ADSplashActivity.this, "权限提示!", "打开", "退出", "此应用需要打开定位、存储权限，否则部分功能将无法正常使用，是否打开？", new ExitEditorDialog.ClickListener() {
                @Override
                public void doConfirm() {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    // Tells onResume to ask for the permissions again when the user comes back
                    // from the app settings screen.
                    inSettings = true;
                    handleResults = true;

                }

                @Override
                public void doCancel() {
                    // Declining settings closes the splash screen, because the app cannot go on
                    // without the permissions.
                    finish();
                    handleResults = true;
                }
            });
        }
        dialog.show();
    }

    /**
     * Set only by the settings button and cleared in onResume, so permissions are asked for again
     * just once per settings visit.
     */
    boolean inSettings = false;

    /**
     * 重写onRequestPermissionsResult方法
     * 注意：一定要调用本类中刚才创建的那个类的onRequestPermissionsResult方法
     * 传入对应的参数，并且重写的方法上要添加一个注解
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // While the never-ask-again dialog is showing, results are dropped, so the dispatcher
        // callbacks cannot start a second request loop behind the dialog.
        if (handleResults) {
            ADSplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    /**
     * Runs only after all three permissions are granted, which is the sole way the ad flow starts
     * on API 23 and up.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeed() {
        Log.d("-----------------", "33333333");
        initAdType();
    }

    /**
     * 需要说明权限用途时，直接继续请求权限
     */
    @SuppressLint("NoCorrespondingNeedsPermission")
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShowRationale(PermissionRequest request) {
        Log.d("-----------------", "444444");
        // No rationale is shown; the request goes on at once.
        request.proceed();

    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeverAskAgain() {
        // The dialog is shown before results are muted, so the user's choice in it decides what
        // happens next.
        showExitEditorDialog();
        handleResults = false;
    }

    /**
     * 权限被拒绝时，重新请求权限
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDenied() {
        // A denial asks again straight away. The loop ends only when everything is granted or the
        // system reports never-ask-again.
        ADSplashActivityPermissionsDispatcher.onNeedWithPermissionCheck(this);
        Log.d("-----------------", "1111111");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before asking again, so later resumes without a settings visit do not
        // ask again.
        if (inSettings) {
            inSettings = false;
            ADSplashActivityPermissionsDispatcher.onNeedWithPermissionCheck(this);
        }

    }

    @Override
    protected void initData() {

    }


    /**
     * 跳转到下一个activity
     */
    void startMain(int source) {
        // Posted to the UI thread because it is also reached from network and location callbacks.
        // finish() removes the splash from the back stack.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ADSplashActivity.this, MainActivity.class));
                finish();
            }
        });


    }

    //定位
    private void initLocation() {
        // Created lazily and reused. Showing is skipped while the activity is finishing, to avoid
        // a window on a closing activity.
        if (locationDialog == null) {
            Log.d("---111-----", "123123123");
            //定位服务的实例化
            locationDialog = new LocationDialog(this, this);
        }
        if (!isFinishing()) {
            locationDialog.show();
        }
    }

    @Override
    protected void initView() {
        new DBHelper(this);
        //获取当前屏幕的宽高
        WindowManager wm = getWindowManager();
        Display defaultDisplay = wm.getDefaultDisplay();
        //找到LOGO
        View viewById = findViewById(R.id.iv_app_logo);
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        //设置LOGO的比例和高度
        layoutParams.height = defaultDisplay.getHeight() * 260 / 1920;//height * 特定值 / 一个默认值 = 目标高度，width是当前父控件的宽度
        //按照比例对应设置
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewById.setLayoutParams(layoutParams);
        //判断是否开启权限动态获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ADSplashActivityPermissionsDispatcher.onNeedWithPermissionCheck(this);
        } else {
            initAdType();
        }

    }

    private void initAdType() {


        // Permissions are granted by the time this runs, so any permission or location dialog
        // still open is closed before the ad appears.
        if (dialog != null) {
            Log.d("---111-----", "789789789");
            dialog.dismiss();
        }


        if (locationDialog != null) {
            Log.d("---111-----", "1010101010");
            locationDialog.dismiss();
        }
        NewNetwork.getInstance().getNewAD("1", new NewNetwork.OnListener<ADModel>() {
            @Override
            public void onSucceed(final int indexType, final ADModel model) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // indexType picks the ad source: 1 is the SDK splash, 2 is the self-hosted
                        // image from the model, and any other value goes straight on with
                        // onNext(3). A network error goes on with onNext(4).
                        if (indexType == 1) {
                            new SplashAD(ADSplashActivity.this, ivSplashContainer, ivSkipView, "YOUR_AD_APP_ID", "YOUR_SPLASH_POS_ID", ADSplashActivity.this, 0);
                        } else if (indexType == 2) {
                            Glide.with(ADSplashActivity.this).load(model.getData().getLitpic()).into(ivSplashHolder);
                            ivSplashHolder.setTag(model.getData().getLinkurl());
                            ivSkipView.setVisibility(View.VISIBLE);
                            ivSplashContainer.setVisibility(View.VISIBLE);
                            ivSplashHolder.setVisibility(View.VISIBLE);
                            // A 3-second countdown ticking each second. The label shows
                            // millisUntilFinished/1000 with integer division, so 2990 ms shows 2.
                            // onFinish goes on with onNext(2).
                            timer = new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    ivSkipView.setText(String.format(SKIP_TEXT, millisUntilFinished / 1000));
                                }

                                @Override
                                public void onFinish() {
                                    onNext(2);
                                }
                            }.start();
                        } else {
                            onNext(3);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                onNext(4);
            }
        });


    }

    @Override
    public void onADDismissed() {
        // The SDK callbacks below pass their own from codes: 5 when dismissed, 100 plus the SDK's
        // value when there is no ad, and 150 when clicked.
        onNext(5);
    }

    @Override
    public void onNoAD(int i) {
        onNext(100 + i);

    }

    @Override
    public void onADPresent() {
        ivSkipView.setVisibility(View.VISIBLE);
        ivSplashContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE hides the image while the holder keeps its layout space.
        ivSplashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        onNext(150);
    }

    @Override
    public void onADTick(long l) {
        // Rounds to the nearest second, so 2600 ms shows 3, unlike the self-hosted countdown,
        // which truncates.
        ivSkipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));

    }

    @Override
    public void succeed(String city, TencentLocation location) {
        // The located city name is matched against the local city database. The first match's code
        // is saved as the default city. With no match, the user must pick a city by hand.
        List<CityInfo> obscureData = new DBHelper().getObscureData(city);
        if (obscureData.size() != 0) {
            CityManageSQL cityInfo = new CityManageSQL();
            cityInfo.setCityCode(obscureData.get(0).getCode());
            cityInfo.setDefaultAddress(true);
            cityInfo.setCity(city);
            cityInfo.setProvince(location.getProvince());
            cityInfo.setDistrict(location.getDistrict());
            cityInfo.setDefaultAddress(true);
            cityInfo.setIsDefault(true);
            cityInfo.setStandby1(location.getStreet());
            cityInfo.save();

            startMain(2);
        } else {
            startAddCityActivity();
        }

    }

    @Override
    public void error(String str) {
        // A location failure falls back to manual city selection, so a city is still required
        // before MainActivity opens.
        startAddCityActivity();
    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code used by startAddCityActivity. On success the chosen CityInfo is
        // saved as the default city.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                CityInfo extra = (CityInfo) data.getSerializableExtra("KEY");
                CityManageSQL cityManageSQL = new CityManageSQL();
                cityManageSQL.setCityCode(extra.getCode());
                cityManageSQL.setCity(extra.getName());
                cityManageSQL.setProvince(extra.getProvince());
                cityManageSQL.setDistrict(extra.getDistrict());
                cityManageSQL.setStandby1(extra.getStreet());
                cityManageSQL.setDefaultAddress(extra.isLocation());
                cityManageSQL.setIsDefault(true);
                cityManageSQL.save();
                startMain(3);
            } else {
                // Any other result shows a dialog that either reopens city selection or ends the
                // process, so the app never reaches MainActivity without a city.
                ExitEditorDialog dialog = new ExitEditorDialog(this, "提示", "添加位置", "退出", "必须添加一个城市", new ExitEditorDialog.ClickListener() {
                    @Override
                    public void doConfirm() {
                        startAddCityActivity();
                    }

                    @Override
                    public void doCancel() {
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        }
    }

    void startAddCityActivity() {
        Intent intent = new Intent(this, AddCityActivity.class);
        // This extra marks the launch as coming from the splash screen.
        intent.putExtra("SplashActivity", "SplashActivity");
        startActivityForResult(intent, 12);
    }


}
