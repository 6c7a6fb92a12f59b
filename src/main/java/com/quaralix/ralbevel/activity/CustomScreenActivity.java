/*
 * Lets the user choose which screens a band shows, in what order, and whether it keeps the last
 * screen, then writes these choices to the band through a bound service. onCreate fills a shown
 * list and a hidden list of screen codes, from preferences or from the band's stored settings,
 * depending on DeviceManager.canReadSettings and bandType. The adapters report add, remove and
 * drag events back here, and this class edits both lists. Leaving runs syncScreenSettings, which
 * sends a write only when the lists differ from the saved state; the order-result broadcast then
 * commits the values locally and dismisses the loading dialog.
 */
package com.quaralix.ralbevel.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.ScreenHiddenAdapter;
import com.quaralix.ralbevel.adapter.ScreenShownAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.entity.ScreenEnum;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.util2.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomScreenActivity extends BaseActivity implements ScreenHiddenAdapter.OnHiddenAddListener,
        ScreenShownAdapter.OnReduceListener, OnItemMoveListener {
    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binder's unbind.
     */
    @Bind(R.id.iv_keep_last_screen)
    ImageView ivKeepLastScreen;
    @Bind(R.id.smrv_show_function)
    SwipeMenuRecyclerView smrvShowFunction;
    @Bind(R.id.rv_hide_function)
    RecyclerView rvHideFunction;
    @Bind(R.id.cl_title)
    ConstraintLayout clTitle;

    /**
     * Stays null until onServiceConnected runs; each write path checks for null and for a live
     * connection before using it.
     */
    private MokoService mokoService;

    private ScreenShownAdapter shownAdapter;
    private ScreenHiddenAdapter hiddenAdapter;
    /**
     * Both lists are handed to the adapters in onCreate, so these same instances must be edited in
     * place and followed by a notify call. Their order of shown codes is the order sent to H706
     * and H707 bands.
     */
    private List<Integer> shownList;
    private List<Integer> hiddenList;
    /**
     * keepLastScreen holds the value the band has confirmed, and pendingKeepLastScreen holds the
     * value requested. They differ only while a write is in flight; the receiver copies pending
     * into confirmed, and a failed write copies it back.
     */
    private boolean keepLastScreen;
    private boolean pendingKeepLastScreen;
    private LoadingMessageDialog loadingDialog;
    /**
     * True once the receiver is registered in onServiceConnected; onDestroy uses it so that it
     * unregisters only a receiver that was registered.
     */
    private boolean serviceBound = false;
    /**
     * Saved visibility for the H701/H705 screens. syncScreenSettings overwrites these before it
     * sends a write, and the receiver later persists them.
     */
    private boolean showStep;
    private boolean showDistance;
    private boolean showCalorie;
    private boolean showDuration;
    private boolean showHeartRate;
    private boolean showSleep;

    /**
     * Screen catalogues per band type. For H701/H705 the array order is the list order in
     * onCreate; for H706/H707 it only decides which codes may appear in the hidden list.
     */
    private static final ScreenEnum[] DEFAULT_FUNCTIONS_H701 = new ScreenEnum[]{
            ScreenEnum.STEP,
            ScreenEnum.DISTANCE,
            ScreenEnum.CALORIE,
            ScreenEnum.DURATION,
            ScreenEnum.HEART_RATE,
    };

    private static final ScreenEnum[] DEFAULT_FUNCTIONS_H705 = new ScreenEnum[]{
            ScreenEnum.STEP,
            ScreenEnum.DISTANCE,
            ScreenEnum.CALORIE,
            ScreenEnum.DURATION,
            ScreenEnum.HEART_RATE,
            ScreenEnum.SLEEP,
    };

    /**
     * Used for H706 when DeviceManager.versionSuffix is 10 or more; below that the variant without
     * MESSAGE is used.
     */
    private static final ScreenEnum[] FUNCTIONS_H706_WITH_MESSAGE = new ScreenEnum[]{
            ScreenEnum.ACTIVITY,
            ScreenEnum.SPORT_MODE,
            ScreenEnum.STOP_WATCH,
            ScreenEnum.TIMER,
            ScreenEnum.HEART_RATE,
            ScreenEnum.BREATHING_TRAINING,
            ScreenEnum.SLEEP,
            ScreenEnum.MORE,
            ScreenEnum.PAIR_CODE,
            ScreenEnum.MESSAGE,
    };

    private static final ScreenEnum[] FUNCTIONS_H706_WITHOUT_MESSAGE = new ScreenEnum[]{
            ScreenEnum.ACTIVITY,
            ScreenEnum.SPORT_MODE,
            ScreenEnum.STOP_WATCH,
            ScreenEnum.TIMER,
            ScreenEnum.HEART_RATE,
            ScreenEnum.BREATHING_TRAINING,
            ScreenEnum.SLEEP,
            ScreenEnum.MORE,
            ScreenEnum.PAIR_CODE,
    };

    private static final ScreenEnum[] FUNCTIONS_H707 = new ScreenEnum[]{
            ScreenEnum.ACTIVITY,
            ScreenEnum.HEART_RATE,
            ScreenEnum.SLEEP,
            ScreenEnum.SPORT_STEP,
            ScreenEnum.SPORT_RUN,
            ScreenEnum.SPORT_RIDING,
            ScreenEnum.SPORT_BASKETBALL,
            ScreenEnum.SPORT_FOOTBALL,
            ScreenEnum.SPORT_YOGA,
            ScreenEnum.SPORT_ROPE_SKIPPING,
            ScreenEnum.SPORT_MOUNTAINEERING,
            ScreenEnum.STOP_WATCH,
            ScreenEnum.TIMER,
            ScreenEnum.BREATHING_TRAINING,
            ScreenEnum.MORE,
            ScreenEnum.MESSAGE,
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns its LocalBinder, which holds when the binding
            // is local.
            final MokoService.LocalBinder localBinder = (MokoService.LocalBinder) service;
            mokoService = localBinder.getService();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 300 places this receiver ahead of lower-priority ones for the ordered
            // broadcast, so abortBroadcast in onReceive can stop it there.
            filter.setPriority(300);
            // The receiver is registered only after the service is bound, so results reach it only
            // once a write could have been sent.
            registerReceiver(orderResultReceiver, filter);
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the order-result one, since the
            // filter is the only thing that should let other actions through.
            if (intent == null || !"com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(intent.getAction()))
                return;
            // Stops the ordered broadcast here, so lower-priority receivers for the same action do
            // not handle this result.
            abortBroadcast();
            // 结果类型
            OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
            // The extra is read without a null check, so every broadcast with this action must
            // carry an OrderTaskResponse.
            OrderType orderType = response.orderType;
            switch (orderType) {
                case setLastScreen:
                case Z_WRITE_LAST_SCREEN:
                    // The write succeeded, so the requested value becomes the confirmed one, then
                    // it is persisted where this band keeps its settings and the icon is redrawn.
                    keepLastScreen = pendingKeepLastScreen;
                    if (!DeviceManager.canReadSettings)
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_last_screen", keepLastScreen);
                    else
                        DeviceManager.getInstance().setKeepLastScreen(keepLastScreen);
                    ivKeepLastScreen.setImageDrawable(keepLastScreen ?
                            ContextCompat.getDrawable(CustomScreenActivity.this, R.drawable.checkbox_open)
                            : ContextCompat.getDrawable(CustomScreenActivity.this, R.drawable.checkbox_close));
                    if (loadingDialog != null && loadingDialog.isVisible())
                        loadingDialog.dismissAllowingStateLoss();
                    break;
                case setFunctionDisplay:
                case Z_WRITE_CUSTOM_SCREEN:
                    // The show flags were already updated in syncScreenSettings before the write
                    // was sent, so here they are only persisted: to preferences when settings
                    // cannot be read from the band, otherwise into DeviceManager's copy.
                    if (!DeviceManager.canReadSettings) {
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_screen_show_step", showStep);
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_screen_show_distance", showDistance);
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_screen_show_calorie", showCalorie);
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_screen_show_duration", showDuration);
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_screen_show_heart_rate", showHeartRate);
                        SpUtils.putBoolean(CustomScreenActivity.this, "sp_key_screen_show_sleep", showSleep);
                    } else {
                        // The constructor takes duration, calorie, distance, heartRate, step,
                        // sleep in that order, which differs from the field order above.
                        ScreenDisplayOrder screenDisplayOrder = new ScreenDisplayOrder(showDuration, showCalorie, showDistance, showHeartRate, showStep, showSleep);
                        DeviceManager.getInstance().setScreenDisplayOrder(screenDisplayOrder);
                    }
                    if (loadingDialog != null && loadingDialog.isVisible())
                        loadingDialog.dismissAllowingStateLoss();
                    break;
                // Copies shownList into DeviceManager, so the next syncScreenSettings compares
                // against the order just written.
                case Z_WRITE_CUSTOM_SORT_SCREEN:
                    ArrayList<Integer> orders = new ArrayList<>();
                    orders.addAll(shownList);
                    DeviceManager.getInstance().setSortOrder(orders);
                    if (loadingDialog != null && loadingDialog.isVisible())
                        loadingDialog.dismissAllowingStateLoss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_screen);
        // Must run before any use of the bound views below.
        ButterKnife.bind(this);
        shownList = new ArrayList<>();
        hiddenList = new ArrayList<>();
        // The shown adapter also receives the swipe list, and OnItemMove drag events come back to
        // onItemMove.
        shownAdapter = new ScreenShownAdapter(this, shownList, smrvShowFunction);
        shownAdapter.setReduceListener(this);
        smrvShowFunction.setAdapter(shownAdapter);
        smrvShowFunction.setLayoutManager(new LinearLayoutManager(this));
        smrvShowFunction.setOnItemMoveListener(this);
        // One divider decoration is shared by both lists.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_card_manager_divider));
        smrvShowFunction.addItemDecoration(itemDecoration);

        hiddenAdapter = new ScreenHiddenAdapter(this, hiddenList);
        hiddenAdapter.setListener(this);
        rvHideFunction.setAdapter(hiddenAdapter);
        rvHideFunction.setLayoutManager(new LinearLayoutManager(this));
        rvHideFunction.addItemDecoration(itemDecoration);

        // Without readable settings the flag comes from preferences and defaults to true;
        // otherwise it is read from DeviceManager.
        if (!DeviceManager.canReadSettings)
            keepLastScreen = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_last_screen", true);
        else
            keepLastScreen = DeviceManager.getInstance().isKeepLastScreen();
        // Starts with no write pending, so pending and confirmed agree.
        pendingKeepLastScreen = keepLastScreen;
        ivKeepLastScreen.setImageDrawable(keepLastScreen ?
                ContextCompat.getDrawable(CustomScreenActivity.this, R.drawable.checkbox_open)
                : ContextCompat.getDrawable(CustomScreenActivity.this, R.drawable.checkbox_close));
        // From preferences each flag defaults to true. From the band only H701/H705 load flags,
        // and for other bands the flags stay false and are unused.
        if (!DeviceManager.canReadSettings) {
            showStep = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_screen_show_step", true);
            showDistance = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_screen_show_distance", true);
            showCalorie = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_screen_show_calorie", true);
            showDuration = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_screen_show_duration", true);
            showHeartRate = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_screen_show_heart_rate", true);
            showSleep = SpUtils.getBoolean(CustomScreenActivity.this, "sp_key_screen_show_sleep", true);
        } else {
            switch (DeviceManager.bandType) {
                case H701:
                case H705:
                    ScreenDisplayOrder screenDisplayOrder = DeviceManager.getInstance().getScreenDisplayOrder();
                    // With no stored display order, every screen is treated as shown.
                    if (screenDisplayOrder == null) {
                        showStep = true;
                        showDistance = true;
                        showCalorie = true;
                        showDuration = true;
                        showHeartRate = true;
                        showSleep = true;
                    } else {
                        showStep = screenDisplayOrder.step;
                        showDistance = screenDisplayOrder.distance;
                        showCalorie = screenDisplayOrder.calorie;
                        showDuration = screenDisplayOrder.duration;
                        showHeartRate = screenDisplayOrder.heartRate;
                        showSleep = screenDisplayOrder.sleep;
                    }
                    break;
            }
        }
        // 初始化过滤
        if (DeviceManager.bandType == BandType.H701) {
            for (ScreenEnum screenEnum : DEFAULT_FUNCTIONS_H701) {
                boolean display = false;
                int code = screenEnum.getCode();
                switch (screenEnum) {
                    case STEP:
                        display = showStep;
                        break;
                    case DISTANCE:
                        display = showDistance;
                        break;
                    case CALORIE:
                        display = showCalorie;
                        break;
                    case DURATION:
                        display = showDuration;
                        break;
                    case HEART_RATE:
                        display = showHeartRate;
                        break;
                }
                if (display)
                    shownList.add(code);
                else
                    hiddenList.add(code);
            }
            // The lists were filled after the adapters were created, so both must be told the data
            // changed.
            shownAdapter.notifyDataSetChanged();
            hiddenAdapter.notifyDataSetChanged();
        } else if (DeviceManager.bandType == BandType.H705) {
            for (ScreenEnum screenEnum : DEFAULT_FUNCTIONS_H705) {
                boolean display = false;
                int code = screenEnum.getCode();
                switch (screenEnum) {
                    case STEP:
                        display = showStep;
                        break;
                    case DISTANCE:
                        display = showDistance;
                        break;
                    case CALORIE:
                        display = showCalorie;
                        break;
                    case DURATION:
                        display = showDuration;
                        break;
                    case HEART_RATE:
                        display = showHeartRate;
                        break;
                    case SLEEP:
                        display = showSleep;
                        break;
                }
                if (display)
                    shownList.add(code);
                else
                    hiddenList.add(code);
            }
            shownAdapter.notifyDataSetChanged();
            hiddenAdapter.notifyDataSetChanged();
        } else if (DeviceManager.bandType == BandType.H706) {
            // For H706 the band's stored sort order is the shown list, in that order. A null order
            // is treated as empty, which puts the whole catalogue in the hidden list.
            ArrayList<Integer> orders = DeviceManager.getInstance().getSortOrder();
            int size = orders != null ? orders.size() : 0;
            // h706
            if (DeviceManager.versionSuffix >= 10) {
                for (ScreenEnum screenEnum : FUNCTIONS_H706_WITH_MESSAGE) {
                    boolean display = false;
                    // Linear search of the stored order for this catalogue code; a code found
                    // there stays off the hidden list.
                    for (int i = 0; i < size; i++) {
                        int code = orders.get(i);
                        if (screenEnum.getCode() == code) {
                            display = true;
                            break;
                        }
                    }
                    if (!display)
                        hiddenList.add(screenEnum.getCode());
                }
            } else {
                for (ScreenEnum screenEnum : FUNCTIONS_H706_WITHOUT_MESSAGE) {
                    boolean display = false;
                    for (int i = 0; i < size; i++) {
                        int code = orders.get(i);
                        if (screenEnum.getCode() == code) {
                            display = true;
                            break;
                        }
                    }
                    if (!display)
                        hiddenList.add(screenEnum.getCode());
                }
            }
            // Codes in the stored order are shown even if the catalogue lacks them, and they keep
            // the band's order. For example, stored order [SLEEP, ACTIVITY] puts SLEEP first and
            // hides every other catalogue entry.
            if (orders != null)
                shownList.addAll(orders);
            shownAdapter.notifyDataSetChanged();
            hiddenAdapter.notifyDataSetChanged();
        } else if (DeviceManager.bandType == BandType.H707) {
            // Same split as H706, with the H707 catalogue and no version check.
            ArrayList<Integer> orders = DeviceManager.getInstance().getSortOrder();
            int size = orders != null ? orders.size() : 0;
            for (ScreenEnum screenEnum : FUNCTIONS_H707) {
                boolean display = false;
                for (int i = 0; i < size; i++) {
                    int code = orders.get(i);
                    if (screenEnum.getCode() == code) {
                        display = true;
                        break;
                    }
                }
                if (!display)
                    hiddenList.add(screenEnum.getCode());
            }
            if (orders != null)
                shownList.addAll(orders);
            shownAdapter.notifyDataSetChanged();
            hiddenAdapter.notifyDataSetChanged();
        }
        // 绑定服务
        bindService(new Intent(this, MokoService.class), serviceConnection, BIND_AUTO_CREATE);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(this, clTitle);
    }

    @Override
    public void onHiddenAdd(int code, int position) {
        // Appends the code at the end of the shown list and removes it from the hidden list by
        // index, so position must be the hidden item's current index.
        shownList.add(code);
        hiddenList.remove(position);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReduce(Integer code, int position) {
        // Some screens may not be hidden on some bands: PAIR_CODE on H706 and MORE on H707. They
        // produce a toast and no list change.
        switch (DeviceManager.bandType) {
            case H706:
                if (code == ScreenEnum.PAIR_CODE.getCode()) {
                    ToastUtils.showToast(this, R.string.custom_screen_pair_code_hidden_alert);
                    return;
                }
                break;
            case H707:
                if (code == ScreenEnum.MORE.getCode()) {
                    ToastUtils.showToast(this, R.string.custom_screen_more_hidden_alert);
                    return;
                }
                break;
        }
        hiddenList.add(code);
        // Because code is an Integer, this calls remove(Object) and drops the first element equal
        // to that code, not the element at index code; position is not used.
        shownList.remove(code);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Refuses a drag between items of different view types, so a drag does not swap across
        // them.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        // Swaps the two entries in shownList so the stored order follows the drag; each step of a
        // drag swaps only the two neighbouring positions.
        Collections.swap(shownList, fromPosition, toPosition);
        shownAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swipe dismissal is ignored; screens are hidden through onReduce instead.
     */
    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the sync instead of the default handling. Returning false without
        // calling super means the activity is closed only by finish in syncScreenSettings or in a
        // dialog's success callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            syncScreenSettings();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void syncScreenSettings() {
        // Without a connected band the edits are not sent and the activity closes, so changes made
        // on this screen are dropped.
        if (mokoService == null || !mokoService.isConnected()) {
            ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
            finish();
            return;
        }
        int size;
        // For H701 it rebuilds the flags from the codes in shownList; any code missing from
        // shownList counts as hidden.
        if (DeviceManager.bandType == BandType.H701) {
            size = shownList.size();
            boolean step = false;
            boolean distance = false;
            boolean calorie = false;
            boolean duration = false;
            boolean heartRate = false;
            for (int i = 0; i < size; i++) {
                Integer code = shownList.get(i);
                ScreenEnum screenEnum = ScreenEnum.fromCode(code);
                switch (screenEnum) {
                    case STEP:
                        step = true;
                        break;
                    case DISTANCE:
                        distance = true;
                        break;
                    case CALORIE:
                        calorie = true;
                        break;
                    case DURATION:
                        duration = true;
                        break;
                    case HEART_RATE:
                        heartRate = true;
                        break;
                }
            }
            // XOR is true when a saved flag and the edited flag differ, so a write is sent only if
            // at least one screen changed. For example, moving HEART_RATE to hidden gives
            // showHeartRate true, heartRate false, and a write.
            if ((showDuration ^ duration)
                    || (showCalorie ^ calorie)
                    || (showDistance ^ distance)
                    || (showHeartRate ^ heartRate)
                    || (showStep ^ step)) {
                // The fields are updated before the write so the receiver can persist them once
                // the band confirms.
                showDuration = duration;
                showCalorie = calorie;
                showDistance = distance;
                showHeartRate = heartRate;
                showStep = step;
                // Each write gets a new dialog whose success callback closes the activity; a
                // failure leaves it open after a toast.
                loadingDialog = new LoadingMessageDialog();
                loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                    @Override
                    public void onFailed() {
                        ToastUtils.showToast(CustomScreenActivity.this, R.string.setting_sync_failed);
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                loadingDialog.show(getSupportFragmentManager());
                // H701 has no sleep screen, so the saved showSleep is sent unchanged.
                ScreenDisplayOrder screenDisplayOrder = new ScreenDisplayOrder(duration, calorie, distance, heartRate, step, showSleep);
                mokoService.setScreenDisplayOrder(screenDisplayOrder);
                // Clears this preference flag once the write has been sent; keepLastScreen clears
                // its own flag in onViewClicked.
                SpUtils.putBoolean(this, "SP_KEY_SYNC_FUNCITON_DISPLAY_MARK", false);
            } else {
                finish();
            }
        } else if (DeviceManager.bandType == BandType.H705) {
            size = shownList.size();
            boolean step = false;
            boolean distance = false;
            boolean calorie = false;
            boolean duration = false;
            boolean heartRate = false;
            boolean sleep = false;
            for (int i = 0; i < size; i++) {
                Integer code = shownList.get(i);
                ScreenEnum screenEnum = ScreenEnum.fromCode(code);
                switch (screenEnum) {
                    case STEP:
                        step = true;
                        break;
                    case DISTANCE:
                        distance = true;
                        break;
                    case CALORIE:
                        calorie = true;
                        break;
                    case DURATION:
                        duration = true;
                        break;
                    case HEART_RATE:
                        heartRate = true;
                        break;
                    case SLEEP:
                        sleep = true;
                        break;
                }
            }
            // Same change check as H701, including the sleep flag.
            if ((showDuration ^ duration)
                    || (showCalorie ^ calorie)
                    || (showDistance ^ distance)
                    || (showHeartRate ^ heartRate)
                    || (showStep ^ step)
                    || (showSleep ^ sleep)) {
                showDuration = duration;
                showCalorie = calorie;
                showDistance = distance;
                showHeartRate = heartRate;
                showStep = step;
                showSleep = sleep;
                loadingDialog = new LoadingMessageDialog();
                loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                    @Override
                    public void onFailed() {
                        ToastUtils.showToast(CustomScreenActivity.this, R.string.setting_sync_failed);
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
                loadingDialog.show(getSupportFragmentManager());
                ScreenDisplayOrder screenDisplayOrder = new ScreenDisplayOrder(duration, calorie, distance, heartRate, step, sleep);
                mokoService.setScreenDisplayOrder(screenDisplayOrder);
            } else {
                finish();
            }
        } else if (DeviceManager.bandType == BandType.H706) {
            // H706 and H707 compare the stored order with shownList: a different length, or any
            // position that differs, leads to syncSortOrder; otherwise the activity just closes. A
            // null stored order counts as length zero.
            ArrayList<Integer> orders = DeviceManager.getInstance().getSortOrder();
            size = orders != null ? orders.size() : 0;
            if (size == shownList.size()) {
                for (int i = 0; i < size; i++) {
                    Integer code = orders.get(i);
                    if (code != shownList.get(i)) {
                        syncSortOrder();
                        return;
                    }
                }
                finish();
            } else {
                syncSortOrder();
            }
        } else if (DeviceManager.bandType == BandType.H707) {
            ArrayList<Integer> orders = DeviceManager.getInstance().getSortOrder();
            size = orders != null ? orders.size() : 0;
            if (size == shownList.size()) {
                for (int i = 0; i < size; i++) {
                    Integer code = orders.get(i);
                    if (code != shownList.get(i)) {
                        syncSortOrder();
                        return;
                    }
                }
                finish();
            } else {
                syncSortOrder();
            }
        }
    }

    /**
     * Sends the whole shownList as the new order behind a loading dialog; the receiver copies the
     * same list into DeviceManager when the band confirms.
     */
    private void syncSortOrder() {
        loadingDialog = new LoadingMessageDialog();
        loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                ToastUtils.showToast(CustomScreenActivity.this, R.string.setting_sync_failed);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
        loadingDialog.show(getSupportFragmentManager());
        // A copy is sent, so later edits to shownList do not change the list handed to the
        // service.
        ArrayList<Integer> orders = new ArrayList<>();
        orders.addAll(shownList);
        mokoService.setSortOrder(orders);
    }

    /**
     * Click target for the title back view, running the same sync as the back key.
     */
    public void back(View view) {
        syncScreenSettings();
    }

    @OnClick(R.id.iv_keep_last_screen)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_keep_last_screen:
                // A toggle needs a connected band; otherwise nothing changes and a toast is shown.
                if (mokoService == null || !mokoService.isConnected()) {
                    ToastUtils.showToast(this, getString(R.string.match_pair_firstly));
                    return;
                }
                // Only the pending value changes here; the icon and keepLastScreen change when the
                // receiver handles the result.
                pendingKeepLastScreen = !pendingKeepLastScreen;
                loadingDialog = new LoadingMessageDialog();
                loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                    @Override
                    public void onFailed() {
                        // A failed write puts the pending value back to the confirmed one, so the
                        // next click toggles from the band's real state.
                        pendingKeepLastScreen = keepLastScreen;
                        ToastUtils.showToast(CustomScreenActivity.this, R.string.setting_sync_failed);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                loadingDialog.show(getSupportFragmentManager());
                mokoService.setKeepLastScreen(pendingKeepLastScreen);
                SpUtils.putBoolean(this, "SP_KEY_SYNC_LAST_SCREEN_MARK", false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only in onServiceConnected, so it is unregistered only when
        // that has run.
        if (serviceBound) {
            serviceBound = false;
            unregisterReceiver(orderResultReceiver);
        }
        // bindService is called in every onCreate, so the connection is unbound here each time.
        unbindService(serviceConnection);
        super.onDestroy();
    }
}
