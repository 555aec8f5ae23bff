/*
 * Holds the static list of function grid entries, each an id paired with a type. initItems
 * rebuilds the list with ids 0 to 15, giving type 1 to ids 1 and 9 and type 0 to the rest.
 */
package ect.emessager.main.ui;

import java.util.ArrayList;

public class GridItemData {
    /**
     * getItems returns this same list object, so every caller sees the same entries. initItems
     * locks on it while refilling.
     */
    private static ArrayList<GridItemData> items = new ArrayList<GridItemData>();

    private int itemId;

    private int itemType;

    public static ArrayList<GridItemData> getItems() {
        return items;
    }

    public static void initItems() {
        synchronized (items) {
            // Clearing first means repeated calls leave exactly 16 entries rather than appending
            // more.
            items.clear();
            for (int i = 0; i < 16; i++) {
                GridItemData item = new GridItemData();
                item.setItemId(i);
                if (i == 1 || i == 9) {
                    item.setItemType(1);
                } else {
                    item.setItemType(0);
                }
                items.add(item);
            }
        }
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
