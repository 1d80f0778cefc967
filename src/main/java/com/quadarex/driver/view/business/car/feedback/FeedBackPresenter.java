/*
 * Checks the complaint text and, when it is not empty, sends it through the model, telling the
 * view only on success.
 */
package com.quadarex.driver.view.business.car.feedback;

import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;

public class FeedBackPresenter extends BasePresenter {

    private FeedBackModel mModel;

    public FeedBackPresenter(Context context) {
        super(context);
        mModel = new FeedBackModel(context);
    }

    public void feedBack(String orderNo,String content, final FeedBackView view) {
        // Empty content is stopped here with a toast and no request is made; the activity has
        // already trimmed the text, so blank input is caught as well.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.showShort("请输入投诉内容");
            return;
        }
        mModel.feedBack(orderNo,content, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                view.feedBackSuccess(entity);
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }
}
