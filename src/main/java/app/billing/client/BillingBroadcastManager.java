/*
 * Owns one PurchaseUpdateReceiver, built with this manager and the given listener, and unregisters
 * it from the stored context on request.
 */
package app.billing.client;

import android.content.Context;

import app.play.services.billing.internal.log.BillingLog;

/**
 * Holds the billing broadcast receiver and unregisters it.
 */
public final class BillingBroadcastManager {

    public final Context context;
    public final PurchaseUpdateReceiver receiver;

    public final void unregister() {
        PurchaseUpdateReceiver receiver = this.receiver;
        Context context = this.context;
        // The registered flag guards against a second unregister; it is cleared after a successful
        // call, and a repeat call only logs a warning.
        if (receiver.registered) {
            context.unregisterReceiver(receiver.manager.receiver);
            receiver.registered = false;
        } else {
            BillingLog.warn("BillingBroadcastManager", "Receiver is not registered.");
        }

    }

    public BillingBroadcastManager(Context context, h listener) {
        this.context = context;
        this.receiver = new PurchaseUpdateReceiver(this, listener);
    }
}
