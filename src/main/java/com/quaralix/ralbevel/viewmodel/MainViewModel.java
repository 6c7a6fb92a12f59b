package com.quaralix.ralbevel.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 主页与其各个 Tab 之间共享的连接、绑定与同步状态。MainPageActivity 按连接事件和同步进度调用 on* 方法，
 * 各 Fragment 观察对应的 LiveData。
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<Boolean> initEvent = new MutableLiveData<>();
    /**
     * 手环已连接并可同步为 true，断开为 false
     */
    private final MutableLiveData<Boolean> connectState = new MutableLiveData<>();
    private final MutableLiveData<Void> disconnected = new MutableLiveData<>();
    /**
     * 绑定了手环为 true，解绑为 false
     */
    private final MutableLiveData<Boolean> bindState = new MutableLiveData<>();
    /**
     * 为 true 时页面显示刷新并开始同步（恢复出厂设置之后）
     */
    private final MutableLiveData<Boolean> syncing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> syncFinished = new MutableLiveData<>();
    private final MutableLiveData<Void> syncFailed = new MutableLiveData<>();
    private final MutableLiveData<Void> showCover = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshUserInfo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bluetoothOpened = new MutableLiveData<>();
    private final MutableLiveData<Integer> stepAim = new MutableLiveData<>();
    private boolean secondStage;

    public LiveData<Boolean> getInitEvent() {
        return initEvent;
    }

    public LiveData<Boolean> getConnectState() {
        return connectState;
    }

    public LiveData<Void> getDisconnected() {
        return disconnected;
    }

    public LiveData<Boolean> getBindState() {
        return bindState;
    }

    public LiveData<Boolean> getSyncing() {
        return syncing;
    }

    public LiveData<Boolean> getSyncFinished() {
        return syncFinished;
    }

    public LiveData<Void> getSyncFailed() {
        return syncFailed;
    }

    public LiveData<Void> getShowCover() {
        return showCover;
    }

    public LiveData<Boolean> getRefreshUserInfo() {
        return refreshUserInfo;
    }

    public LiveData<Boolean> getBluetoothOpened() {
        return bluetoothOpened;
    }

    public LiveData<Integer> getStepAim() {
        return stepAim;
    }

    /**
     * 服务已绑定：各页面载入本地数据
     */
    public void init() {
        initEvent.setValue(true);
        refreshUserInfo.setValue(true);
    }

    /**
     * 主页启动时已有的绑定（存有地址）与连接状态，各页面据此显示一次
     */
    public void onStarted(boolean bound, boolean connected) {
        bindState.setValue(bound);
        connectState.setValue(connected);
    }

    public boolean isSecondStage() {
        return secondStage;
    }

    public void setSecondStage(boolean secondStage) {
        this.secondStage = secondStage;
    }

    /**
     * 正在（重新）连接：设备页盖上遮罩，连上之前不响应设置。重连由 DeviceManager 进行，页面不另发起连接，
     * 重连次数用完时 getSyncFailed 让主页给出重试框。
     */
    public void onConnecting() {
        showCover.setValue(null);
    }

    public void onDisconnected() {
        connectState.setValue(false);
        disconnected.setValue(null);
        syncFailed.setValue(null);
    }

    public void onDiscoverSuccess() {
        connectState.setValue(true);
    }

    public void onSyncFinished() {
        syncing.setValue(false);
        syncFinished.setValue(true);
        refreshUserInfo.setValue(true);
    }

    /**
     * 下拉刷新开始：设备页盖上遮罩，刷新结束前不响应点击
     */
    public void onRefreshStarted() {
        showCover.setValue(null);
    }

    public void syncData() {
        syncing.setValue(true);
    }

    public void unbindDevice() {
        bindState.setValue(false);
    }

    public void onRematchSuccess() {
        bindState.setValue(true);
    }

    public void onBluetoothOn() {
        bluetoothOpened.setValue(true);
    }

    public void onBluetoothOff() {
        bluetoothOpened.setValue(false);
    }

    public void setTargetSteps(int targetSteps) {
        stepAim.setValue(targetSteps);
    }
}
