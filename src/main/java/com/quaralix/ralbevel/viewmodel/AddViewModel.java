package com.quaralix.ralbevel.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 添加手环页面：连接失败事件
 */
public class AddViewModel extends ViewModel {
    private final MutableLiveData<Void> connFailed = new MutableLiveData<>();

    public LiveData<Void> getConnFailed() {
        return connFailed;
    }

    public void notifyConnFailed() {
        connFailed.setValue(null);
    }
}
