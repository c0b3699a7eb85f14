/*
 * Wires the sign-up screen's views into a SignUpActivity's fields by looking each one up by id in
 * a source view, and clears those same fields again in unbind. The one-argument constructor uses
 * the window's decor view as the source. unbind may run only once, because it drops its own target
 * reference and throws on a second call.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the decor view so that ids are searched across the activity's whole view tree, which
    // needs the activity to already have a window.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the
    // requested class. A layout that drops or retypes one of these views therefore fails here at
    // construction.
    target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
    target.editID = Utils.findRequiredViewAsType(source, R.id.id_signup, "field 'editID'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.password_signup, "field 'editPassword'", EditText.class);
    target.editPassword2 = Utils.findRequiredViewAsType(source, R.id.password2_signup, "field 'editPassword2'", EditText.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.email_signup, "field 'editMail'", EditText.class);
    target.editPin = Utils.findRequiredViewAsType(source, R.id.pin_signup, "field 'editPin'", EditText.class);
    target.editPin2 = Utils.findRequiredViewAsType(source, R.id.pin2_signup, "field 'editPin2'", EditText.class);
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_signup, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above.
    this.target = null;

    target.imBackground = null;
    target.editID = null;
    target.editPassword = null;
    target.editPassword2 = null;
    target.editMail = null;
    target.editPin = null;
    target.editPin2 = null;
    target.btnSignUp = null;
    target.checkBox = null;
  }
}
