// Stand-in for the proxy class Realm generates for the model app.pages.Page: a realm's Page objects are of this class.
package io.realm;

import app.pages.Page;
import c.b.f0.n;

public class app_pages_PageRealmProxy extends Page implements n {
    @Override
    public void d() {
        bind();
    }
}
