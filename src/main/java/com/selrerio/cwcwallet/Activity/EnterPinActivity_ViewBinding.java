/*
 * Binds the PIN screen's nineteen view fields: four circles, the hidden PIN field, the background,
 * ten digit keys, remove, OK and tess. The activity's ButterKnife.bind call in onCreate reaches
 * this class. The constructor fills every field, and unbind() nulls each of them, once only.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class EnterPinActivity_ViewBinding implements Unbinder {
    private EnterPinActivity target;

    public EnterPinActivity_ViewBinding(EnterPinActivity target) {
        // Without an explicit root, ids are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Runs inside onCreate after setContentView, so every id must already be in the inflated
     * layout.
     */
    public EnterPinActivity_ViewBinding(EnterPinActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the given class, or the binding fails with a message
        // naming the quoted field. im_bg is bound as an ImageView here, unlike the ScrollView
        // background on the change-password screen.
        target.circle1 = Utils.findRequiredViewAsType(source, R.id.im_circle1, "field 'circle1'", ImageView.class);
        target.circle2 = Utils.findRequiredViewAsType(source, R.id.im_circle2, "field 'circle2'", ImageView.class);
        target.circle3 = Utils.findRequiredViewAsType(source, R.id.im_circle3, "field 'circle3'", ImageView.class);
        target.circle4 = Utils.findRequiredViewAsType(source, R.id.im_circle4, "field 'circle4'", ImageView.class);
        target.editPin = Utils.findRequiredViewAsType(source, R.id.edit_hidden_Pin, "field 'editPin'", EditText.class);
        target.imBackground = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'imBackground'", ImageView.class);
        target.btn_1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn_1'", Button.class);
        target.btn_2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btn_2'", Button.class);
        target.btn_3 = Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'btn_3'", Button.class);
        target.btn_4 = Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'btn_4'", Button.class);
        target.btn_5 = Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'btn_5'", Button.class);
        target.btn_6 = Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'btn_6'", Button.class);
        target.btn_7 = Utils.findRequiredViewAsType(source, R.id.btn_7, "field 'btn_7'", Button.class);
        target.btn_8 = Utils.findRequiredViewAsType(source, R.id.btn_8, "field 'btn_8'", Button.class);
        target.btn_9 = Utils.findRequiredViewAsType(source, R.id.btn_9, "field 'btn_9'", Button.class);
        target.btn_0 = Utils.findRequiredViewAsType(source, R.id.btn_0, "field 'btn_0'", Button.class);
        target.btn_remove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btn_remove'", Button.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
        target.tess = Utils.findRequiredViewAsType(source, R.id.tess, "field 'tess'", Button.class);
    }

    @Override
    public void unbind() {
        EnterPinActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same nineteen fields the constructor set, so the activity no longer refers to
        // its views after unbinding.
        target.circle1 = null;
        target.circle2 = null;
        target.circle3 = null;
        target.circle4 = null;
        target.editPin = null;
        target.imBackground = null;
        target.btn_1 = null;
        target.btn_2 = null;
        target.btn_3 = null;
        target.btn_4 = null;
        target.btn_5 = null;
        target.btn_6 = null;
        target.btn_7 = null;
        target.btn_8 = null;
        target.btn_9 = null;
        target.btn_0 = null;
        target.btn_remove = null;
        target.btnOK = null;
        target.tess = null;
    }
}
