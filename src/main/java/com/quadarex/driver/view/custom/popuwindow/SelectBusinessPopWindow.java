/*
 * Lets the user switch to another business type from the types stored on the UserEntity singleton.
 * Builder.create builds one row per available type, leaving out the current one, and the popup
 * lists the names through MoreAdapter. commonProcessListener asks for confirmation, then sends the
 * chosen type to the server. On success it updates the user's business locally, requests the full
 * account detail, stores that and routes through UiUtil.checkToMainActivity. On failure it shows
 * either a call-support dialog for a no-permission code or a toast with the server message.
 */
package com.quadarex.driver.view.custom.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.R;
import com.quadarex.driver.base.MyBaseAdapter;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.LoginEntity;
import com.quadarex.driver.entity.SelectBusinessPopEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.UiUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.business.common.BgTaskModel;
import com.quadarex.driver.view.custom.PopuListView;
import com.quadarex.driver.view.custom.ProgressDialogView;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectBusinessPopWindow extends BasePopuWindow {

    private final PopuListView listView;

    /**
     * Same list instance the adapter renders, so click positions and rows line up.
     */
    private List<SelectBusinessPopEntity> moreList;

    public SelectBusinessPopWindow(Context context, List<SelectBusinessPopEntity> dataList) {
        super(context);
        this.moreList = dataList;
        mLayout = (ViewGroup) View.inflate(context, R.layout.popup_business, null);
        setContentView(mLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Six or more rows fix the height at six 44dp rows and the list scrolls; fewer rows wrap
        // their content.
        if (dataList.size() >= 6) {
            setHeight(Util.dipToPx(context, 44) * 6);
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setOutsideTouchable(true);
        listView = (PopuListView) mLayout.findViewById(R.id.lvCity);
        MoreAdapter adapter = new MoreAdapter(context, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Returns the field itself, so a caller's changes also affect click lookups and adapter rows.
     */
    public List<SelectBusinessPopEntity> getDataList(){
        return moreList;
    }

    /**
     * Replaces any earlier item listener and does nothing when the listener or the list is null.
     */
    public void setItemListener(final OnMorePopWindowItemClickListener onMorePopWindowItemClickListener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onMorePopWindowItemClickListener != null && moreList != null) {
                    onMorePopWindowItemClickListener.onItemClick(position, moreList.get(position));
                }
            }
        });
    }

    /**
     * A null entity does nothing, and the popup stays open. Picking the current type just closes
     * the popup. Any other type opens a confirmation dialog, and both of its buttons close the
     * dialog and the popup.
     */
    public void commonProcessListener(final Activity activity) {
        setItemListener(new OnMorePopWindowItemClickListener() {
            @Override
            public void onItemClick(int position, final SelectBusinessPopEntity moreEntity) {

                if (moreEntity != null) {

                    // Builder.create already drops the current type, so this catches lists built
                    // another way or a current type that changed after the list was built.
                    // getCurType must not be null here.
                    if(UserEntity.getInstance().getCurType().equals(moreEntity.getTypeStr())){
                        // 已经是该类型业务不再弹出提示
                        dismiss();
                        return;
                    }


                    CustomDialog.showDialog(activity, "提示", "确定切换业务？",
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    NetClient client = ClientFactory.getInstance();
                                    client.addParam("businessType", moreEntity.getTypeStr());
                                    // The progress dialog is bound to the popup's context and is
                                    // dismissed on all three outcomes: account-detail success,
                                    // account-detail error and a failed switch request.
                                    final ProgressDialogView progress = new ProgressDialogView(mContext);
                                    progress.show();
                                    client.send(NetApi.URL.SELECT_BUSINESS_TYPE,
                                            new HttpRequestCallBack(activity, false) {
                                                @Override
                                                public void onSuccess(HttpClientEntity httpClientEntity) {

                                                    // 选择成功之后，重新请求一次账户详情，更新用户信息

                                                    UserEntity.getInstance().updateUserBusiness(
                                                            NumberAgent.parserInt(moreEntity.getTypeStr()),moreEntity.getName());

                                                    // The local business is updated before the follow-up
                                                    // request, so user state already holds the new type
                                                    // even if that request fails. The type string is
                                                    // parsed to an int for the update.
                                                    new BgTaskModel().queryAccountDetail(new HttpRequestCallBack(SelectBusinessPopWindow.this.mContext,TypeToken.get(UserEntity.class),false) {

                                                        @Override
                                                        public void onSuccess(HttpClientEntity httpClientEntity) {
                                                            progress.dismiss();

                                                            // The callback was built with a UserEntity
                                                            // TypeToken, which is what makes this cast line up
                                                            // with the parsed response.
                                                            UserEntity userEntity = (UserEntity) httpClientEntity.getObj();

                                                            // Full account data from the server replaces the
                                                            // local user info before the main screen is chosen,
                                                            // so routing sees the new business.
                                                            UserEntity.getInstance().updateUserInfo(userEntity);

                                                            UiUtil.checkToMainActivity(activity);
                                                        }

                                                        @Override
                                                        public void onError(HttpClientEntity httpClientEntity) {
                                                            progress.dismiss();
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onError(HttpClientEntity httpClientEntity) {
                                                    // Code ACCOUNT_NO_PERMISSION gets a one-button dialog that
                                                    // calls customer service instead of a toast.
                                                    if (httpClientEntity.getCode() == ResultEnums.ACCOUNT_NO_PERMISSION.getCode()) {
                                                        CustomDialog.showOneButtonDialog(activity,"提示",httpClientEntity.getMessage(),
                                                                "联系客服公司", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        TelPhoneHelper.callCustomerTel(activity);
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                    } else {
                                                        ToastUtil.showShort(httpClientEntity.getMessage());
                                                    }
                                                    // Runs after either error branch, so the progress
                                                    // dialog closes whether a dialog or a toast was
                                                    // shown.
                                                    progress.dismiss();
                                                }
                                            }.setIsShowException(false));

                                    // Both the dialog and the popup close as soon as the request
                                    // is sent. The callbacks only use the activity and the stored
                                    // context, not the popup's views.
                                    dialog.dismiss();
                                    dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Cancelling also closes the popup, not only the dialog.
                                    dialog.dismiss();
                                    dismiss();
                                }
                            });
                }
            }
        });
    }

    public static class Builder {
        private Context mContext;
        private List<SelectBusinessPopEntity> dataList;

        public Builder(Context mContext) {
            this.mContext = mContext;
            dataList = new ArrayList<>();
        }

        /**
         * A null type list leaves the rows empty. Each call appends again, so calling create twice
         * duplicates every row.
         */
        public Builder create() {
            List<LoginEntity.LoginType> types = UserEntity.getInstance().getTypes();
            if (types != null) {
                for (LoginEntity.LoginType info : types) {
                    SelectBusinessPopEntity moreEntity = new SelectBusinessPopEntity();
                    String type = info.getType();
                    // 跳过与当前类型相同的显示
                    if (type.equals(UserEntity.getInstance().getCurType())) {
                        continue;
                    }
                    moreEntity.setName(info.getTypeName());
                    moreEntity.setTypeStr(type);
                    moreEntity.setType(NumberAgent.parserInt(type));

                    dataList.add(moreEntity);
                }

            }
            return this;
        }


        /**
         * The popup receives the builder's own list, so later create calls on this builder would
         * change that popup's rows too.
         */
        public SelectBusinessPopWindow builder() {
            return new SelectBusinessPopWindow(mContext, dataList);
        }
    }


    /**
     * Uses the same row layout as the more-actions menu, but hides the icon and always uses black
     * text.
     */
    public class MoreAdapter extends MyBaseAdapter<SelectBusinessPopEntity> {

        public MoreAdapter(Context mContext, List<SelectBusinessPopEntity> dataList) {
            super(mContext, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated; recycled rows reuse the views cached in the ViewHolder
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_more, null);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
                holder.bottomLine = convertView.findViewById(R.id.bottomLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SelectBusinessPopEntity cityEntity = moreList.get(position);
            // The divider is hidden only under the last row; with 2 rows, position 1 hides it.
            holder.bottomLine.setVisibility(dataList.size() - 1 == position ? View.GONE : View.VISIBLE);
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvText.setText(cityEntity.getName());
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.main_text_black));

            return convertView;
        }

        public class ViewHolder {
            public ImageView ivIcon;
            public TextView tvText;
            public View bottomLine;
        }
    }

    /**
     * Receives the clicked position and the entity from the popup's list.
     */
    public interface OnMorePopWindowItemClickListener {
        void onItemClick(int position, SelectBusinessPopEntity moreEntity);
    }
}
