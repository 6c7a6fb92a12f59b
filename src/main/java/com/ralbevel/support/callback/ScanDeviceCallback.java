package com.ralbevel.support.callback;

import com.ralbevel.support.entity.BleDevice;

/**
 * @Description 扫描回调，在主线程调用
 */
public interface ScanDeviceCallback {
    void onStartScan();

    void onScanDevice(BleDevice device);

    void onStopScan();

    /**
     * @param errorCode android.bluetooth.le.ScanCallback 的错误码
     */
    void onScanFailed(int errorCode);
}
