// Stand-in for the billing library's AcknowledgePurchaseParams.
package app.billing.client;

public class a_2 {
    /** Purchase token. */
    public String a;
}
