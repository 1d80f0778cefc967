/*
 * Shows a three-level region picker for province, city and county, driven by a CityListEntity
 * tree. initView wraps the entity in an AddressInfo, fills each wheel from the currently selected
 * branch, and then attaches the listeners. Selecting a province rebuilds the city and county
 * wheels, and selecting a city rebuilds the county wheel. Every rebuild resets the lower levels to
 * index 0 in AddressInfo, which holds the shared selection and resolves area codes from it.
 */
package com.quadarex.driver.view.custom.wheelview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.CityListEntity;
import com.quadarex.driver.view.custom.wheelview.LoopListener;
import com.quadarex.driver.view.custom.wheelview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class CityWheelView extends FrameLayout {

    /**
     * Stored in every constructor because initView inflates the layout with it.
     */
    private Context mContext;
    private View rootView;

    private LoopView provinceLoopView;
    private LoopView cityLoopView;
    private LoopView countyLoopView;

    private ArrayList<String> provinceList;
    private ArrayList<String> cityList;
    private ArrayList<String> countyList;

    /**
     * Created in initView, so getAddressInfo returns null until initView has run.
     */
    private AddressInfo addressInfo;
    private int textSize = 14;

    public CityWheelView(Context context) {
        super(context);
        this.mContext = context;
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CityWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    /**
     * cityListEntity needs at least one province, and each first city and first county list must
     * be non-empty, because each format step reads element 0.
     */
    public void initView(CityListEntity cityListEntity) {
        addressInfo = new AddressInfo(cityListEntity);
        rootView = View.inflate(this.mContext, R.layout.view_time_wheel, null);
        // The layout's view ids are reused: lateDayLoopView holds provinces, hourLoopView holds
        // cities and minLoopView holds counties.
        provinceLoopView = rootView.findViewById(R.id.lateDayLoopView);
        cityLoopView = rootView.findViewById(R.id.hourLoopView);
        countyLoopView = rootView.findViewById(R.id.minLoopView);

        // The order matters: the city step reads the province index set by the province step, and
        // the county step reads the city index set by the city step.
        formatProvinceWheelView();
        formatCityWheelView();
        formatCountyWheelView();
        // Listeners are attached last, once all three lists exist, because each listener reads the
        // list of its own wheel.
        initListener();
        addView(rootView);
    }

    private void initListener() {

        // The list fields are reassigned on every rebuild, so each listener reads the list its
        // wheel currently shows.
        provinceLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                addressInfo.setProvinceName(provinceList.get(index));
                addressInfo.setProvinceIndex(index);
                // The province index must be stored before formatCityWheelView, which uses it to
                // pick the city branch; that call also resets the city to 0 before the county
                // wheel is rebuilt.
                formatCityWheelView();
                formatCountyWheelView();

            }
        });

        cityLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                addressInfo.setCityName(cityList.get(index));
                addressInfo.setCityIndex(index);
                formatCountyWheelView();
            }
        });

        countyLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                addressInfo.setCountyName(countyList.get(index));
                addressInfo.setCountyIndex(index);
            }
        });
    }

    /**
     * Reads the data in order, so list index i maps to data.get(i) and the stored provinceIndex
     * can address the tree directly.
     */
    private void formatProvinceWheelView() {
        provinceList = new ArrayList<>();
        for (int i = 0; i < addressInfo.getCityListEntity().data.size(); i++) {
            provinceList.add(addressInfo.getCityListEntity().data.get(i).name);
        }
        // Resets the selection to the first province; an empty data list makes get(0) throw
        // IndexOutOfBoundsException.
        addressInfo.setProvinceName(provinceList.get(0));
        addressInfo.setProvinceIndex(0);
        provinceLoopView.setArrayList(provinceList);
        provinceLoopView.setTextSize(textSize);
        provinceLoopView.setNotLoop();
        provinceLoopView.setGravityType(0);
        provinceLoopView.setWidthFactor(1.0F);
        provinceLoopView.setVisibility(View.VISIBLE);
        provinceLoopView.setPosition(0);
        provinceLoopView.moveToTop();
    }

    private void formatCityWheelView() {

        cityList = new ArrayList<>();
        // Picks the branch for the current province index; for example, with provinceIndex 2 the
        // wheel shows the names in data.get(2).citys.
        List<CityListEntity.Province.City> datas = addressInfo.getCityListEntity().data.get(addressInfo.getProvinceIndex()).citys;
        for (int i = 0; i < datas.size(); i++) {
            cityList.add(datas.get(i).name);
        }
        // Resetting cityIndex to 0 keeps it inside the new province's city list before the county
        // wheel is rebuilt from it.
        addressInfo.setCityName(cityList.get(0));
        addressInfo.setCityIndex(0);
        cityLoopView.setArrayList(cityList);
        cityLoopView.setTextSize(textSize);
        cityLoopView.setWidthFactor(1.0F);
        cityLoopView.setNotLoop();
        cityLoopView.setPosition(0);
        cityLoopView.moveToTop();
        cityLoopView.setGravityType(0);

    }

    private void formatCountyWheelView() {
        countyList = new ArrayList<>();
        // County entries sit in the selected city's own citys field, one level below the
        // province's citys.
        List<CityListEntity.Province.City.County> countyEntitys = addressInfo.getCityListEntity().data.get(addressInfo.getProvinceIndex()).citys.get(addressInfo.getCityIndex()).citys;
        for (int i = 0; i < countyEntitys.size(); i++) {
            countyList.add(countyEntitys.get(i).name);
        }
        addressInfo.setCountyName(countyList.get(0));
        addressInfo.setCountyIndex(0);
        countyLoopView.setArrayList(countyList);
        countyLoopView.setTextSize(textSize);
        countyLoopView.setWidthFactor(1.0F);
        countyLoopView.setNotLoop();
        countyLoopView.setPosition(0);
        countyLoopView.moveToTop();
        countyLoopView.setGravityType(0);

    }


    /**
     * The province wheel is not resized here; the city and county wheels also take textSize again
     * whenever they are rebuilt.
     */
    public void setTextSize(int size) {
        textSize = size;
        cityLoopView.setTextSize(size);
        countyLoopView.setTextSize(size);
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }


    /**
     * Selection state shared between the wheels and callers: names for display, and indices that
     * address the CityListEntity tree.
     */
    public static class AddressInfo {
        private CityListEntity cityListEntity;
        private String provinceName = "";
        private String cityName = "";
        private String countyName = "";
        private int provinceIndex = 0;
        private int cityIndex = 0;
        private int countyIndex = 0;

        public AddressInfo(CityListEntity cityListEntity) {
            this.cityListEntity = cityListEntity;
        }


        public CityListEntity getCityListEntity() {
            return cityListEntity;
        }

        public void setCityListEntity(CityListEntity cityListEntity) {
            this.cityListEntity = cityListEntity;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public int getProvinceIndex() {
            return provinceIndex;
        }

        public void setProvinceIndex(int provinceIndex) {
            this.provinceIndex = provinceIndex;
        }

        public int getCityIndex() {
            return cityIndex;
        }

        public void setCityIndex(int cityIndex) {
            this.cityIndex = cityIndex;
        }

        public int getCountyIndex() {
            return countyIndex;
        }

        public void setCountyIndex(int countyIndex) {
            this.countyIndex = countyIndex;
        }

        /**
         * Resolves the area id by indexing the tree with the stored indices, so an index set out
         * of range through a setter makes this throw IndexOutOfBoundsException.
         */
        public String getProvinceCode() {
            return cityListEntity.data.get(provinceIndex).areaId;
        }

        public String getCityCode() {
            return cityListEntity.data.get(provinceIndex).citys.get(cityIndex).areaId;
        }

        /**
         * Walks from province to city to county; with indices 1, 0 and 3 it returns
         * data.get(1).citys.get(0).citys.get(3).areaId.
         */
        public String getCountyCode() {
            return cityListEntity.data.get(provinceIndex).citys.get(cityIndex).citys.get(countyIndex).areaId;
        }
    }
}
