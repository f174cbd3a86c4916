package app.pages;

import io.realm.Realm;

import java.util.Date;

/**
 * Builds one Page from the text and date given at construction when execute is called.
 */
public class InsertRecordTask implements Realm.Transaction {

    public final String text;
    public final Date dateAdded;

    @Override
    public void execute(Realm realm) {
        // Create an object
        Page page = realm.createObject(Page.class);
        page.setTitle(this.text);
        page.setDate(this.dateAdded);

        // Insert it into the database
        realm.insert(page);
    }

    public InsertRecordTask(String text, Date date) {
        this.text = text;
        this.dateAdded = date;
    }

}
