/*
 * Hands a bound service's binder to a waiting thread through a one-slot blocking queue.
 * onServiceConnected puts the binder in the queue, and getBinder blocks until one is there.
 * getBinder may be called only once per instance.
 */
package com.garleria.android_sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class GoogleAdvertisingIdConnection implements ServiceConnection {
    private boolean bindingTaken = false;
    /**
     * With capacity 1, a second onServiceConnected blocks in put until the first binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binderQueue.put(iBinder);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    public IBinder getBinder() throws InterruptedException {
        // The binder has already been taken once, so a second call throws IllegalStateException
        // instead of waiting on the emptied queue.
        if (bindingTaken) throw new IllegalStateException();
        bindingTaken = true;
        return binderQueue.take();
    }

    @Override
    public void onBindingDied(ComponentName name) {

    }
}
