/*
 * Shows the city name of the first saved CityManageSQL row in the single text line of the stock
 * one-line list-item layout, set once when the view is built.
 */
package com.ralrorix.weather;

import android.widget.TextView;

import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.CityManageSQL;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity {
    @Override
    protected void initView() {
        ((TextView) findViewById(android.R.id.text1)).setText(LitePal.findFirst(CityManageSQL.class).getCity());
    }

    @Override
    protected int getResourceId() {
        return android.R.layout.simple_list_item_1;
    }
}
