/*
 * Loads the group order list for one type through InterOrderListModel and passes the outcome to a
 * fragment view. A non-empty group list shows the content layout and replaces the rows; a null
 * body or an empty list shows the no-data layout; a failure shows the error layout with the
 * response message. Both the success and error paths end with onCompleteRefresh, so the refresh
 * indicator stops.
 */
package com.quadarex.driver.view.business.inter.order.list;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.InterGroupListItemEntity;
import com.quadarex.driver.entity.inter.InterGroupOrderListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.inter.order.list.fragment.InterOrderListFragmentView;

import java.util.List;

public class InterOrderListPresenter extends BasePresenter {


    private final InterOrderListModel mModel;
    /**
     * Nothing in this class changes page, so each call asks for page 1.
     */
    private int page = 1;


    public InterOrderListPresenter(Context context) {
        super(context);
        mModel = new InterOrderListModel(context);
    }


    public void getGroupOrderList(int type,InterOrderListFragmentView fragmentView) {


        // Passing null as departTime sends the request without a date filter.
        mModel.getGroupOrderList(type, page,null, new HttpRequestCallBack(mContext, TypeToken.get(InterGroupOrderListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity entity) {

                InterGroupOrderListEntity contentEntity = (InterGroupOrderListEntity) entity.getObj();

                if (contentEntity != null) {

                    List<InterGroupListItemEntity> groupList = contentEntity.getGroupList();

                    if (groupList != null && groupList.size() > 0) {
                        fragmentView.showContentLayout();
                        // true marks a refresh, so the adapter's rows are replaced rather than
                        // appended.
                        fragmentView.refreshGroupOrderListData(true, groupList);

                    } else {

                        fragmentView.showNoDataLayout();
                    }

                } else {

                    fragmentView.showNoDataLayout();
                }

                fragmentView.onCompleteRefresh();

            }

            @Override
            public void onError(HttpClientEntity entity) {

                fragmentView.showErrorLayout(entity.getMessage());
                fragmentView.onCompleteRefresh();
            }
        });
    }



}
