package app.billing.client;

import com.galrirex.javie.textline_scanner.BuyPremiumVersion;

/**
 * Runnable that hands the owner's listener a fresh result carrying the given response code and
 * message.
 */
public final class ResponseTask implements Runnable {
    public final PurchaseAcknowledger owner;
    public final int responseCode;
    public final String message;

    public ResponseTask(PurchaseAcknowledger owner, int responseCode, String message) {
        this.owner = owner;
        this.responseCode = responseCode;
        this.message = message;
    }

    /**
     * The listener must be an acknowledge callback, or the cast throws.
     */
    public final void run() {
        BillingResult result = new BillingResult();
        result.responseCode = this.responseCode;
        result.debugMessage = this.message;
        ((BuyPremiumVersion.AcknowledgeCallback) owner.listener).onAcknowledged(result);
    }
}
