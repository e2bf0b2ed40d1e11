/*
 * Shows a list of Wallet_Item rows in a list widget. It holds the list it is given by reference
 * rather than a copy, and it inflates wallet_list_row only when no recycled row is offered. Each
 * row is filled from the item's date, amount and status getters.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.model.Wallet_Item;

import java.util.ArrayList;

/** The wallet history: one row a transaction, with its date, amount and status. */
public class Wallet_List_Adapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Wallet_Item> items;

    public Wallet_List_Adapter(Context context, ArrayList<Wallet_Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows and getItem and getView are
        // never called for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place and not the
        // transaction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all three of its texts are overwritten below, so nothing
        // from its last item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_row, parent, false);
        }
        Wallet_Item item = items.get(position);
        ((TextView) convertView.findViewById(R.id.t_date)).setText(item.getT_Date());
        ((TextView) convertView.findViewById(R.id.t_amount)).setText(item.getT_Amount());
        ((TextView) convertView.findViewById(R.id.t_status)).setText(item.getT_Status());
        return convertView;
    }
}
