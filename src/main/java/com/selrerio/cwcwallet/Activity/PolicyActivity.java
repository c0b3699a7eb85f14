/*
 * Shows the policy text in a scrollable TextView inside a ScrollView, in the saved locale, and
 * closes when the submit button is pressed.
 */
package com.selrerio.cwcwallet.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;

public class PolicyActivity extends AppCompatActivity {

    @BindView(R.id.policy_text)
    TextView policy;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected void attachBaseContext(Context newBase) {
        String locale = LocaleHelper.attachBaseContext(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, locale);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ButterKnife.bind(this);

        BackgroundUtils.setBackground(this, sv, R.drawable.bg_login);

        policy.setMovementMethod(new ScrollingMovementMethod()); // Make textview scrollable
        // While the text is touched, the outer ScrollView is told not to take over the gesture, so
        // the inner text scrolls; returning false lets the TextView still handle the touch itself.
        policy.setOnTouchListener((v, event) -> {
            sv.requestDisallowInterceptTouchEvent(true);
            return false;
        });
        submit.setOnClickListener(v -> finish());
    }
}
