/*
 * Connects BusStationView to BusStationModel. It loads station detail, sorts the groups so
 * passenger rows come first, and sends order status changes. Results go back through the view's
 * callbacks. A successful detail load also posts RefreshBusListEvent on EventBus so other screens
 * can refresh. Status codes are kept as ints here and sent to the server as text.
 */
package com.quadarex.driver.view.business.bus.station;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.bus.StationDetailEntity;
import com.quadarex.driver.entity.bus.StationDetailListEntity;
import com.quadarex.driver.event.RefreshBusListEvent;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.view.business.common.BasePresenter;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;

public class BusStationPresenter extends BasePresenter {

    private BusStationModel mModel;

    /**
     * Server codes for order status; the activity maps its dialog operations onto them.
     */
    public static final int STATUS_REACH = 2;//到达

    public static final int STATUS_IN_ROAD = 1;//在途

    public static final int STATUS_BUY = 5;

    public static final int STATUS_CANCEL = 3;//取消

    public static final int STATUS_DISABLE = 4;//无效

    public BusStationPresenter(Context context) {
        super(context);
        mModel = new BusStationModel(context);
    }

    /**
     * type[0] == 1 shows the loading layout first, and any other value, such as -1, loads behind
     * the current content. type needs at least one element.
     */
    public void getStationDetail(final BusStationView busStationView, String scheduleId, String stationId, long busScheduleTime, String lineName, int... type) {
        if (type[0] == 1) {
            busStationView.showLoadingLayout();
        }

        // busScheduleTime + "" sends the milliseconds as a decimal string. The TypeToken tells the
        // callback to parse the reply into a StationDetailListEntity.
        mModel.getStationDetail(scheduleId, stationId, busScheduleTime+"", lineName, new HttpRequestCallBack(mContext, TypeToken.get(StationDetailListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                LogUtil.show("testAA------------>"+ client.getJsonData());
                // Order on success: show content, deliver the sorted data, stop the pull
                // indicator, then notify other listeners.
                busStationView.showContentLayout();
                StationDetailListEntity obj = (StationDetailListEntity) client.getObj();
                busStationView.getStationDetailSuccess(sortEntity(obj));
                busStationView.onRefreshComplete();
                EventBus.getDefault().post(new RefreshBusListEvent());
            }

            @Override
            public void onError(HttpClientEntity client) {
                // On error the error layout shows the server message; its retry path leads back to
                // the activity's onRetryClick.
                busStationView.showErrorLayout(client.getMessage());
                LogUtil.show("testAA------------>失败");
                busStationView.onRefreshComplete();
            }
        });
    }

    /**
     * Sorts the group list in place and returns the same object, so a null list would throw.
     * Collections.sort is stable, so each rank keeps the server's order. For example, types
     * [other, OL_BUY, other, PHONE_BOOK] become [OL_BUY, PHONE_BOOK, other, other].
     */
    private StationDetailListEntity sortEntity(StationDetailListEntity obj) {
        Collections.sort(obj.getList(), new Comparator<StationDetailEntity>() {
            @Override
            public int compare(StationDetailEntity entity1, StationDetailEntity entity2) {
                // Ranks are only 0 or 1, so the difference is -1, 0 or 1 and cannot overflow.
                return rank(entity1) - rank(entity2);
            }
        });
        return obj;
    }

    /**
     * 0 for the three passenger row types, 1 for any other, so those rows sort first.
     */
    private static int rank(StationDetailEntity entity) {
        int type = entity.getType();
        return (type == StationDetailEntity.TYPE_OL_BUY || type == StationDetailEntity.TYPE_OL_BOOK
                || type == StationDetailEntity.TYPE_PHONE_BOOK) ? 0 : 1;
    }

    /**
     * 订单状态修改
     * @param busStationView
     * @param orderNo 订单号
     * @param bookStatus 订单状态
     */
    public void updateBookStatus(final BusStationView busStationView, String orderNo, int bookStatus) {
        // bookStatus + "" sends the code as text, for example 3 becomes "3".
        mModel.updateBookStatus(orderNo, bookStatus + "", new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity client) {
                busStationView.updateBookStatusSuccess();
            }

            @Override
            public void onError(HttpClientEntity client) {
                busStationView.updateBookStatusError(client.getMessage());
            }
        });
    }

}
