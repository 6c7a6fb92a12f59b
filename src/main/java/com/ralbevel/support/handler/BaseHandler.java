package com.ralbevel.support.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @Description 弱引用持有者的 Handler，持有者被回收后不再处理消息
 */
public abstract class BaseHandler<T> extends Handler {
    private final WeakReference<T> reference;

    public BaseHandler(T owner) {
        this.reference = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = reference.get();
        if (owner != null) {
            handleMessage(owner, msg);
        }
    }

    protected abstract void handleMessage(T owner, Message msg);
}
