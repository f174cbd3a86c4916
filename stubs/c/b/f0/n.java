// Stand-in for Realm's proxy interface: implemented by the proxy class of each model.
package c.b.f0;

public interface n {
    /** Binds the new object to the realm creating it. */
    void d();
}
