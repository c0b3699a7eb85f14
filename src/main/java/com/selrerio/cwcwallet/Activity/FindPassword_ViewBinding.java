/*
 * Assigns FindPassword's five bound views by id under a root view, then clears them again on
 * unbind. Utils.findRequiredViewAsType fails when a view is missing or has another type. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

/**
 * Also binds FindPinActivity, which ButterKnife finds through its superclass.
 */
public class FindPassword_ViewBinding implements Unbinder {
  private FindPassword target;

  public FindPassword_ViewBinding(FindPassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPassword_ViewBinding(FindPassword target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.edit_id, "field 'editID'", EditText.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'", EditText.class);
    target.btnFind = Utils.findRequiredViewAsType(source, R.id.btn_find, "field 'btnFind'", Button.class);
  }

  @Override
  public void unbind() {
    FindPassword target = this.target;
    // A second unbind throws, because target is nulled the first time; after unbind the activity's
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imBackground = null;
    target.editID = null;
    target.editMail = null;
    target.btnFind = null;
  }
}
