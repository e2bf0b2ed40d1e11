/*
 * Shows one tappable cell per DepartureDate, with the weekday above the date and a background
 * shade set by the item's selected flag. A tap hands the tapped DepartureDate to the hosting
 * context through onDepartureDayClick. The adapter itself never changes a selected flag, so a new
 * shade only appears once the list is rebound.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.onDepartureDayClick;
import com.valreza.ticketing.utils.DepartureDate;

import java.util.ArrayList;

public class DepartureDayAdapter extends RecyclerView.Adapter<DepartureDayAdapter.ViewHolder> {

    private ArrayList<DepartureDate> departureDates;
    onDepartureDayClick dayClick;
    Context context;

    public DepartureDayAdapter(Context context,ArrayList<DepartureDate> departureDates) {
        this.context = context;
        this.departureDates = departureDates;
        // The context must implement onDepartureDayClick, or this cast throws ClassCastException
        // when the adapter is built.
        dayClick = (onDepartureDayClick) context;
    }

    @Override
    public DepartureDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_departuredate_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DepartureDayAdapter.ViewHolder holder, final int position) {
        final DepartureDate departureDate = departureDates.get(position);

        // Any exception while binding is swallowed silently. The holder then keeps whatever text,
        // shade and listener it had before the failing step.
        try{
            holder.txtDate.setText(departureDate.getWeekDay()+"\n"+departureDate.getWeekDate());

            // Selected items get bg_select and all others get bg_scrol, set on every bind so a
            // reused holder does not keep an old shade.
            if(departureDate.getSelected()){
                holder.txtDate.setBackgroundResource(R.color.bg_select);
            }
            else{
                holder.txtDate.setBackgroundResource(R.color.bg_scrol);
            }

            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item captured at bind time is passed, not the position, so the host
                    // receives the date object itself.
                    dayClick.onDateClick(departureDate);
                }
            });
        }
        catch(Exception e){

        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (departureDates != null && departureDates.size() > 0)
            return departureDates.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are pooled per position and never
        // reused for another date.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDate;
        public RelativeLayout mainLayout;

        public ViewHolder(View v) {
            super(v);
            txtDate = v.findViewById(R.id.txtDate);
            mainLayout = v.findViewById(R.id.mainLayout);
        }
    }
}
