/*
 * Shows the payment choices as a dialog fragment and reports back to the context it attaches to,
 * which must implement the nested ItemClickListener. A discount line appears only when both
 * discount flags given to the constructor are true. A tap on a choice dismisses the dialog and
 * reports the choice's index, so one pick reaches the host as both onItemClick and
 * onBottomSheetDismiss.
 */
package com.valreza.ticketing.sheets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.valreza.ticketing.R;

/**
 * The payment choices for a held booking: JazzCash (0), EasyPaisa mobile account (1) and
 * credit/debit card (2). The host screen gets the choice through ItemClickListener.
 */
public class ShowPaymentSheet extends AppCompatDialogFragment {

    public interface ItemClickListener {
        void onItemClick(int itemId);

        void onBottomSheetDismiss();
    }

    private final boolean isJazzCashDiscountAvailable;
    private final boolean cashDiscountSelected;
    private final String jazzCashDiscountMessage;
    private ItemClickListener listener;

    /**
     * These three values decide only whether the discount line appears and what it says.
     */
    public ShowPaymentSheet(boolean isJazzCashDiscountAvailable, boolean cashDiscountSelected, String jazzCashDiscountMessage) {
        this.isJazzCashDiscountAvailable = isJazzCashDiscountAvailable;
        this.cashDiscountSelected = cashDiscountSelected;
        this.jazzCashDiscountMessage = jazzCashDiscountMessage;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement ItemClickListener,
        // so the host must implement it before it shows the sheet.
        listener = (ItemClickListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_payment_sheet, container, false);
        TextView discount = view.findViewById(R.id.txtJazzDiscount);
        // Unless both flags are true, the line keeps the visibility set in the layout.
        if (isJazzCashDiscountAvailable && cashDiscountSelected) {
            discount.setText(jazzCashDiscountMessage);
            discount.setVisibility(View.VISIBLE);
        }
        // The array order gives the reported ids: jazzCash is 0, easyPaisa is 1 and card is 2.
        // Reordering the array changes what the host receives.
        int[] items = {R.id.jazzCash, R.id.easyPaisa, R.id.card};
        for (int i = 0; i < items.length; i++) {
            // Copies the loop index into a final local so each lambda captures its own row's
            // value.
            final int itemId = i;
            view.findViewById(items[i]).setOnClickListener(v -> {
                // Dismissing also leads to onDismiss below, so the host is told of the dismissal
                // as well as the pick.
                dismiss();
                listener.onItemClick(itemId);
            });
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal, whether from a pick, a tap outside or the back key.
        listener.onBottomSheetDismiss();
    }
}
