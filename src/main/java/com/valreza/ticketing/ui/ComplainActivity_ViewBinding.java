/*
 * Binds the complaint screen's views to the fields of a ComplainActivity and routes the submit and
 * back buttons' clicks to its handler methods, using ButterKnife's Unbinder contract. The
 * constructor looks up every view by resource id under one root view, assigns each to the activity
 * field of the same name, and attaches debounced click listeners to the two buttons. It keeps the
 * activity and those two button views so that unbind can later null every field and detach both
 * listeners. Unbind may be called only once per binding instance.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.daewoo.miles.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which makes a second unbind call throw.
   */
  private ComplainActivity target;

  /**
   * Kept apart from target.btnSubmit because unbind nulls that field before it detaches the
   * listener, so it needs its own reference to the button.
   */
  private View btnSubmitView;

  private View btnBackView;

  /**
   * Searches from the window's decor view, so every bound id must be inside the activity's current
   * view tree when this runs, normally after setContentView.
   */
  public ComplainActivity_ViewBinding(ComplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent under source or the view has the wrong class,
   * and the quoted description is used in the error message. The binding therefore either fills
   * every field or fails part-way through.
   */
  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
    target.complainOrSuggestionSp = Utils.findRequiredViewAsType(source, R.id.complainOrSuggestionSp, "field 'complainOrSuggestionSp'", Spinner.class);
    // The button is looked up once and then cast, because the same View serves both as the field
    // value and as the host for the click listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener ignores a further click that arrives before the earlier one has been
    // handled, so a quick double tap calls onSubmitClick once. The anonymous class captures
    // target, which keeps the activity reachable from the button until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick(clicked);
      }
    });
    // The remaining lookups only fill fields and have no listeners, so their relative order does
    // not matter beyond all of them running before the activity reads the fields.
    target.complainTypeSpinner = Utils.findRequiredViewAsType(source, R.id.complainTypeSpinner, "field 'complainTypeSpinner'", Spinner.class);
    target.complainTitleSpinner = Utils.findRequiredViewAsType(source, R.id.complainTitleSpinner, "field 'complainTitleSpinner'", Spinner.class);
    target.layoutComplainOrSuggestion = Utils.findRequiredViewAsType(source, R.id.layoutComplainOrSuggestion, "field 'layoutComplainOrSuggestion'", LinearLayout.class);
    target.staff_layout = Utils.findRequiredViewAsType(source, R.id.staff_layout, "field 'staff_layout'", LinearLayout.class);
    target.staffTerminalLocation = Utils.findRequiredViewAsType(source, R.id.staffTerminalLocation, "field 'staffTerminalLocation'", EditText.class);
    target.terminal_layout = Utils.findRequiredViewAsType(source, R.id.terminal_layout, "field 'terminal_layout'", LinearLayout.class);
    target.terminalLocation = Utils.findRequiredViewAsType(source, R.id.terminalLocation, "field 'terminalLocation'", EditText.class);
    target.tuckShop_layout = Utils.findRequiredViewAsType(source, R.id.tuckShop_layout, "field 'tuckShop_layout'", LinearLayout.class);
    target.tuckShopLocation = Utils.findRequiredViewAsType(source, R.id.tuckShopLocation, "field 'tuckShopLocation'", EditText.class);
    target.mobile_layout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobile_layout'", LinearLayout.class);
    target.edtRegisteredNumber = Utils.findRequiredViewAsType(source, R.id.edtRegisteredNumber, "field 'edtRegisteredNumber'", EditText.class);
    target.mileCard_layout = Utils.findRequiredViewAsType(source, R.id.mileCard_layout, "field 'mileCard_layout'", LinearLayout.class);
    target.edtMileCardNumber = Utils.findRequiredViewAsType(source, R.id.edtMileCardNumber, "field 'edtMileCardNumber'", EditText.class);
    target.refunds_layout = Utils.findRequiredViewAsType(source, R.id.refunds_layout, "field 'refunds_layout'", LinearLayout.class);
    target.edtRefundNumber = Utils.findRequiredViewAsType(source, R.id.edtRefundNumber, "field 'edtRefundNumber'", EditText.class);
    target.bus_layout = Utils.findRequiredViewAsType(source, R.id.bus_layout, "field 'bus_layout'", LinearLayout.class);
    target.fromTerminal = Utils.findRequiredViewAsType(source, R.id.fromTerminal, "field 'fromTerminal'", EditText.class);
    target.toTerminal = Utils.findRequiredViewAsType(source, R.id.toTerminal, "field 'toTerminal'", EditText.class);
    target.departureDate = Utils.findRequiredViewAsType(source, R.id.departureDate, "field 'departureDate'", EditText.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.departureTime, "field 'departureTime'", EditText.class);
    target.cab_layout = Utils.findRequiredViewAsType(source, R.id.cab_layout, "field 'cab_layout'", LinearLayout.class);
    target.cabSource = Utils.findRequiredViewAsType(source, R.id.cabSource, "field 'cabSource'", EditText.class);
    target.cabDestination = Utils.findRequiredViewAsType(source, R.id.cabDestination, "field 'cabDestination'", EditText.class);
    target.cabNumber = Utils.findRequiredViewAsType(source, R.id.cabNumber, "field 'cabNumber'", EditText.class);
    target.cargo_layout = Utils.findRequiredViewAsType(source, R.id.cargo_layout, "field 'cargo_layout'", LinearLayout.class);
    target.cargoSource = Utils.findRequiredViewAsType(source, R.id.cargoSource, "field 'cargoSource'", Spinner.class);
    target.cargoDestination = Utils.findRequiredViewAsType(source, R.id.cargoDestination, "field 'cargoDestination'", Spinner.class);
    target.consignmentNumber = Utils.findRequiredViewAsType(source, R.id.consignmentNumber, "field 'consignmentNumber'", EditText.class);
    target.edtComplainMessage = Utils.findRequiredViewAsType(source, R.id.edtComplainMessage, "field 'edtComplainMessage'", EditText.class);
    // This uses the same find, cast, store and listen sequence as the submit button, but it is
    // cast to ImageView, so the back control in the layout must be an ImageView or a subclass of
    // it.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    target.btnSuggestionRadio = Utils.findRequiredViewAsType(source, R.id.btnSuggestionRadio, "field 'btnSuggestionRadio'", AppCompatRadioButton.class);
    target.btnComplainRadio = Utils.findRequiredViewAsType(source, R.id.btnComplainRadio, "field 'btnComplainRadio'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    // The instance field is copied and cleared before any other work, so a repeated call fails at
    // once with "Bindings already cleared." instead of nulling fields twice.
    ComplainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so a field added there needs a
    // matching line in this list.
    target.complainOrSuggestionSp = null;
    target.btnSubmit = null;
    target.complainTypeSpinner = null;
    target.complainTitleSpinner = null;
    target.layoutComplainOrSuggestion = null;
    target.staff_layout = null;
    target.staffTerminalLocation = null;
    target.terminal_layout = null;
    target.terminalLocation = null;
    target.tuckShop_layout = null;
    target.tuckShopLocation = null;
    target.mobile_layout = null;
    target.edtRegisteredNumber = null;
    target.mileCard_layout = null;
    target.edtMileCardNumber = null;
    target.refunds_layout = null;
    target.edtRefundNumber = null;
    target.bus_layout = null;
    target.fromTerminal = null;
    target.toTerminal = null;
    target.departureDate = null;
    target.departureTime = null;
    target.cab_layout = null;
    target.cabSource = null;
    target.cabDestination = null;
    target.cabNumber = null;
    target.cargo_layout = null;
    target.cargoSource = null;
    target.cargoDestination = null;
    target.consignmentNumber = null;
    target.edtComplainMessage = null;
    target.btnBack = null;
    target.btnSuggestionRadio = null;
    target.btnComplainRadio = null;

    // The listeners are removed through the saved views, because the target's fields are already
    // null at this point. Removing them also drops the listeners' captured reference to the
    // activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
