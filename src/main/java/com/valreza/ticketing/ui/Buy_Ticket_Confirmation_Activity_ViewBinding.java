/*
 * Binds the views of Buy_Ticket_Confirmation_Activity's layout to that activity's fields using
 * ButterKnife's helpers, and wires two click handlers. The constructor looks up every view by id
 * under a source view and writes each one into a field on the target. It keeps the two clickable
 * views so that unbind can detach their listeners later. unbind works once per binding: it clears
 * every bound field and both listeners, and a second call throws. Most ids come from this app's R
 * class, but a few come from the R class of another package, and those ids must also exist under
 * the same source view.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class Buy_Ticket_Confirmation_Activity_ViewBinding implements Unbinder {
    /**
     * Stays non-null between construction and unbind, and unbind treats null here as the sign that
     * the bindings were already cleared.
     */
    private Buy_Ticket_Confirmation_Activity target;

    /**
     * Kept only so that unbind can remove the click listeners set on these two views.
     */
    private View btnShowAddOnViewBound;
    private View btnBackViewBound;

    public Buy_Ticket_Confirmation_Activity_ViewBinding(Buy_Ticket_Confirmation_Activity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set before this runs, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public Buy_Ticket_Confirmation_Activity_ViewBinding(final Buy_Ticket_Confirmation_Activity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws IllegalStateException, naming the field description,
        // if the id is absent under source or the view has a different type. One missing view
        // aborts the whole binding, with earlier fields already assigned. Go by the ids: the _t
        // fields bind the *_full ids, and the _f fields bind the *_t ids.
        target._date_t = Utils.findRequiredViewAsType(source, R.id.date_full, "field '_date_t'", TextView.class);
        // This lookup and the ones for arrival name, back button and s_depar resolve their ids
        // from the other package's R class, not from this module's R.
        target._departure_Name_t = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.departure_name_full, "field '_departure_Name_t'", TextView.class);
        target._arrival_Name_t = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.arrival_name_full, "field '_arrival_Name_t'", TextView.class);
        target._Departure_Time_t = Utils.findRequiredViewAsType(source, R.id.departure_time_full, "field '_Departure_Time_t'", TextView.class);
        target._Arrival_Time_t = Utils.findRequiredViewAsType(source, R.id.arrival_time_full, "field '_Arrival_Time_t'", TextView.class);
        target.txtTotalFareAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalFareAmount, "field 'txtTotalFareAmount'", TextView.class);
        target.txtDiscountedFare = Utils.findRequiredViewAsType(source, R.id.txtDiscountedFare, "field 'txtDiscountedFare'", TextView.class);
        target._user_Name_t = Utils.findRequiredViewAsType(source, R.id.user_name_full, "field '_user_Name_t'", TextView.class);
        target._ticket_No_t = Utils.findRequiredViewAsType(source, R.id.ticket_no_full, "field '_ticket_No_t'", TextView.class);
        target._date_f = Utils.findRequiredViewAsType(source, R.id.date_t, "field '_date_f'", TextView.class);
        target._txt = Utils.findRequiredViewAsType(source, R.id.txt, "field '_txt'", TextView.class);
        target._Departure_Time_f = Utils.findRequiredViewAsType(source, R.id.departure_time_full_t, "field '_Departure_Time_f'", TextView.class);
        target._Arrival_Time_f = Utils.findRequiredViewAsType(source, R.id.arrival_time_full_t, "field '_Arrival_Time_f'", TextView.class);
        target._user_Name_f = Utils.findRequiredViewAsType(source, R.id.user_name_full_t, "field '_user_Name_f'", TextView.class);
        target.txtBoxAmount = Utils.findRequiredViewAsType(source, R.id.txtBoxAmount, "field 'txtBoxAmount'", TextView.class);
        target.txtTotalFare = Utils.findRequiredViewAsType(source, R.id.txtTotalFare, "field 'txtTotalFare'", TextView.class);
        target._ticket_No_f = Utils.findRequiredViewAsType(source, R.id.ticket_no_t, "field '_ticket_No_f'", TextView.class);
        target._seat_No_f = Utils.findRequiredViewAsType(source, R.id.seat_q_t, "field '_seat_No_f'", TextView.class);
        target._seat_No_t = Utils.findRequiredViewAsType(source, R.id.seat_q_full, "field '_seat_No_t'", TextView.class);
        target.buy_button = Utils.findRequiredViewAsType(source, R.id.buy_ticket_pay, "field 'buy_button'", Button.class);
        target.home_button = Utils.findRequiredViewAsType(source, R.id.home, "field 'home_button'", Button.class);
        // Looked up once as a plain View so the same object can be both cast into the field and
        // given the click listener. The description names both the field and the method, so a
        // missing view reports both.
        view = Utils.findRequiredView(source, R.id.btnShowAddOn, "field 'btnShowAddOn' and method 'showAddsOnDialog'");
        target.btnShowAddOn = Utils.castView(view, R.id.btnShowAddOn, "field 'btnShowAddOn'", Button.class);
        btnShowAddOnViewBound = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so rapid taps call showAddsOnDialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showAddsOnDialog(clicked);
            }
        });
        target.ll_arrival = Utils.findRequiredViewAsType(source, R.id.llat, "field 'll_arrival'", LinearLayout.class);
        target.discountbanner = Utils.findRequiredViewAsType(source, R.id.discountbanner, "field 'discountbanner'", LinearLayout.class);
        target.addOnLayout = Utils.findRequiredViewAsType(source, R.id.addOnLayout, "field 'addOnLayout'", LinearLayout.class);
        target.buyTopLayout = Utils.findRequiredViewAsType(source, R.id.buyTopLayout, "field 'buyTopLayout'", RelativeLayout.class);
        target.centerImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'centerImage'", ImageView.class);
        // Bound as a plain View with no type check, so any view type under that id is accepted.
        target.ll_arrival_view = Utils.findRequiredView(source, R.id.vieww, "field 'll_arrival_view'");
        view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
        target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
        btnBackViewBound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick(clicked);
            }
        });
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
        target.s_arrival = Utils.findRequiredViewAsType(source, R.id.s_arrival, "field 's_arrival'", TextView.class);
        target.s_depar = Utils.findRequiredViewAsType(source, com.app.daewoo.miles.R.id.s_depar, "field 's_depar'", TextView.class);
        target.payable = Utils.findRequiredViewAsType(source, R.id.payable, "field 'payable'", TextView.class);
        target.txtActualAmountLabel = Utils.findRequiredViewAsType(source, R.id.txtActualAmountLabel, "field 'txtActualAmountLabel'", TextView.class);
        target.txtTotalPayableAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalPayableAmount, "field 'txtTotalPayableAmount'", TextView.class);
        target.txtTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.txtTotalAmountLabel, "field 'txtTotalAmountLabel'", TextView.class);
        target.txtDiscountedAmountFare = Utils.findRequiredViewAsType(source, R.id.txtDiscountedAmountFare, "field 'txtDiscountedAmountFare'", TextView.class);
        target.txtDiscountedAmountLabel = Utils.findRequiredViewAsType(source, R.id.txtDiscountedAmountLabel, "field 'txtDiscountedAmountLabel'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    /**
     * Clears target first, so a second call throws before touching anything. It then nulls every
     * field the constructor set, and finally detaches both listeners, which reference the target,
     * so the views stop holding on to it.
     */
    @Override
    public void unbind() {
        Buy_Ticket_Confirmation_Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._date_t = null;
        target._departure_Name_t = null;
        target._arrival_Name_t = null;
        target._Departure_Time_t = null;
        target._Arrival_Time_t = null;
        target.txtTotalFareAmount = null;
        target.txtDiscountedFare = null;
        target._user_Name_t = null;
        target._ticket_No_t = null;
        target._date_f = null;
        target._txt = null;
        target._Departure_Time_f = null;
        target._Arrival_Time_f = null;
        target._user_Name_f = null;
        target.txtBoxAmount = null;
        target.txtTotalFare = null;
        target._ticket_No_f = null;
        target._seat_No_f = null;
        target._seat_No_t = null;
        target.buy_button = null;
        target.home_button = null;
        target.btnShowAddOn = null;
        target.ll_arrival = null;
        target.discountbanner = null;
        target.addOnLayout = null;
        target.buyTopLayout = null;
        target.centerImage = null;
        target.ll_arrival_view = null;
        target.btnBack = null;
        target.txtTime = null;
        target.s_arrival = null;
        target.s_depar = null;
        target.payable = null;
        target.txtActualAmountLabel = null;
        target.txtTotalPayableAmount = null;
        target.txtTotalAmountLabel = null;
        target.txtDiscountedAmountFare = null;
        target.txtDiscountedAmountLabel = null;
        target.recyclerView = null;

        // Listeners are removed through the saved views, not through the target fields, because
        // those fields were just set to null above.
        btnShowAddOnViewBound.setOnClickListener(null);
        btnShowAddOnViewBound = null;
        btnBackViewBound.setOnClickListener(null);
        btnBackViewBound = null;
    }
}
