package com.ralrorix.weather;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.CityManageSQL;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity {
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_city)).setText(LitePal.findFirst(CityManageSQL.class).getCity());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }
}
