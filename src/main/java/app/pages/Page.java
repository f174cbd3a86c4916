/*
 * Realm model for a stored page, holding a title in textCode and an optional timestamp in
 * timeStamp. Reads go through the realmGet$ accessors of the proxy interface, while setTitle and
 * setDate write the fields directly.
 */
package app.pages;

import io.realm.RealmObject;
import io.realm.app_pages_PageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Page extends RealmObject implements app_pages_PageRealmProxyInterface {

    public String textCode;
    public Date timeStamp;

    /**
     * Starts with an empty title and no date.
     */
    public Page() {
        ((RealmObjectProxy) this).realm$injectObjectContext();
        this.setTitle("");
        this.setDate(null);
    }

    /**
     * Injects the object context only when this instance is a Realm proxy, so a plain unmanaged
     * Page can also be built with a title and date.
     */
    public Page(String title, java.util.Date date) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setTitle(title);
        this.setDate(date);
    }

    @Override
    public Date realmGet$timeStamp() {
        return this.timeStamp;
    }

    @Override
    public String realmGet$textCode() {
        return this.textCode;
    }

    public String getTitle() {
        return this.realmGet$textCode();
    }

    /**
     * Always gives the same value as realmGet$timeStamp(), null when no date was set.
     */
    public Date getDateOrNull() {
        if (this.realmGet$timeStamp() == null) {
            return null;
        } else {
            return this.realmGet$timeStamp();
        }
    }

    public void setTitle(String text) {
        this.textCode = text;
    }

    public void setDate(java.util.Date date) {
        this.timeStamp = date;
    }
}
