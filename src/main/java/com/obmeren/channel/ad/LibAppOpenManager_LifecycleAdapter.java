/*
 * Forwards process lifecycle events to LibAppOpenManager through direct calls; callMethods runs
 * for each event, and only ON_START reaches onStart.
 */
package com.obmeren.channel.ad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LibAppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final LibAppOpenManager mReceiver;

    public LibAppOpenManager_LifecycleAdapter(LibAppOpenManager mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no any-event handler, so these calls are ignored.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // A null logger allows the call; otherwise approveCall lets the logger refuse a repeat
            // call of onStart for the same event.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
