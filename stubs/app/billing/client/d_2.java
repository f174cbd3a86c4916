// Stand-in for the billing library's BillingClient implementation, answered by the stand-in BillingService.
package app.billing.client;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.play.services.billing.BillingService;

import b.a.a.a.g;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every client call locally from BillingService: setup always succeeds, and updates reach
 * the purchases listener through the app's own broadcast.
 */
public class d_2 extends c_2 {
    private final Context context;
    private final h listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BillingBroadcastManager broadcasts;
    private boolean ready;
    private Runnable drop;

    public d_2(String version, Context context, h listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void h(e setup) {
        broadcasts = new BillingBroadcastManager(context, listener);
        context.registerReceiver(broadcasts.receiver, new IntentFilter(PurchaseUpdateReceiver.ACTION),
                Context.RECEIVER_NOT_EXPORTED);
        broadcasts.receiver.registered = true;
        ready = true;
        drop = () -> {
            ready = false;
            main.post(setup::a);
        };
        BillingService.connect(drop);
        main.post(() -> setup.b(BillingResults.of(0, "")));
    }

    @Override
    public boolean d() {
        return ready;
    }

    @Override
    public void b() {
        if (broadcasts != null) {
            broadcasts.unregister();
        }
        BillingService.release(drop);
        ready = false;
    }

    @Override
    public g c(String feature) {
        return "subscriptions".equals(feature) ? BillingResults.of(0, "")
                : BillingResults.of(-2, "Feature not supported: " + feature);
    }

    @Override
    public Purchase.a_2 f(String type) {
        return new Purchase.a_2(BillingService.purchases(type));
    }

    /**
     * Ignores the sku type and returns details holding only the sku, where the library fetches
     * them from Play.
     */
    @Override
    public void g(i params, j details) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.b) {
            list.add(new SkuDetails(sku));
        }
        main.post(() -> details.a(BillingResults.of(0, ""), list));
    }

    /** Launches the purchase; nothing can be paid here, so the update says canceled (code 1). */
    @Override
    public g e(Activity activity, f params) {
        String sku = params.a.isEmpty() ? "" : params.a.get(0).a;
        PurchaseUpdateReceiver.send(activity, broadcasts == null ? 0 : broadcasts.receiver.id, 1,
                "Purchase of " + sku + " canceled", null);
        return BillingResults.of(0, "");
    }

    /** Asynchronous, as a service call: the acknowledgement is made once the main looper runs. */
    @Override
    public void a(a_2 params, b_2 acknowledged) {
        main.post(new PurchaseAcknowledger(params.a, acknowledged));
    }
}
