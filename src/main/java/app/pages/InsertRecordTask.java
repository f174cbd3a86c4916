package app.pages;

import io.realm.Realm;

import java.util.Date;

/**
 * Builds one Page from the text and date given at construction when a is called.
 */
public class InsertRecordTask implements Realm.a_2 {

    public final String text;
    public final Date dateAdded;

    @Override
    public void a(Realm realm) {
        // Create an object
        Page page = realm.f(Page.class);
        page.setTitle(this.text);
        page.setDate(this.dateAdded);

        // Insert it into the database
        realm.j(page);
    }

    public InsertRecordTask(String text, Date date) {
        this.text = text;
        this.dateAdded = date;
    }

}
