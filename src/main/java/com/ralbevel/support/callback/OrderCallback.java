package com.ralbevel.support.callback;

import com.ralbevel.support.entity.OrderTaskResponse;

/**
 * @Description 指令结果回调
 */
public interface OrderCallback {
    void onOrderResult(OrderTaskResponse response);

    void onOrderTimeout(OrderTaskResponse response);

    /**
     * 指令队列已空
     */
    void onOrderFinish();
}
