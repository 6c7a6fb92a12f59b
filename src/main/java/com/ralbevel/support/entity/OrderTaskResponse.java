package com.ralbevel.support.entity;

import java.io.Serializable;

/**
 * @Description 指令的结果，随广播发给界面
 */
public class OrderTaskResponse implements Serializable {
    public OrderType orderType;
    public int flag;
    /**
     * 手环应答的原始数据
     */
    public byte[] responseValue;
}
