// Stand-in for CityPicker (com.zaaach:citypicker, not served): a dialog listing the located city (first, when known)
// and the hot cities; a pick or a cancel goes to the OnPickListener, and with no located city it asks onLocate().
package com.zaaach.citypicker;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private final FragmentActivity activity;
    private boolean animation;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        locatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    public void show() {
        // Only the located and hot cities are listed here, in a plain dialog; the library's picker
        // also lists every city from its own database, with a search box and a letter index.
        final List<City> cities = new ArrayList<>();
        if (locatedCity != null) cities.add(locatedCity);
        if (hotCities != null) cities.addAll(hotCities);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getName();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    if (onPickListener != null) onPickListener.onPick(which, cities.get(which));
                })
                .setOnCancelListener(d -> {
                    if (onPickListener != null) onPickListener.onCancel();
                })
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animation ? android.R.style.Animation_Dialog : 0);
        }
        dialog.show();
        if (locatedCity == null && onPickListener != null) onPickListener.onLocate();
    }
}
