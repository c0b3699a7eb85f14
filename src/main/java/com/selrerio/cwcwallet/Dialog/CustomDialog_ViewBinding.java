/*
 * Fills CustomDialog's four view fields by id from a source view, each lookup failing with the
 * quoted field name when the view is absent or of the wrong type; unbind nulls them again.
 */
package com.selrerio.cwcwallet.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class CustomDialog_ViewBinding implements Unbinder {
    private CustomDialog target;

    public CustomDialog_ViewBinding(CustomDialog target) {
        // Uses the decor view, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public CustomDialog_ViewBinding(CustomDialog target, View source) {
        this.target = target;

        target.imClose = Utils.findRequiredViewAsType(source, R.id.im_close, "field 'imClose'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.content_dialog, "field 'tvContent'", TextView.class);
        target.imView = Utils.findRequiredViewAsType(source, R.id.im_dialog, "field 'imView'", ImageView.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
    }

    @Override
    public void unbind() {
        CustomDialog target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imClose = null;
        target.tvContent = null;
        target.imView = null;
        target.btnOK = null;
    }
}
