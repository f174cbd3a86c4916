// Stand-in for the Realm model interface that Page implements: its date and its text.
package c.b;

import java.util.Date;

public interface h0 {
    Date b();

    String c();
}
