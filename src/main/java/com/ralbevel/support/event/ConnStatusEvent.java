package com.ralbevel.support.event;

/**
 * @Description 连接状态事件，经 EventBus 发出
 */
public class ConnStatusEvent {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
