/*
 * Runnable that logs a failed acknowledge with the exception's text under the "BillingClient" tag,
 * then passes BillingResults.errorResult to the owner's listener cast to b_2.
 */
package app.billing.client;

import app.play.services.billing.internal.log.BillingLog;

public final class AcknowledgeErrorTask implements Runnable {
    public final PurchaseAcknowledger owner;
    public final Exception exception;

    public AcknowledgeErrorTask(PurchaseAcknowledger owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public final void run() {
        // String.valueOf turns a null exception into the text "null", so logging never throws.
        String text = String.valueOf(this.exception);
        BillingLog.warn("BillingClient", (new StringBuilder(32 + text.length())).append("Error acknowledge purchase; ex: ").append(text).toString());
        ((b_2) this.owner.listener).a(BillingResults.errorResult);
    }
}
