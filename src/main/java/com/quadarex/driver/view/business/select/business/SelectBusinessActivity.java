/*
 * Lets the driver pick one of the business types stored on UserEntity and switch the account to
 * it. assignViews turns each stored login type into a SelectBusinessEntity and shows them in a
 * three-column grid, with the current type pre-flagged. Confirm sends the flagged type to
 * SELECT_BUSINESS_TYPE. On success it queries the account detail, rebuilds the saved UserEntity
 * around the new business and goes to the main screen. The about link opens a web page instead.
 */
package com.quadarex.driver.view.business.select.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.LoginEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.SelectBusinessEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.view.adapter.SelectBusinessAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.webview.WebViewActivity;
import com.quadarex.driver.view.custom.ProgressDialogView;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectBusinessActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshRecyclerView mRecyclerView;
    private RecyclerView recyclerView;
    private TextView tvBusinessAbout;
    private SelectBusinessAdapter mAdapter;
    /**
     * Filled once in assignViews and handed to the adapter; onClick reads the entries back through
     * mAdapter.getDataList() to find the flagged one.
     */
    private List<SelectBusinessEntity> mDataList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private Button btConfirm;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, SelectBusinessActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, since every lookup here resolves against the inflated layout;
     * it binds the click targets and builds the grid data from the UserEntity singleton.
     */
    private void assignViews() {
        tvBusinessAbout = (TextView) findViewById(R.id.tvBusinessAbout);
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mRecyclerView);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        tvBusinessAbout.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        List<LoginEntity.LoginType> types = UserEntity.getInstance().getTypes();
        String curType = UserEntity.getInstance().getCurType();
        for (LoginEntity.LoginType loginType : types) {
            String type = loginType.getType();
            SelectBusinessEntity selectBusinessEntity = new SelectBusinessEntity();
            // Type ids "2" and "17" get the taxi icon and every other id gets the net icon, so a
            // new type id falls through to business_net unless added here.
            if (type.equals("2") || type.equals("17")) {
                selectBusinessEntity.setIcon(R.drawable.business_taxi);
            } else {
                selectBusinessEntity.setIcon(R.drawable.business_net);
            }
            selectBusinessEntity.setId(type);
            // Only the entry whose id equals getCurType() starts flagged, so reopening the screen
            // shows the business already in use as selected.
            selectBusinessEntity.setSelect(type.equals(curType));
            selectBusinessEntity.setName(loginType.getTypeName());
            mDataList.add(selectBusinessEntity);
        }
        // Pull-to-refresh is turned off; the view only serves as a container for its inner
        // RecyclerView.
        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = mRecyclerView.getRefreshableView();
        // Three columns per row, so for example five types lay out as a row of three and a row of
        // two.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new SelectBusinessAdapter(this, mDataList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // This listener only enables the confirm button and does not flag an entry itself;
                // which business is sent depends solely on the isSelect flags in the adapter's
                // list.
                btConfirm.setEnabled(true);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_business);
        assignViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm:
                // The loop stops at the first entity with isSelect true, so if several were
                // flagged the earliest in list order wins.
                final List<SelectBusinessEntity> dataList = mAdapter.getDataList();
                SelectBusinessEntity selected = null;
                for (SelectBusinessEntity entity : dataList) {
                    if (entity.isSelect()) {
                        selected = entity;
                        break;
                    }
                }
                final SelectBusinessEntity selectBusinessEntity = selected;
                NetClient mClient = ClientFactory.getInstance();
                // The chosen entity's id string is sent as the businessType parameter of the
                // request.
                mClient.addParam("businessType", selectBusinessEntity.getId());
                mClient.send(NetApi.URL.SELECT_BUSINESS_TYPE, new HttpRequestCallBack(this, true) {
                    @Override
                    public void onError(HttpClientEntity response) {
                        // Error ACCOUNT_NO_PERMISSION shows a one-button dialog whose button calls
                        // customer service. Any other error only shows the server message as a
                        // toast.
                        if (response.getCode() == ResultEnums.ACCOUNT_NO_PERMISSION.getCode()) {
                            CustomDialog.showOneButtonDialog(SelectBusinessActivity.this, "提示", response.getMessage()
                                    , "联系客服公司", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            TelPhoneHelper.callCustomerTel(SelectBusinessActivity.this);
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            ToastUtil.showShort(response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        // The progress dialog stays up across the account-detail query and is
                        // dismissed in both its error and success callbacks.
                        final ProgressDialogView progressDialogView = new ProgressDialogView(SelectBusinessActivity.this.mContext);
                        progressDialogView.show();
                        // The token is captured before the query so it can be copied onto the
                        // fresh UserEntity built from the response.
                        final String token = UserEntity.getInstance().getToken();
                        CommonPresenter commonPresenter = new CommonPresenter(SelectBusinessActivity.this);
                        commonPresenter.queryAccountDetail(token, new CommonCallback() {
                            @Override
                            public void onError(HttpClientEntity response) {
                                // Error NOT_SELECT_TYPE opens a fresh instance of this screen. Any
                                // other error only shows a toast.
                                if (response.getCode() == ResultEnums.NOT_SELECT_TYPE.getCode()) {
                                    SelectBusinessActivity.startThisActivity(SelectBusinessActivity.this.mContext);
                                } else {
                                    ToastUtil.showShort(response.getMessage());
                                }
                                progressDialogView.dismiss();
                            }

                            @Override
                            public void onSuccess(HttpClientEntity response) {
                                // The type list is read before clearUserInfo and set back on the
                                // new entity, so the rebuilt user keeps the same choices this
                                // screen is built from.
                                List<LoginEntity.LoginType> types = UserEntity.getInstance().getTypes();
                                UserEntity.clearUserInfo();
                                UserEntity userEntity = (UserEntity) response.getObj();
                                userEntity.setToken(token);
                                userEntity.setTypes(types);
                                UserEntity.saveUserInfo(userEntity);
                                // The string id is converted with NumberAgent.parserInt and
                                // recorded with the display name as the user's business on the
                                // freshly saved singleton.
                                UserEntity.getInstance().updateUserBusiness(NumberAgent.parserInt(selectBusinessEntity.getId()),
                                        selectBusinessEntity.getName());
                                UiUtil.checkToMainActivity(SelectBusinessActivity.this);
                                progressDialogView.dismiss();
                            }
                        });
                    }
                }.setIsShowException(false));
                break;
            case R.id.tvBusinessAbout:
                // An empty string is passed as the first argument together with the about-business
                // H5 address.
                WebViewActivity.startThisActivity(this, "", NetApi.H5.NET_CAR_ABOUT_BUSINESS);
                break;
        }
    }
}
