/*
 * Runs the main status page: a step ring with distance, calories and active time, a
 * pull-to-refresh that starts a band sync or a reconnect, and a user-ordered list of sleep,
 * heart-rate and sport cards. onCreateView binds the views, subscribes to six LiveData streams of
 * the activity-scoped MainViewModel, builds the cards from a JSON list kept in shared preferences,
 * and wires the refresh and scroll listeners. Bluetooth, bind, connect and sync-stop events all
 * lead to updateBindStatus, which checks bind, then Bluetooth, then connection, and either shows
 * the alert banner or starts an automatic refresh. A finished sync refills the cards through
 * bindCardData and the ring through refreshStepData. Cards are tagged "0", "1" and "2" when added,
 * and bindCardData finds them only by those tags, so refreshCards must add them before binding.
 */
package com.quaralix.ralbevel.fragment;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.SportData;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.AddBandActivity;
import com.quaralix.ralbevel.activity.CardManagerActivity;
import com.quaralix.ralbevel.activity.HeartRateListActivity;
import com.quaralix.ralbevel.activity.MainPageActivity;
import com.quaralix.ralbevel.activity.SleepDetailActivity;
import com.quaralix.ralbevel.activity.SportListActivity;
import com.quaralix.ralbevel.activity.StepHistoryActivity;
import com.quaralix.ralbevel.activity.StepIntervalActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.entity.CardInfo;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.view.CircleProgressView;
import com.quaralix.ralbevel.view.CustomClassicsHeader;
import com.quaralix.ralbevel.view.HeartRateCardGraphView;
import com.quaralix.ralbevel.view.LoadingRingView;
import com.quaralix.ralbevel.view.SleepDetailView;
import com.quaralix.ralbevel.viewmodel.MainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.drawable.ProgressDrawable;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the ring's progress listener so each value the step ring reports while animating is
 * written into the step count text.
 */
public class MainStatusFragment extends Fragment implements CircleProgressView.ProgressValueListener {
    /**
     * Set in onAttach and cleared in onDetach; observers and listeners return early while it is
     * null, so callbacks that arrive after detach change nothing.
     */
    private MainPageActivity mainPageActivity;

    /**
     * Banner shown when no band is bound, Bluetooth is off or reconnecting failed; a tap runs the
     * matching recovery in onViewClicked.
     */
    @Bind(R.id.cl_status_alert)
    ConstraintLayout clStatusAlert;
    @Bind(R.id.tv_status_steps)
    TextView tvStatusSteps;
    @Bind(R.id.tv_tatus_distance_unit)
    TextView tvStatusDistanceUnit;
    @Bind(R.id.tv_status_distance)
    TextView tvStatusDistance;
    @Bind(R.id.tv_status_calorie)
    TextView tvStatusCalorie;
    @Bind(R.id.tv_status_title)
    TextView tvStatusTitle;
    @Bind(R.id.srl_status)
    SmartRefreshLayout srlStatus;
    @Bind(R.id.nsv_status)
    NestedScrollView nsvStatus;
    @Bind(R.id.tv_step_duration)
    TextView tvStepDuration;
    @Bind(R.id.cl_circle_steps)
    ConstraintLayout clCircleSteps;
    @Bind(R.id.tv_status_card_manager)
    TextView tvStatusCardManager;
    @Bind(R.id.ll_status_card_manager)
    LinearLayout llStatusCardManager;
    @Bind(R.id.tv_card_alert_desc)
    TextView tvCardAlertDesc;
    @Bind(R.id.lrv_steps)
    LoadingRingView lrvSteps;
    @Bind(R.id.cpv_steps)
    CircleProgressView cpvSteps;
    /**
     * Holds the ProgressDrawable installed near the end of onCreateView; the refresh listener
     * casts its drawable to that type on every start and stop.
     */
    @Bind(R.id.iv_refresh)
    ImageView ivRefresh;
    @Bind(R.id.tv_refreshing_alert)
    TextView tvRefreshingAlert;
    private MainViewModel mainViewModel;
    /**
     * Half of the refresh header's current pull offset, written by onHeaderMoving and read by the
     * scroll listener.
     */
    private int refreshOffset = 0;
    /**
     * Scroll distance clamped to the fade band; the step circle's translationY is refreshOffset -
     * scrollOffset, so a header pulled 80px (refreshOffset 40) with 100px of scroll moves the
     * circle by -60px.
     */
    private int scrollOffset = 0;
    /**
     * Condensed font loaded once in onCreateView and shared by the card builders, which load it
     * again only if it is still null.
     */
    private Typeface typeface;

    public MainStatusFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainPageActivity; any other host makes this cast throw a
        // ClassCastException.
        mainPageActivity = (MainPageActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainPageActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page_status, null);
        // Binding has to come before the observers and listeners below, because they touch the
        // @Bind fields directly.
        ButterKnife.bind(this, view);
        // Scoped to the activity, so this fragment shares one MainViewModel instance with its
        // host; events the host posts there reach the observers below.
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // Acts only when Bluetooth turns on: the banner state is re-evaluated from whether a band
        // address is stored. An off event is not handled here.
        mainViewModel.getBluetoothOpened().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    if (mainPageActivity == null)
                        return;
                    // The "" default makes a missing key look the same as an empty address, which
                    // counts as no band bound.
                    String bindingAddress = SpUtils.getString(mainPageActivity, "sp_key_device_address", "");
                    updateBindStatus(!TextUtils.isEmpty(bindingAddress));
                }
            }
        });
        // When a band becomes bound, the card list is seeded with defaults if none is stored yet.
        // The seed is saved, so later reads find it and skip this step. The cards are then
        // rebuilt.
        mainViewModel.getBindState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (mainPageActivity == null)
                    return;
                updateBindStatus(aBoolean);
                if (aBoolean) {
                    String cardManager = SpUtils.getString(mainPageActivity, "SP_KEY_CARD_MANAGER", "");
                    if (TextUtils.isEmpty(cardManager)) {
                        cardManager = DateUtils.getDefaultCards();
                        SpUtils.putString(mainPageActivity, "SP_KEY_CARD_MANAGER", cardManager);
                    }
                    refreshCards(cardManager);
                }
            }
        });
        // The value itself is ignored; any change in connection re-runs the bind check from the
        // stored address.
        mainViewModel.getConnectState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (mainPageActivity == null)
                    return;
                String bindingAddress = SpUtils.getString(mainPageActivity, "sp_key_device_address", "");
                updateBindStatus(!TextUtils.isEmpty(bindingAddress));
            }
        });
        // When a sync starts, the banner is hidden and the layout is forced into refreshing;
        // autoRefresh calls onRefresh below, which shows the spinner. When syncing stops, the
        // status chain runs again and may bring the banner back.
        mainViewModel.getSyncing().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (mainPageActivity == null)
                    return;
                if (aBoolean) {
                    clStatusAlert.setVisibility(View.GONE);
                    tvRefreshingAlert.setText(mainPageActivity.getString(R.string.pull_to_refresh_refreshing_label));
                    srlStatus.setEnableRefresh(true);
                    srlStatus.autoRefresh();
                } else {
                    String bindingAddress = SpUtils.getString(mainPageActivity, "sp_key_device_address", "");
                    updateBindStatus(!TextUtils.isEmpty(bindingAddress));
                }
            }
        });
        // finishRefresh(true) ends the header with success, which reaches onHeaderFinish with
        // success set and shows the success text. The cards and the step ring are then reloaded
        // from the database.
        mainViewModel.getSyncFinished().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (mainPageActivity == null)
                    return;
                srlStatus.finishRefresh(true);
                bindCardData();
                refreshStepData();
            }
        });
        // Order matters: refreshStepGoal may reset the ring to 0 and always zeroes the calorie and
        // duration texts, so refreshStepData must run after it to restore the latest values.
        mainViewModel.getStepAim().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer aInt) {
                refreshStepGoal();
                refreshStepData();
            }
        });
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvStatusSteps.setTypeface(typeface);
        // Same default seeding as in the bind observer, so the cards can be built even before any
        // bind event arrives.
        String cardManager = SpUtils.getString(getActivity(), "SP_KEY_CARD_MANAGER", "");
        if (TextUtils.isEmpty(cardManager)) {
            cardManager = DateUtils.getDefaultCards();
            SpUtils.putString(getActivity(), "SP_KEY_CARD_MANAGER", cardManager);
        }
        refreshCards(cardManager);
        // Also registers this fragment as the ring's progress listener, so the step text follows
        // the ring from the first animation.
        refreshStepGoal();
        srlStatus.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (mainPageActivity == null)
                    return;
                // Only the return to rest (None) is handled: the spinner stops, the status text
                // clears and the icon hides. All other states leave the header views as they are.
                switch (newState) {
                    case None:
                        ((ProgressDrawable) ivRefresh.getDrawable()).stop();
                        tvRefreshingAlert.setText("");
                        ivRefresh.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The view model is told first, even when the fragment is already detached.
                mainViewModel.onRefreshStarted();
                if (mainPageActivity != null) {
                    String address = mainPageActivity.getMokoService().getDeviceAddress();
                    ivRefresh.setVisibility(View.VISIBLE);
                    // A sync runs only with a non-empty address, a connected band and sync
                    // enabled. Otherwise the banner is hidden, the text shows the device-setting
                    // label, and the service is asked to connect to the same address.
                    if (!TextUtils.isEmpty(address) && DeviceManager.getInstance().isDeviceConnected(mainPageActivity, address) && DeviceManager.getInstance().isSyncEnabled()) {
                        ((ProgressDrawable) ivRefresh.getDrawable()).start();
                        tvRefreshingAlert.setText(mainPageActivity.getString(R.string.pull_to_refresh_refreshing_label));
                        // The sync start is only logged, 500 ms later, through a post on the
                        // layout; the runnable checks the activity again because the fragment may
                        // detach in between.
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mainPageActivity != null)
                                    mainPageActivity.logSyncStep("状态页面开始同步");
                            }
                        }, 500);
                    } else {
                        clStatusAlert.setVisibility(View.GONE);
                        ((ProgressDrawable) ivRefresh.getDrawable()).start();
                        tvRefreshingAlert.setText(mainPageActivity.getString(R.string.setting_device));
                        AppLogger.warn("状态页面下拉刷新");
                        mainPageActivity.getMokoService().connectDevice(address);
                    }
                    // The loading ring spins in both branches; onHeaderFinish stops it.
                    lrvSteps.startLoading();
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Stored before the attach check so the scroll listener always has the current
                // value. Halving it moves the circle at half the header's speed: a 120px pull
                // moves it by 60px.
                refreshOffset = offset / 2;
                if (mainPageActivity == null)
                    return;
                clCircleSteps.setTranslationY(refreshOffset - scrollOffset);
            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshLayout, boolean success) {
                if (mainPageActivity == null)
                    return;
                // The loading ring stops on success and failure alike; only success sets a
                // message, and the None state clears it later.
                lrvSteps.stopLoading();
                if (success) {
                    tvRefreshingAlert.setText(getString(R.string.sync_data_success));
                }
            }
        });
        // Fades in the title bar and moves the step circle over the first 330dp of scrolling.
        nsvStatus.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Last scroll position seen. Updates apply only while it is inside the band, so once
            // the view has scrolled past 330dp the title and circle stay as they are, and the
            // first event back inside the band is passed over.
            private int previousScrollY = 0;
            private int maxScroll = SmartUtil.dp2px(330);
            // The color's alpha byte is masked off so the alpha computed on each scroll can be
            // OR-ed into the top byte.
            private int backgroundColor = ContextCompat.getColor(mainPageActivity, R.color.status_bg_blue_00c7d9) & 0xffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Header visibility
                if (previousScrollY < maxScroll) {
                    // Clamping keeps scrollOffset between 0 and maxScroll.
                    scrollY = Math.min(maxScroll, scrollY);
                    scrollOffset = scrollY > maxScroll ? maxScroll : scrollY;
                    // Full opacity is reached at one third of the band. With maxScroll 990px,
                    // scrollY 165 gives 165/990*3 = 0.5, and 330px or more gives 1.0.
                    float alpha = Math.min((scrollY * 1.0f / maxScroll) * 3, 1.0f);
                    tvStatusTitle.setAlpha(alpha);
                    // Alpha 0.5 gives (int)127, shifted to 0x7F000000 and OR-ed with the RGB
                    // value: the same color, half transparent.
                    tvStatusTitle.setBackgroundColor((int) (alpha * 255) << 24 | backgroundColor);
                    clCircleSteps.setTranslationY(refreshOffset - scrollOffset);
                }
                // Updated even when the if was skipped; this is what lets a scroll back into the
                // band be noticed.
                previousScrollY = scrollY;
            }
        });
        srlStatus.setRefreshHeader(new CustomClassicsHeader(getActivity()));
        // The header is 50 high; 1:1 drag rate; it can be pulled to twice its height, and
        // releasing after only 10% of its height triggers a refresh.
        srlStatus.setHeaderHeight(50f);
        srlStatus.setDragRate(1f);
        srlStatus.setHeaderMaxDragRate(2f);
        srlStatus.setHeaderTriggerRate(0.1f);
        // The title starts fully transparent to match scroll position 0.
        tvStatusTitle.setAlpha(0);
        // White spinner drawable; the refresh listener casts ivRefresh's drawable to
        // ProgressDrawable, which relies on this assignment.
        ProgressDrawable refreshDrawable = new ProgressDrawable();
        refreshDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.white_ffffff));
        ivRefresh.setImageDrawable(refreshDrawable);
        StatusBarUtils.fitStatusBar(getContext(), tvStatusTitle);
        StatusBarUtils.fitStatusBar(getContext(), clCircleSteps);
        StatusBarUtils.fitStatusBar(getContext(), srlStatus);
        return view;
    }

    /**
     * A connect state of zero or more counts as usable and starts an automatic refresh, which goes
     * through onRefresh. A negative state shows the reconnect-failed banner and ends any refresh
     * as failed, but pulling stays enabled so the user can retry. Callers reach it only after
     * checking that the activity is attached.
     */
    private void updateConnectionStatus() {
        if (DeviceManager.getInstance().getConnectState() >= 0) {
            clStatusAlert.setVisibility(View.GONE);
            srlStatus.setEnableRefresh(true);
            srlStatus.autoRefresh();
        } else {
            clStatusAlert.setVisibility(View.VISIBLE);
            tvCardAlertDesc.setText(mainPageActivity.getString(R.string.status_reconnect_failed_failed));
            srlStatus.finishRefresh(false);
        }
    }

    /**
     * With Bluetooth off, pulling is disabled as well as the banner shown, because neither a sync
     * nor a connection could start.
     */
    private void updateBluetoothStatus(boolean enable) {
        if (enable) {
            updateConnectionStatus();
        } else {
            clStatusAlert.setVisibility(View.VISIBLE);
            tvCardAlertDesc.setText(mainPageActivity.getString(R.string.main_conn_tips_open_bluetooth));
            srlStatus.finishRefresh(false);
            srlStatus.setEnableRefresh(false);
        }
    }

    /**
     * Top of the status chain: bound, then Bluetooth open, then connection. When unbound, the bind
     * prompt is shown and pulling is disabled until a bind event arrives.
     */
    private void updateBindStatus(boolean isBind) {
        if (isBind) {
            updateBluetoothStatus(DeviceManager.getInstance().isBluetoothOpen());
        } else {
            clStatusAlert.setVisibility(View.VISIBLE);
            tvCardAlertDesc.setText(mainPageActivity.getString(R.string.status_clik_bind_band));
            srlStatus.finishRefresh(false);
            srlStatus.setEnableRefresh(false);
        }
    }

    /**
     * The goal comes from preferences (default 8000) when the band cannot report a target,
     * otherwise from the device. The ring is reset only when the goal changed, so repeat calls
     * with the same goal keep its progress. The calorie and duration texts are always set back to
     * zero placeholders, so refreshStepData has to follow this.
     */
    public void refreshStepGoal() {
        int aim;
        if (!DeviceManager.supportTargetSteps) {
            aim = SpUtils.getInt(getActivity(), "sp_key_aim", 8000);
        } else {
            aim = DeviceManager.getInstance().getTargetSteps();
        }
        if (cpvSteps.getMaxValue() != aim) {
            cpvSteps.setMaxValue(aim);
            cpvSteps.setValue(0f);
        }
        tvStatusCalorie.setText("0");
        cpvSteps.setmProgressValue(this);
        tvStepDuration.setText(mainPageActivity.getString(R.string.step_duration_unit, "0 ", " 0 "));
    }

    /**
     * Reads the newest stored step record; with none stored it returns at once and the zero
     * placeholders stay. The count is parsed as a float and animated, and the ring reports each
     * step of the animation to onProgressValueChanged.
     */
    public void refreshStepData() {
        AppLogger.info("刷新记步页面");
        BandStep bandStep = BandDataDao.getInstance(mainPageActivity).getLatestStep();
        if (null == bandStep) return;
        AppLogger.info(bandStep.toString());
        cpvSteps.setValueAnimated(Float.parseFloat(bandStep.count));
        String duration = bandStep.duration;
        // Duration is in minutes and split into hours and the remainder: "135" gives 2 and 15. A
        // non-numeric value leaves the duration text unchanged.
        if (DateUtils.isNumeric(duration)) {
            int hour = Integer.parseInt(duration) / 60;
            int min = Integer.parseInt(duration) % 60;
            // Some languages put the minutes before the hours
            if (DateUtils.isMinuteFirst())
                tvStepDuration.setText(mainPageActivity.getString(R.string.step_duration_unit, min + " ", " " + hour + " "));
            else
                tvStepDuration.setText(mainPageActivity.getString(R.string.step_duration_unit, hour + " ", " " + min + " "));
        }
        tvStatusCalorie.setText(bandStep.calories);
        BandUserInfo bandUserInfo = new BandUserInfo.Builder(mainPageActivity).build();
        // The user's unit choice picks kilometres or miles. The stored distance is treated as
        // kilometres and is converted with kmToMile only for the British setting. It must be
        // numeric text, or parsing throws.
        boolean isBritish = bandUserInfo.isBritish;
        String distance = bandStep.distance;
        if (!isBritish) {
            tvStatusDistance.setText(FormatUtils.createDecimalFormat("#.#").format(Double.parseDouble(distance)));
            tvStatusDistanceUnit.setText(mainPageActivity.getString(R.string.step_distance_unit));
        } else {
            float real = DateUtils.kmToMile(Float.valueOf(distance));
            tvStatusDistance.setText(FormatUtils.createDecimalFormat("#.#").format(real));
            tvStatusDistanceUnit.setText(mainPageActivity.getString(R.string.step_distance_unit_british));
        }
    }

    /**
     * Clears the card list and rebuilds it in the stored JSON order, skipping cards marked hidden.
     * Type 0 is sleep, 1 heart rate and 2 sport, and the sport card is left out for H701 bands.
     * Each card is then filled by bindCardData. If a type appears twice, findViewWithTag returns
     * only the first of those views, so the second gets no data.
     */
    private void refreshCards(String cardManager) {
        llStatusCardManager.removeAllViews();
        // The anonymous TypeToken subclass keeps the List<CardInfo> element type at runtime, so
        // Gson builds CardInfo objects instead of generic maps.
        Type cardsType = new com.google.gson.reflect.TypeToken<List<CardInfo>>() {
            // 泛型指定
        }.getType();
        Gson gson = new Gson();
        List<CardInfo> cards = gson.fromJson(cardManager, cardsType);
        for (CardInfo cardInfo : cards) {
            if (!cardInfo.isShown)
                continue;
            switch (cardInfo.cardType) {
                case 0:
                    addSleepCard();
                    break;
                case 1:
                    addHeartRateCard();
                    break;
                case 2:
                    if (DeviceManager.bandType != BandType.H701)
                        addSportCard();
                    break;
            }
        }
        bindCardData();
    }

    /**
     * Fills whichever cards are present, looked up by the tags set in the add methods; a missing
     * card is skipped. Runs after each rebuild and after each finished sync.
     */
    private void bindCardData() {
        View cardSleep = llStatusCardManager.findViewWithTag("0");
        if (null != cardSleep) {
            TextView tvSleepDuationMin = (TextView) ButterKnife.findById(cardSleep, R.id.tv_card_sleep_min);
            TextView tvSleepDuationHour = (TextView) ButterKnife.findById(cardSleep, R.id.tv_card_sleep_hour);
            SleepDetailView sleepDetailView = (SleepDetailView) ButterKnife.findById(cardSleep, R.id.sdv_view);
            TextView tvStartTime = (TextView) ButterKnife.findById(cardSleep, R.id.tv_start_time);
            TextView tvEndTime = (TextView) ButterKnife.findById(cardSleep, R.id.tv_end_time);
            TextView tvNoData = (TextView) ButterKnife.findById(cardSleep, R.id.tv_no_data);
            TextView tvDate = (TextView) ButterKnife.findById(cardSleep, R.id.tv_card_date);
            Calendar calendar = Calendar.getInstance();
            // Locale.US keeps the digits of the date label ASCII whatever the device locale is.
            tvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
            BandSleep bandSleep = BandDataDao.getInstance(mainPageActivity).getSleep(calendar);
            if (null != bandSleep) {
                // Deep and light minutes are summed and split: deep "150" plus light "215" is 365,
                // shown as 6 h 5 min. Both must be integer text.
                int sleepTime = Integer.parseInt(bandSleep.deep) + Integer.parseInt(bandSleep.light);
                int sleepHour = sleepTime / 60;
                tvSleepDuationHour.setText(sleepHour + "");
                int sleepMinute = sleepTime % 60;
                tvSleepDuationMin.setText(sleepMinute + "");
                String start = bandSleep.start;
                String end = bandSleep.end;
                // Keeps the last five characters, so a value ending in "23:40" shows "23:40";
                // start and end must be at least five characters long.
                tvStartTime.setText(start.substring(start.length() - 5, start.length()));
                tvEndTime.setText(end.substring(end.length() - 5, end.length()));
                tvNoData.setVisibility(View.GONE);
            } else {
                // With no record, the card shows zero duration across a full 00:00 to 24:00 range
                // and the no-data label.
                tvSleepDuationHour.setText("0");
                tvSleepDuationMin.setText("0");
                tvStartTime.setText("00:00");
                tvEndTime.setText("24:00");
                tvNoData.setVisibility(View.VISIBLE);
            }
            // The graph view gets the record in both cases, including null when there is no data.
            sleepDetailView.setData(bandSleep);
        }
        View cardHeartRate = llStatusCardManager.findViewWithTag("1");
        if (null != cardHeartRate) {
            TextView tvHeartRaterTimesPerMin = (TextView) ButterKnife.findById(cardHeartRate, R.id.tv_card_heart_rate_times_per_min);
            HeartRateCardGraphView hrcgbView = (HeartRateCardGraphView) ButterKnife.findById(cardHeartRate, R.id.hrcgv_view);
            TextView tvNoData = (TextView) ButterKnife.findById(cardHeartRate, R.id.tv_no_data);
            TextView tvDate = (TextView) ButterKnife.findById(cardHeartRate, R.id.tv_card_date);
            Calendar calendar = Calendar.getInstance();
            tvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
            HeartRateListEntity ent = BandDataDao.getInstance(mainPageActivity).getHeartRateList(calendar);
            // The card counts as having data only when the entity exists and its list is non-null
            // and non-empty; the first element's value becomes the headline number.
            if (ent != null && ent.heartRates != null && !ent.heartRates.isEmpty()) {
                ArrayList<BandHeartRate> bandHeartRates = ent.heartRates;
                tvHeartRaterTimesPerMin.setText(bandHeartRates.get(0).value);
                hrcgbView.setDatas(bandHeartRates);
                tvNoData.setVisibility(View.GONE);
            } else {
                tvHeartRaterTimesPerMin.setText("0");
                hrcgbView.setDatas(null);
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
        View cardSport = llStatusCardManager.findViewWithTag("2");
        if (null != cardSport) {
            TextView tvSportHour = (TextView) ButterKnife.findById(cardSport, R.id.tv_card_sport_data_hour);
            TextView tvSportMinute = (TextView) ButterKnife.findById(cardSport, R.id.tv_card_sport_data_min);
            TextView tvSportDate = (TextView) ButterKnife.findById(cardSport, R.id.tv_card_date);
            ImageView ivSportIcon = (ImageView) ButterKnife.findById(cardSport, R.id.iv_card_sport_data_ic);
            TextView tvSportDesc = (TextView) ButterKnife.findById(cardSport, R.id.tv_card_sport_data_desc);
            FrameLayout flSportDetailView = (FrameLayout) ButterKnife.findById(cardSport, R.id.frame_sport_detail_view);
            // The newest sport record, with no date filter; its start time string is shown as the
            // card's date.
            SportData sport = BandDataDao.getInstance(mainPageActivity).getLatestSportData();
            if (null != sport) {
                tvSportDate.setText(sport.startTime);
                // Duration in minutes, split as for sleep: 75 gives 1 h 15 min.
                int sportTime = Integer.parseInt(sport.duration);
                int sportHour = sportTime / 60;
                int sportMin = sportTime % 60;
                tvSportHour.setText(sportHour + "");
                tvSportMinute.setText(sportMin + "");
                // Modes 0 and 1 use the three-value layout (distance, calories, pace), 6 and 7 the
                // two-value layout with a count, and 2, 3, 4, 5 and 8 the calories-only layout.
                // Any other mode leaves the icon and detail area as they were. Each branch empties
                // the frame first, so repeated binds do not stack views.
                if (sport.mode == 1) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_run));
                    tvSportDesc.setText(R.string.sport_mode_run);
                    // Inflated against the frame for its layout params but not attached; it is
                    // added only after all its values are set.
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_three, flSportDetailView, false);
                    TextView tvSportDistance = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_distance);
                    TextView tvSportSpeed = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_speed);
                    TextView tvSportDistanceValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_distance_value);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    TextView tvSportSpeedValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_speed_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportDistanceValue.setTypeface(typeface);
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportSpeedValue.setTypeface(typeface);
                    boolean isBritish = new BandUserInfo.Builder(mainPageActivity).build().isBritish;
                    tvSportDistance.setText(getString(isBritish ? R.string.sport_distance_mi : R.string.sport_distance_km));
                    tvSportSpeed.setText(getString(isBritish ? R.string.sport_minmi : R.string.sport_minkm));
                    // Speed is seconds per distance unit and is printed as minutes and seconds.
                    // For miles it is divided by 0.6213712, the miles in a kilometre: 300 s/km
                    // gives 482.8, floored to 482, shown "08'02''".
                    int speed = Integer.parseInt(sport.speed);
                    if (isBritish) {
                        float distance = DateUtils.kmToMile(Float.valueOf(sport.distance));
                        tvSportDistanceValue.setText(FormatUtils.createDecimalFormat("#.##").format(distance));
                        speed = (int) Math.floor(speed / 0.6213712f);
                    } else {
                        // The metric distance is shown exactly as stored, with no formatting.
                        tvSportDistanceValue.setText(sport.distance);
                    }
                    tvSportCaloriesValue.setText(sport.calories);
                    int minutes = speed / 60;
                    // Minutes plus the remainder in seconds, each padded to two digits: 330 gives
                    // "05'30''". Locale.US keeps the digits ASCII.
                    tvSportSpeedValue.setText(String.format(Locale.US, "%02d'%02d''", minutes, speed - 60 * minutes));
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 0) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_step));
                    tvSportDesc.setText(R.string.sport_mode_step);
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_three, flSportDetailView, false);
                    TextView tvSportDistance = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_distance);
                    TextView tvSportSpeed = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_speed);
                    TextView tvSportDistanceValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_distance_value);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    TextView tvSportSpeedValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_speed_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportDistanceValue.setTypeface(typeface);
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportSpeedValue.setTypeface(typeface);
                    boolean isBritish = new BandUserInfo.Builder(mainPageActivity).build().isBritish;
                    tvSportDistance.setText(getString(isBritish ? R.string.sport_distance_mi : R.string.sport_distance_km));
                    tvSportSpeed.setText(getString(isBritish ? R.string.sport_minmi : R.string.sport_minkm));
                    // Same pace handling as the running branch: seconds per kilometre, converted
                    // to seconds per mile for the British setting.
                    int speed = Integer.parseInt(sport.speed);
                    if (isBritish) {
                        float distance = DateUtils.kmToMile(Float.valueOf(sport.distance));
                        tvSportDistanceValue.setText(FormatUtils.createDecimalFormat("#.##").format(distance));
                        speed = (int) Math.floor(speed / 0.6213712f);
                    } else {
                        tvSportDistanceValue.setText(sport.distance);
                    }
                    tvSportCaloriesValue.setText(sport.calories);
                    int minutes = speed / 60;
                    tvSportSpeedValue.setText(String.format(Locale.US, "%02d'%02d''", minutes, speed - 60 * minutes));
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 7) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_mountaineering));
                    tvSportDesc.setText(R.string.sport_mode_mountaineering);
                    // Two-value layout: calories plus the record's count, under the layout's
                    // default count label.
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_two, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    TextView tvSportCountValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_count_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCountValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    tvSportCountValue.setText(sport.count);
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 6) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_rope_skipping));
                    tvSportDesc.setText(R.string.sport_mode_rope_skipping);
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_two, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    TextView tvSportCountValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_count_value);
                    // Unlike the other two-value mode, this one replaces the count label with the
                    // sport_number string.
                    TextView tvSportCount = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_count);
                    tvSportCount.setText(getString(R.string.sport_number));
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCountValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    tvSportCountValue.setText(sport.count);
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 4) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_football));
                    tvSportDesc.setText(R.string.sport_mode_football);
                    // Calories-only layout; modes 2, 3, 5 and 8 below repeat this shape with their
                    // own icon and title.
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_one, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 3) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_basketball));
                    tvSportDesc.setText(R.string.sport_mode_basketball);
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_one, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 5) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_yoga));
                    tvSportDesc.setText(R.string.sport_mode_yoga);
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_one, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 2) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_riding));
                    tvSportDesc.setText(R.string.sport_mode_riding);
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_one, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) ButterKnife.findById(contentView, R.id.tv_sport_calories_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    flSportDetailView.addView(contentView);
                }
                if (sport.mode == 8) {
                    flSportDetailView.removeAllViews();
                    ivSportIcon.setImageDrawable(ContextCompat.getDrawable(mainPageActivity, R.drawable.ic_sport_swim));
                    tvSportDesc.setText(R.string.sport_mode_swim);
                    View contentView = LayoutInflater.from(mainPageActivity).inflate(R.layout.view_sport_one, flSportDetailView, false);
                    TextView tvSportCaloriesValue = (TextView) contentView.findViewById(R.id.tv_sport_calories_value);
                    if (null == typeface)
                        typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
                    tvSportCaloriesValue.setTypeface(typeface);
                    tvSportCaloriesValue.setText(sport.calories);
                    flSportDetailView.addView(contentView);
                }
            }
        }
    }


    /**
     * Builds the sport card and applies the condensed font to its five number fields. Tag "2" is
     * the key bindCardData uses to find it, and a tap opens the sport list. It is inflated with
     * the list as parent for layout params, then added by hand.
     */
    private void addSportCard() {
        View cardSport = LayoutInflater.from(getActivity()).inflate(R.layout.card_item_sport_data, llStatusCardManager, false);
        TextView tvSportHour = (TextView) ButterKnife.findById(cardSport, R.id.tv_card_sport_data_hour);
        TextView tvSportMinute = (TextView) ButterKnife.findById(cardSport, R.id.tv_card_sport_data_min);
        TextView tvSportDistance = (TextView) ButterKnife.findById(cardSport, R.id.tv_sport_distance_value);
        TextView tvSportCalories = (TextView) ButterKnife.findById(cardSport, R.id.tv_sport_calories_value);
        TextView tvSportSpeed = (TextView) ButterKnife.findById(cardSport, R.id.tv_sport_speed_value);
        if (null == typeface)
            typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvSportHour.setTypeface(typeface);
        tvSportMinute.setTypeface(typeface);
        tvSportDistance.setTypeface(typeface);
        tvSportCalories.setTypeface(typeface);
        tvSportSpeed.setTypeface(typeface);
        cardSport.setTag("2");
        llStatusCardManager.addView(cardSport);
        cardSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SportListActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Builds the heart-rate card with tag "1" for bindCardData; a tap opens the heart-rate list
     * with a fade transition.
     */
    private void addHeartRateCard() {
        View cardHeartRate = LayoutInflater.from(getActivity()).inflate(R.layout.card_item_heart_rate, llStatusCardManager, false);
        TextView tvTimes = (TextView) ButterKnife.findById(cardHeartRate, R.id.tv_card_heart_rate_times_per_min);
        if (null == typeface)
            typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvTimes.setTypeface(typeface);
        cardHeartRate.setTag("1");
        llStatusCardManager.addView(cardHeartRate);
        cardHeartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), HeartRateListActivity.class);
                startActivity(i);
                mainPageActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Builds the sleep card with tag "0" for bindCardData; a tap opens the sleep detail screen
     * with a fade transition.
     */
    private void addSleepCard() {
        View cardSleep = LayoutInflater.from(getActivity()).inflate(R.layout.card_item_sleep, llStatusCardManager, false);
        TextView tvSleepHour = (TextView) ButterKnife.findById(cardSleep, R.id.tv_card_sleep_hour);
        TextView tvSleepMinute = (TextView) ButterKnife.findById(cardSleep, R.id.tv_card_sleep_min);
        if (null == typeface)
            typeface = Typeface.createFromAsset(mainPageActivity.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
        tvSleepHour.setTypeface(typeface);
        tvSleepMinute.setTypeface(typeface);
        cardSleep.setTag("0");
        llStatusCardManager.addView(cardSleep);
        cardSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SleepDetailActivity.class);
                startActivity(i);
                mainPageActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * The observers were registered with the fragment as owner, and the fragment outlives its
     * view. Removing them here stops callbacks from touching fields that unbind has cleared, and
     * stops a recreated view from adding a second set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainViewModel.getBluetoothOpened().removeObservers(this);
        mainViewModel.getBindState().removeObservers(this);
        mainViewModel.getConnectState().removeObservers(this);
        mainViewModel.getSyncing().removeObservers(this);
        mainViewModel.getSyncFinished().removeObservers(this);
        mainViewModel.getStepAim().removeObservers(this);
        ButterKnife.unbind(this);
    }

    /**
     * The step area opens the interval screen for H706, H707 and H709 bands and the history screen
     * for H701 and H705. Other band types start nothing, but the fade transition call still runs.
     * Request codes 124 and 125 must match the checks in onActivityResult.
     */
    @OnClick({R.id.view_steps, R.id.tv_status_card_manager, R.id.cl_status_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_steps:
                switch (DeviceManager.bandType) {
                    case H706:
                    case H707:
                    case H709:
                        startActivity(new Intent(mainPageActivity, StepIntervalActivity.class));
                        break;
                    case H701:
                    case H705:
                        startActivity(new Intent(mainPageActivity, StepHistoryActivity.class));
                        break;
                }
                mainPageActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_status_card_manager:
                startActivityForResult(new Intent(mainPageActivity, CardManagerActivity.class), 124);
                break;
            case R.id.cl_status_alert:
                // Recovery follows the order of the banner checks. With no address, the add-band
                // screen opens in rematch mode. With Bluetooth off, the system asks to enable it.
                // With a negative connect state, a forced refresh reconnects through onRefresh's
                // connect branch. Otherwise the tap does nothing.
                String address = mainPageActivity.getMokoService().getDeviceAddress();
                if (TextUtils.isEmpty(address)) {
                    Intent i = new Intent(mainPageActivity, AddBandActivity.class);
                    i.putExtra("rematch", true);
                    startActivityForResult(i, 125);
                } else {
                    if (!DeviceManager.getInstance().isBluetoothOpen()) {
                        startActivity(new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    } else {
                        if (DeviceManager.getInstance().getConnectState() < 0) {
                            srlStatus.setEnableRefresh(true);
                            srlStatus.autoRefresh();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful card-manager result carries the new card JSON under "cards"; it is saved
        // before the rebuild so later views read the same list. data must be non-null on this
        // path.
        if (requestCode == 124) {
            if (resultCode == MainPageActivity.RESULT_OK) {
                String cardManager = data.getStringExtra("cards");
                SpUtils.putString(mainPageActivity, "SP_KEY_CARD_MANAGER", cardManager);
                refreshCards(cardManager);
            }
        }
        // A successful rematch is passed to the view model, whose bind and connect events then
        // update this page through the observers.
        if (requestCode == 125) {
            if (resultCode == MainPageActivity.RESULT_OK) {
                mainViewModel.onRematchSuccess();
            }
        }
    }

    /**
     * Called by the step ring as its value changes, including each step of setValueAnimated, so
     * the text counts up with the animation.
     */
    @Override
    public void onProgressValueChanged(int value) {
        tvStatusSteps.setText(String.valueOf(value));
    }

}
