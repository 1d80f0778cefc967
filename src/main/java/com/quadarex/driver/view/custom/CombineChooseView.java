/*
 * Inflates view_chooseimage into this FrameLayout and switches its ImageView between a chosen icon
 * and a not-chosen icon when setChoose is called.
 */
package com.quadarex.driver.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadarex.driver.R;

/**
 * 联合组件Custom
 */
public class CombineChooseView extends FrameLayout{
    private View rootView;
    private ImageView ivImage;

    public CombineChooseView(Context mContext){
        super(mContext);
        init(mContext);
    }

    public CombineChooseView(Context mContext, AttributeSet attributeSet){
        super(mContext,attributeSet);
        init(mContext);
    }

    private void init(Context mContext){
        rootView = View.inflate(mContext, R.layout.view_chooseimage,null);
        addView(rootView);
        ivImage = (ImageView) rootView.findViewById(R.id.ivImage);
    }

    public void setChoose(boolean isChoose){
        // The icon depends only on the argument. No selection state is stored here, so the caller
        // has to track the choice.
        ivImage.setImageResource(isChoose ? R.drawable.icon_chosed : R.drawable.icon_not_choose);
    }
}
