/*
 * Shows the driver's emergency contacts, lets the user pick one from the device address book to
 * add, and deletes one after a long press and a confirm dialog. The activity builds the presenter
 * in onCreate and asks it to load the list. The presenter sends every load, add and delete through
 * the model, and each successful add or delete triggers a fresh load that comes back through
 * initContactList. Adding passes the permission check twice: once before opening the picker and
 * again when its result returns.
 */
package com.quadarex.driver.view.business.car.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.ContactEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.permission.PermissionsActivity;
import com.quadarex.driver.permission.PermissionsManager;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.VerifyUtil;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import java.util.List;

public class EmergencyContactActivity extends SecondaryActivity implements EmergencyContactView, View.OnClickListener {
    /**
     * onActivityResult matches this code so that it handles only the contact picker's result and
     * ignores others, such as the permission screen's.
     */
    private static final int REQUEST_CODE_CONTACT = 0x01;
    private View llAddContact;
    private LinearLayout llContactList;
    private EmergencyContactPresenter mPresenter;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, EmergencyContactActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setTitleView("紧急联系人", null);
        setTitleLayoutBackgroundResource(R.color.color_white);
        setTitleTextViewColor(getResources().getColor(R.color.main_text_black));
        setTitleBackPic(R.drawable.icon_contact_arr_gray);
        assignViews();
        // The presenter must exist before initData and before any click, because onClick,
        // onRetryClick, the row listeners and onActivityResult all call through mPresenter.
        mPresenter = new EmergencyContactPresenter(this);
        mPresenter.initData(this);
    }

    private void assignViews() {
        llAddContact = findViewById(R.id.llAddContact);
        llContactList = (LinearLayout) findViewById(R.id.llContactList);
        llAddContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddContact:
                // checkPermissions returns true when a permission is missing and it has already
                // launched the permission screen, so the picker is not opened in that case.
                if (checkPermissions()) return;
                getContact();
                break;
        }
    }

    @Override
    protected void onRetryClick() {
        // Retry repeats the full first load, so the loading layout is shown again before the
        // request.
        mPresenter.initData(this);
    }

    @Override
    public void initContactList(List<ContactEntity> contactList) {
        // At five or more contacts the add row is hidden so no more can be picked; below five it
        // is shown again, e.g. after a delete takes the list from five to four.
        if (contactList.size() >= 5) {
            llAddContact.setVisibility(View.GONE);
        } else llAddContact.setVisibility(View.VISIBLE);
        // Rows are rebuilt from scratch on every call, so the list from the server replaces what
        // was shown rather than being merged into it.
        llContactList.removeAllViews();
        for (int i = 0; i < contactList.size(); i++) {
            // This is final so that the long-press and dialog listeners below capture this row's
            // own contact and its id.
            final ContactEntity info = contactList.get(i);
            View contactView = View.inflate(this, R.layout.item_contact, null);
            TextView tvName = (TextView) contactView.findViewById(R.id.tvName);
            tvName.setText(info.getName());
            contactView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CustomDialog.showDialog(EmergencyContactActivity.this, "提示", "是否删除" + info.getName(), "删除", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete goes to the server by id, and the presenter reloads the
                            // list on success, which removes the row.
                            mPresenter.removeContact(info.getId(), EmergencyContactActivity.this);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return false;
                }
            });
            llContactList.addView(contactView);
        }
    }

    @Override
    public void addSuccess(HttpClientEntity httpClientEntity) {
        // Only the server's message is shown here; the refreshed list comes from the presenter's
        // reload.
        ExceptionUtil.showDialog(httpClientEntity.getMessage());
    }

    @Override
    public void removeSuccess(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(httpClientEntity.getMessage());
    }

    private void getContact() {
        // ACTION_PICK on the contacts URI opens the system contact picker, and the chosen
        // contact's URI comes back in data.getData().
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACT) {
            // The permission is checked again because the queries below read the contacts and
            // phone providers; without the permission the picked result is dropped.
            if (checkPermissions()) return;
            // A cancelled pick, or a result with no data, does nothing.
            if (resultCode == RESULT_OK && (null != data)) {
                String number = null;
                String name = null;
                ContentResolver reContentResolverol = getContentResolver();
                // The picked contact's URI yields one row, which supplies the display name and the
                // _ID; the _ID is then used to find the contact's phone rows.
                Cursor contactCursor = managedQuery(data.getData(),
                        null, null, null, null);
                contactCursor.moveToFirst();
                //获取名字
                name = contactCursor.getString(contactCursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phoneCursor = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // Only the first phone row is used; a contact with no phone number adds nothing
                // and shows no message.
                if (phoneCursor.moveToNext()) {
                    //获取电话
                    number= phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Dashes, spaces and each "+86" are stripped before validation, e.g. "+86
                    // 138-0000-1111" becomes "13800001111".
                    number = number.replaceAll("-", "");
                    number=number.replaceAll(" ", "");
                    number=number.replaceAll("\\+86","");
                    number = number.trim();
                    // Only numbers that VerifyUtil.isMobileNumber accepts are sent to the server;
                    // any other number shows an error dialog instead.
                    if (VerifyUtil.isMobileNumber(number)){
                        mPresenter.addContact(name, number, this);
                    }else {
                        ExceptionUtil.showDialog("请使用正确的手机号码");
                    }
                }
                phoneCursor.close();
            }
        }
    }

    /**
     * 检查权限
     * @return true 为没有权限
     */
    private boolean checkPermissions() {
        // Returns true after starting PermissionsActivity when any of the requested contact
        // permissions is lacking, and callers stop there; returns false when all are granted.
        if (PermissionsManager.getInstance().isLackPermissions(PermissionsManager.requestWriteContacts())) {
            PermissionsActivity.startActivityForResult(this, 39321,
                    PermissionsManager.getInstance().lackPermissions(PermissionsManager.requestWriteContacts()));
            return true;
        }
        return false;
    }

}
