package app.pages;

import io.realm.Realm;

import java.util.Date;

/**
 * Copies only the title and date of the given page into the Page created in execute.
 */
public class SaveRecordTask implements Realm.Transaction {

    public final Page page;

    @Override
    public void execute(Realm realm) {
        // Create an object
        Page page_local = this.page;
        Page page2 = realm.createObject(Page.class);
        String title = page_local.getTitle();
        Date date = page_local.getDateOrNull();
        page2.setTitle(title);
        page2.setDate(date);

        // Insert it into the database
        realm.insert(page2);
    }

    public SaveRecordTask(Page page) {
        this.page = page;
    }

}
