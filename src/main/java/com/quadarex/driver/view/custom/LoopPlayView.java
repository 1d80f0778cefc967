/*
 * Shows a self-advancing image carousel inside a FrameLayout, with a row of page dots, a sliding
 * highlight dot and a caption. Callers either pass ad entries to initDataWithADInfo or pass URLs
 * straight to initData. initDataWithADInfo reports each ad as shown, sets the first caption and
 * hands the image URLs to initData. initData builds the dots, starts the ConvenientBanner turning
 * every 5000 ms and registers this view as page listener. On each page change onPageSelected
 * slides the highlight and updates the caption from adList, so adList must hold entries in the
 * same order as the URLs.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.ADInfo;
import com.quadarex.driver.utils.ImageLoaderUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class LoopPlayView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context mContext;
    private View rootView;
    private ConvenientBanner convenientBanner;
    private LinearLayout llPointGroup;
    private View rlPointLayout;
    private View guideSelectedPoint;
    private ImageLoader mImageLoader;
    private TextView tvText;
    private List<String> urls;
    private List<ADInfo> adList;
    private CommonPresenter commonPresenter;
    /**
     * Pixel distance between the left edges of two neighbouring dots, filled in once the dot row
     * has been laid out; it stays 0 until then, so a page change before that leaves the highlight
     * at the far left.
     */
    private int basicWidth;

    public LoopPlayView(Context context) {
        super(context);
        this.initView(context);
    }

    public LoopPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public LoopPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        commonPresenter = new CommonPresenter(mContext);
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // addView then gives it FrameLayout's default params.
        rootView = View.inflate(mContext, R.layout.view_loop_play, null);
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        llPointGroup = (LinearLayout) rootView.findViewById(R.id.llPointGroup);
        rlPointLayout = rootView.findViewById(R.id.rlPointLayout);
        guideSelectedPoint = rootView.findViewById(R.id.guideSelectedPoint);
        tvText = (TextView) rootView.findViewById(R.id.tvText);
        mImageLoader = ImageLoader.getInstance();

        this.addView(rootView);
    }

    /**
     * Besides setting the delay this starts turning; the value is in milliseconds as startTurning
     * takes it.
     */
    public void setLoopPlayDelayTime(long time) {
        convenientBanner.startTurning(time);
    }

    public void startLoopPlay() {
        convenientBanner.startTurning(5000);
    }

    public void stopLoopPlay() {
        convenientBanner.stopTurning();
    }

    /**
     * For a null or empty list imgUrls becomes null, so initData hides the view; adList keeps the
     * given list either way.
     */
    public void initDataWithADInfo(List<ADInfo> list) {
        this.adList = list;
        List<String> imgUrls = new ArrayList<>();
        if (list != null && list.size() != 0) {
            // Every ad in the list is reported through showAd before any page is displayed, and
            // onPageSelected reports again as pages come up.
            uploadAd(list);
            for (int i = 0; i < list.size(); i++) {
                ADInfo adInfo = list.get(i);
                // Only the first ad's text is shown now, matching the page the banner opens on.
                if (i == 0) {
                    tvText.setText(adInfo.getText());
                }
                imgUrls.add(adInfo.getImageUrl());
            }
        } else {
            imgUrls = null;
        }
        initData(imgUrls);
    }

    private void uploadAd(List<ADInfo> list) {
        for (ADInfo adInfo : list) {
            commonPresenter.showAd(adInfo.getId());
        }
    }

    /**
     * A null or empty list hides the whole view. A later non-empty list makes it visible again.
     */
    public void initData(List<String> list) {
        if (list == null || list.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        guideSelectedPoint.setVisibility(VISIBLE);
        this.urls = list;
        // One image needs no dots, so the whole dot layout is hidden and the layout listener below
        // is never added.
        rlPointLayout.setVisibility(list.size() > 1 ? VISIBLE : GONE);
        if (list.size() > 1) {
            //添加轮播圆点
            llPointGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // 循环添加点
                View point = new View(mContext);
                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(Util.dipToPx(mContext, 10), Util.dipToPx(mContext, 10));
                if (i != 0) {
                    // Each dot is 10dp square with a 10dp left margin from the second dot on, so
                    // with three images the dots start at 0, 20 and 40dp.
                    params.leftMargin = Util.dipToPx(mContext, 10);
                }
                point.setBackgroundResource(R.drawable.shape_circle_loop_play_point_normal);
                point.setLayoutParams(params);
                // 添加到线性布局上
                llPointGroup.addView(point);
            }

            llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first callback, so basicWidth is measured once per initData
                    // call; children 0 and 1 exist because this branch needs at least two URLs.
                    llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    basicWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
                }
            });
        }
        //设置广告轮播图
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, urls)
                .startTurning(5000)
                .setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with basicWidth of 60 px, selecting page 2 puts the highlight's left margin at
        // 120 px, over the third dot.
        int width = basicWidth * position;

        // Fresh params each time, 10dp square, with only leftMargin varying between pages.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.dipToPx(mContext, 10), Util.dipToPx(mContext, 10));
        params.leftMargin = width;
        guideSelectedPoint.setLayoutParams(params);

        // The position indexes adList directly, and adList is set only by initDataWithADInfo, so
        // pages must have been loaded through it.
        ADInfo adInfo = adList.get(position);
        tvText.setText(adInfo.getText());
        // Each page that comes into view is reported again, so one ad may be reported many times
        // while the banner keeps turning.
        commonPresenter.showAd(adInfo.getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        if (adList != null && adList.size() > 0) {
            // The banner's current item picks the ad, so the click acts on whichever page is
            // showing.
            ADInfo adInfo = adList.get(convenientBanner.getCurrentItem());
            // Only non-empty http or https addresses open a page; for anything else the tap does
            // nothing.
            if (!TextUtils.isEmpty(adInfo.getTargetUrl()) && URLUtil.isNetworkUrl(adInfo.getTargetUrl())) {
                // An empty title is passed to the web page screen.
                WebViewActivity.startThisActivity(mContext, "", adInfo.getTargetUrl());
                uploadClickAD(adInfo.getId(), adInfo.getTargetUrl());
            }
        }
    }

    /**
     * Only the id is forwarded; targetUrl is not used here.
     */
    private void uploadClickAD(int id, String targetUrl) {
        commonPresenter.clickAd(id);
    }


    /**
     * 网络图片占位符
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int i, String s) {
            // Set on every bind, so each page's image routes taps to the outer view's onClick.
            this.imageView.setOnClickListener(LoopPlayView.this);
            // Images load through the shared ImageLoader with the app's default display options.
            mImageLoader.displayImage(s, imageView, ImageLoaderUtil.getDefaultDisplayImageOptions());
        }
    }
}
