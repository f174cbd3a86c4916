package app.pages;

import io.realm.Realm;

import java.util.Date;

/**
 * Copies only the title and date of the given page into the Page created in a.
 */
public class SaveRecordTask implements Realm.a_2 {

    public final Page page;

    @Override
    public void a(Realm realm) {
        // Create an object
        Page page_local = this.page;
        Page page2 = realm.f(Page.class);
        String title = page_local.getTitle();
        Date date = page_local.getDateOrNull();
        page2.setTitle(title);
        page2.setDate(date);

        // Insert it into the database
        realm.j(page2);
    }

    public SaveRecordTask(Page page) {
        this.page = page;
    }

}
