/*
 * Lets the user search the bundled city table by name and hand a picked city back to the caller.
 * Each change of the search text runs a new substring query through DBHelper and replaces the
 * whole list adapter. A tap on a row puts that row's CityInfo in the result intent under KEY,
 * marks the result OK and closes the screen.
 */
package com.ralrorix.weather.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.db.DBHelper;

public class AddCityActivity extends BaseActivity {
    @BindView(R.id.lv_city)
    ListView lvCity;
    DBHelper dbHelper = new DBHelper();

    @OnTextChanged(R.id.et_search)
    void onSearch(CharSequence text) {
        lvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dbHelper.getObscureData(text.toString())));
    }

    @OnItemClick(R.id.lv_city)
    void onCityPicked(int position) {
        setResult(RESULT_OK, new Intent().putExtra("KEY", (CityInfo) lvCity.getItemAtPosition(position)));
        finish();
    }

    @Override
    protected void initView() {
        // An empty search becomes the pattern %%, so the list opens with every city that has a
        // name.
        onSearch("");
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_add_city;
    }
}
