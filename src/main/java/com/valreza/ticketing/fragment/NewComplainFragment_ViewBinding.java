/*
 * Binds the views of a complaint-or-suggestion form layout into fields of a NewComplainFragment
 * and hooks its submit button to the fragment's onSubmitClick, using ButterKnife helpers. The
 * constructor resolves every view by resource id under the given source view, checks each against
 * its field's type, and stores the submit button again in view7f0a00ff. The unbind method reverses
 * this: it nulls every bound field on the fragment and then detaches the submit listener through
 * that stored reference. Each binding instance can be unbound only once, because a second call
 * finds target already null and throws.
 */
package com.valreza.ticketing.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.daewoo.miles.R;

public class NewComplainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses a null here to reject a repeated
   * call.
   */
  private NewComplainFragment target;

  /**
   * The submit button, kept apart from target.btnSubmit because unbind clears that field before it
   * removes the click listener, and this stays the only handle for that step.
   */
  private View view7f0a00ff;

  /**
   * Precondition: source must contain every id below with a matching view type, because the
   * required-view lookups throw an IllegalStateException whose message includes the quoted field
   * description when an id is missing or the cast fails.
   */
  public NewComplainFragment_ViewBinding(final NewComplainFragment target, View source) {
    this.target = target;

    View view;
    target.complainOrSuggestionSp = Utils.findRequiredViewAsType(source, R.id.complainOrSuggestionSp, "field 'complainOrSuggestionSp'", Spinner.class);
    // Fetched as a plain View first so the same object can be cast into the field and also receive
    // the listener, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    view7f0a00ff = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a rapid double tap calls onSubmitClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the constructor's final parameter rather than this.target, so the call does not
        // depend on the field, which unbind sets to null.
        target.onSubmitClick(clickedView);
      }
    });
    // From here on, the fields are only assigned and no listeners are attached to them. The form's
    // spinners, section layouts and text inputs are all found the same way.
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
    // Both radio buttons are bound as AppCompatRadioButton, so a layout using a type that does not
    // fit that cast fails at bind time.
    target.btnSuggestionRadio = Utils.findRequiredViewAsType(source, R.id.btnSuggestionRadio, "field 'btnSuggestionRadio'", AppCompatRadioButton.class);
    target.btnComplainRadio = Utils.findRequiredViewAsType(source, R.id.btnComplainRadio, "field 'btnComplainRadio'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is nulled, so the clearing below can still reach the
    // fragment.
    NewComplainFragment target = this.target;
    // Guards against a second unbind: the first call always leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each bound field means the fragment no longer references these views after unbind,
    // and any later access to them sees null.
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
    target.btnSuggestionRadio = null;
    target.btnComplainRadio = null;

    // Removing the listener drops the button's reference to the anonymous listener and, through
    // it, to the fragment. This runs last because view7f0a00ff is the one reference still held
    // here after the fields are cleared.
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
  }
}
