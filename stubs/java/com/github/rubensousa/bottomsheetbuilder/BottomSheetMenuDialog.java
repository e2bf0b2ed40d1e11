/* Stand-in for the BottomSheetBuilder library (not served by any registry): the dialog that shows
 * the builder's list at the bottom of the screen; a tap on an item closes it and tells the listener. */
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

import java.util.List;

/**
 * Extends a plain AppCompatDialog and sits at the bottom only through its window gravity, unlike
 * the library's dialog, a Material BottomSheetDialog that can be dragged down to close.
 */
public class BottomSheetMenuDialog extends AppCompatDialog {

    private final List<Object> entries;
    private final BottomSheetItemClickListener listener;

    BottomSheetMenuDialog(Context context, List<Object> entries, BottomSheetItemClickListener listener) {
        super(context);
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (Object entry : entries) {
            if (entry == null) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.LTGRAY);
                list.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                continue;
            }
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            if (entry instanceof MenuItem) {
                MenuItem item = (MenuItem) entry;
                row.setText(item.getTitle());
                row.setCompoundDrawablePadding(pad);
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                row.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onBottomSheetItemClick(item);
                    }
                });
            } else {
                row.setText((String) entry);
                row.setTextColor(Color.GRAY);
            }
            list.addView(row);
        }
        setContentView(list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
