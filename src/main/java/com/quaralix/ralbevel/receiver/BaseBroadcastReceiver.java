/*
 * Subclasses register themselves for broadcasts as soon as they are constructed, using the given
 * context and the filter from getIntentFilter, which runs before any subclass fields are
 * initialized.
 */
package com.quaralix.ralbevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.ref.SoftReference;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    public BaseBroadcastReceiver(Context context) {
        SoftReference<Context> reference = new SoftReference<>(context);
        Context appContext = reference.get();
        appContext.registerReceiver(this, getIntentFilter());
    }

    public abstract IntentFilter getIntentFilter();
}
