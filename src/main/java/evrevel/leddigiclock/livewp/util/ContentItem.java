package evrevel.leddigiclock.livewp.util;

/**
 * One clock style: its id, counted from 1, and its name, which is also its font's file name.
 */
public class ContentItem {
    int id;
    /**
     * Used as the font file name, so spelling and case must match the file.
     */
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
