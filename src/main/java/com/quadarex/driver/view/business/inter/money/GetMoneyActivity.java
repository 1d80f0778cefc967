/*
 * Shows the driver's payment QR code and briefly shows a banner for newly received payments. On
 * creation it registers with EventBus, raises screen brightness and binds views, then asks
 * GetMoneyPresenter for the code. The returned URL is drawn as a bitmap in getQRCodeSuccess. A
 * payment banner can come from intent extras at launch or from a GetMoneryPayEvent while the
 * screen is open. Both paths fill in the date and amount, then hide the banner five seconds later.
 * Two links open today's income list and the income history.
 */
package com.quadarex.driver.view.business.inter.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.inter.QRCodeEntity;
import com.quadarex.driver.event.GetMoneryPayEvent;
import com.quadarex.driver.utils.QRCodeUtil;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.business.inter.money.day.DayGetMoneyActivity;
import com.quadarex.driver.view.business.inter.money.history.HistoryGetMoneyActivity;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class GetMoneyActivity extends SecondaryActivity implements View.OnClickListener,GetMoneyView{
    private ImageView ivQRCode;
    private TextView tvDate;
    private TextView tvTodayMoneyList;
    private TextView tvHistoryMoneyList;
    private LinearLayout ll_push_container;
    private TextView tvDesc;
    private GetMoneyPresenter mPresenter;
    /**
     * Extra keys shared by the three-argument startThisActivity, which writes them, and onCreate,
     * which reads them back.
     */
    private static final String KEY_GETMONERY_DATE = "key_getmonery_date";
    private static final String KEY_PRICE = "key_price";
    private TextView tvQrcodeDesc;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, GetMoneyActivity.class);
        context.startActivity(intent);
    }
    /**
     * Used when opening the screen for a payment. Both date and price must be non-null for the
     * banner to appear; the one-argument version never shows it.
     */
    public static void startThisActivity(Context context,Date date,String price) {
        Intent intent = new Intent(context, GetMoneyActivity.class);
        intent.putExtra(KEY_GETMONERY_DATE,date);
        intent.putExtra(KEY_PRICE,price);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        // Paired with unregister in onDestroy, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        setTitleView("司机收款码");
        mPresenter = new GetMoneyPresenter(this);
        setScreenLight();
        // assignViews must run before initData and the banner code, because both write to the
        // bound views.
        assignViews();
        initData();
        Date pushDate = (Date) getIntent().getSerializableExtra(KEY_GETMONERY_DATE);
        String pushPrice = getIntent().getStringExtra(KEY_PRICE);
        if (pushDate != null && pushPrice != null) {
            ll_push_container.setVisibility(View.VISIBLE);
            tvDate.setText(TimeUtil.dateFormatToString(pushDate,"MM月dd日 HH:mm"));
            tvDesc.setText("您有一笔新的收入，金额"+pushPrice+"元");
            // The hide is posted on the container's queue for 5*1000 = 5000 ms, so the banner
            // stays visible for five seconds.
            ll_push_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_push_container.setVisibility(View.GONE);
                }
            },5*1000);
        }
    }

    /**
     *   接收收款通知
     * @param event EventBus: 接收
     */
    public void onEventMainThread(GetMoneryPayEvent event) {
        // EventBus calls this on the main thread, so views can be touched directly. Events missing
        // either the date or the price are ignored.
        if (event.getDate() != null && event.getPrice() != null)  {
            ll_push_container.setVisibility(View.VISIBLE);
            tvDate.setText(TimeUtil.dateFormatToString(event.getDate(),"MM月dd日 HH:mm"));
            tvDesc.setText("您有一笔新的收入，金额"+event.getPrice()+"元");
            ll_push_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_push_container.setVisibility(View.GONE);
                }
            },5*1000);
        }
    }

    private void setScreenLight(){
        // Any failure is only printed, so the screen still opens at normal brightness.
        try {
            //设置屏幕亮度，使用WindowManager.LayoutParams.screenBrightness
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            //设置一个合适的值,只有0-1之间
            layoutParams.screenBrightness = 200* (1f / 255f);
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        tvQrcodeDesc.setText("说明\n1.司机收款码只配合司机简单收款，只跟司机关联但不跟订单关联\n2.如果乘客已经在平台下单，请在订单详情中进行收款");
        mPresenter.getQRCode(this);
    }

    private void assignViews() {
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);

        tvTodayMoneyList = (TextView) findViewById(R.id. tvTodayMoneyList);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ll_push_container = (LinearLayout) findViewById(R.id.ll_push_container);
        tvHistoryMoneyList = (TextView) findViewById(R.id.tvHistoryMoneyList);
        tvQrcodeDesc = (TextView) findViewById(R.id.tv_qrcode_desc);
        tvTodayMoneyList.setOnClickListener(this);
        tvHistoryMoneyList.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTodayMoneyList:
                // Passes the current date, so the day list opens on today.
                DayGetMoneyActivity.startThisActivity(this,new Date());
                break;
            case R.id.tvHistoryMoneyList:
                HistoryGetMoneyActivity.startThisActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getQRCodeSuccess(QRCodeEntity qrCodeEntity) {
        // The URL text from the response is encoded into a 250 by 250 pixel QR bitmap.
        ivQRCode.setImageBitmap(QRCodeUtil.generateBitmap(qrCodeEntity.getQrcodeUrl(),250,250));
    }
}
