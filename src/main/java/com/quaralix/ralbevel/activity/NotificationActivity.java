/*
 * Screen with two switches, incoming-call alerts and SMS alerts, whose states are kept in shared
 * preferences. It also adds a fragment chosen by DeviceManager.bandType. A switch turns on only
 * when the notification listener is enabled and the needed runtime permissions are held; otherwise
 * a click leads into a chain of request and denied dialogs. Request dialogs call
 * requestPermissions with codes 1 (contacts), 6 (the phone set) and 7 (SMS), which
 * onRequestPermissionsResult handles. Denied dialogs open the app's system settings with codes
 * 120, 121 and 127, and onActivityResult rechecks the permissions on return.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.fragment.NotificationNewFragment;
import com.quaralix.ralbevel.fragment.NotificationOldFragment;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

public class NotificationActivity extends BaseActivity {


    @Bind(R.id.iv_phone_call)
    ImageView ivPhoneCall;
    @Bind(R.id.iv_sms)
    ImageView ivSms;

    /**
     * Both icons are loaded once in onCreate and reused for both switches.
     */
    private Drawable closeIcon;
    private Drawable openIcon;
    /**
     * Both start false. On opening, they take their stored values only when the listener is
     * enabled and the matching permissions are held, so a stored true is not shown without
     * permission.
     */
    private boolean phoneCallEnabled;
    private boolean smsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        closeIcon = ContextCompat.getDrawable(this, R.drawable.checkbox_close);
        openIcon = ContextCompat.getDrawable(this, R.drawable.checkbox_open);

        // Without the notification listener both switches show off, and the system notification
        // settings open instead.
        if (DateUtils.isNotificationListenerEnabled(this)) {
            if (hasPhoneStatePermission() && hasReadContactsPermission()
                    && hasCallPhonePermission() && hasAnswerPhoneCallsPermission()) {
                phoneCallEnabled = SpUtils.getBoolean(this, "SP_KEY_COMING_PHONE_ALERT", false);
            }
            if (hasReceiveSmsPermission()) {
                smsEnabled = SpUtils.getBoolean(this, "SP_KEY_NOTIFICATION_SMS", false);
            }
        } else {
            DateUtils.openNotificationSettings(this);
        }
        ivSms.setImageDrawable(smsEnabled ? openIcon : closeIcon);
        ivPhoneCall.setImageDrawable(phoneCallEnabled ? openIcon : closeIcon);
        // The listed device types pick the old or the new fragment for fl_notification. For any
        // other deviceType nothing is added, and the empty transaction is still committed.
        // On recreation the fragment manager restores the fragment already in fl_notification.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (DeviceManager.bandType) {
            case H701:
            case H705:
                transaction.add(R.id.fl_notification, new NotificationOldFragment());
                break;
            case H706:
            case H707:
            case H709:
                transaction.add(R.id.fl_notification, new NotificationNewFragment());
                break;
        }
        transaction.commit();
    }

    @OnClick({R.id.iv_back, R.id.iv_phone_call, R.id.iv_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_phone_call:
                // Both switches first require the notification listener. If it is off, the toast
                // and the settings screen replace the toggle.
                if (!DateUtils.isNotificationListenerEnabled(this)) {
                    ToastUtils.showToast(this, "Please open Notification!");
                    DateUtils.openNotificationSettings(this);
                    return;
                }
                // Below API 23 there are no runtime permissions, so the switch toggles without
                // this check.
                if (Build.VERSION.SDK_INT >= 23
                        && (!hasPhoneStatePermission() || !hasReadContactsPermission()
                        || !hasCallPhonePermission() || !hasAnswerPhoneCallsPermission())) {
                    showPhoneRequestDialog();
                    return;
                }
                // The new value is saved at once under its preference key; nothing is written to
                // the device here.
                phoneCallEnabled = !phoneCallEnabled;
                SpUtils.putBoolean(this, "SP_KEY_COMING_PHONE_ALERT", phoneCallEnabled);
                ivPhoneCall.setImageDrawable(phoneCallEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_sms:
                if (!DateUtils.isNotificationListenerEnabled(this)) {
                    ToastUtils.showToast(this, "Please open Notification!");
                    DateUtils.openNotificationSettings(this);
                    return;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasReceiveSmsPermission()) {
                        showSmsRequestDialog();
                        return;
                    }
                    // Holding RECEIVE_SMS is not enough: the receive-SMS app-op must also be
                    // MODE_ALLOWED, or else the denied dialog sends the user to app settings.
                    AppOpsManager appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int mode = appOpsMgr.checkOp(AppOpsManager.OPSTR_RECEIVE_SMS, android.os.Process.myUid(), getPackageName());
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        showSmsDeniedDialog();
                        return;
                    }
                }
                smsEnabled = !smsEnabled;
                SpUtils.putBoolean(this, "SP_KEY_NOTIFICATION_SMS", smsEnabled);
                ivSms.setImageDrawable(smsEnabled ? openIcon : closeIcon);
                break;
        }
    }

    /**
     * For each code, a denied permission shows the request dialog again if Android still allows a
     * rationale. Otherwise it shows the denied dialog, which points to app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[0]))
                            showContactRequestDialog();
                        else
                            showContactDeniedDialog();
                    }
                }
                break;
            // A granted SMS result is also checked against the app-op, as in onViewClicked.
            case 7:
                if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[0]))
                            showSmsRequestDialog();
                        else
                            showSmsDeniedDialog();
                    } else {
                        AppOpsManager appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                        int mode = appOpsMgr.checkOp(AppOpsManager.OPSTR_RECEIVE_SMS, android.os.Process.myUid(), getPackageName());
                        if (mode != AppOpsManager.MODE_ALLOWED) {
                            showSmsDeniedDialog();
                            return;
                        }
                    }
                }
                break;
            // Code 6 results follow the array order in showPhoneRequestDialog: indexes 0 to 4 are
            // call log, phone state, contacts, call phone and answer calls. Only the first denied
            // entry is handled, and index 2 maps to the contact dialogs. For example, if only
            // READ_CONTACTS is denied and no rationale is allowed, showContactDeniedDialog runs.
            case 6:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[0]))
                            showPhoneRequestDialog();
                        else
                            showPhoneDeniedDialog();
                    } else if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[1]))
                            showPhoneRequestDialog();
                        else
                            showPhoneDeniedDialog();
                    } else if (grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[2]))
                            showContactRequestDialog();
                        else
                            showContactDeniedDialog();
                    } else if (grantResults.length > 3 && grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[3]))
                            showPhoneRequestDialog();
                        else
                            showPhoneDeniedDialog();
                    } else if (grantResults.length > 4 && grantResults[4] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[4]))
                            showPhoneRequestDialog();
                        else
                            showPhoneDeniedDialog();
                    }
                }
                break;

        }
    }

    /**
     * Runs after returning from the app settings screen. The request code tells which denied
     * dialog opened it, and that dialog is shown again if its permission is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 127) {
            if (Build.VERSION.SDK_INT >= 23 && !hasReceiveSmsPermission()) {
                showSmsDeniedDialog();
            }
        }
        if (requestCode == 120) {
            // This recheck covers phone state, call phone and answer calls; contacts are rechecked
            // under code 121.
            if (Build.VERSION.SDK_INT >= 23 && (!hasPhoneStatePermission() || !hasCallPhonePermission() || !hasAnswerPhoneCallsPermission())) {
                showPhoneDeniedDialog();
            }
        }
        if (requestCode == 121) {
            if (Build.VERSION.SDK_INT >= 23 && !hasReadContactsPermission()) {
                showContactDeniedDialog();
            }
        }
    }

    /**
     * Each denied dialog opens this app's details page through a "package:" URI. It uses
     * startActivityForResult so that onActivityResult can recheck.
     */
    private void showSmsDeniedDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_sms_close_title);
        dialog.setMessage(R.string.permission_sms_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(appSettings, 127);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Each request dialog asks through ActivityCompat.requestPermissions, and the answer returns
     * to onRequestPermissionsResult with the code given here.
     */
    private void showSmsRequestDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_sms_need_title);
        dialog.setMessage(R.string.permission_sms_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityCompat.requestPermissions(NotificationActivity.this, new String[]{Manifest.permission.RECEIVE_SMS}, 7);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showPhoneDeniedDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_phone_close_title);
        dialog.setMessage(R.string.permission_phone_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(appSettings, 120);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showContactDeniedDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_contact_close_title);
        dialog.setMessage(R.string.permission_contact_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(appSettings, 121);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showPhoneRequestDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_phone_need_title);
        dialog.setMessage(R.string.permission_phone_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // The order of this array sets the meaning of each index for code 6 in
                // onRequestPermissionsResult.
                String[] permissions = {Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ANSWER_PHONE_CALLS};
                ActivityCompat.requestPermissions(NotificationActivity.this, permissions, 6);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Requests only READ_CONTACTS under code 1, which onRequestPermissionsResult answers with the
     * contact dialogs.
     */
    private void showContactRequestDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_contact_need_title);
        dialog.setMessage(R.string.permission_contact_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityCompat.requestPermissions(NotificationActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
