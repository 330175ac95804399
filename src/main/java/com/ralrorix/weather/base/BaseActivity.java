/*
 * Fixes the startup order for the app's activities. onCreate sets the layout the subclass names
 * and binds ButterKnife fields to it, then calls initView and initData, so both hooks can already
 * use the bound views.
 */
package com.ralrorix.weather.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void getBroadcast(Context context, Intent intent) {
    }

    protected abstract int getResourceId();
}
