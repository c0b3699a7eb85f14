/*
 * Binds SendActivity's view fields. The constructor finds each view by its ID under a root view
 * and assigns it to the matching field, and unbind sets all of them back to null.
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or has another
 * type, so the layout must contain every ID listed here.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class SendActivity_ViewBinding implements Unbinder {
  private SendActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public SendActivity_ViewBinding(SendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendActivity_ViewBinding(SendActivity target, View source) {
    this.target = target;

    target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
    target.balanceETH = Utils.findRequiredViewAsType(source, R.id.balance_eth, "field 'balanceETH'", TextView.class);
    target.saveAddress = Utils.findRequiredViewAsType(source, R.id.save_recipient, "field 'saveAddress'", Button.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'editName'", AutoCompleteTextView.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'editAddress'", EditText.class);
    target.btnScanner = Utils.findRequiredViewAsType(source, R.id.ScannerOpen, "field 'btnScanner'", Button.class);
    target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btn_transfer, "field 'btnTransfer'", Button.class);
    target.editCoin = Utils.findRequiredViewAsType(source, R.id.edit_coin, "field 'editCoin'", EditText.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_send, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    // Clearing target first means a second unbind finds it null and throws instead of clearing the
    // fields again.
    SendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceCoin = null;
    target.balanceETH = null;
    target.saveAddress = null;
    target.editName = null;
    target.editAddress = null;
    target.btnScanner = null;
    target.btnTransfer = null;
    target.editCoin = null;
    target.imBackground = null;
    target.toolbar = null;
    target.spinner = null;
  }
}
