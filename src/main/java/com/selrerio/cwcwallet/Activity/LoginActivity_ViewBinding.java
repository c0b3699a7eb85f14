/*
 * Connects LoginActivity's view fields to the views with matching ids, either in the window's
 * decor view or in a given source view. unbind nulls those fields again and can run only once.
 * findRequiredViewAsType looks up each id with its expected class; the quoted text names the field
 * in the error raised when a view is missing.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set while bindings exist; nulled by unbind to mark them as cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.edit_id, "field 'editID'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.policy = Utils.findRequiredViewAsType(source, R.id.policy, "field 'policy'", TextView.class);
    target.forget_password = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forget_password'", TextView.class);
    target.imBG = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'imBG'", ScrollView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a target already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.btnSignUp = null;
    target.btnLogin = null;
    target.editID = null;
    target.editPassword = null;
    target.policy = null;
    target.forget_password = null;
    target.imBG = null;
  }
}
