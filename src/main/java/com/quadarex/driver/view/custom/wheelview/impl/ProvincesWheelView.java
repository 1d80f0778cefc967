/*
 * Builds a three-level province, city and area picker. On construction it inflates a layout
 * holding three LoopView wheels and reads a JSON asset into a province list and two maps keyed by
 * name: province to cities, and city to areas. It then fills the wheels, starting at province
 * index 18. Choosing a province reloads the city and area wheels at their first entries, and
 * choosing a city reloads the area wheel. The chosen names live in three fields that the getters
 * return, and a shared one-blank-item list replaces any lookup that finds nothing, so every get(0)
 * has an item.
 */
package com.quadarex.driver.view.custom.wheelview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.view.custom.wheelview.LoopListener;
import com.quadarex.driver.view.custom.wheelview.LoopView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvincesWheelView extends FrameLayout {

    /**
     * 省份滚轮
     */
    private LoopView provinceLoopView;

    /**
     * 城市滚轮
     */
    private LoopView cityLoopView;

    /**
     * 地区滚轮
     */
    private LoopView areaLoopView;

    /**
     * 省份数据结果集
     */
    private ArrayList<String> mProvinceList;

    /**
     * 城市数据结果集
     */
    private ArrayList<String> cityList;

    /**
     * 所有城市数据结果集
     */
    private Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<>();

    /**
     * 地区数据结果集
     */
    private ArrayList<String> areaList;

    /**
     * 所有地区数据结果集
     */
    private Map<String, ArrayList<String>> mAreaDatasMap = new HashMap<>();

    /**
     * 空的地区数据集合
     */
    private ArrayList<String> emptyList;

    /**
     * Applied to each wheel through initLoopView while the view is built; nothing here changes it
     * later.
     */
    private int textSize = 18;
    private Context mContext;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 当前选中的省份
     */
    private String provinceName;

    /**
     * 当前选中的城市
     */
    private String cityName;

    /**
     * 当前选中的地区
     */
    private String areaName;

    public ProvincesWheelView(Context context) {
        super(context);
        initView(context);
    }

    public ProvincesWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProvincesWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * init view
     */
    private void initView(Context context) {
        // mContext must be set before initJsonData, which opens the asset through it.
        this.mContext = context;
        rootView = View.inflate(context, R.layout.view_provinces_wheel, null);
        // The wheels are found in the inflated root. initJsonData must run before formatData,
        // because formatData indexes the list and maps that it fills.
        provinceLoopView = (LoopView) rootView.findViewById(R.id.provinceLoopView);
        cityLoopView = (LoopView) rootView.findViewById(R.id.cityLoopView);
        areaLoopView = (LoopView) rootView.findViewById(R.id.areaLoopView);

        //获取本地的数据
        initJsonData();

        //格式化数据到滚轮上
        formatData();
        // The inflated root was created without a parent, so it is attached here as this
        // FrameLayout's child.
        addView(rootView);
        this.invalidate();
    }

    /**
     * Expects a JSON object whose "citylist" array holds provinces with a name "p" and an optional
     * "c" array of cities. Each city has a name "n" and an optional "a" array of areas, each named
     * by "s". Any read or parse failure is printed, and the view keeps whatever was loaded before
     * it.
     */
    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = mContext.getAssets().open("provinces_list.txt");
            int len;
            // Reads in chunks sized by available(), decoding each chunk as UTF-8 and appending it
            // until read returns -1.
            byte[] buf = new byte[is.available()];
            while ((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len, "utf-8"));
            }

            is.close();
            JSONObject json = new JSONObject(sb.toString());
            JSONArray provinceArray = json.getJSONArray("citylist");
            mProvinceList = new ArrayList<>();
            // Each province is added to the list before its cities are checked, so wheel indexes
            // follow the JSON order even for provinces without cities.
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceObject = provinceArray.getJSONObject(i);
                String name = provinceObject.getString("p");
                mProvinceList.add(name);

                JSONArray cityArray;
                // A province without "c" skips the map put below, so it has no key in
                // mCitisDatasMap and later lookups fall back to emptyList.
                try {
                    cityArray = provinceObject.getJSONArray("c");
                } catch (Exception e) {
                    continue;
                }

                ArrayList<String> cityLists = new ArrayList<>();
                for (int y = 0; y < cityArray.length(); y++) {
                    JSONObject cityObject = cityArray.getJSONObject(y);
                    String cityName = cityObject.getString("n");
                    cityLists.add(cityName);

                    JSONArray areaArray;
                    // A city without "a" still stays in its province's city list, but it gets no
                    // entry in mAreaDatasMap.
                    try {
                        areaArray = cityObject.getJSONArray("a");
                    } catch (Exception e) {
                        continue;
                    }

                    ArrayList<String> areaLists = new ArrayList<>();
                    for (int j = 0; j < areaArray.length(); j++) {
                        areaLists.add(areaArray.getJSONObject(j).getString("s"));
                    }
                    // Keyed by city name alone, so a later city with the same name in another
                    // province replaces the earlier area list.
                    mAreaDatasMap.put(cityName, areaLists);

                }

                // Reached only when the province had a "c" array.
                mCitisDatasMap.put(name, cityLists);
            }
        } catch (Exception e) {
            // The constructor continues after a failure.
            e.printStackTrace();
        }
    }

    /**
     * 格式化结构集合，添加到滚轮上
     */
    private void formatData() {
        // Holds a single blank string, so a wheel with no data still shows one item and get(0)
        // yields "".
        emptyList = new ArrayList<>();
        emptyList.add("");
        // 设置省份滚轮
        provinceName = mProvinceList.get(18);
        // Index 18 sets both provinceName and the wheel's starting position, so they agree before
        // any scroll. This needs at least 19 provinces.
        initLoopView(provinceLoopView, mProvinceList, 18);
        provinceLoopView.setListener(provinceListener);

        // 设置城市滚轮
        cityList = mCitisDatasMap.get(provinceName);
        // A null or empty lookup makes cityName "" below. The area lookup for "" then normally
        // finds nothing and also falls back to emptyList.
        if (cityList == null || cityList.size() <= 0) {
            cityList = emptyList;
        }
        cityName = cityList.get(0);
        initLoopView(cityLoopView, cityList, 0);
        cityLoopView.setListener(cityListener);

        // 设置地区滚轮
        areaList = mAreaDatasMap.get(cityName);
        if (areaList == null || areaList.size() <= 0) {
            areaList = emptyList;
        }
        areaName = areaList.get(0);
        initLoopView(areaLoopView, areaList, 0);
        areaLoopView.setListener(areaListener);
    }

    /**
     * 监听 省份滚轮移动结果
     */
    private LoopListener provinceListener = new LoopListener() {
        // Receives the index of the selected item in mProvinceList.
        @Override
        public void onItemSelect(int item) {
            updateCityAndAreaListByProvince(item);
        }
    };

    /**
     * 监听 城市滚轮移动结果
     */
    private LoopListener cityListener = new LoopListener() {
        @Override
        public void onItemSelect(int item) {
            // The index refers to the current cityList, which province changes replace.
            updateAreaListByCity(item);
        }
    };

    /**
     * 监听 地区滚轮移动结果
     */
    private LoopListener areaListener = new LoopListener() {
        @Override
        public void onItemSelect(int item) {
            // Indexes the current areaList, which is replaced whenever the province or city
            // changes.
            areaName = areaList.get(item);
        }
    };

    /**
     * 初始化滚轮的通用配置
     */
    private void initLoopView(LoopView loopView, ArrayList arrList, int position) {
        // Shared setup for all three wheels: data, starting index, text size and setNotLoop.
        loopView.setArrayList(arrList);
        loopView.setPosition(position);
        loopView.setTextSize(textSize);
        loopView.setNotLoop();
    }

    /**
     * 根据省份的变动更新城市和地区
     */
    private void updateCityAndAreaListByProvince(int type) {
        // 更新城市
        provinceName = mProvinceList.get(type);
        // Same null or empty fallback as formatData uses.
        cityList = mCitisDatasMap.get(provinceName);
        if (cityList == null || cityList.size() <= 0) {
            cityList = emptyList;
        }
        // cityName is reset to the first city along with moveToTop. The field then matches the
        // wheel's top item without waiting for a city callback.
        cityName = cityList.get(0);
        cityLoopView.setArrayList(cityList);
        cityLoopView.moveToTop();

        // 更新地区
        areaList = mAreaDatasMap.get(cityList.get(0));
        // Looked up with cityList.get(0), the same value as cityName, so the area wheel follows
        // the newly shown first city.
        if (areaList == null || areaList.size() <= 0) {
            areaList = emptyList;
        }
        areaName = areaList.get(0);
        areaLoopView.setArrayList(areaList);
        areaLoopView.moveToTop();
    }

    /**
     * 更新地区
     */
    private void updateAreaListByCity(int type) {
        // The index is read from the current cityList, so it must be the list that
        // updateCityAndAreaListByProvince last put on the city wheel.
        cityName = cityList.get(type);
        areaList = mAreaDatasMap.get(cityName);
        if (areaList == null || areaList.size() <= 0) {
            areaList = emptyList;
        }
        areaName = areaList.get(0);
        areaLoopView.setArrayList(areaList);
        // The area name is reset to the first entry together with the wheel.
        areaLoopView.moveToTop();
    }

    /**
     * 获取选中的省份
     */
    public String getSelectProvinceName() {
        // Returns the field the listeners keep updated, not a value read back from the wheel.
        return provinceName;
    }

    /**
     * 获取选中的城市
     */
    public String getSelectCity() {
        return cityName;
    }

    /**
     * 获取选中的地区
     */
    public String getSelectArea() {
        return areaName;
    }
}
