// Stand-in for the billing library's acknowledge call: asks the service, reports on the main thread.
package app.billing.client;

import android.os.Handler;
import android.os.Looper;

import app.play.services.billing.BillingService;

public final class PurchaseAcknowledger implements Runnable {
    public final b_2 listener;
    private final String token;

    public PurchaseAcknowledger(String token, b_2 listener) {
        this.token = token;
        this.listener = listener;
    }

    public void run() {
        Runnable report;
        try {
            BillingService.acknowledge(token);
            report = new ResponseTask(this, 0, "");
        } catch (Exception ex) {
            report = new AcknowledgeErrorTask(this, ex);
        }
        new Handler(Looper.getMainLooper()).post(report);
    }
}
