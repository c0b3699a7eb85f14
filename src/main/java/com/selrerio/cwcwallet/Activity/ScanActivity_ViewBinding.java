/*
 * Connects ScanActivity's scanner view field to its layout id, found in the decor view by default,
 * and nulls it again on a single unbind.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scannerView'", ZBarScannerView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;
  }
}
