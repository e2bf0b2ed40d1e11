/* Stand-in for the BottomSheetBuilder library (not served by any registry): builds a list of
 * titled items, with titles and dividers, as a BottomSheetMenuDialog. Only the members the app calls. */
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBuilder {

    public static final int MODE_LIST = 0;

    private final Context context;
    private final MenuBuilder menu;
    /** In order: a String for a title, null for a divider, a MenuItem for an item. */
    private final List<Object> entries = new ArrayList<>();
    private BottomSheetItemClickListener listener;

    public BottomSheetBuilder(Context context) {
        this.context = context;
        this.menu = new MenuBuilder(context);
    }

    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder addTitleItem(String title) {
        entries.add(title);
        return this;
    }

    public BottomSheetBuilder addDividerItem() {
        entries.add(null);
        return this;
    }

    public BottomSheetBuilder addItem(int id, String title, int icon) {
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, title);
        item.setIcon(icon);
        entries.add(item);
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expand) {
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        return new BottomSheetMenuDialog(context, entries, listener);
    }
}
