package com.ralbevel.support.entity;

/**
 * @Description 扫描到的手环
 */
public class BleDevice {
    public String mac;
    public String name;
    /**
     * 厂商数据的十六进制：前4位为匹配码，其后为型号编码
     */
    public String deviceInfo;
    public byte[] scanRecord;
}
