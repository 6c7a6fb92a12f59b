/*
 * Event object that carries a list of AppInfo entries, stored and returned by reference.
 */
package com.quaralix.ralbevel.event;

import com.quaralix.ralbevel.entity.AppInfo;

import java.util.List;

public class NotificationListEvent {
    private List<AppInfo> appInfos;

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
