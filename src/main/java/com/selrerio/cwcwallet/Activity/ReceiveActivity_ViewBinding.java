/*
 * Connects ReceiveActivity's background, address text, copy button, QR image and toolbar fields to
 * their layout ids, found in the decor view unless another source view is passed. unbind nulls
 * each field and refuses a second call.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class ReceiveActivity_ViewBinding implements Unbinder {
  private ReceiveActivity target;

  public ReceiveActivity_ViewBinding(ReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveActivity_ViewBinding(ReceiveActivity target, View source) {
    this.target = target;

    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_wallet, "field 'address'", TextView.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", Button.class);
    target.receive = Utils.findRequiredViewAsType(source, R.id.im_receive, "field 'receive'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first makes any later unbind fail at the check above.
    this.target = null;

    target.imBackground = null;
    target.address = null;
    target.btnCopy = null;
    target.receive = null;
    target.toolbar = null;
  }
}
