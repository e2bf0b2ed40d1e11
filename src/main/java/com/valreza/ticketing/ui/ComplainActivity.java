/*
 * Adds view fields for the complaint form on top of NewComplainActivity. After the parent's
 * onCreate runs, ComplainActivity_ViewBinding assigns these fields, and onDestroy releases that
 * binding before the parent's teardown. The two click handlers forward to the parent's submit and
 * back handling.
 */
package com.valreza.ticketing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;

/**
 * The complaint and suggestion screen with its views bound by ComplainActivity_ViewBinding. The
 * screen itself is NewComplainActivity: submit and back hand on to its own.
 */
public class ComplainActivity extends NewComplainActivity {
    /**
     * These fields are package-private so that the binding class in this package can assign them;
     * they stay null until onCreate binds them.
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
    ImageView btnBack;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so any use of these fields before this point sees null.
        unbinder = new ComplainActivity_ViewBinding(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy; the Unbinder is kept only for this call.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Takes a View to fit the click-listener shape; the view is ignored and the parent's
     * no-argument submit runs.
     */
    void onSubmitClick(View view) {
        onSubmitClick();
    }

    /**
     * Unlike submit, this handler passes the clicked view on to back_press.
     */
    void onBackClick(View view) {
        back_press(view);
    }
}
