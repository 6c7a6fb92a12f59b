/*
 * Hooks the Nordic DFU library's firmware-update service into the app, with no activity as the
 * target of its notification.
 */
package com.quaralix.ralbevel.service;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
