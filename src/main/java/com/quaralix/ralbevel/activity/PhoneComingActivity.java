/*
 * Screen for incoming-call alert settings: a master phone-alert switch gates a contacts-alert
 * switch and a no-disturb switch, and the no-disturb switch shows a row with start and end times
 * picked in a 24-hour TimePickerDialog. Each setting lives in SpUtils under its own key;
 * refreshState reads them once from onCreate, and onViewClicked flips a field, writes it back and
 * redraws the matching checkbox image. Turning the master off forces the two dependent switches
 * off and persists that, both in refreshState and in the click path. On API 23 and up, tapping the
 * master or contacts switch first checks a permission; the rationale dialogs request with code 1,
 * onRequestPermissionsResult answers a denial with a rationale or a settings dialog, and the
 * settings dialogs come back through onActivityResult with codes 120 and 121 to re-check.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.utils.DateUtils;
import com.quaralix.ralbevel.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhoneComingActivity extends BaseActivity {

    @Bind(R.id.iv_allow_phone_coming_alert)
    ImageView ivAllowPhoneComingAlert;
    @Bind(R.id.iv_allow_phone_coming_alert_contacts)
    ImageView ivAllowPhoneComingAlertContacts;
    @Bind(R.id.iv_allow_phone_coming_nodisturb_time)
    ImageView ivAllowPhoneComingNodisturbTime;
    @Bind(R.id.tv_coming_nodisturb_start_time)
    TextView tvComingNodisturbStartTime;
    @Bind(R.id.tv_coming_nodisturb_end_time)
    TextView tvComingNodisturbEndTime;
    @Bind(R.id.ll_allow_phone_coming_nodisturb_time)
    LinearLayout llAllowPhoneComingNodisturbTime;
    /**
     * Master switch; while false, the contacts and no-disturb switches ignore taps and are held
     * false in memory and storage.
     */
    private boolean phoneAlertEnabled;
    private boolean contactsAlertEnabled;
    /**
     * Decides whether the start and end time row is visible.
     */
    private boolean nodisturbAlertEnabled;
    /**
     * Gives zero-padded 24-hour text such as 07:05, the same shape the labels are later split on
     * ":" to seed the pickers.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Holds the most recently opened picker so its listener can dismiss it after a time is set.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Shared by both pickers; only hour and minute are overwritten, and the date it was created
     * with never shows because the format keeps just HH:mm.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_coming_page);
        ButterKnife.bind(this);
        timeFormat = new SimpleDateFormat("HH:mm");

        // Must follow ButterKnife.bind, since refreshState writes to the bound views.
        refreshState();
    }

    private void refreshState() {
        // When isPhoneStatePermissionOpen returns false, the master flag is written and then
        // cleared; called from onCreate the field still holds its default false, so false is what
        // gets stored.
        if (!isPhoneStatePermissionOpen()) {
            SpUtils.put(this, "SP_KEY_COMING_PHONE_ALERT", phoneAlertEnabled);
            phoneAlertEnabled = false;
            ivAllowPhoneComingAlert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        } else {
            // Only with the permission in place is the saved master value read, defaulting to off
            // when nothing is stored.
            phoneAlertEnabled = SpUtils.getBoolean(this, "SP_KEY_COMING_PHONE_ALERT", false);
        }
        // Same rule for contacts: without the permission the stored flag is reset to false, so it
        // also reads as off on the next visit.
        if (!isConstactsPermissionOpen()) {
            SpUtils.put(this, "sp_key_coming_phone_contacts_alert", false);
            contactsAlertEnabled = false;
            ivAllowPhoneComingAlertContacts.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        } else {
            contactsAlertEnabled = SpUtils.getBoolean(this, "sp_key_coming_phone_contacts_alert", false);
        }
        // Both times default to 00:00 when never set; these strings later seed the pickers, so
        // they must keep the hour:minute form.
        tvComingNodisturbStartTime.setText(SpUtils.getString(this, "sp_key_coming_phone_nodisturb_start_time", "00:00"));
        tvComingNodisturbEndTime.setText(SpUtils.getString(this, "sp_key_coming_phone_nodisturb_end_time", "00:00"));


        // Cascade: with the master off, the dependent flags are forced false in memory and in
        // storage and the row is hidden, whatever was saved; for example a saved contacts value of
        // true under a disabled master is rewritten to false.
        if (!phoneAlertEnabled) {
            ivAllowPhoneComingAlertContacts.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_close));
            ivAllowPhoneComingNodisturbTime.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_close));
            llAllowPhoneComingNodisturbTime.setVisibility(View.GONE);
            contactsAlertEnabled = false;
            nodisturbAlertEnabled = false;
            SpUtils.put(this, "sp_key_coming_phone_contacts_alert", false);
            SpUtils.put(this, "sp_key_coming_phone_nodisturb_alert", false);
        } else {
            // No-disturb needs no permission, so it is read from storage only when the master is
            // on.
            nodisturbAlertEnabled = SpUtils.getBoolean(this, "sp_key_coming_phone_nodisturb_alert", false);
        }

        // Final redraw from the three flags, which also repaints the icons already set to closed
        // in the permission branches above.
        ivAllowPhoneComingAlert.setImageDrawable(phoneAlertEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open)
                : ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        ivAllowPhoneComingAlertContacts.setImageDrawable(contactsAlertEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open)
                : ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        ivAllowPhoneComingNodisturbTime.setImageDrawable(nodisturbAlertEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open)
                : ContextCompat.getDrawable(this, R.drawable.checkbox_close));
        llAllowPhoneComingNodisturbTime.setVisibility(!nodisturbAlertEnabled ? View.GONE : View.VISIBLE);
    }


    @OnClick({R.id.iv_allow_phone_coming_alert, R.id.iv_allow_phone_coming_alert_contacts,
            R.id.iv_allow_phone_coming_nodisturb_time, R.id.iv_back,
            R.id.tv_coming_nodisturb_start_time, R.id.tv_coming_nodisturb_end_time})
    public void onViewClicked(View view) {
        // All six bound views share this handler, and the case is chosen by the tapped view's id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_allow_phone_coming_alert:
                // Below API 23 the runtime check is skipped. A failed check shows the rationale
                // dialog and returns without toggling, so the switch changes only on a later tap
                // once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean phoneStatePermissionOpen = isPhoneStatePermissionOpen();
                    if (!phoneStatePermissionOpen) {
                        showPhonePermissionRationaleDialog();
                        return;
                    }
                }
                phoneAlertEnabled = !phoneAlertEnabled;
                // Switching the master off repeats the cascade from refreshState, so the dependent
                // switches never stay on under a disabled master.
                if (!phoneAlertEnabled) {
                    ivAllowPhoneComingAlertContacts.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_close));
                    ivAllowPhoneComingNodisturbTime.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_close));
                    llAllowPhoneComingNodisturbTime.setVisibility(View.GONE);
                    contactsAlertEnabled = false;
                    nodisturbAlertEnabled = false;
                    SpUtils.put(this, "sp_key_coming_phone_contacts_alert", false);
                    SpUtils.put(this, "sp_key_coming_phone_nodisturb_alert", false);
                }
                SpUtils.put(this, "SP_KEY_COMING_PHONE_ALERT", phoneAlertEnabled);
                ivAllowPhoneComingAlert.setImageDrawable(phoneAlertEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open)
                        : ContextCompat.getDrawable(this, R.drawable.checkbox_close));
                break;
            case R.id.iv_allow_phone_coming_alert_contacts:
                // Taps on the contacts switch are ignored while the master is off.
                if (!phoneAlertEnabled) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean constactsPermissionOpen = isConstactsPermissionOpen();
                    if (!constactsPermissionOpen) {
                        showContactsPermissionRationaleDialog();
                        return;
                    }
                }
                contactsAlertEnabled = !contactsAlertEnabled;
                SpUtils.put(this, "sp_key_coming_phone_contacts_alert", contactsAlertEnabled);
                ivAllowPhoneComingAlertContacts.setImageDrawable(contactsAlertEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open)
                        : ContextCompat.getDrawable(this, R.drawable.checkbox_close));
                break;
            case R.id.iv_allow_phone_coming_nodisturb_time:
                if (!phoneAlertEnabled) {
                    return;
                }
                // Same master gate as contacts; the time row's visibility follows this flag.
                nodisturbAlertEnabled = !nodisturbAlertEnabled;
                SpUtils.put(this, "sp_key_coming_phone_nodisturb_alert", nodisturbAlertEnabled);
                ivAllowPhoneComingNodisturbTime.setImageDrawable(nodisturbAlertEnabled ? ContextCompat.getDrawable(this, R.drawable.checkbox_open)
                        : ContextCompat.getDrawable(this, R.drawable.checkbox_close));
                llAllowPhoneComingNodisturbTime.setVisibility(!nodisturbAlertEnabled ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_coming_nodisturb_start_time:
                String startTime = tvComingNodisturbStartTime.getText().toString();
                // If DateUtils.isTimeValid rejects the current label text, the tap does nothing
                // and no picker opens.
                if (!DateUtils.isTimeValid(startTime)) {
                    return;
                }
                // The picker opens at the label's time: 22:30 splits into hour 22 and minute 30,
                // and the final true selects 24-hour mode.
                timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Picking 7 and 5 sets those fields on the shared calendar, and the format
                        // yields 07:05, which is both shown and stored under the start-time key.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        tvComingNodisturbStartTime.setText(timeFormat.format(calendar.getTime()));
                        SpUtils.put(PhoneComingActivity.this, "sp_key_coming_phone_nodisturb_start_time", timeFormat.format(calendar.getTime()));
                        timePickerDialog.dismiss();
                    }
                }, Integer.parseInt(startTime.split(":")[0]), Integer.parseInt(startTime.split(":")[1]), true);
                timePickerDialog.show();
                break;
            case R.id.tv_coming_nodisturb_end_time:
                // The end label is split the same way, for example 06:00 gives hour 6 and minute
                // 0, and the picked value is stored under the end-time key.
                String endTime = tvComingNodisturbEndTime.getText().toString();
                timePickerDialog = new TimePickerDialog(this, R.style.AppTheme_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        tvComingNodisturbEndTime.setText(timeFormat.format(calendar.getTime()));
                        SpUtils.put(PhoneComingActivity.this, "sp_key_coming_phone_nodisturb_end_time", timeFormat.format(calendar.getTime()));
                        timePickerDialog.dismiss();
                    }
                }, Integer.parseInt(endTime.split(":")[0]), Integer.parseInt(endTime.split(":")[1]), true);
                timePickerDialog.show();
                break;
        }
    }

    /**
     * 当前app的动态权限状态
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both rationale dialogs request with code 1, so any other code is ignored here.
        switch (requestCode) {
            // 请求权限
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the first permission and its result are examined. The phone rationale
                    // asks for READ_PHONE_STATE first and READ_CONTACTS second, so a phone denial
                    // lands in the phone branches, while a phone grant with a contacts denial
                    // shows nothing. A grant changes no switch; the user taps again to toggle.
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // This is true after a plain denial, so the explanation is offered again;
                        // once the system will no longer prompt it is false, and the dialog
                        // pointing to app settings is shown instead.
                        if (shouldShowRequestPermissionRationale(permissions[0])) {
                            if (permissions[0].equals(Manifest.permission.READ_CONTACTS)) {
                                showContactsPermissionRationaleDialog();
                            } else {
                                showPhonePermissionRationaleDialog();
                            }
                        } else {
                            if (permissions[0].equals(Manifest.permission.READ_CONTACTS)) {
                                showContactsPermissionCloseDialog();
                            } else {
                                showPhonePermissionCloseDialog();
                            }
                        }

                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 comes back from the phone settings dialog; if the permission is still off the same
        // dialog reopens, so the user is offered settings again until it is granted or they press
        // cancel.
        if (requestCode == 120) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean phoneStatePermissionOpen = isPhoneStatePermissionOpen();
                if (!phoneStatePermissionOpen) {
                    showPhonePermissionCloseDialog();
                }
            }
        }
        // 121 is the contacts counterpart of the same loop.
        if (requestCode == 121) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean phoneStatePermissionOpen = isConstactsPermissionOpen();
                if (!phoneStatePermissionOpen) {
                    showContactsPermissionCloseDialog();
                }
            }
        }
    }

    /**
     * 引导用户到设置中去开启电话权限
     */
    private void showPhonePermissionCloseDialog() {
        // Non-cancelable, so only its buttons close it. The positive button opens this app's
        // details page in system Settings through a package: URI and waits with code 120, which
        // onActivityResult matches; cancel just closes it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_phone_close_title)
                .setMessage(R.string.permission_phone_close_content)
                .setPositiveButton(getString(R.string.permission_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, 120); // 120为自定义的请求码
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
     * 引导用户到设置中去开启联系人权限
     */
    private void showContactsPermissionCloseDialog() {
        // Contacts counterpart of the settings dialog, returning with code 121.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_contact_close_title)
                .setMessage(R.string.permission_contact_close_content)
                .setPositiveButton(getString(R.string.permission_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, 121); // 121为自定义的请求码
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
     * 电话权限说明框
     */
    private void showPhonePermissionRationaleDialog() {
        // Confirm requests phone state and contacts together with code 1, phone state first, which
        // onRequestPermissionsResult relies on when it reads permissions[0]; cancel leaves the
        // switch unchanged.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_phone_need_title)
                .setMessage(R.string.permission_phone_need_content)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(
                                PhoneComingActivity.this, new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.READ_CONTACTS}, 1);
                    }
                })
                .setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 联系人权限说明框
     */
    private void showContactsPermissionRationaleDialog() {
        // Requests only READ_CONTACTS, also with code 1; the result handler tells the two dialogs
        // apart by that first permission name.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_contact_need_title)
                .setMessage(R.string.permission_contact_need_content)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(
                                PhoneComingActivity.this, new String[]{
                                        Manifest.permission.READ_CONTACTS}, 1);
                    }
                })
                .setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
    }
}
