package app.pages;

import c.b.f0.n;
import c.b.h0;
import c.b.w;

import java.util.Date;

public class Page extends w implements h0 {

    public String textCode;
    public Date timeStamp;

    /**
     * Defaults are an empty title and a null date.
     */
    public Page() {
        ((n) this).d();
        this.setTitle("");
        this.setDate(null);
    }

    public Page(String title, java.util.Date date) {
        if (this instanceof n) {
            ((n) this).d();
        }
        this.setTitle(title);
        this.setDate(date);
    }

    /**
     * Returns the stored date, which may be null.
     */
    @Override
    public Date b() {
        return this.timeStamp;
    }

    @Override
    public String c() {
        return this.textCode;
    }

    public String getTitle() {
        return this.c();
    }

    /**
     * Always gives the same value as b(), null when no date was set.
     */
    public Date getDateOrNull() {
        if (this.b() == null) {
            return null;
        } else {
            return this.b();
        }
    }

    public void setTitle(String text) {
        this.textCode = text;
    }

    public void setDate(java.util.Date date) {
        this.timeStamp = date;
    }
}
