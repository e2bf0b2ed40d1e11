/*
 * Inflates the complaint form and binds its views into the fields below through
 * NewComplainFragment_ViewBinding. It keeps the returned Unbinder so onDestroyView can release
 * those bindings. The fields hold views only between onCreateView and the unbind, so code should
 * not rely on them outside that window. Submitting does no work here and defers to the host
 * activity.
 */
package com.valreza.ticketing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.valreza.ticketing.R;
import com.valreza.ticketing.ui.NewComplainActivity;

import butterknife.Unbinder;

/**
 * The complaint and suggestion form as a fragment, its views bound by
 * NewComplainFragment_ViewBinding. It lives in a NewComplainActivity, whose own submit it hands on to.
 */
public class NewComplainFragment extends Fragment {
    /**
     * The fields are left non-private so the binding class in the same package can assign them.
     * Each one is a view of fragment_complain_new.
     */
    Spinner complainOrSuggestionSp;
    Button btnSubmit;
    Spinner complainTypeSpinner;
    Spinner complainTitleSpinner;
    LinearLayout layoutComplainOrSuggestion;
    LinearLayout staff_layout;
    EditText staffTerminalLocation;
    LinearLayout terminal_layout;
    EditText terminalLocation;
    LinearLayout tuckShop_layout;
    EditText tuckShopLocation;
    LinearLayout mobile_layout;
    EditText edtRegisteredNumber;
    LinearLayout mileCard_layout;
    EditText edtMileCardNumber;
    LinearLayout refunds_layout;
    EditText edtRefundNumber;
    LinearLayout bus_layout;
    EditText fromTerminal;
    EditText toTerminal;
    EditText departureDate;
    EditText departureTime;
    LinearLayout cab_layout;
    EditText cabSource;
    EditText cabDestination;
    EditText cabNumber;
    LinearLayout cargo_layout;
    Spinner cargoSource;
    Spinner cargoDestination;
    EditText consignmentNumber;
    EditText edtComplainMessage;
    AppCompatRadioButton btnSuggestionRadio;
    AppCompatRadioButton btnComplainRadio;

    /**
     * Set in onCreateView; onDestroyView uses it, so the view must have been created first.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_new, container, false);
        unbinder = new NewComplainFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before the super call drops the view references, so the fragment holds no dead
        // view hierarchy while its view is gone.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The cast needs a NewComplainActivity host, or it throws ClassCastException. requireActivity
     * throws IllegalStateException if the fragment is detached.
     */
    void onSubmitClick(View view) {
        ((NewComplainActivity) requireActivity()).onSubmitClick();
    }
}
