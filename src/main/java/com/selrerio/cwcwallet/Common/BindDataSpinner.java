/*
 * Fills a Spinner with every CountryAdapter.COUNTRY constant and keeps the stored "language"
 * preference, the spinner selection and the running activity in step. Spinner() first matches the
 * preference against the device locale. It restarts the activity whenever it writes the value. It
 * then binds the adapter and selects the stored constant. A user pick that differs from the stored
 * constant is saved and the activity restarts. The position-to-constant mapping relies on the
 * adapter listing values() in order.
 */
package com.selrerio.cwcwallet.Common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.selrerio.cwcwallet.Adapter.CountryAdapter;
import com.selrerio.cwcwallet.Adapter.SpinnerAdapter;
import com.selrerio.cwcwallet.Utils.MiscUtils;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;

import java.util.Locale;

public class BindDataSpinner {

    private Context context;
    private Spinner spinner;
    private AppCompatActivity activity;
    private SharedPrefManager sharedPrefManager;

    public BindDataSpinner(Context context, Spinner spinner, AppCompatActivity activity) {
        this.context = context;
        this.spinner = spinner;
        this.activity = activity;
        sharedPrefManager = SharedPrefManager.getInstance(context.getApplicationContext());
    }


    public void Spinner() {


        CountryAdapter.COUNTRY country;
        // A value MiscUtils.isEmpty accepts takes the else branch; a non-empty value that names no
        // constant makes valueOf throw IllegalArgumentException.
        String language = sharedPrefManager.getStringExtra("language");
        if (!MiscUtils.isEmpty(language)) {
            country = CountryAdapter.COUNTRY.valueOf(language);

            if (!Locale.getDefault().getLanguage().equals(country.locale.getLanguage())) {
                sharedPrefManager.putStringExtra("language", country.name());
                // Restarts the same activity class; the spinner setup below still runs on this
                // instance after finish is called.
                Intent intent = new Intent(context.getApplicationContext(), activity.getClass());
                context.startActivity(intent);
                activity.finish();
            }
        } else {
            country = CountryAdapter.COUNTRY.getCountry(Locale.getDefault());
            sharedPrefManager.putStringExtra("language", country.name());
            Intent intent = new Intent(context.getApplicationContext(), activity.getClass());
            context.startActivity(intent);
            activity.finish();
        }

        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, CountryAdapter.COUNTRY.values(), Color.parseColor("#E6BE6E"));

        spinner.setAdapter(spinnerAdapter);
        // Position equals ordinal because the adapter was given values() in the same order.
        spinner.setSelection(country.ordinal());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                CountryAdapter.COUNTRY country = CountryAdapter.COUNTRY.values()[position];

                // This also absorbs the selection event from the initial setSelection: that
                // position is the stored constant, so nothing is rewritten and nothing restarts.
                if (country == CountryAdapter.COUNTRY.valueOf(sharedPrefManager.getStringExtra("language"))) {
                    return;
                }

                sharedPrefManager.putStringExtra("language", country.name());

                final Intent intent = new Intent(context.getApplicationContext(), activity.getClass());
                context.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


}
