// Stand-in for the billing library's BillingResult (the library cannot be had here).
package b.a.a.a;

public class g {
    public int a;
    public String b;
}
