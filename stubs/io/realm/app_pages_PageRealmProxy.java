// Stand-in for the proxy class Realm generates for the model app.pages.Page: a realm's Page objects are of this class.
package io.realm;

import app.pages.Page;
import io.realm.internal.RealmObjectProxy;

public class app_pages_PageRealmProxy extends Page implements RealmObjectProxy {
    @Override
    public void realm$injectObjectContext() {
        bind();
    }
}
