/*
 * Shows the band user's profile (nickname, gender, avatar, height, weight, age) and daily step
 * target, and lets the user edit them. The MainViewModel LiveData observers trigger
 * refreshUserInfo, which reads a BandUserInfo and fills the labels and the committed fields. Edits
 * go into the matching *Setting fields, are sent through the activity's service by syncUserInfo or
 * setTargetSteps, and wait behind a loading dialog until the host calls saveUserInfo or
 * onTargetStepsSynced. Edits run only after a chain of connection checks. Avatar changes run
 * through a camera-permission, pick-or-capture and crop cycle of activity results.
 */
package com.quaralix.ralbevel.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.MainPageActivity;
import com.quaralix.ralbevel.util.PhotoHelper;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.ChoosePhotoDialog;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.dialog.TargetCaloriesSettingDialog;
import com.quaralix.ralbevel.dialog.TargetDistanceSettingDialog;
import com.quaralix.ralbevel.dialog.TargetStepsSettingDialog;
import com.quaralix.ralbevel.dialog.UserAgeSettingDialog;
import com.quaralix.ralbevel.dialog.UserHeightSettingBritishDialog;
import com.quaralix.ralbevel.dialog.UserHeightSettingDialog;
import com.quaralix.ralbevel.dialog.UserNameSettingDialog;
import com.quaralix.ralbevel.dialog.UserWeightSettingDialog;
import com.quaralix.ralbevel.dialog.UserWeightSettingDialogBritish;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.view.CustomCircleImageView;
import com.quaralix.ralbevel.viewmodel.MainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The header card clCircleMine moves vertically by the pull-down header offset minus the clamped
 * scroll offset, so both the refresh pull and the page scroll move it.
 */
public class MainMineFragment extends Fragment {
    @Bind(R.id.rl_mine_nickname)
    RelativeLayout rlMineNickname;
    @Bind(R.id.cl_circle_mine)
    ConstraintLayout clCircleMine;
    @Bind(R.id.tv_mine_nick_name)
    TextView tvMineNickName;
    @Bind(R.id.tv_mine_gender)
    TextView tvMineGender;
    @Bind(R.id.tv_mine_height)
    TextView tvMineHeight;
    @Bind(R.id.tv_mine_weight)
    TextView tvMineWeight;
    @Bind(R.id.iv_mine_header)
    CustomCircleImageView ivMineHeader;
    @Bind(R.id.tv_mine_name)
    TextView tvMineName;
    @Bind(R.id.rl_mine_gender)
    RelativeLayout rlMineGender;
    @Bind(R.id.rl_mine_height)
    RelativeLayout rlMineHeight;
    @Bind(R.id.rl_mine_weight)
    RelativeLayout rlMineWeight;
    @Bind(R.id.rl_mine_age)
    RelativeLayout rlMineAge;
    @Bind(R.id.tv_mine_age)
    TextView tvMineAge;
    @Bind(R.id.view_cover)
    View viewCover;
    @Bind(R.id.tv_mine_target_distance)
    TextView tvMineTargetDistance;
    @Bind(R.id.tv_mine_target_calorie)
    TextView tvMineTargetCalorie;
    @Bind(R.id.tv_mine_target_steps)
    TextView tvMineTargetSteps;
    @Bind(R.id.nsv_mine)
    NestedScrollView nsvMine;
    @Bind(R.id.srl_mine)
    SmartRefreshLayout srlMine;
    /**
     * Set in onAttach and cleared in onDetach; callbacks that can run after detach test it for
     * null before touching the views.
     */
    private MainPageActivity mainPageActivity;
    private MainViewModel mainViewModel;
    private boolean isBritish;
    /**
     * Each plain field holds the value last read in refreshUserInfo, and its *Setting twin holds
     * the value being edited and sent to the device; the two are equal again after each refresh.
     */
    private int height;
    private int heightSetting;
    private int weight;
    private int weightSetting;
    private int age;
    private int ageSetting;
    private int gender;
    private int genderSetting;
    /**
     * targetSteps is the committed goal; targetStepsSetting is the pending goal, which also drives
     * the calorie and distance labels.
     */
    private int targetSteps;
    private int targetStepsSetting;
    /**
     * The same field serves the user-info sync and the target-step sync, so saveUserInfo and
     * onTargetStepsSynced dismiss whichever dialog was shown last.
     */
    private LoadingMessageDialog loadingDialog;
    private BandUserInfo userInfo;

    /**
     * scrollTranslation is half the refresh-header offset and scrollOffset is the scroll amount
     * capped at 210dp; the card's translation is always recomputed as their difference.
     */
    private int scrollTranslation = 0;
    private int scrollOffset = 0;
    /**
     * Kept as fields so onDestroyView can remove exactly these instances.
     */
    private Observer<Boolean> refreshUserInfoObserver;
    private Observer<Boolean> connectStateObserver;
    private Observer<Void> disconnectedObserver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainPageActivity; any other host throws a
        // ClassCastException here.
        mainPageActivity = (MainPageActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainPageActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page_mine, null);
        ButterKnife.bind(this, view);
        // The observers below use the activity as lifecycle owner, so they outlive this view and
        // must be removed in onDestroyView, or they would touch unbound views.
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // 获取用户信息
        mainViewModel.getRefreshUserInfo().observe(getActivity(), refreshUserInfoObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A refresh request is acted on only for true, and only while attached and the
                // activity's service exists.
                if (aBoolean) {
                    if (mainPageActivity != null) {
                        if (mainPageActivity.getMokoService() != null) {
                            refreshUserInfo();
                        }
                    }
                }
            }
        });
        // Any change of connection state, true or false, hides the cover and rereads the user
        // info; the Boolean itself is not checked.
        mainViewModel.getConnectState().observe(getActivity(), connectStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (mainPageActivity != null) {
                    viewCover.setVisibility(View.GONE);
                    refreshUserInfo();
                }
            }
        });
        // On disconnect the cover is shown again; its clicks are consumed at the top of
        // onViewClicked, so the rows under it cannot be edited.
        mainViewModel.getDisconnected().observe(getActivity(), disconnectedObserver = new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (mainPageActivity != null) {
                    viewCover.setVisibility(View.VISIBLE);
                }
            }
        });

        srlMine.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Half the header offset is used, e.g. a 100 px pull moves the card 50 px down,
                // less any current scroll offset.
                scrollTranslation = offset / 2;
                clCircleMine.setTranslationY(scrollTranslation - scrollOffset);
            }
        });
        nsvMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // 210dp converted to pixels, e.g. 630 px at a density of 3.
            private int maxOffset = SmartUtil.dp2px(210f);
            private int lastScrollY = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates run only while the previous position was below the cap, and scrollY is
                // clamped to it, so the card never moves up by more than maxOffset; once the cap
                // has been reached, events only record the raw position until a previous position
                // below the cap is seen again.
                if (lastScrollY < maxOffset) {
                    scrollY = Math.min(maxOffset, scrollY);
                    scrollOffset = scrollY > maxOffset ? maxOffset : scrollY;
                    clCircleMine.setTranslationY(scrollTranslation - scrollOffset);
                }
                lastScrollY = scrollY;
            }
        });
        StatusBarUtils.fitStatusBar(getContext(), clCircleMine);
        StatusBarUtils.fitStatusBar(getContext(), srlMine);
        return view;
    }

    /**
     * Reads the stored user profile into the committed and pending fields and labels, then loads
     * the step goal and derives the calorie and distance labels from it.
     */
    private void refreshUserInfo() {
        userInfo = new BandUserInfo.Builder(mainPageActivity).build();
        // When no info is returned, the gender, height, weight and age fields keep their previous
        // values (zero before the first read), which feed the calorie and distance formulas.
        if (userInfo != null) {
            // 昵称
            String name = userInfo.name;
            tvMineNickName.setText(name);
            tvMineName.setText(name);
            // 性别
            gender = userInfo.gender;
            genderSetting = gender;
            // Only 0 and 1 are mapped; any other value leaves the gender label as it was.
            if (gender == 0)
                tvMineGender.setText(R.string.user_gender_male);
            else if (gender == 1)
                tvMineGender.setText(R.string.user_gender_female);
            // 头像
            if (userInfo.header != null)
                ivMineHeader.setImageBitmap(userInfo.header);
            // The unit flag chooses both how height and weight are shown and which edit dialogs
            // open; the stored numbers are not converted, only their displayed text.
            isBritish = userInfo.isBritish;
            // 身高
            height = userInfo.height;
            heightSetting = height;
            // British height is shown as feet, a single quote, inches, two quotes and the unit
            // text, using the dialog's static split of the stored value.
            if (isBritish)
                tvMineHeight.setText(String.format("%s'%s''%s", UserHeightSettingBritishDialog.getFeetPart(height), UserHeightSettingBritishDialog.getInchPart(height), getString(R.string.setting_userinfo_height_unit_british)));
            else
                tvMineHeight.setText(String.format("%s%s", height, getString(R.string.setting_userinfo_height_unit)));
            // 体重
            weight = userInfo.weight;
            weightSetting = weight;
            // The stored weight is converted with kgToLb for display only; weight and
            // weightSetting keep the stored value.
            if (isBritish) {
                tvMineWeight.setText(String.format("%s%s", UserWeightSettingDialogBritish.kgToLb(weight), getString(R.string.setting_userinfo_weight_unit_british)));
            } else {
                tvMineWeight.setText(String.format("%s%s", weight, getString(R.string.setting_userinfo_weight_unit)));
            }
            // 年龄
            age = userInfo.age;
            ageSetting = age;
            tvMineAge.setText(age + "");
        }
        // Without device support the goal comes from shared preferences under "sp_key_aim",
        // defaulting to 8000; otherwise it comes from the DeviceManager singleton.
        if (!DeviceManager.supportTargetSteps) {
            targetSteps = SpUtils.getInt(mainPageActivity, "sp_key_aim", 8000);
        } else {
            targetSteps = DeviceManager.getInstance().getTargetSteps();
        }
        // The pending goal must be set before the two calculations below, because they read
        // targetStepsSetting, not targetSteps.
        targetStepsSetting = targetSteps;
        tvMineTargetSteps.setText(targetSteps + "\n" + getString(R.string.setting_target_step));
        tvMineTargetCalorie.setText(calculateCaloriesText() + "\n" + getString(R.string.setting_target_calorie));
        if (isBritish) {
            // The distance is first formatted in kilometres with one decimal, parsed back to a
            // float, converted to miles and formatted again with one decimal.
            float mileage = DateUtils.kmToMile(Float.valueOf(calculateDistanceText()));
            tvMineTargetDistance.setText(FormatUtils.createDecimalFormat("#.#").format(mileage) + "\n" + getString(R.string.step_distance_unit_british));
        } else {
            tvMineTargetDistance.setText(calculateDistanceText() + "\n" + getString(R.string.step_distance_unit));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal is required because the observers were registered against the activity's
        // lifecycle, which continues after this view is destroyed.
        mainViewModel.getRefreshUserInfo().removeObserver(refreshUserInfoObserver);
        mainViewModel.getConnectState().removeObserver(connectStateObserver);
        mainViewModel.getDisconnected().removeObserver(disconnectedObserver);
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.view_cover, R.id.view_header, R.id.rl_mine_nickname, R.id.rl_mine_gender, R.id.rl_mine_height, R.id.rl_mine_weight, R.id.rl_mine_age, R.id.tv_mine_target_steps, R.id.tv_mine_target_calorie, R.id.tv_mine_target_distance})
    public void onViewClicked(View view) {
        // A click on the disconnect cover is swallowed so it does not reach the rows beneath it.
        if (view.getId() == R.id.view_cover)
            return;
        // Each check that follows shows its own toast and returns: no stored device address,
        // Bluetooth off, device not connected, then a sync still running; only when all pass is
        // the click handled.
        final String password = mainPageActivity.getMokoService().getDeviceAddress();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getActivity(), getString(R.string.device_disconnect_click_tips));
            return;
        }
        if (!DeviceManager.getInstance().isBluetoothOpen()) {
            ToastUtils.showToast(getActivity(), getString(R.string.main_conn_tips_open_bluetooth));
            return;
        }
        if (!DeviceManager.getInstance().isDeviceConnected(mainPageActivity, password)) {
            ToastUtils.showToast(getActivity(), getString(R.string.match_pair_firstly));
            return;
        }
        if (mainPageActivity.getMokoService().isSyncing()) {
            ToastUtils.showToast(getActivity(), getString(R.string.setting_syncing));
            return;
        }
        // Profile rows send the whole profile through syncUserInfo after the dialog reports a
        // value; the three goal labels each open their own dialog that ends in setTargetSteps.
        switch (view.getId()) {
            case R.id.view_header:
                // On Android 6.0 and later a missing camera permission shows the rationale dialog
                // first; its confirm button requests the permission, and a grant reopens the photo
                // chooser via onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mainPageActivity.hasCameraPermission()) {
                    showPermissionRationaleDialog();
                    return;
                }
                showChoosePhotoDialog();
                break;
            case R.id.rl_mine_nickname:
                UserNameSettingDialog userNameSettingDialog = new UserNameSettingDialog();
                userNameSettingDialog.setOnNameSetListener(new UserNameSettingDialog.OnNameSetListener() {
                    @Override
                    public void onNameSet(String nickName) {
                        // The new nickname is only written to the two labels here; no sync call is
                        // made.
                        tvMineName.setText(nickName);
                        tvMineNickName.setText(nickName);
                    }
                });
                userNameSettingDialog.show(mainPageActivity.getSupportFragmentManager());
                break;
            case R.id.rl_mine_gender:
                // Gender toggles between 0 and 1 from the committed value: 1 becomes 0, and 0 or
                // any other value becomes 1.
                genderSetting = gender == 1 ? 0 : 1;
                syncUserInfo();
                break;
            case R.id.rl_mine_height:
                // Both height dialogs report a single int that is stored as heightSetting
                // unchanged before syncing.
                if (isBritish) {
                    UserHeightSettingBritishDialog userHeightSettingBritishDialog = new UserHeightSettingBritishDialog();
                    userHeightSettingBritishDialog.setOnHeightSetListener(new UserHeightSettingBritishDialog.OnHeightSetListener() {
                        @Override
                        public void onHeightSet(int height) {
                            heightSetting = height;
                            syncUserInfo();
                        }
                    });
                    userHeightSettingBritishDialog.show(mainPageActivity.getSupportFragmentManager());
                } else {
                    UserHeightSettingDialog userHeightSettingDialog = new UserHeightSettingDialog();
                    userHeightSettingDialog.setOnHeightSetListener(new UserHeightSettingDialog.OnHeightSetListener() {
                        @Override
                        public void onHeightSet(int height) {
                            heightSetting = height;
                            syncUserInfo();
                        }
                    });
                    userHeightSettingDialog.show(mainPageActivity.getSupportFragmentManager());
                }
                break;
            case R.id.rl_mine_weight:
                if (isBritish) {
                    UserWeightSettingDialogBritish userWeightSettingDialogBritish = new UserWeightSettingDialogBritish();
                    userWeightSettingDialogBritish.setListener(new UserWeightSettingDialogBritish.OnWeightSelectedListener() {
                        @Override
                        public void onWeightSelected(int weight) {
                            weightSetting = weight;
                            syncUserInfo();
                        }
                    });
                    userWeightSettingDialogBritish.show(mainPageActivity.getSupportFragmentManager());
                } else {
                    UserWeightSettingDialog userWeightSettingDialog = new UserWeightSettingDialog();
                    userWeightSettingDialog.setListener(new UserWeightSettingDialog.OnWeightSelectedListener() {
                        @Override
                        public void onWeightSelected(int weight) {
                            weightSetting = weight;
                            syncUserInfo();
                        }
                    });
                    userWeightSettingDialog.show(mainPageActivity.getSupportFragmentManager());
                }
                break;
            case R.id.rl_mine_age:
                UserAgeSettingDialog userAgeSettingDialog = new UserAgeSettingDialog();
                userAgeSettingDialog.setOnAgeSetListener(new UserAgeSettingDialog.OnAgeSetListener() {
                    @Override
                    public void onAgeSet(int age) {
                        ageSetting = age;
                        syncUserInfo();
                    }
                });
                userAgeSettingDialog.show(mainPageActivity.getSupportFragmentManager());
                break;
            case R.id.tv_mine_target_steps:
                showTargetStepsDialog();
                break;
            case R.id.tv_mine_target_calorie:
                showTargetCaloriesDialog();
                break;
            case R.id.tv_mine_target_distance:
                showTargetDistanceDialog();
                break;
        }
    }

    /**
     * Each goal dialog returns an int through its listener and passes it straight to
     * setTargetSteps.
     */
    private void showTargetStepsDialog() {
        TargetStepsSettingDialog targetStepsSettingDialog = new TargetStepsSettingDialog();
        targetStepsSettingDialog.setOnStepsSetListener(new TargetStepsSettingDialog.OnStepsSetListener() {
            @Override
            public void onStepsSet(int targetSteps) {
                setTargetSteps(targetSteps);
            }
        });
        targetStepsSettingDialog.show(mainPageActivity.getSupportFragmentManager());
    }

    /**
     * The selected value from the calorie dialog is passed as is to setTargetSteps.
     */
    private void showTargetCaloriesDialog() {
        TargetCaloriesSettingDialog targetCaloriesSettingDialog = new TargetCaloriesSettingDialog();
        targetCaloriesSettingDialog.setListener(new TargetCaloriesSettingDialog.CaloriesListener() {
            @Override
            public void onCaloriesSelected(int targetCalories) {
                setTargetSteps(targetCalories);
            }
        });
        targetCaloriesSettingDialog.show(mainPageActivity.getSupportFragmentManager());
    }

    /**
     * The selected value from the distance dialog is passed as is to setTargetSteps.
     */
    private void showTargetDistanceDialog() {
        TargetDistanceSettingDialog targetDistanceSettingDialog = new TargetDistanceSettingDialog();
        targetDistanceSettingDialog.setOnDistanceSetListener(new TargetDistanceSettingDialog.OnDistanceSetListener() {
            @Override
            public void onDistanceSet(int targetDistance) {
                setTargetSteps(targetDistance);
            }
        });
        targetDistanceSettingDialog.show(mainPageActivity.getSupportFragmentManager());
    }

    /**
     * Takes one of two paths. Without device support, the value is saved locally and committed at
     * once. With device support, it is sent to the device and committed later in
     * onTargetStepsSynced.
     */
    private void setTargetSteps(int steps) {
        targetStepsSetting = steps;
        if (!DeviceManager.supportTargetSteps) {
            // The preference is written even when the value is unchanged; only the label refresh
            // and view-model update are skipped in that case.
            SpUtils.putInt(mainPageActivity, "sp_key_aim", targetStepsSetting);
            if (targetSteps == targetStepsSetting)
                return;
            targetSteps = targetStepsSetting;
            tvMineTargetSteps.setText(targetSteps + "\n" + getString(R.string.setting_target_step));
            tvMineTargetCalorie.setText(calculateCaloriesText() + "\n" + getString(R.string.setting_target_calorie));
            if (isBritish) {
                float mileage = DateUtils.kmToMile(Float.valueOf(calculateDistanceText()));
                tvMineTargetDistance.setText(FormatUtils.createDecimalFormat("#.#").format(mileage) + "\n" + getString(R.string.step_distance_unit_british));
            } else {
                tvMineTargetDistance.setText(calculateDistanceText() + "\n" + getString(R.string.step_distance_unit));
            }
            // The view model is told only when the goal actually changed.
            mainViewModel.setTargetSteps(targetSteps);
        } else {
            // The value stays pending in targetStepsSetting; targetSteps and DeviceManager are
            // updated only when the host calls onTargetStepsSynced.
            mainPageActivity.getMokoService().setTargetSteps(targetStepsSetting);
            loadingDialog = new LoadingMessageDialog();
            loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                @Override
                public void onFailed() {
                    ToastUtils.showToast(mainPageActivity, R.string.setting_sync_failed);
                }

                @Override
                public void onSuccess() {

                }
            });
            loadingDialog.show(mainPageActivity.getSupportFragmentManager());
        }
    }

    /**
     * Sends all four pending profile values in one call, so an edit to one row also resends the
     * other three.
     */
    private void syncUserInfo() {
        mainPageActivity.getMokoService().setUserInfo(weightSetting, heightSetting, ageSetting, genderSetting);
        // The flag is set to false before the device answers, so it remains false if the sync
        // never completes.
        SpUtils.putBoolean(mainPageActivity, "SP_KEY_SYNC_USER_INFO_MARK", false);
        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                ToastUtils.showToast(mainPageActivity, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {

            }
        });
        loadingDialog.show(mainPageActivity.getSupportFragmentManager());
    }

    /**
     * Estimates calories from the pending goal, e.g. 8000 steps, 60 weight, 170 height, gender 0:
     * 8000*60*170*1/174080 = 468.75, shown with the "#" pattern.
     */
    private String calculateCaloriesText() {
        // Gender 0 keeps the full value; every other gender is scaled by 0.90.
        double sex = gender == 0 ? 1 : 0.90d;
        double calories = (targetStepsSetting * weight) * height * sex / 174080.0;
        return FormatUtils.createDecimalFormat("#").format(calories);
    }

    /**
     * Estimates the goal distance in kilometres from the pending goal and the committed height and
     * gender.
     */
    private String calculateDistanceText() {
        double sex = gender == 0 ? 10d : 9d;
        // E.g. 8000 steps, 170 height, gender 0: 8000*170*10*75*0.01*0.001/1750 is about 5.83,
        // shown as 5.8; with the factor 9 for other genders it is about 5.25, shown as 5.2.
        double distance = (targetStepsSetting * height) * sex * 75.0 * 0.01 * 0.001 / 1750;
        return FormatUtils.createDecimalFormat("#.#").format(distance);
    }

    /**
     * Called by the host once the device accepts a new goal; it closes the loading dialog, then
     * commits the pending goal to DeviceManager and the view model only when it differs from the
     * committed one.
     */
    public void onTargetStepsSynced() {
        if (mainPageActivity != null) {
            if (loadingDialog != null) {
                // dismissAllowingStateLoss lets the dialog close even if the activity state has
                // already been saved.
                if (loadingDialog.isVisible())
                    loadingDialog.dismissAllowingStateLoss();
            }
            if (targetSteps == targetStepsSetting)
                return;
            targetSteps = targetStepsSetting;
            DeviceManager.getInstance().setTargetSteps(targetStepsSetting);
            mainViewModel.setTargetSteps(targetSteps);
        }
    }

    /**
     * Called by the host after a profile sync; it builds a BandUserInfo.Builder with the four
     * pending values and closes a visible loading dialog.
     */
    public void saveUserInfo() {
        if (mainPageActivity != null) {
            new BandUserInfo.Builder(mainPageActivity)
                    .setWeight(weightSetting)
                    .setHeight(heightSetting)
                    .setGender(genderSetting)
                    .setAge(ageSetting);
            if (loadingDialog != null) {
                if (loadingDialog.isVisible())
                    loadingDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Handles the camera request made with code 1 from the rationale dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty result array is ignored, so no dialog follows.
            if (grantResults.length == 0)
                return;
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // A denial when no rationale is to be shown leads to the app-settings dialog; a
                // denial when one should be shown brings the rationale back, which can request
                // again.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showPermissionSettingsDialog();
                } else {
                    showPermissionRationaleDialog();
                }
            } else {
                showChoosePhotoDialog();
            }
        }
    }

    // 下面是拍照上传头像的逻辑
    private void showPermissionSettingsDialog() {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_camera_close_title);
        dialog.setMessage(R.string.permission_camera_close_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                // Opens this app's system details screen, with the package taken from the host
                // activity.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mainPageActivity.getPackageName()));
                // Code 120 is checked in onActivityResult, which rechecks the permission when the
                // user comes back.
                startActivityForResult(intent, 120);
            }
        });
        dialog.show(mainPageActivity.getSupportFragmentManager());
    }

    private void showPermissionRationaleDialog() {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_camera_need_title);
        dialog.setMessage(R.string.permission_camera_need_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        });
        dialog.show(mainPageActivity.getSupportFragmentManager());
    }

    /**
     * Offers album or camera; each choice gets its intent from PhotoHelper using the same code it
     * is started with, so onActivityResult can tell which path returned.
     */
    public void showChoosePhotoDialog() {
        if (mainPageActivity != null) {
            ChoosePhotoDialog dialog = new ChoosePhotoDialog();
            dialog.setListener(new ChoosePhotoDialog.OnChoosePhotoListener() {
                @Override
                public void chooseFromAlbum() {
                    // A null intent from PhotoHelper means nothing is started.
                    Intent intent = PhotoHelper.getInstance(mainPageActivity).getPhotoIntent(4099);
                    if (intent != null)
                        startActivityForResult(intent, 4099);
                }

                @Override
                public void takePhoto() {
                    Intent intent = PhotoHelper.getInstance(mainPageActivity).getPhotoIntent(4097);
                    if (intent != null)
                        startActivityForResult(intent, 4097);
                }
            });
            dialog.show(mainPageActivity.getSupportFragmentManager());
        }
    }

    /**
     * The avatar flow is album (4099) or camera (4097), then crop (4098), then decode; each step
     * starts only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4099:
                    // The picked content Uri is turned into a file path by PhotoHelper; an empty
                    // path ends the flow with no crop.
                    Uri uri = data.getData();
                    String photoPath = PhotoHelper.getInstance(mainPageActivity).getPath(mainPageActivity, uri);
                    if (TextUtils.isEmpty(photoPath)) {
                        return;
                    }
                    File temp = new File(photoPath);
                    // 进入到裁剪界面
                    Uri tempUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        tempUri = FileProvider.getUriForFile(mainPageActivity, "com.quaralix.ralbevel.fileprovider", temp);
                    } else {
                        tempUri = Uri.fromFile(temp);
                    }
                    Intent intent = PhotoHelper.getInstance(mainPageActivity).getCropIntent(tempUri);
                    if (intent != null)
                        startActivityForResult(intent, 4098);
                    break;
                case 4097:
                    // The camera path needs no Uri here; PhotoHelper builds the crop intent for
                    // the captured image itself.
                    Intent intent1 = PhotoHelper.getInstance(mainPageActivity).getCameraCropIntent();
                    if (intent1 != null)
                        startActivityForResult(intent1, 4098);
                    break;
                case 4098:
                    Bitmap bitmap = null;
                    // The cropped image is read back from PhotoHelper's crop Uri through the
                    // content resolver.
                    Uri photoUri = Uri.parse(PhotoHelper.getInstance(mainPageActivity).getCropUri(false).toString());
                    InputStream inputStream = null;
                    try {
                        inputStream = mainPageActivity.getContentResolver().openInputStream(photoUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (FileNotFoundException e) {
                        // If the file cannot be opened, bitmap stays null and is still passed to
                        // the avatar view below.
                        e.printStackTrace();
                    } finally {
                        // The stream is closed in finally so it is released whether decoding
                        // succeeded or not.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ivMineHeader.setImageBitmap(bitmap);
                    break;
            }
        }
        // Tested outside the RESULT_OK block, so it runs whatever result the settings screen
        // returns: still no permission shows the settings dialog again, and a grant opens the
        // photo chooser.
        if (requestCode == 120 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!mainPageActivity.hasCameraPermission()) {
                showPermissionSettingsDialog();
            } else {
                showChoosePhotoDialog();
            }
        }
    }
}
