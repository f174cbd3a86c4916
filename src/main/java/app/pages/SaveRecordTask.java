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
        Page newPage = realm.createObject(Page.class);
        String title = this.page.getTitle();
        Date date = this.page.getDateOrNull();
        newPage.setTitle(title);
        newPage.setDate(date);

        // Insert it into the database
        realm.insert(newPage);
    }

    public SaveRecordTask(Page page) {
        this.page = page;
    }

}
