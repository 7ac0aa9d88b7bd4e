/*
 * Forwards lifecycle events to an AppOpenManager, calling its onStart only when an ON_START event
 * arrives; all other events are ignored.
 */
package evrevel.leddigiclock.livewp.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing is dispatched on the any-event pass.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, onStart runs only if approveCall allows it; without one it
            // always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
