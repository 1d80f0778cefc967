/*
 * Base activity for secondary screens that wraps each subclass layout in a shared frame with a
 * toolbar and three state overlays: loading, error and no-data. onCreate installs
 * activity_secondary and looks up all of its views. After that, a subclass's own setContentView
 * calls are redirected into contentParentLayout instead of replacing the window content. Each show
 * method makes its own layout visible and hides the others, and the retry and no-data buttons both
 * route to the abstract onRetryClick. A subclass must call super.onCreate before setContentView,
 * and goneTitleBack disables both the toolbar back arrow and the system back key.
 */
package com.quadarex.driver.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.utils.ToastUtil;

public abstract class SecondaryActivity extends BaseActivity {

    private FrameLayout contentParentLayout;
    private View contentLayout;
    protected View errorLayout;
    protected View loadingLayout;
    protected TextView loadingTextView;
    protected View noDataLayout;
    protected ImageView noDataImageView;
    protected TextView errorTextView;
    protected TextView noDataTextView;
    private TextView tvBack;
    private Button NoDataBtn;
    private AnimationDrawable loadingAnim;
    private TextView tvRightNav;
    private TextView tv_centerTitle;
    private View rightTopView;
    private Toolbar mToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs here, so the frame exists before a subclass's onCreate continues and calls
        // setContentView.
        initView(savedInstanceState);

    }

    /**
     * Cleared only by goneTitleBack; while it is false, onBackPressed ignores the system back key.
     */
    private boolean canBack = true;

    private View.OnClickListener baseClickEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.retryBtn:
                    onRetryClick();
                    break;
                case R.id.NoDataBtn:
                    onRetryClick();
                    break;
                case R.id.tvBack:
                    // Exceptions from the back and right handlers are caught and printed, so a
                    // failing override does not crash the click.
                    try {
                        onBackClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tvRightNav:
                    try {
                        onRightClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 返回左侧点击事件
     */
    protected void onBackClick() {
        // Default back action closes the screen; the toolbar navigation arrow also calls this.
        finish();
    }

    public void onRightClick() {
    }

    protected abstract void onRetryClick();

    public void initView(Bundle savedInstanceState) {
        // super.setContentView bypasses this class's override, which would otherwise try to add
        // the frame into contentParentLayout while it is still null and only show the toast.
        super.setContentView(R.layout.activity_secondary);
        contentParentLayout = (FrameLayout) findViewById(R.id.contentParentLayout);
        tv_centerTitle = (TextView) findViewById(R.id.tv_centerTitle);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        tvRightNav = (TextView) findViewById(R.id.tvRightNav);
        initToolBar();
        errorLayout = findViewById(R.id.errorLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        noDataLayout = findViewById(R.id.noDataLayout);
        noDataImageView = (ImageView) noDataLayout.findViewById(R.id.noDataImageView);
        tvBack = (TextView) findViewById(R.id.tvBack);
        // The loading image's drawable must be an AnimationDrawable, otherwise this cast throws
        // during onCreate.
        loadingAnim = (AnimationDrawable) ((ImageView) findViewById(R.id.loadingImageView)).getDrawable();
        errorTextView = (TextView) findViewById(R.id.errorTextView);
        loadingTextView = (TextView) findViewById(R.id.loadingTextView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        NoDataBtn = (Button) findViewById(R.id.NoDataBtn);


        // Only the right nav text, the no-data button and the retry button get baseClickEvent
        // here; back clicks go through the toolbar navigation listener set in initToolBar.
        tvRightNav.setOnClickListener(baseClickEvent);

        NoDataBtn.setOnClickListener(baseClickEvent);

        findViewById(R.id.retryBtn).setOnClickListener(baseClickEvent);


    }


    private void initToolBar() {
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null only after setSupportActionBar, so this order matters;
        // the default title is hidden because tv_centerTitle shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolBar.setNavigationIcon(R.drawable.icon_main_back);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    public void setTitleView(String title) {
        setTitleView(title, null);
    }

    public void setRightText(String rightTitle) {
        tvRightNav.setText(rightTitle);
    }

    public void setTitleView(String title, View rightView) {
        tv_centerTitle.setText(title);
        if (rightView != null) {
            // Each call with a non-null rightView adds another view at the toolbar's end and never
            // removes earlier ones, so two such calls leave two views.
            mToolBar.addView(rightView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }
    }

    public void setTitleView(String title, View rightView, String rightText) {
        setTitleView(title, rightView);
        setRightText(rightText);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated without a parent, so the layout_ attributes on its root are
        // dropped and addView gives it the frame's default parameters.
        setContentView(View.inflate(this, layoutResId, null));
    }

    /**
     * @param contentLayout-内容布局文件View
     */
    @Override
    public void setContentView(View contentLayout) {
        // Null means super.onCreate has not run yet; in that case the view is discarded after a
        // toast instead of being added.
        if (contentParentLayout == null) {
            ToastUtil.showShort("尚未初始化父类创建方法，请添加super.OnCreate()");
            return;
        }
        // A second call removes the previous view first, so the frame holds at most one content
        // view.
        if (this.contentLayout != null) {
            contentParentLayout.removeView(this.contentLayout);
            this.contentLayout = null;
        }
        this.contentLayout = contentLayout;
        contentParentLayout.addView(contentLayout);
    }

    /**
     * 设置基础的白色样式
     */
    public void setWhiteStyleLayout() {
        setTitleBackPic(R.drawable.arr_left_gray);
        setTitleLayoutBackgroundResource(R.color.color_white);
        setTitleTextViewColor(getResources().getColor(R.color.color_black));
    }

    public void setTitleLayoutBackgroundResource(int resId) {
        mToolBar.setBackgroundResource(resId);
    }

    public void setTitleTextViewColor(int color) {
        tv_centerTitle.setTextColor(color);
    }

    public void setTitleBackPic(int ImageId) {
        mToolBar.setNavigationIcon(ImageId);

    }

    /**
     * 隐藏其他页面，显示内容页面
     */
    public void showContentLayout() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        loadingAnim.stop();
    }

    /**
     * 隐藏其他页面，显示加载状态页面
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Starting the animation is posted, so it runs after the layout has become visible and
        // been attached rather than immediately.
        loadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        errorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param errorString-显示提示信息
     */
    public void showErrorLayout(String errorString) {
        // The message is set first, so the error layout appears with the new text.
        errorTextView.setText(errorString);
        showErrorLayout();
    }

    /**
     * 显示一块布局，布局上显示设好的提示信息
     */
    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        loadingAnim.stop();
    }

    /**
     * 隐藏其他页面，显示无数据页面
     */
    public void showNoDataLayout() {
        noDataLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void setErrorLayoutTextView(String errorString) {
        this.errorTextView.setText(errorString);
    }

    public void setLoadingLayoutTextView(String loadingString) {
        this.loadingTextView.setText(loadingString);
    }

    public void setNoDataLayoutTextView(String noDataString) {
        this.noDataTextView.setText(noDataString);
    }

    public void setNoDataImageView(int resId) {
        noDataImageView.setImageResource(resId);
    }

    public void goneTitleBack() {
        // Removes the arrow and its listener, so onBackClick can no longer be reached from the
        // toolbar.
        mToolBar.setNavigationIcon(null);
        mToolBar.setNavigationOnClickListener(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        canBack = false;
    }

    @Override
    public void onBackPressed() {
        // While canBack is false the key press is dropped and super is not called, so the activity
        // stays open.
        if (!canBack) return;
        super.onBackPressed();
    }
}
