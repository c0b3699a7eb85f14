package com.selrerio.cwcwallet.Activity;

import android.os.Bundle;

import com.selrerio.cwcwallet.Common.Defined;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;

/**
 * Asks the server to send the member's PIN to their mail; the form and request are FindPassword's.
 */
public class FindPinActivity extends FindPassword {

    public FindPinActivity() {
        layout = R.layout.activity_find_pin;
        kind = "pin";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editID.setText(SharedPrefManager.getInstance(getApplicationContext()).getStringExtra(Defined.USER_ID));
    }
}
