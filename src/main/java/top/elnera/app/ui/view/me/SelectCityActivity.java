/*
 * Opens the CityPicker dialog as its only interface and returns the picked city name to the
 * caller. A pick sets result code 1 with the name under "select_city" and closes the page. A
 * cancel closes it without setting a result, so the caller receives the default canceled result.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.os.Bundle;

import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.ui.view.BaseActivity;

public class SelectCityActivity extends BaseActivity {
    /**
     * The hot-city entries are built in onCreate, so a recreated activity starts with a fresh
     * list.
     */
    List<HotCity> hotCities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        hotCities.add(new HotCity("南昌", "江西", "101210106"));
        CityPicker.from(this) //activity或者fragment
                .enableAnimation(false)	//关闭启动动画
                .setLocatedCity(null)
                .setHotCities(hotCities)	//目前为本地数据
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        String str = data.getName();
                        Intent intent = new Intent();
                        intent.putExtra("select_city",str);
                        // The caller must check for result code 1 specifically, not RESULT_OK, and
                        // read the "select_city" extra.
                        setResult(1,intent);
                        finish();
                    }

                    @Override
                    public void onLocate() {

                    }

                    @Override
                    public void onCancel() {
                        // Since setResult is not called here, the calling activity sees
                        // RESULT_CANCELED with no data.
                        finish();
                    }
                }).show();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
