/*
 * Shows a non-cancelable message dialog with the given text, an OK button wired to the first
 * listener, and a success or warning icon chosen by isSuccess. When a second listener is passed,
 * the close icon is made visible and wired to it; otherwise the icon keeps the state the layout
 * gives it. The constructors only store values, and onCreate applies them after inflating and
 * binding the layout.
 */
package com.selrerio.cwcwallet.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.R;

public class CustomDialog extends Dialog {


    /**
     * Package-private so CustomDialog_ViewBinding can assign these fields directly.
     */
    @BindView(R.id.btn_ok)
    Button btnOK;

    @BindView(R.id.content_dialog)
    TextView tvContent;

    @BindView(R.id.im_dialog)
    ImageView imView;

    @BindView(R.id.im_close)
    ImageView imClose;

    private String mContent;
    private boolean isSuccess;
    private View.OnClickListener listener;
    private View.OnClickListener listener2;


    public CustomDialog(Context context, String content, boolean isSuccess,
                        View.OnClickListener clicklistener) {
        super(context);
        mContent = content;
        this.isSuccess = isSuccess;
        this.listener = clicklistener;
    }

    public CustomDialog(Context context, String content, boolean isSuccess,
                        View.OnClickListener clicklistener, View.OnClickListener clicklistener2) {
        super(context);
        mContent = content;
        this.isSuccess = isSuccess;
        this.listener = clicklistener;
        this.listener2 = clicklistener2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.custom_dialog);
        // Back presses and outside taps don't dismiss it, so closing depends on what the listeners
        // do.
        setCancelable(false);
        // Must follow setContentView, because the binding looks the ids up in the window's decor
        // view.
        ButterKnife.bind(this);

        if (isSuccess) {
            imView.setImageResource(R.drawable.success);
        } else {
            imView.setImageResource(R.drawable.warning);
        }

        tvContent.setText(mContent);
        btnOK.setOnClickListener(listener);

        if (listener2 != null) {
            imClose.setVisibility(View.VISIBLE);
            imClose.setOnClickListener(listener2);
        }

    }

}
