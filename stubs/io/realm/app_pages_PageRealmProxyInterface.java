// Stand-in for the model interface Realm generates for app.pages.Page: its date and its text.
package io.realm;

import java.util.Date;

public interface app_pages_PageRealmProxyInterface {
    Date realmGet$timeStamp();

    String realmGet$textCode();
}
