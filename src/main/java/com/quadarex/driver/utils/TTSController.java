/*
 * Wraps Android TextToSpeech in a singleton that speaks texts in order and also serves as a
 * navigation listener for guidance text. The engine is created lazily by init or by the first
 * startSpeaking call, and onInit later reports asynchronously whether it is ready. Texts that
 * arrive before then wait in mPending and are spoken in order once init succeeds. A failed init
 * drops both the engine and the queue, so the next text tries again. All access to mTts, isReady
 * and mPending happens inside synchronized methods.
 */
package com.quadarex.driver.utils;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.quadarex.driver.data.pref.PrefManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报：系统 TextToSpeech 的单例，按顺序播报；引擎就绪前的文本先排队。
 * 作为导航监听时播报导航语音。设置里关闭语音（IS_OPEN_VOICE）后不播报。
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static TTSController sInstance;

    private final Context mContext;
    private TextToSpeech mTts;
    /**
     * Set when the engine reports success; stopSpeaking does not reset it, so later texts go
     * straight to the engine.
     */
    private boolean isReady = false;
    /**
     * Texts waiting for onInit, kept in arrival order.
     */
    private final List<String> mPending = new ArrayList<>();

    public static synchronized TTSController getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the static singleton from holding an activity alive.
            sInstance = new TTSController(context.getApplicationContext());
        }
        return sInstance;
    }

    private TTSController(Context context) {
        mContext = context;
    }

    /**
     * 创建语音引擎，可重复调用。
     */
    public synchronized void init() {
        // While mTts is non-null no second engine is created, even during a pending init; after a
        // failure onInit sets mTts to null, so the next call retries.
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public synchronized void onInit(int status) {
        // The null check keeps the callback from using an engine that is no longer held.
        if (status != TextToSpeech.SUCCESS || mTts == null) {
            LogUtil.show("TTSController", "TextToSpeech init failed: " + status);
            if (mTts != null) {
                mTts.shutdown();
            }
            mTts = null;
            mPending.clear();
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        isReady = true;
        // The flush runs under the same lock as startSpeaking, so a text arriving at the same
        // moment cannot slip in between the flush and the clear.
        for (String text : mPending) {
            speak(text);
        }
        mPending.clear();
    }

    public synchronized void startSpeaking(String text) {
        // The voice setting is read on every call, so turning it off takes effect with the next
        // text; texts already waiting in mPending are still flushed.
        if (text == null || text.length() == 0 || !PrefManager.getPrefBoolean("IS_OPEN_VOICE", true)) {
            return;
        }
        // Calling init here means callers need not call it first: the first text creates the
        // engine and waits in mPending.
        init();
        if (isReady) {
            speak(text);
        } else {
            mPending.add(text);
        }
    }

    /**
     * 把媒体音量调到最大再播报（派单提醒）。
     */
    public void startSpeakingMaxVolume(String text) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                // The raised volume is not restored afterwards. A SecurityException, for example
                // when the change would alter Do Not Disturb state, skips only the volume change,
                // and the text is still spoken.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        startSpeaking(text);
    }

    public synchronized void stopSpeaking() {
        // Clearing the queue first stops texts that are still waiting for init from being spoken
        // later; stop drops whatever the engine already holds.
        mPending.clear();
        if (mTts != null) {
            mTts.stop();
        }
    }

    private void speak(String text) {
        // QUEUE_ADD plays after any current speech instead of cutting it off; the utterance id is
        // the text's hash, so identical texts share an id.
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    /**
     * 导航语音
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        // Guidance strings pass through the same voice setting and queue as every other text.
        startSpeaking(text);
    }

    // 以下导航回调不需要播报

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfoArray, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int paralleRoadStatus) {
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }
}
