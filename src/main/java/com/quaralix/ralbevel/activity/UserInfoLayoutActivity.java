/*
 * Shows and edits the wearer's profile: name, gender, height, weight, birthday and header photo.
 * It writes the result to the bracelet through the bound MokoService. Each value field keeps its
 * working value in its view tag (gender index, unconverted height and weight as integer strings,
 * birthday as yyyy-MM-dd) and a display form in its text. Validation, change detection and saving
 * read the tags, while the unset checks read the text. onServiceConnected registers
 * orderResultReceiver and, when the screen was opened from settings with a device connected,
 * starts a read whose replies rebuild userInfo and refresh the form. Submitting sends a user-info
 * order and a unit-type order; the user-info write acknowledgement closes the sync dialog and
 * leaves the screen.
 */
package com.quaralix.ralbevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.entity.BraceletModel;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.UserInfoData;
import com.ralbevel.support.log.Logger;
import com.ralbevel.support.task.OrderTask;
import com.ralbevel.support.task.ReadSettingTask;
import com.ralbevel.support.task.ReadUserInfoTask;
import com.ralbevel.support.task.DeviceSettings;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.SyncDialog;
import com.quaralix.ralbevel.helper.ImagePicker;
import com.quaralix.ralbevel.helper.UnitHelper;
import com.quaralix.ralbevel.utils.SpUtils;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.utils.DateUtils;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.view.CircleImageView;
import com.quaralix.ralbevel.view.WheelView;
import com.quaralix.ralbevel.view.dialog.OptionDialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements UnitHelper.UnitChangeListener and passes itself to showHeightDialog and
 * showWeightDialog; onHeightChanged and onWeightChanged update the height and weight views and the
 * shared britishUnit flag.
 */
public class UserInfoLayoutActivity extends BaseActivity implements UnitHelper.UnitChangeListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.rl_user_titlebar)
    RelativeLayout rl_user_titlebar;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.iv_user_header)
    CircleImageView iv_user_header;
    @Bind(R.id.et_user_name)
    EditText et_user_name;
    @Bind(R.id.iv_user_sex)
    ImageView iv_user_sex;
    @Bind(R.id.tv_user_sex)
    TextView tv_user_sex;
    @Bind(R.id.iv_user_height)
    ImageView iv_user_height;
    @Bind(R.id.tv_user_height)
    TextView tv_user_height;
    @Bind(R.id.iv_user_weight)
    ImageView iv_user_weight;
    @Bind(R.id.tv_user_weight)
    TextView tv_user_weight;
    @Bind(R.id.iv_user_birthday)
    ImageView iv_user_birthday;
    @Bind(R.id.tv_user_birthday)
    TextView tv_user_birthday;
    /**
     * Set only in onServiceConnected, which also registers orderResultReceiver, so a non-null
     * value tells onDestroy that the receiver needs unregistering.
     */
    private MokoService mokoService;
    /**
     * Display unit for both height and weight. It starts from userInfo.isBritish and each height
     * or weight callback replaces it. It is compared in isUserInfoChanged, passed to
     * getUserInfoTask, and saved with saveUnitType once the unit write is acknowledged.
     */
    private boolean britishUnit;
    private UnitHelper unitHelper;
    /**
     * Same yyyy-MM-dd pattern the Z_READ_USER_INFO branch uses, so the tags it writes parse here.
     */
    private SimpleDateFormat birthdayFormat;
    /**
     * Holds the date picker's current choice. It is seeded from the birthday tag and updated in
     * onDateSet.
     */
    private Calendar birthdayCalendar;
    private DatePickerDialog birthdayDialog;
    /**
     * Null means no custom photo is shown, which lets a gender change swap the default avatar to
     * match.
     */
    private Bitmap headerBitmap;
    /**
     * Set only after a crop result is decoded, so a new photo alone makes isUserInfoChanged report
     * a change.
     */
    private boolean headerChanged;
    /**
     * Baseline the edits are compared against. While it is null, back navigation leaves without
     * submitting.
     */
    private BandUserInfo userInfo;
    /**
     * Read from the "is_setting" extra. It chooses between the title bar and the next button, and
     * how finishEditing leaves the screen.
     */
    private boolean fromSetting;
    /**
     * Recreated for each read or write. The receiver dismisses it when the matching reply arrives.
     */
    private SyncDialog syncDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        ButterKnife.bind(this);
        // Must exist before refreshUserInfoViews, which parses the birthday tag with it.
        birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");
        refreshUserInfoViews();
        Intent intent = new Intent(this, MokoService.class);
        // Binding completes asynchronously, so the device read and receiver registration only
        // happen later, in onServiceConnected.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        // Unregistering an unregistered receiver throws, so the service reference is used as the
        // marker that registration happened.
        if (mokoService != null)
            unregisterReceiver(orderResultReceiver);
        super.onDestroy();
    }

    /**
     * Fills every field from userInfo and rebuilds the birthday picker, limited to ages 5 to 99.
     * It runs once in onCreate and again after each device read, so it re-reads the intent flag
     * and recreates unitHelper and the picker each time.
     */
    private void refreshUserInfoViews() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                fromSetting = getIntent().getBooleanExtra("is_setting", false);
            }
        }
        if (fromSetting) {
            // 设置读取的设置信息
            if (!AppSettings.deviceConnected) {
                // With no device connected, onServiceConnected returns before any read, so the
                // form is filled at once from a BandUserInfo built here.
                userInfo = new BandUserInfo.Builder(this).build();
            }
            // Opened from settings, the screen shows its back title bar instead of the onboarding
            // next button.
            rl_user_titlebar.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.GONE);
        } else {
            rl_user_titlebar.setVisibility(View.GONE);
            btn_next.setVisibility(View.VISIBLE);
        }
        // 刷新用户信息
        if (userInfo != null) {
            // The name, gender, height, weight and birthday tags are written only in this branch,
            // so later parsing expects userInfo to have been set.
            String name = userInfo.name;
            et_user_name.setText(name);
            // Places the cursor after the loaded name.
            et_user_name.setSelection(name.length());
            int sex = userInfo.gender;
            // Gender 0 is male and 1 is female. Any other value leaves the layout's default icon
            // and text, but the tag still records it.
            if (sex == 0) {
                iv_user_sex.setImageResource(R.drawable.user_sex_male);
                tv_user_sex.setText(R.string.user_gender_male);
                tv_user_sex.setTextColor(getResources().getColor(R.color.blue_0099ff));
            } else if (sex == 1) {
                iv_user_sex.setImageResource(R.drawable.user_sex_female);
                tv_user_sex.setText(R.string.user_gender_female);
                tv_user_sex.setTextColor(getResources().getColor(R.color.red_fe82b5));
            }
            // The gender index is stored as a string; setupGenderWheel, isUserInfoChanged,
            // saveUserInfoLocally and onHeightChanged parse it back.
            tv_user_sex.setTag("" + sex);

            if (userInfo.header != null) {
                iv_user_header.setImageBitmap(userInfo.header);
                headerBitmap = userInfo.header;
            } else {
                // Without a stored header, the avatar follows gender: gender 0 gets the male
                // picture and any other value the female one.
                iv_user_header.setImageResource(sex == 0 ? R.drawable.user_head_male : R.drawable.user_head_female);
            }

            britishUnit = userInfo.isBritish;

            int height = userInfo.height;
            if (sex == 0) {
                iv_user_height.setImageResource(R.drawable.user_height_male);
                tv_user_height.setTextColor(getResources().getColor(R.color.blue_0099ff));
            } else if (sex == 1) {
                iv_user_height.setImageResource(R.drawable.user_height_female);
                tv_user_height.setTextColor(getResources().getColor(R.color.red_fe82b5));
            }
            // The tag keeps the unconverted height. The British text derives feet and inches from
            // it and prints feet, one apostrophe, inches, two apostrophes, then the unit label.
            tv_user_height.setTag("" + height);
            if (britishUnit) {
                tv_user_height.setText(String.format("%s'%s''%s", UnitHelper.getFeet(height), UnitHelper.getInches(height), getString(R.string.setting_userinfo_height_unit_british)));
            } else
                tv_user_height.setText(String.format("%s%s", height, getString(R.string.setting_userinfo_height_unit)));

            int weight = userInfo.weight;
            iv_user_weight.setImageResource(R.drawable.user_weight);
            // As with height, the tag holds the unconverted weight; only the British text goes
            // through getPounds.
            tv_user_weight.setTag("" + weight);
            tv_user_weight.setTextColor(getResources().getColor(R.color.green_10b46c));
            if (britishUnit) {
                tv_user_weight.setText(String.format("%s%s", UnitHelper.getPounds(weight), getString(R.string.setting_userinfo_weight_unit_british)));
            } else
                tv_user_weight.setText(String.format("%s%s", weight, getString(R.string.setting_userinfo_weight_unit)));

            String birthday = userInfo.birthday;
            iv_user_birthday.setImageResource(R.drawable.user_birthday);
            tv_user_birthday.setText(birthday);
            // Text and tag hold the same yyyy-MM-dd string until markUnsetFields may replace the
            // text with a prompt.
            tv_user_birthday.setTag(birthday);
            tv_user_birthday.setTextColor(getResources().getColor(R.color.orange_ff9c00));
        }

        // 日期，体重，身高
        unitHelper = new UnitHelper();
        // Defaults to now; if the tag cannot be parsed, the ParseException is only logged and the
        // picker opens at today.
        birthdayCalendar = Calendar.getInstance();
        try {
            Date date = birthdayFormat.parse(tv_user_birthday.getTag().toString());
            birthdayCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Callback arguments are year, zero-based month and day. Both text and tag get the
        // formatted date, so validation and saving see the new value.
        birthdayDialog = new DatePickerDialog(this, R.style.AppTheme_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int i, int i1, int i2) {
                birthdayCalendar.set(Calendar.YEAR, i);
                birthdayCalendar.set(Calendar.MONTH, i1);
                birthdayCalendar.set(Calendar.DAY_OF_MONTH, i2);
                tv_user_birthday.setText(birthdayFormat.format(birthdayCalendar.getTime()));
                tv_user_birthday.setTextColor(getResources().getColor(R.color.orange_ff9c00));
                iv_user_birthday.setImageResource(R.drawable.user_birthday);
                tv_user_birthday.setTag(birthdayFormat.format(birthdayCalendar.getTime()));
            }
        }, birthdayCalendar.get(Calendar.YEAR), birthdayCalendar.get(Calendar.MONTH), birthdayCalendar
                .get(Calendar.DAY_OF_MONTH));
        // Latest selectable birthday is exactly five years before now, matching the lower bound in
        // isAgeValid.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -5);
        birthdayDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        c = Calendar.getInstance();
        c.add(Calendar.YEAR, -99);
        // Earliest birthday is 99 years back, less one second, so the date exactly 99 years ago
        // stays selectable; isAgeValid rejects ages above 99.
        birthdayDialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
    }

    /**
     * Single handler for all tappable icons. It returns at once while BaseActivity's
     * isWindowLocked reports true.
     */
    @OnClick({R.id.iv_back, R.id.iv_user_header, R.id.iv_user_sex,
            R.id.iv_user_height, R.id.iv_user_weight, R.id.btn_next, R.id.iv_user_birthday})
    public void onClick(View view) {
        if (isWindowLocked())
            return;
        switch (view.getId()) {
            // Back from the title bar exits directly when nothing was loaded or nothing changed.
            // Otherwise it submits, and the screen closes only when the device acknowledges the
            // write or the sync fails.
            case R.id.iv_back:
                if (userInfo == null) {
                    finishEditing();
                    return;
                }
                if (!isUserInfoChanged()) {
                    finishEditing();
                    return;
                }
                submitUserInfo();
                break;
            // On API 23 and later, a failed camera permission check shows the rationale dialog.
            // That dialog requests CAMERA with code 1, and onRequestPermissionsResult opens the
            // chooser once it is granted.
            case R.id.iv_user_header:
                // 验证摄像头权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isCameraPermissionOpen()) {
                        showCameraRationaleDialog();
                        return;
                    }
                }
                showPhotoChooser();
                break;
            case R.id.iv_user_sex:
                // 性别
                View wheelGenderView = getLayoutInflater().inflate(R.layout.wheelview_gender, null);
                // The wheel's view is inflated without a parent because the option dialog hosts
                // it.
                final WheelView wheel = (WheelView) ButterKnife.findById(wheelGenderView, R.id.wv_gender);
                // Preselects the row given by the current gender tag, so the tag must hold a
                // parseable index.
                setupGenderWheel(wheel);

                final OptionDialogBuilder genderBuilder = new OptionDialogBuilder(this);
                genderBuilder.setContentView(wheelGenderView);
                genderBuilder.setTitle(getString(R.string.user_gender));
                genderBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                genderBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm does nothing, and leaves the dialog open, when no row is
                        // selected or its text is empty.
                        if (wheel.getSelected() < 0 || TextUtils.isEmpty(wheel.getSelectedText()))
                            return;
                        // The wheel index doubles as the gender code because genderOptions lists
                        // male at 0 and female at 1.
                        int mGender = wheel.getSelected();
                        tv_user_sex.setText(wheel.getSelectedText());
                        if (mGender == 0) {
                            // 男的
                            iv_user_sex.setImageResource(R.drawable.user_sex_male);
                            tv_user_sex.setTextColor(ContextCompat.getColor(UserInfoLayoutActivity.this,
                                    R.color.blue_0099ff));
                            // The height icon follows the new gender. While height is unset it
                            // shows the unchecked icon and grey text, unless the text is the red
                            // "set height" prompt, whose red is kept.
                            if (isHeightUnset()) {
                                iv_user_height.setImageResource(R.drawable.user_height_male_unchecked);
                                if (!tv_user_height.getText().toString().equals(getString(R.string.userinfo_set_height)))
                                    tv_user_height.setTextColor(ContextCompat.getColor(UserInfoLayoutActivity.this,
                                            R.color.grey_cccccc));
                            } else {
                                iv_user_height.setImageResource(R.drawable.user_height_male);
                                tv_user_height.setTextColor(ContextCompat.getColor(UserInfoLayoutActivity.this,
                                        R.color.blue_0099ff));
                            }
                        } else if (mGender == 1) {
                            // 女的
                            iv_user_sex.setImageResource(R.drawable.user_sex_female);
                            tv_user_sex.setTextColor(ContextCompat.getColor(UserInfoLayoutActivity.this,
                                    R.color.red_fe82b5));
                            if (isHeightUnset()) {
                                iv_user_height.setImageResource(R.drawable.user_height_female_unchecked);
                                if (!tv_user_height.getText().toString().equals(getString(R.string.userinfo_set_height)))
                                    tv_user_height.setTextColor(ContextCompat.getColor(UserInfoLayoutActivity.this,
                                            R.color.grey_cccccc));
                            } else {
                                iv_user_height.setImageResource(R.drawable.user_height_female);
                                tv_user_height.setTextColor(ContextCompat.getColor(UserInfoLayoutActivity.this,
                                        R.color.red_fe82b5));
                            }
                        }
                        // Only default avatars follow gender; a chosen photo stays.
                        if (headerBitmap == null) {
                            // 之前没有设置过头像，则刷新头像
                            iv_user_header.setImageResource(mGender == 0 ? R.drawable.user_head_male :
                                    R.drawable.user_head_female);
                        }

                        // The tag is written last, after the views, and is what validation and
                        // saving read.
                        tv_user_sex.setTag("" + mGender);
                        dialog.dismiss();
                    }
                });
                genderBuilder.create().show();
                break;
            // The height and weight dialogs start from the integer in the matching tag and the
            // current unit.
            case R.id.iv_user_height:
                // 身高
                unitHelper.showHeightDialog(this, Integer.parseInt(tv_user_height.getTag().toString()), britishUnit);
                break;
            case R.id.iv_user_weight:
                // 体重
                unitHelper.showWeightDialog(this, Integer.parseInt(tv_user_weight.getTag().toString()), britishUnit);
                break;
            case R.id.iv_user_birthday:
                // 日期
                birthdayDialog.show();
                // The birthday picker was built in refreshUserInfoViews, so it opens on the last
                // chosen date.
                break;
            case R.id.btn_next:
                submitUserInfo();
                break;
        }
    }

    /**
     * Compares every tag and the unit flag with userInfo. An empty stored name always counts as a
     * change, so a profile never named forces a submit. Callers check userInfo for null first,
     * since it is dereferenced here.
     */
    private boolean isUserInfoChanged() {
        String name = et_user_name.getText().toString();
        String birthday = tv_user_birthday.getTag().toString();
        int sex = Integer.parseInt(tv_user_sex.getTag().toString());
        int height = Integer.parseInt(tv_user_height.getTag().toString());
        int weight = Integer.parseInt(tv_user_weight.getTag().toString());
        return TextUtils.isEmpty(userInfo.name)
                || !userInfo.name.equals(name)
                || userInfo.gender != sex
                || userInfo.height != height
                || userInfo.weight != weight
                || !userInfo.birthday.equals(birthday)
                || userInfo.isBritish != britishUnit
                || headerChanged;
    }

    /**
     * Checks run in order: unset fields are marked red and stop the submit; an age outside 5 to 99
     * stops it with a toast; Bluetooth off opens the system enable request; an unpaired device
     * shows a toast. Only after all pass are values saved, the dialog shown and both orders sent.
     */
    private void submitUserInfo() {
        // 数据合法性验证
        if (hasUnsetFields()) {
            markUnsetFields();
            return;
        }
        if (!isAgeValid()) {
            return;
        }
        // 蓝牙是否打开
        if (!AppSettings.getInstance().isBluetoothOpen()) {
            // The enable request is fire-and-forget, so the user must tap submit again after
            // Bluetooth turns on.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        // 是否配对
        if (!mokoService.isPaired()) {
            // mokoService is dereferenced here, after the validation and Bluetooth checks.
            ToastUtils.showToastRes(this, R.string.match_pair_firstly);
            return;
        }
        saveUserInfoLocally();
        // Both SpUtils sync marks are written false before the orders go out.
        SpUtils.putBoolean(UserInfoLayoutActivity.this, "SP_KEY_SYNC_USER_INFO_MARK", false);
        SpUtils.putBoolean(UserInfoLayoutActivity.this, "SP_KEY_SYNC_UNIT_TYPE_MARK", false);
        syncDialog = new SyncDialog(UserInfoLayoutActivity.this);
        syncDialog.prepare();
        // Failure shows a toast and hands userInfo's original header back to ImagePicker, or
        // clears the header when there was none. It then leaves the screen the same way a success
        // would.
        syncDialog.setSyncCallback(new SyncDialog.SyncCallback() {
            @Override
            public void onSyncFailed() {
                ToastUtils.showToast(UserInfoLayoutActivity.this, getString(R.string.setting_sync_failed));
                if (userInfo != null) {
                    new BandUserInfo.Builder(UserInfoLayoutActivity.this)
                            .setUnitType(userInfo.isBritish)
                            .setBirthday(userInfo.birthday)
                            .setGender(userInfo.gender)
                            .setHeight(userInfo.height)
                            .setWeight(userInfo.weight)
                            .setUserName(userInfo.name);
                    if (userInfo.header != null)
                        ImagePicker.getInstance(UserInfoLayoutActivity.this).saveHeader(userInfo.header);
                    else ImagePicker.getInstance(UserInfoLayoutActivity.this).clearHeader();
                }

                finishEditing();
            }

            @Override
            public void onSyncSuccess() {

            }
        });
        // Shown only while the activity is alive and the dialog is not already up.
        if (!isFinishing() && !syncDialog.isShowing()) {
            syncDialog.show();
        }
        // 同步到设备
        OrderTask userInfoTask = mokoService.getUserInfoTask(britishUnit);
        OrderTask unitHelperTask = mokoService.getUnitTypeTask();
        // Both orders go in one sendOrder call, user info first, then unit type. The receiver
        // finishes on the user-info acknowledgement and saves the unit on the unit
        // acknowledgement.
        AppSettings.getInstance().sendOrder(userInfoTask, unitHelperTask);
    }

    /**
     * Reads the same tags as isUserInfoChanged. The header is passed to ImagePicker only when one
     * is set, so a null header clears nothing here.
     */
    private void saveUserInfoLocally() {
        String name = et_user_name.getText().toString();
        String birthday = tv_user_birthday.getTag().toString();
        int sex = Integer.parseInt(tv_user_sex.getTag().toString());
        int height = Integer.parseInt(tv_user_height.getTag().toString());
        int weight = Integer.parseInt(tv_user_weight.getTag().toString());
        new BandUserInfo.Builder(this).setUnitType(britishUnit)
                .setBirthday(birthday)
                .setGender(sex)
                .setHeight(height)
                .setWeight(weight)
                .setUserName(name);
        if (headerBitmap != null)
            ImagePicker.getInstance(this).saveHeader(headerBitmap);
    }

    /**
     * Each unset field gets its own red "set ..." prompt; every check runs, so all missing fields
     * are flagged at once. The prompt texts themselves count as unset in the isXUnset checks, so a
     * repeated submit keeps failing until each field is chosen.
     */
    private void markUnsetFields() {
        if (isBirthdayUnset()) {
            tv_user_birthday.setText(R.string.userinfo_set_date);
            tv_user_birthday.setTextColor(ContextCompat.getColor(this, R.color.red_ff0000));
        }
        if (isWeightUnset()) {
            tv_user_weight.setText(R.string.userinfo_set_weight);
            tv_user_weight.setTextColor(ContextCompat.getColor(this, R.color.red_ff0000));
        }
        if (isHeightUnset()) {
            tv_user_height.setText(R.string.userinfo_set_height);
            tv_user_height.setTextColor(ContextCompat.getColor(this, R.color.red_ff0000));
        }
        if (isGenderUnset()) {
            tv_user_sex.setText(R.string.userinfo_set_gender);
            tv_user_sex.setTextColor(ContextCompat.getColor(this, R.color.red_ff0000));
        }
        // The name is marked through its hint, since the field's text is the user's own input.
        if (isNameInvalid()) {
            et_user_name.setHint(R.string.userinfo_set_nickname);
            et_user_name.setHintTextColor(ContextCompat.getColor(this, R.color.red_ff0000));
        }
    }

    /**
     * Offers gallery (request 4099) or camera (request 4097). When ImagePicker returns no intent,
     * nothing starts, but the chooser still closes.
     */
    public void showPhotoChooser() {
        final Dialog mCameraDialog = new Dialog(this, R.style.custom_dialog);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_setting_photo, null);
        mCameraDialog.setContentView(root);
        root.findViewById(R.id.tv_setting_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4099: 从相册选择
                Intent i = ImagePicker.getInstance(UserInfoLayoutActivity.this).buildPickIntent(4099);
                if (i != null) {
                    startActivityForResult(i, 4099);
                }
                mCameraDialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_setting_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4097: 拍照
                Intent i = ImagePicker.getInstance(UserInfoLayoutActivity.this).buildPickIntent(4097);
                if (i != null) {
                    startActivityForResult(i, 4097);
                }
                mCameraDialog.dismiss();
            }
        });
        if (!mCameraDialog.isShowing()) {
            mCameraDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through untouched, leaving the header as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera capture goes straight to cropping under request 4098.
                case 4097:
                    Intent i = ImagePicker.getInstance(this).getCameraCropIntent();
                    if (i != null) {
                        startActivityForResult(i, 4098);
                    }
                    break;
                case 4099:
                    // A gallery pick is resolved to a file path; an empty path abandons the pick.
                    Uri selectedUri = data.getData();
                    String selectedImagePath = ImagePicker.getInstance(this).getPathFromUri(this, selectedUri);
                    if (TextUtils.isEmpty(selectedImagePath))
                        return;

                    File file = new File(selectedImagePath);
                    Uri targetUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        targetUri = FileProvider.getUriForFile(this, "com.quaralix.ralbevel.fileprovider",
                                file);
                    } else {
                        targetUri = Uri.fromFile(file);
                    }
                    Intent ai = ImagePicker.getInstance(this).getCropIntent(targetUri);
                    if (ai != null) {
                        startActivityForResult(ai, 4098);
                    }
                    break;
                // The crop result is read from ImagePicker's crop output URI and decoded. A
                // missing file breaks out with the header unchanged. An IOException from close is
                // only logged, and the decoded bitmap is still used.
                case 4098:
                    // 裁剪完成
                    Uri uri = Uri.parse(ImagePicker.getInstance(this).getCropOutput(false).toString());
                    Bitmap bitmap = null;
                    try {
                        InputStream in = getContentResolver().openInputStream(uri);
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Marks the header as edited so back navigation submits instead of leaving.
                    headerChanged = true;
                    headerBitmap = bitmap;
                    iv_user_header.setImageBitmap(bitmap);
                    break;
            }
        }
        // 120: 从应用设置页返回
        if (requestCode == 120) {
            // Request 120 returns from the app details screen, and is checked outside the
            // RESULT_OK branch so it runs whatever result that screen gives. The chooser opens
            // only if the permission was granted there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isCameraPermissionOpen()) {
                    showCameraDeniedDialog();
                } else {
                    showPhotoChooser();
                }
            }
        }
    }

    /**
     * DateUtils.getAge computes the age from the birthday tag. Both 5 and 99 are accepted,
     * matching the picker's bounds; anything else shows a toast and blocks the submit.
     */
    private boolean isAgeValid() {
        Calendar nowCalendar = Calendar.getInstance();
        String birthDayTag = tv_user_birthday.getTag().toString();
        int age = DateUtils.getAge(nowCalendar, birthDayTag);
        if (age < 5 || age > 99) {
            ToastUtils.showToastRes(this, R.string.userinfo_age_size);
            return false;
        }
        return true;
    }

    private void setupGenderWheel(WheelView wv_gender) {
        wv_gender.setData(genderOptions());
        wv_gender.setDefault(Integer.parseInt(tv_user_sex.getTag().toString()));
    }

    /**
     * Builds exactly two entries, male at index 0 and female at index 1, which is the gender code
     * stored in the tag.
     */
    private ArrayList<String> genderOptions() {
        ArrayList<String> genders = new ArrayList();
        for (int i = 0; i <= 1; i++) {
            genders.add(getString(i == 0 ? R.string.user_gender_male : R.string.user_gender_female));
        }
        return genders;
    }

    /**
     * Short-circuits at the first unset field; markUnsetFields repeats each check separately to
     * flag them all.
     */
    private boolean hasUnsetFields() {
        return isBirthdayUnset() || isWeightUnset() || isHeightUnset() || isGenderUnset() || isNameInvalid();
    }

    private boolean isNameInvalid() {
        return DateUtils.isInvalidName(et_user_name.getText().toString());
    }

    /**
     * Unset is judged by the displayed text, either the placeholder label or the red prompt, not
     * by the tag.
     */
    private boolean isGenderUnset() {
        String userSex = tv_user_sex.getText().toString();
        return userSex.equals(getString(R.string.user_gender)) || userSex.equals(getString(R.string.userinfo_set_gender));
    }

    /**
     * Unset means the text is either the red prompt or the placeholder label; any formatted value
     * counts as set.
     */
    private boolean isHeightUnset() {
        String userHeight = tv_user_height.getText().toString();
        return userHeight.equals(getString(R.string.userinfo_set_height)) || userHeight.equals(getString(R.string
                .setting_userinfo_height));
    }

    private boolean isWeightUnset() {
        String userWeight = tv_user_weight.getText().toString();
        return userWeight.equals(getString(R.string.userinfo_set_weight)) || userWeight.equals(getString(R.string
                .setting_userinfo_weight));
    }

    private boolean isBirthdayUnset() {
        String userDate = tv_user_birthday.getText().toString();
        return userDate.equals(getString(R.string.user_birthday)) || userDate.equals(getString(R.string.userinfo_set_date));
    }

    /**
     * Recolors the height row to the current gender when one is set, adopts the dialog's unit, and
     * writes text and tag. A set weight is then redrawn in the same unit from its tag, since one
     * unit flag covers both. For example, a weight tag of 70 in British mode shows getPounds(70)
     * followed by the British weight label.
     */
    @Override
    public void onHeightChanged(int height, boolean isBritish) {
        if (!isGenderUnset()) {
            int sex = Integer.parseInt(tv_user_sex.getTag().toString());
            if (sex == 0) {
                iv_user_height.setImageResource(R.drawable.user_height_male);
                tv_user_height.setTextColor(ContextCompat.getColor(this, R.color.blue_0099ff));
            } else if (sex == 1) {
                iv_user_height.setImageResource(R.drawable.user_height_female);
                tv_user_height.setTextColor(ContextCompat.getColor(this, R.color.red_fe82b5));
            }
        }

        // The dialog's unit replaces the shared flag, affecting weight display, change detection
        // and the order sent on submit.
        britishUnit = isBritish;
        if (!britishUnit) {
            tv_user_height.setText(String.format("%s%s", height, getString(R.string.setting_userinfo_height_unit)));
            tv_user_height.setTag(height + "");
        } else {
            tv_user_height.setText(String.format("%s'%s''%s", UnitHelper.getFeet(height), UnitHelper.getInches(height),
                    getString(R.string.setting_userinfo_height_unit_british)));
            tv_user_height.setTag(height + "");
        }
        if (!isWeightUnset()) {
            // 已经设置过体重
            if (!britishUnit) {
                tv_user_weight.setText(String.format("%s%s", tv_user_weight.getTag().toString(), getString(R.string
                        .setting_userinfo_weight_unit)));
            } else {
                tv_user_weight.setText(String.format("%s%s", UnitHelper.getPounds(Integer.parseInt(tv_user_weight.getTag().toString())), getString(R.string
                        .setting_userinfo_weight_unit_british)));
            }
        }
    }

    /**
     * Mirrors onHeightChanged. The weight row always uses the green style whatever the gender, and
     * a set height is redrawn in the new unit as feet and inches or plain value.
     */
    @Override
    public void onWeightChanged(int weight, boolean isBritish) {
        // 体重的改变
        iv_user_weight.setImageResource(R.drawable.user_weight);
        tv_user_weight.setTextColor(getResources().getColor(R.color.green_10b46c));
        britishUnit = isBritish;
        if (!britishUnit) {
            tv_user_weight.setText(String.format("%s%s", weight, getString(R.string
                    .setting_userinfo_weight_unit)));
            tv_user_weight.setTag(weight + "");
        } else {
            tv_user_weight.setText(String.format("%s%s", UnitHelper.getPounds(weight), getString(R.string
                    .setting_userinfo_weight_unit_british)));
            tv_user_weight.setTag(weight + "");
        }
        if (!isHeightUnset()) {
            // 已经设置过身高
            if (!britishUnit) {
                tv_user_height.setText(String.format("%s%s", tv_user_height.getTag().toString(), getString(R.string
                        .setting_userinfo_height_unit)));
            } else {
                // Feet and inches both come from the stored height tag, so switching units never
                // changes the stored number.
                tv_user_height.setText(String.format("%s'%s''%s", UnitHelper.getFeet(Integer.parseInt(tv_user_height.getTag().toString())),
                        UnitHelper.getInches(Integer.parseInt(tv_user_height.getTag().toString())),
                        getString(R.string.setting_userinfo_height_unit_british)));
            }
        }
    }

    /**
     * Opened from settings, the caller gets RESULT_OK and this screen closes. During onboarding,
     * TargetLayoutActivity starts and this activity is not finished, so it stays in the back
     * stack.
     */
    private void finishEditing() {
        if (fromSetting) {
            setResult(RESULT_OK);
            finish();
        } else {
            startActivity(new Intent(this, TargetLayoutActivity.class));
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder relies on the service running in this process.
            mokoService = ((MokoService.LocalBinder) service).getService();
            // 注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 200 ranks this receiver among ordered broadcasts. Because onReceive calls
            // abortBroadcast, lower-ranked receivers miss the result while this screen is
            // registered.
            filter.setPriority(200);
            registerReceiver(orderResultReceiver, filter);
            // Registration always happens, but the device read only runs with a connection.
            if (!AppSettings.deviceConnected)
                return;
            // Only the settings path reads from the device. An unpaired device gets a toast and no
            // read, leaving the form as refreshUserInfoViews filled it.
            if (fromSetting) {
                if (!mokoService.isPaired()) {
                    ToastUtils.showToast(UserInfoLayoutActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                // 从设置中启动时，先从设备读取用户信息
                syncDialog = new SyncDialog(UserInfoLayoutActivity.this);
                syncDialog.prepare();
                // A failed read shows a toast and closes the screen, so the form is never left
                // half-loaded.
                syncDialog.setSyncCallback(new SyncDialog.SyncCallback() {
                    @Override
                    public void onSyncFailed() {
                        ToastUtils.showToastRes(UserInfoLayoutActivity.this, R.string.setting_sync_failed);
                        finish();
                    }

                    @Override
                    public void onSyncSuccess() {

                    }
                });
                if (!isFinishing() && !syncDialog.isShowing()) {
                    syncDialog.show();
                }
                // H701 bracelets are read with one settings task. Other models get a user-info
                // read plus a device-settings task, sent together.
                if (AppSettings.deviceModel == BraceletModel.H701) {
                    ReadSettingTask mReadSettingsTask = mokoService.getReadSettingTask();
                    AppSettings.getInstance().sendOrder(mReadSettingsTask);
                } else {
                    ReadUserInfoTask mReadUserInfoTask = mokoService.getReadUserInfoTask();
                    DeviceSettings settings = mokoService.getDeviceSettingsTask();
                    AppSettings.getInstance().sendOrder(mReadUserInfoTask, settings);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; mokoService keeps its last reference.
            Logger.info("断开服务onServiceDisconnected...");
        }
    };
    /**
     * Handles order results from the service. Reads rebuild userInfo and refresh the form, the
     * user-info write acknowledgement finishes editing, and the unit-type acknowledgement saves
     * the unit.
     */
    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                // Consumes the ordered broadcast so lower-priority receivers do not also act on
                // it.
                abortBroadcast();
                final OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                OrderType orderType = response.orderType;
                switch (orderType) {
                    case READ_SETTING:
                        // The rebuilt profile takes its unit from AppSettings.isBritishUnit, and
                        // refreshUserInfoViews redraws every field and the picker from it.
                        userInfo = new BandUserInfo.Builder(UserInfoLayoutActivity.this).setUnitType(AppSettings.getInstance().isBritishUnit()).build();
                        refreshUserInfoViews();

                        // The dialog is dismissed only while the activity is alive.
                        if (isFinishing()) {
                            return;
                        }
                        if (syncDialog != null && syncDialog.isShowing()) {
                            syncDialog.dismiss();
                        }
                        break;
                    // The user-info write acknowledgement ends the submit: dismiss the dialog,
                    // then leave as finishEditing decides.
                    case setUserInfo:
                    case Z_WRITE_USER_INFO:
                        if (!isFinishing() && syncDialog.isShowing()) {
                            syncDialog.dismiss();
                        }
                        finishEditing();
                        break;
                    case setUnitType:
                    case Z_WRITE_UNIT_TYPE:
                        // The unit is saved only while a device is connected, and uses the flag as
                        // it stands when the acknowledgement arrives.
                        if (AppSettings.deviceConnected) {
                            AppSettings.getInstance().saveUnitType(britishUnit);
                        }
                        break;
                    case Z_READ_USER_INFO:
                        UserInfoData userInfoData = AppSettings.getInstance().getUserInfoData();
                        String birthday;
                        // The device reports age, month and day, not a full date, so the year is
                        // rebuilt as current year minus age. For example, age 30, birthMonth 6 and
                        // birthDay 1 give June 1, thirty years before the current year; 1 is
                        // subtracted because Calendar months start at 0. A zero month or day falls
                        // back to the birthday stored under sp_key_birthday, or the coded default.
                        if (userInfoData.birthMonth != 0 && userInfoData.birthDay != 0) {
                            Calendar now = Calendar.getInstance();
                            int year = now.get(Calendar.YEAR);
                            year -= userInfoData.age;
                            now.set(Calendar.YEAR, year);
                            now.set(Calendar.MONTH, userInfoData.birthMonth - 1);
                            now.set(Calendar.DAY_OF_MONTH, userInfoData.birthDay);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            birthday = format.format(now.getTime());
                        } else {
                            // 从sp里面读取生日
                            birthday = SpUtils.getString(UserInfoLayoutActivity.this,
                                    "sp_key_birthday", "1985-06-01");
                        }
                        // Weight, height and gender come from the device data, the unit from app
                        // settings, and the birthday from the branch above.
                        userInfo = new BandUserInfo.Builder(UserInfoLayoutActivity.this)
                                .setWeight(userInfoData.weight)
                                .setHeight(userInfoData.height)
                                .setGender(userInfoData.gender)
                                .setUnitType(AppSettings.getInstance().isBritishUnit())
                                .setBirthday(birthday)
                                .build();
                        refreshUserInfoViews();

                        if (isFinishing()) {
                            return;
                        }
                        if (syncDialog != null && syncDialog.isShowing()) {
                            syncDialog.dismiss();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super, so these branches decide whether the
        // screen closes. From settings it follows the same rules as the back icon; during
        // onboarding it simply finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromSetting) {
                if (userInfo == null) {
                    finishEditing();
                    return false;
                }
                if (!isUserInfoChanged()) {
                    finishEditing();
                    return false;
                }
                // With changes, back only submits; the screen closes later, on the write
                // acknowledgement or sync failure.
                submitUserInfo();
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the rationale dialog. A denial that still allows a rationale asks
        // again. A denial without one points to app settings through the denied dialog. A grant
        // opens the photo chooser.
        if (requestCode == 1 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        showCameraRationaleDialog();
                    } else {
                        // 还是被拒绝
                        showCameraDeniedDialog();
                    }
                } else {
                    showPhotoChooser();
                }
            }
        }
    }

    /**
     * 用户选择禁止仍然会调用onRequestPermissionsResult，但是返回值是PERMISSION_DENIED,此时可以提示用户开启权限，或者退出当前页面
     */
    private void showCameraDeniedDialog() {
        // Opens the app details settings under request 120, so onActivityResult rechecks the
        // permission on return. Cancel simply closes the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_camera_close_title)
                .setMessage(R.string.permission_camera_close_content)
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
                .create()
                .show();
    }

    /**
     * Not cancelable; confirm requests CAMERA with code 1, and cancel closes the dialog without
     * opening the chooser.
     */
    private void showCameraRationaleDialog() {
        new AlertDialog .Builder(this)
                .setCancelable(false)
                .setTitle(R.string.perimission_camera_need_title)
                .setMessage(R.string.perimission_camera_need_content)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(UserInfoLayoutActivity.this, new String[]{Manifest.permission
                                .CAMERA},
                                1);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }
}
