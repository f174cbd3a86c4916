/*
 * Runnable that copies a response code and message into a new g (fields a and b) and hands it to
 * the owner's listener cast to b_2.
 */
package app.billing.client;

public final class ResponseTask implements Runnable {
    public final PurchaseAcknowledger owner;
    public final int responseCode;
    public final String message;

    public ResponseTask(PurchaseAcknowledger owner, int responseCode, String message) {
        this.owner = owner;
        this.responseCode = responseCode;
        this.message = message;
    }

    public final void run() {
        b.a.a.a.g result = new b.a.a.a.g();
        result.a = this.responseCode;
        result.b = this.message;
        ((b_2) owner.listener).a(result);
    }
}
