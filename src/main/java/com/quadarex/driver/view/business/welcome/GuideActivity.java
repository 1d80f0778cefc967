/*
 * Shows a swipeable guide in a ViewPager whose pages come from GuideAdapter, and makes the button
 * visible only while the last page is selected. Tapping that button stores false under the
 * preference key "isFirstOpen1" through PrefManager and then finishes the activity. Other screens
 * open it through startThisActivity.
 */
package com.quadarex.driver.view.business.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.quadarex.driver.R;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.view.adapter.GuideAdapter;

public class GuideActivity extends Activity implements View.OnClickListener{
    private Button btnNext;
    private ViewPager viewPager;
    private GuideAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        btnNext = (Button) findViewById(R.id.btnNext);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        mAdapter = new GuideAdapter(this);
        viewPager.setAdapter(mAdapter);
        // onPageSelected fires only when the selected page changes, so the button's state on the
        // first page comes from the layout and not from this listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The last index is count - 1. With three pages, only position 2 shows the button,
                // and swiping back to 1 or 0 hides it again.
                if(position == mAdapter.getCount() - 1){
                    showButton();
                } else {
                    hideButton();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnNext.setOnClickListener(this);
    }

    public void isNotFirstOpen() {
        PrefManager.setPrefBoolean("isFirstOpen1", false);
    }

    public void showButton() {
        btnNext.setVisibility(View.VISIBLE);
    }

    public void hideButton() {
        // INVISIBLE keeps the button's layout space, so the pages do not shift when it toggles.
        // GONE would remove that space.
        btnNext.setVisibility(View.INVISIBLE);
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // The preference is written before finish(), so the flag is stored even though this
            // screen closes right away.
            isNotFirstOpen();
            finish();
        }
    }
}
