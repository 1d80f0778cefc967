/*
 * Binds one bus schedule row in a RecyclerView: departure time, line name, ticket counts, vehicle
 * identifiers, a dynamic code and status markers. Views are hidden when their data is empty or
 * their status does not apply. A tap on the row goes to the shared OnItemClickListener with the
 * layout position. A tap on the operate icon opens WebViewActivity on a signed settlement URL.
 * formatUrl builds that URL: it collects the query values, URL-encodes them with urlEncode, signs
 * them through NetClient.createSign, and appends every value, the sign included, as query
 * parameters.
 */
package com.quadarex.driver.view.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.http.RequestParams;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.webview.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class BusListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    private TextView tvBusTime;
    private TextView tvStartEnd;
    private ImageView ivRedPoint;
    private TextView tv_StartState;
    private final TextView tvBusStop;
    private final TextView tvCommand;
    private final TextView tvCarCode;
    private final TextView tvCarNo;
    private final ImageView ivOperate;
    private TextView tvBuyNumber;
    private TextView tvBookNumber;
    private TextView tvTicketLeft;

    /**
     * Looks up every child view once, so fillData can rebind a recycled row without further
     * findViewById calls.
     */
    public BusListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        tvBusTime = (TextView) itemView.findViewById(R.id.tvBusTime);
        tvStartEnd = (TextView) itemView.findViewById(R.id.tvStartEnd);
        ivRedPoint = (ImageView) itemView.findViewById(R.id.ivRedPoint);
        tv_StartState = (TextView) itemView.findViewById(R.id.tv_StartState);
        tvBusStop = (TextView) itemView.findViewById(R.id.tvBusStop);
        ivOperate = (ImageView) itemView.findViewById(R.id.ivOperate);
        tvBuyNumber = (TextView) itemView.findViewById(R.id.tvBuyNumber);
        tvBookNumber = (TextView) itemView.findViewById(R.id.tvBookNumber);
        tvTicketLeft = (TextView) itemView.findViewById(R.id.tvTicketLeft);
        tvCarCode = (TextView) itemView.findViewById(R.id.tvCarCode);
        tvCarNo = (TextView) itemView.findViewById(R.id.tvCarNo);
        tvCommand = (TextView) itemView.findViewById(R.id.tvCommand);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // getLayoutPosition is the position as currently laid out, which can differ from the
            // adapter position while updates are pending.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Each call sets every view's visibility, so a recycled row never shows state left from its
     * previous item. The list and position parameters are not read.
     */
    public void fillData(final Context context, final BusEntity info, List<BusEntity> list, int position) {
        Date busDate = info.getBusScheduleTime().getDate();
        String formatBusTime = TimeUtil.dateFormatToString(busDate, "HH:mm");
        tvBusTime.setText(formatBusTime);
        tvStartEnd.setText(info.getLineName());
        tvBuyNumber.setText(info.getTicketSellNum() + "人购票");
        tvBookNumber.setText(info.getTicketBookNum() + "人预订");
        tvTicketLeft.setText("剩余" + info.getTicketRemainNum() + "张票");

        // The red dot shows only when getRedStatus is exactly 1.
        ivRedPoint.setVisibility(1 == info.getRedStatus() ? View.VISIBLE : View.GONE);

        String carCodeStr = info.getCarCode();
        // The text is set even when the code is empty, but the view is then hidden, so "NO.-" is
        // never shown.
        tvCarCode.setText("NO." + carCodeStr + "-");
        tvCarCode.setVisibility(TextUtils.isEmpty(carCodeStr) ? View.GONE : View.VISIBLE);

        String carNoStr = info.getCarNo();
        tvCarNo.setText(carNoStr);
        tvCarNo.setVisibility(TextUtils.isEmpty(carNoStr) ? View.GONE : View.VISIBLE);

        String commandStr = info.getCipher();
        tvCommand.setVisibility(TextUtils.isEmpty(commandStr) ? View.GONE : View.VISIBLE);
        tvCommand.setText("动态口令：" + commandStr);

        // The stop label is hidden only for status 1; any other status shows it.
        tvBusStop.setVisibility(info.getStatus() == 1 ? View.GONE : View.VISIBLE);
        // The started marker shows once the schedule time is earlier than the time from
        // TimeUtil.getServerTime. For example, an 08:00 departure checked at 08:01 shows the
        // marker.
        tv_StartState.setVisibility(busDate.before(new Date(TimeUtil.getServerTime())) ? View.VISIBLE : View.GONE);

        // The click listener is attached even when the icon is hidden; a GONE view receives no
        // taps.
        ivOperate.setVisibility(TextUtils.isEmpty(info.getSettlementUrl()) ? View.GONE : View.VISIBLE);
        ivOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An encoding failure only prints the stack trace, so the tap then does
                    // nothing visible.
                    WebViewActivity.startThisActivity(context, "", formatUrl(info));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private String formatUrl(BusEntity info) throws UnsupportedEncodingException {

        // The settlement value is appended to NetApi.H5_HOST_URL, so it is expected to be a path
        // relative to that host.
        String url = NetApi.H5_HOST_URL + info.getSettlementUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParams("lineId", info.getLineId());
        requestParams.addBodyParams("departDate", info.getBusScheduleTime().getSimpleFormatDate());
        requestParams.addBodyParams("scheduleId", info.getScheduleId());
        requestParams.addBodyParams("token", UserEntity.getInstance().getToken());
        requestParams.addBodyParams("appId", "YOUR_APP_ID");
        // Encoding runs before signing, so the sign is computed over the URL-encoded values. The
        // sign itself is added afterward without that step.
        urlEncode(requestParams);
        String sign = NetClient.createSign(url, requestParams, "YOUR_APP_SECRET");
        requestParams.addBodyParams("sign", sign);
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        Set<String> keys = requestParams.getBodyParams().keySet();
        // The query parameters follow the iteration order of the map returned by getBodyParams.
        for (String key : keys) {
            uriBuilder.appendQueryParameter(key, requestParams.getBodyParams().get(key));
        }
        return uriBuilder.build().toString();
    }


    /**
     * Rewrites each value as its UTF-8 URL encoding, so a space becomes "+". Null or empty values
     * are written as "".
     */
    private void urlEncode(RequestParams params) throws UnsupportedEncodingException {
        Set<String> keys = params.getBodyParams().keySet();
        for (String key : keys) {
            String value = params.getBodyParams().get(key);
            if (!StringUtil.isEmptyString(value)) {
                params.addBodyParams(key, URLEncoder.encode(value, "UTF-8"));
            } else {
                params.addBodyParams(key, "");
            }
        }
    }
}
