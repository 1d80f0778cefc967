/*
 * Supplies the pages of the guide screen to a ViewPager, one page per drawable in RId. Each page
 * is item_guide inflated, added to the container and given its image; the view itself is returned
 * as the page key, which is why isViewFromObject compares by identity and destroyItem removes the
 * key as a view.
 */
package com.quadarex.driver.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadarex.driver.R;
import com.quadarex.driver.view.business.welcome.GuideActivity;

public class GuideAdapter extends PagerAdapter{

    private GuideActivity guideActivity;
    /**
     * Array order is page order, and getCount reads its length, so adding a drawable here adds a
     * page.
     */
    public static int RId[] = new int[]{R.drawable.guide_page1,R.drawable.guide_page2,R.drawable.guide_page3};
    public GuideAdapter(GuideActivity guideActivity) {
        super();
        this.guideActivity = guideActivity;

    }

    @Override
    public int getCount() {
        return RId.length;
    }

    /**
     * 判断view是否来自object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    /**
     * 初始化item条目
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //将xml布局转换为view对象
        View view = View.inflate(guideActivity, R.layout.item_guide, null);

        container.addView(view);//将view添加到容器
        ImageView ivGuide = (ImageView) view.findViewById(R.id.ivGuide);
        // Position runs from 0 to getCount() - 1, so it indexes RId directly; for example,
        // position 2 shows guide_page3.
        ivGuide.setImageResource(RId[position]);
        return view;
    }
    /**
     * 移除view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
