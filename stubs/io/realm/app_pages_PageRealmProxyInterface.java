// Stand-in for the Realm model interface that Page implements: its date and its text.
package io.realm;

import java.util.Date;

public interface app_pages_PageRealmProxyInterface {
    Date b();

    String c();
}
