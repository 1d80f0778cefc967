/*
 * Asks the server for two ad slots through a shared presenter and handles each reply separately.
 * The welcome slot is not shown here: its first ad is stored as JSON in preferences and its image
 * is preloaded, so a later start can read the cache. The banner slot is shown right away in a
 * dialog holding the whole returned list.
 */
package com.quadarex.driver.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.ADInfo;
import com.quadarex.driver.entity.ADListInfo;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.view.business.ad.ADDialog;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;

import java.util.List;

public class ADHelper {

    /**
     * Keeps the cached welcome ad in step with the server. A non-empty list replaces the cache
     * with its first entry, and an empty or missing list clears it. An error clears it only for
     * code 10010, so any other error keeps the last cached ad.
     */
    public static void checkWelcomeAd(Activity activity){
        new CommonPresenter(activity).getAd("driver-init-page", new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity data) {
                // The cast assumes the presenter puts an ADListInfo into the reply; any other type
                // would throw ClassCastException here.
                ADListInfo adInfo = (ADListInfo) data.getObj();

                if (adInfo != null) {
                    List<ADInfo> adInfoList = adInfo.getAdInfoList();
                    if (adInfoList != null && adInfoList.size() > 0) {
                        ADInfo info = adInfoList.get(0);
                        // 加载图片
                        ImageLoadFactory.getInstance().loadImage(info.getImageUrl());
                        PrefManager.setPrefString("pref_key_cache_welcome_ad_json", new Gson().toJson(info));
                    } else {
                        PrefManager.setPrefString("pref_key_cache_welcome_ad_json", "");
                    }
                } else {
                    PrefManager.setPrefString("pref_key_cache_welcome_ad_json", "");
                }
            }

            @Override
            public void onError(HttpClientEntity data) {
                if (data.getCode() == 10010) {
                    PrefManager.setPrefString("pref_key_cache_welcome_ad_json", "");
                }
            }
        });
    }

    public static void checkMainAd(Activity activity){
        new CommonPresenter(activity).getAd("driver-index-banner", new CommonCallback() {

            @Override
            public void onSuccess(HttpClientEntity data) {
                ADListInfo adInfo = (ADListInfo) data.getObj();

                if (adInfo != null) {
                    List<ADInfo> adInfoList = adInfo.getAdInfoList();
                    if (adInfoList != null && adInfoList.size() > 0) {
                        new ADDialog(activity, adInfoList).showDialog();
                    }
                }
            }

            @Override
            public void onError(HttpClientEntity data) {

            }
        });
    }

    /**
     * Main screens: caches the welcome ad for the next start and shows the banner ads.
     */
    public static void checkAd(Activity activity) {
        checkWelcomeAd(activity);
        checkMainAd(activity);
    }
}
