/*
 * Wraps one name string given at construction and returned by getName.
 */
package evrevel.leddigiclock.livewp.util;

public class DateformateItem {

    String name;

    public DateformateItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
