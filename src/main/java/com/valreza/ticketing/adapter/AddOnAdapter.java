/*
 * Lists one row per seat, showing its gender tag and seat number and, when
 * Volley_Controller.BoxAllowed is set, a meal-box checkbox priced at Volley_Controller.BoxPrice.
 * Ticking or unticking a box writes the choice into that seat's Seat_Info. It then reports the box
 * price, the running count of ticked boxes and Volley_Controller.BOOKM_CODE to the hosting screen
 * through UpdateBox.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.interfaces.UpdateBox;
import com.valreza.ticketing.model.Seat_Info;

import java.util.ArrayList;

public class AddOnAdapter extends RecyclerView.Adapter<AddOnAdapter.ViewHolder> {

    private ArrayList<Seat_Info> seatlisinfo = null;
    /**
     * Number of boxes ticked across all rows of this adapter. It goes up by one on each check and
     * down by one on each uncheck, and it is sent with every update as the current total.
     */
    private int count = 0;
    private UpdateBox mListener = null;
    Context context;

    public AddOnAdapter(Context context,ArrayList<Seat_Info> seatlisinfo) {
        this.context = context;
        // The context must implement UpdateBox, or this cast throws ClassCastException when the
        // adapter is built.
        mListener = (UpdateBox) context;
        this.seatlisinfo = seatlisinfo;
    }

    @Override
    public AddOnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_addon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The flag is read on every bind, so rows bound after it changes show or hide the box to
        // match.
        if (Volley_Controller.BoxAllowed) {
            holder.meal_box_chk.setVisibility(View.VISIBLE);
            holder.meal_box_chk.setText("Add Meal Box"+" @ Rs. "+Volley_Controller.BoxPrice);
        }
        else{
            holder.meal_box_chk.setVisibility(View.GONE);
        }

        // A gender of exactly "M" gets the shape2 background and any other value gets shape. The
        // gender text and seat label are filled the same way in both branches.
        if(seatlisinfo.get(position).get_Gender().equals("M")){
            holder.gender.setText(seatlisinfo.get(position).get_Gender());
            holder.gender.setBackgroundResource(R.drawable.shape2);

            holder.seat.setText("Seat No"+" : "+seatlisinfo.get(position).get_Seat_Number());
        }else{
            holder.gender.setText(seatlisinfo.get(position).get_Gender());
            holder.gender.setBackgroundResource(R.drawable.shape);
            holder.seat.setText("Seat No"+" : "+seatlisinfo.get(position).get_Seat_Number());
        }

        holder.meal_box_chk.setOnCheckedChangeListener((buttonView, isChecked) -> {


          if (isChecked)

          {

            count++;
            holder.meal_box_chk.setSelected(true);
            // The seat's own Seat_Info carries the choice, so the list passed in holds each seat's
            // meal flag for whoever reads it next.
            seatlisinfo.get(position).set_Is_meal_required(true);
            try{
                // The price is truncated to an int before it is passed on, so a box price of 150.5
                // is reported as 150. An exception from the host's handler is logged, and the seat
                // keeps its new meal choice.
                mListener.updatebox(Double.valueOf(Volley_Controller.BoxPrice).intValue(),count,Volley_Controller.BOOKM_CODE,true);

            }catch (Exception e){
                Log.e("Tag", e.getMessage());
            } }
             else {
                  count--;
                  holder.meal_box_chk.setSelected(false);
                  seatlisinfo.get(position).set_Is_meal_required(false);
                  try{
                      mListener.updatebox(Double.valueOf(Volley_Controller.BoxPrice).intValue(),count,Volley_Controller.BOOKM_CODE,false);

                  }catch (Exception e){
                      Log.e("Tag", e.getMessage());
                  }
             }
          }

        );


    }




    @Override
    public int getItemCount() {
        if(seatlisinfo!=null&&seatlisinfo.size()>0)
        return seatlisinfo.size();
        else
            return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView keeps a separate holder pool per
        // position and never hands a holder made for one seat to another seat.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox meal_box_chk;
        public TextView seat,gender;
        public LinearLayout addLayout;

        public ViewHolder(View v) {
            super(v);
            seat = v.findViewById(R.id.seat);
            gender = v.findViewById(R.id.gender);
            meal_box_chk = v.findViewById(R.id.box);
        }
    }
}
