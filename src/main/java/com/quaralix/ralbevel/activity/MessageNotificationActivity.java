/*
 * Settings screen where the user turns message notifications on or off for SMS and eight chat
 * apps, each saved as a boolean through SpUtils under an SP_KEY_NOTIFICATION_* key. onCreate loads
 * the saved values, then attaches listeners so that later checkbox changes pass through
 * onCheckedChanged, which undoes them while DateUtils reports notification access off. SMS is an
 * image toggle whose state lives in smsEnabled. On Android M and later, turning it on needs the
 * RECEIVE_SMS permission and its app-op. Two dialogs lead either to a permission request with code
 * 1 or to the app's settings page with code 120, and onRequestPermissionsResult and
 * onActivityResult check the outcome.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.utils.DateUtils;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;

public class MessageNotificationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.cb_wechat)
    CheckBox cbWechat;
    @Bind(R.id.cb_qq)
    CheckBox cbQq;
    @Bind(R.id.cb_whatsapp)
    CheckBox cbWhatsapp;
    @Bind(R.id.cb_facebook)
    CheckBox cbFacebook;
    @Bind(R.id.cb_twitter)
    CheckBox cbTwitter;
    @Bind(R.id.cb_skype)
    CheckBox cbSkype;
    @Bind(R.id.cb_snapchat)
    CheckBox cbSnapchat;
    @Bind(R.id.cb_line)
    CheckBox cbLine;
    @Bind(R.id.iv_sms)
    ImageView ivSms;

    /**
     * Mirrors SP_KEY_NOTIFICATION_SMS and picks the drawable for ivSms; only onCreate and the
     * iv_sms click change it.
     */
    private boolean smsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_page);
        ButterKnife.bind(this);
        // 首次进入进行短信权限判断
        if (!isSMSPermissionOpen()) {
            // 没有权限
            SpUtils.setBooleanValue(this, "SP_KEY_NOTIFICATION_SMS", false);
            // Without the permission the saved flag is forced to false, so a grant revoked since
            // the last visit can't leave SMS shown as on; the ternary below then always picks
            // checkbox_close.
            smsEnabled = false;
            ivSms.setImageDrawable(smsEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open) :
                    ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        } else {
            // With the permission, the user's last choice is restored, and it defaults to off on
            // first use.
            smsEnabled = SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_SMS", false);
            ivSms.setImageDrawable(smsEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open) :
                    ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        }
        // States are restored before the listeners are attached, so restoring does not call
        // onCheckedChanged, rewrite the preferences or show the toast.
        cbWechat.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_WECHAT", false));
        cbQq.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_QQ", false));
        cbWhatsapp.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_WHATSAPP", false));
        cbFacebook.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_FACEBOOK", false));
        cbTwitter.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_TWITTER", false));
        cbSkype.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_SKYPE", false));
        cbSnapchat.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_SNAPCHAT", false));
        cbLine.setChecked(SpUtils.getBooleanValue(this, "SP_KEY_NOTIFICATION_LINE", false));
        cbWechat.setOnCheckedChangeListener(this);
        cbQq.setOnCheckedChangeListener(this);
        cbWhatsapp.setOnCheckedChangeListener(this);
        cbFacebook.setOnCheckedChangeListener(this);
        cbTwitter.setOnCheckedChangeListener(this);
        cbSkype.setOnCheckedChangeListener(this);
        cbSnapchat.setOnCheckedChangeListener(this);
        cbLine.setOnCheckedChangeListener(this);
        // Asks for notification access on every entry while it is off, because the checkboxes
        // below refuse changes without it.
        if (!DateUtils.isNotificationEnabled(this)) {
            DateUtils.requestNotificationAccess(this);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sms:
                // Below M there are no runtime permissions, so the toggle flips straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Missing permission: the explanation dialog offers the request, and the
                    // toggle stays unchanged.
                    if (!isSMSPermissionOpen()) {
                        showSmsPermissionNeededDialog();
                        return;
                    }
                    // A granted permission can still have its RECEIVE_SMS app-op set to something
                    // other than MODE_ALLOWED, and any such mode sends the user to the settings
                    // dialog.
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int result = appOpsManager.checkOp(AppOpsManager.OPSTR_RECEIVE_SMS,
                            Process.myUid(), getPackageName());
                    if (result != AppOpsManager.MODE_ALLOWED) {
                        showSmsPermissionClosedDialog();
                        return;
                    }
                }
                // Flips, saves and redraws together; for example, false becomes true, true is
                // saved and checkbox_open is shown.
                smsEnabled = !smsEnabled;
                SpUtils.setBooleanValue(this, "SP_KEY_NOTIFICATION_SMS", smsEnabled);
                ivSms.setImageDrawable(smsEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open) :
                        ContextCompat.getDrawable(this, R.drawable.checkbox_close));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While access is off the change is undone. CompoundButton does not notify listeners again
        // for a setChecked made while it is already notifying, so the revert neither loops nor
        // reaches the save below.
        if (!DateUtils.isNotificationEnabled(this)) {
            ToastUtils.showToast(this, "Please open Notification!");
            buttonView.setChecked(!isChecked);
            return;
        }
        String key = "";
        // Each of the eight checkboxes registered in onCreate has a case that maps it to its
        // preference key.
        switch (buttonView.getId()) {
            case R.id.cb_wechat:
                key = "SP_KEY_NOTIFICATION_WECHAT";
                break;
            case R.id.cb_qq:
                key = "SP_KEY_NOTIFICATION_QQ";
                break;
            case R.id.cb_whatsapp:
                key = "SP_KEY_NOTIFICATION_WHATSAPP";
                break;
            case R.id.cb_facebook:
                key = "SP_KEY_NOTIFICATION_FACEBOOK";
                break;
            case R.id.cb_twitter:
                key = "SP_KEY_NOTIFICATION_TWITTER";
                break;
            case R.id.cb_skype:
                key = "SP_KEY_NOTIFICATION_SKYPE";
                break;
            case R.id.cb_snapchat:
                key = "SP_KEY_NOTIFICATION_SNAPCHAT";
                break;
            case R.id.cb_line:
                key = "SP_KEY_NOTIFICATION_LINE";
                break;
        }
        // The saved value is the new checked state, which onCreate reads back on the next visit.
        SpUtils.setBooleanValue(this, key, isChecked);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from showSmsPermissionNeededDialog, which requests only RECEIVE_SMS, so
        // only index 0 is examined.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 请求被中断时结果为空
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // True after a plain denial, so the request is explained and offered again.
                    // False once the user has chosen not to be asked again, when only the settings
                    // page can grant it.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (showRequestPermission) {
                        // 权限拒绝，提示用户开启权限
                        showSmsPermissionNeededDialog();
                    } else {
                        // 权限拒绝，并且不再提示
                        showSmsPermissionClosedDialog();
                    }
                } else {
                    // Even when granted, the app-op may still block SMS. The toggle itself is not
                    // flipped here, so the user taps it again afterwards.
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int result = appOpsManager.checkOp(AppOpsManager.OPSTR_RECEIVE_SMS,
                            Process.myUid(), getPackageName());
                    if (result != AppOpsManager.MODE_ALLOWED) {
                        showSmsPermissionClosedDialog();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 120 is the code the settings intent is started with. On return the check runs again,
            // and the dialog comes back if the permission is still missing.
            case 120:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isSMSPermissionOpen()) {
                        // 权限拒绝，提示用户开启权限
                        showSmsPermissionClosedDialog();
                    }
                }
                break;
        }
    }

    /**
     * Not cancelable, so only a button closes it. The positive button opens this app's details
     * page in system settings for result code 120, and the negative button only dismisses.
     */
    private void showSmsPermissionClosedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_sms_close_title)
                .setMessage(R.string.permission_sms_close_content)
                .setPositiveButton(getString(R.string.permission_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 120);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Explains why SMS access is needed; the positive button requests RECEIVE_SMS with code 1,
     * whose answer arrives in onRequestPermissionsResult.
     */
    private void showSmsPermissionNeededDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_sms_need_title)
                .setMessage(R.string.permission_sms_need_content)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(MessageNotificationActivity.this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }
}
