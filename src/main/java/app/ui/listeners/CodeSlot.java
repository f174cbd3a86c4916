package app.ui.listeners;

/**
 * One candidate code of a scan: its text ("" while the slot is free) and how often it was seen again.
 */
public class CodeSlot {
    private String value = "";
    public int count;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
