// Stand-in for the billing library's purchases-updated receiver: turns the broadcast into h.e.
package app.billing.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.play.services.billing.internal.log.BillingLog;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * send() packs a purchases update's code, message, purchase JSON and signatures into an in-app
 * broadcast; onReceive() rebuilds them for listener.e when addressed to id 0 or its own id, and
 * any unparsable purchase replaces the whole update with the fixed error result.
 */
public final class PurchaseUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "app.billing.client.PURCHASES_UPDATED";
    private static int count;

    public boolean registered;
    public final BillingBroadcastManager manager;
    private final h listener;
    final int id = ++count;

    public PurchaseUpdateReceiver(BillingBroadcastManager manager, h listener) {
        this.manager = manager;
        this.listener = listener;
    }

    /**
     * Broadcasts a purchases update within the app: code, message and purchases (null for none).
     * Receiver id 0 reaches every registered receiver, another id only that one.
     */
    public static void send(Context context, int receiverId, int code, String message, List<Purchase> purchases) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("to", receiverId).putExtra("code", code).putExtra("message", message);
        if (purchases != null) {
            ArrayList<String> json = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (Purchase p : purchases) {
                json.add(p.a);
                signatures.add(p.b);
            }
            intent.putStringArrayListExtra("purchases", json).putStringArrayListExtra("signatures", signatures);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int to = intent.getIntExtra("to", 0);
        if (to != 0 && to != id) {
            return;
        }
        List<String> json = intent.getStringArrayListExtra("purchases");
        List<String> signatures = intent.getStringArrayListExtra("signatures");
        List<Purchase> purchases = null;
        if (json != null) {
            purchases = new ArrayList<>();
            try {
                for (int k = 0; k < json.size(); k++) {
                    purchases.add(new Purchase(json.get(k), signatures.get(k)));
                }
            } catch (JSONException ex) {
                BillingLog.warn("BillingClient", "Bad purchase in update: " + ex);
                listener.e(BillingResults.errorResult, null);
                return;
            }
        }
        listener.e(BillingResults.of(intent.getIntExtra("code", 6), intent.getStringExtra("message")), purchases);
    }
}
