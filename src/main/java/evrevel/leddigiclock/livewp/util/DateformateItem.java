package evrevel.leddigiclock.livewp.util;

/**
 * Holds one display name for a date-format entry.
 */
public class DateformateItem {

    String textStyleName;

    public DateformateItem(String name) {
        textStyleName = name;
    }

    public String getTextStyleName() {
        return textStyleName;
    }
}
