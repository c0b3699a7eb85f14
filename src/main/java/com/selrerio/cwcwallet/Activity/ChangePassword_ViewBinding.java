/*
 * Binds the change-password activity's six view fields to views in a layout and clears them again.
 * A constructor looks up each view by id and stores it in the activity's field. unbind() nulls the
 * same fields and can run only once per binding.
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

public class ChangePassword_ViewBinding implements Unbinder {
    private ChangePassword target;

    public ChangePassword_ViewBinding(ChangePassword target) {
        // With only the activity given, its window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePassword_ViewBinding(ChangePassword target, View source) {
        this.target = target;

        // Each lookup must find a view with that id and of the named class under source, or the
        // call fails. The quoted text names the field in that failure message.
        target.editCurrent = Utils.findRequiredViewAsType(source, R.id.edit_current_password, "field 'editCurrent'", EditText.class);
        target.editNewPass = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'editNewPass'", EditText.class);
        target.editConfirmPass = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'editConfirmPass'", EditText.class);
        target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btnChange'", Button.class);
        target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_background, "field 'imBackground'", ScrollView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ChangePassword target = this.target;
        // Clearing this.target first makes a second unbind throw here instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editCurrent = null;
        target.editNewPass = null;
        target.editConfirmPass = null;
        target.btnChange = null;
        target.imBackground = null;
        target.toolbar = null;
    }
}
