/*
 * Loads the schedule list page by page and sends merge and removal requests. Each comes in a plain
 * form and a cloud-provider-dispatch form, which use different entity types and endpoints.
 * Pull-down resets the shared page counter to 1, and each non-empty successful response advances
 * it. Page 1 replaces the view's data, while later pages are appended to the entity the view
 * already holds. Merges and removals report back to the view and, when they succeed, post a
 * CombineOrderFinishEvent on the default EventBus.
 */
package com.quadarex.driver.view.business.inter.schedule.combine;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.InterScheduleGroupListEntity;
import com.quadarex.driver.entity.inter.InterScheduleGroupListProviderIDEntity;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;
import com.quadarex.driver.event.CombineOrderFinishEvent;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CombineOrderPresenter extends BasePresenter {

    private final CombineOrderModel mModel;
    /**
     * Fixed at 1 and sent with every list request; businessType is likewise always passed as 2.
     */
    private final int orderType = 1;
    /**
     * Next page to request, shared by both list flows. For example, pull-down sets it to 1, a
     * non-empty page 1 makes it 2, and a load-more that returns rows makes it 3.
     */
    private int page = 1;

    public CombineOrderPresenter(Context context) {
        super(context);
        mModel = new CombineOrderModel(context);
    }

    //下拉刷新
    public void getScheduleListPullDown(final CombineOrderView view) {
        // Reset before the request, so the captured requestPage is 1 and any older response still
        // in flight no longer matches.
        page = 1;
        view.showLoadingLayout();
        getScheduleList(view);
    }

    //加载更多
    public void getScheduleListLoadMore(final CombineOrderView view) {
        getScheduleList(view);
    }

    private void getScheduleList(final CombineOrderView view) {
        // Captured so the callback can tell whether page changed while the request was out.
        // Example: a load-more for page 3 is pending when the user pulls down, setting page to 1.
        // When the page-3 response arrives, 3 != 1, so it cannot append to the fresh list.
        final int requestPage = page;
        mModel.getInterScheduleList(orderType, requestPage, 2, new HttpRequestCallBack(mContext, TypeToken.get(InterScheduleListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                if (requestPage != page) {
                    return;
                }
                InterScheduleListEntity entity = (InterScheduleListEntity) httpClientEntity.getObj();
                if (entity != null) {
                    // A null entity or a total of zero shows the no-data layout whatever the page.
                    // A positive total with a null or empty list changes nothing and leaves page
                    // as it was.
                    if (entity.getTotalCount() > 0) {
                        List<InterScheduleGroupListEntity> list = entity.getGroupOrderList();
                        if (list != null && list.size() > 0) {
                            // A response whose page no longer matches page is dropped. Page 1 replaces
                            // the view's data; any later page is appended to what the view holds.
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshScheduleData(entity);
                            } else {
                                // Falls back to a new entity when the view holds none, so the
                                // appended page becomes the whole list.
                                InterScheduleListEntity dataEntity = view.getCurrentScheduleData();
                                if (dataEntity == null) {
                                    dataEntity = new InterScheduleListEntity();
                                }
                                //分页相关
                                dataEntity.setTotalCount(entity.getTotalCount());
                                dataEntity.setPageCount(entity.getPageCount());
                                //分页数据
                                dataEntity.getGroupOrderList().addAll(list);
                                //刷新
                                view.refreshScheduleData(dataEntity);
                            }
                            // Advanced only after rows were shown, so an empty response does not
                            // skip a page.
                            page++;
                        }
                    } else {
                        view.showNoDataLayout();
                    }
                } else {
                    view.showNoDataLayout();
                }
                // Ends the pull gesture on every success outcome for the current page, including
                // empty results.
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                // Shows the error layout with the server message; page is not advanced, so pulling
                // up again requests the same page.
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }

    //下拉刷新
    public void getScheduleListDispatchPullDown(final CombineOrderView view) {
        // Same reset as getScheduleListPullDown, but for the dispatch entity types and endpoint.
        page = 1;
        view.showLoadingLayout();
        getScheduleListCloudDispatch(view);
    }

    //加载更多
    public void getScheduleListDispatchLoadMore(final CombineOrderView view) {
        getScheduleListCloudDispatch(view);
    }

    private void getScheduleListCloudDispatch(final CombineOrderView view) {
        final int requestPage = page;
        mModel.getInterScheduleListCloudDispatch(orderType, requestPage, 2, new HttpRequestCallBack(mContext, TypeToken.get(InterScheduleListProvideIdEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Same stale-page check and the same replace-or-append rules as getScheduleList,
                // but it reads getOrderList instead of getGroupOrderList.
                if (requestPage != page) {
                    return;
                }
                InterScheduleListProvideIdEntity entity = (InterScheduleListProvideIdEntity) httpClientEntity.getObj();
                if (entity != null) {
                    if (entity.getTotalCount() > 0) {
                        List<InterScheduleGroupListProviderIDEntity> list = entity.getOrderList();
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshScheduleDataDispatch(entity);
                            } else {
                                InterScheduleListProvideIdEntity dataEntity = view.getCurrentScheduleDataDispatch();
                                if (dataEntity == null) {
                                    dataEntity = new InterScheduleListProvideIdEntity();
                                }
                                //分页相关
                                dataEntity.setTotalCount(entity.getTotalCount());
                                dataEntity.setPageCount(entity.getPageCount());
                                //分页数据
                                dataEntity.getOrderList().addAll(list);
                                //刷新
                                view.refreshScheduleDataDispatch(dataEntity);
                            }
                            page++;
                        }
                    } else {
                        view.showNoDataLayout();
                    }
                } else {
                    view.showNoDataLayout();
                }
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }

    /**
     * Joins the group order numbers of the chosen entries with commas, then removes the trailing
     * comma; chosen "A" and "B" give "A,B," and then "A,B". entity must not be null. With no
     * chosen entries the string is empty, nothing is sent and the view gets no callback.
     */
    public void mergeOrder(InterScheduleListEntity entity, final CombineOrderView view) {
        //拼字符串
        StringBuilder sb = new StringBuilder();
        List<InterScheduleGroupListEntity> list = entity.getGroupOrderList();
        if (list != null) {
            for (InterScheduleGroupListEntity child : list) {
                if (child.isChoose()) {
                    String code = child.getGroupOrderNo();
                    sb.append(code + ",");
                }
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        if (!(TextUtils.isEmpty(sb))) {
            // The flag is read again here rather than taken from the view, so the endpoint follows
            // the user's current setting.
            boolean hasCloudProviderDispatch = UserEntity.getInstance().isHasCloudProviderDispatch();
            if (hasCloudProviderDispatch) {
                mModel.mergeOrderDispatch(sb.toString(), new HttpRequestCallBack(mContext) {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        view.mergeOrderSuccess();
                        // Posted after the view callback, so any subscriber to
                        // CombineOrderFinishEvent learns that the combination changed.
                        EventBus.getDefault().post(new CombineOrderFinishEvent());
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        view.mergeOrderError();
                    }
                });
            } else {
                mModel.mergeOrder(sb.toString(), new HttpRequestCallBack(mContext) {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        view.mergeOrderSuccess();
                        EventBus.getDefault().post(new CombineOrderFinishEvent());
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        view.mergeOrderError();
                    }
                });
            }
        }
    }

    /**
     * Builds the same string as mergeOrder, over getOrderList, but always sends to the dispatch
     * endpoint whatever the flag is.
     */
    public void mergeOrderDispatch(InterScheduleListProvideIdEntity entity, final CombineOrderView view) {
        //拼字符串
        StringBuilder sb = new StringBuilder();
        List<InterScheduleGroupListProviderIDEntity> list = entity.getOrderList();
        if (list != null) {
            for (InterScheduleGroupListProviderIDEntity child : list) {
                if (child.isChoose()) {
                    String code = child.getGroupOrderNo();
                    sb.append(code + ",");
                }
            }
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        if (!(TextUtils.isEmpty(sb))) {
            mModel.mergeOrderDispatch(sb.toString(), new HttpRequestCallBack(mContext) {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    view.mergeOrderSuccess();
                    EventBus.getDefault().post(new CombineOrderFinishEvent());
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {
                    view.mergeOrderError();
                }
            });
        }
    }

    public void removeOrder(String orderNo, final CombineOrderView view) {
        // Picks the endpoint from the current flag. Both outcomes are reported to the view, and a
        // success also posts CombineOrderFinishEvent.
        boolean hasCloudProviderDispatch = UserEntity.getInstance().isHasCloudProviderDispatch();
        if (hasCloudProviderDispatch) {
            mModel.removeOrderDispatch(orderNo, new HttpRequestCallBack(mContext) {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    view.removeOrderSuccess();
                    EventBus.getDefault().post(new CombineOrderFinishEvent());
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {
                    view.removeOrderError();
                }
            });
        } else {
            mModel.removeOrder(orderNo, new HttpRequestCallBack(mContext) {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    view.removeOrderSuccess();
                    EventBus.getDefault().post(new CombineOrderFinishEvent());
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {
                    view.removeOrderError();
                }
            });
        }
    }
}
