/*
 * Connects WalletActivity's annotated fields and click methods to the views found under a root
 * view; the one-argument constructor uses the activity window's decor view as that root. Each
 * required view is looked up by id and cast to its field type. The Top Up and back views get
 * debouncing click listeners that call Top_Up_Amount and onBackClick. unbind clears all six fields
 * and both listeners, and it may run only once.
 */
package com.valreza.ticketing.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valreza.ticketing.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Kept so that unbind can remove the click listeners set on these views.
   */
  private View topUpView;
  private View backView;

  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.balance_Info = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance_Info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_up, "field '_Top_Up' and method 'Top_Up_Amount'");
    target._Top_Up = Utils.castView(view, R.id.top_up, "field '_Top_Up'", Button.class);
    topUpView = view;
    // The debouncing listener ignores clicks that arrive too soon after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Top_Up_Amount();
      }
    });
    target._Wallet_List_Ui = Utils.findRequiredViewAsType(source, R.id.wallet_history, "field '_Wallet_List_Ui'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_wallet_history, "field 'listView'", ListView.class);
    target._Wallet_View_Ui = Utils.findRequiredViewAsType(source, R.id.view_detail, "field '_Wallet_View_Ui'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, com.app.daewoo.miles.R.id.btnBack, "field 'btnBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance_Info = null;
    target._Top_Up = null;
    target._Wallet_List_Ui = null;
    target.listView = null;
    target._Wallet_View_Ui = null;
    target.btnBack = null;

    topUpView.setOnClickListener(null);
    topUpView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
