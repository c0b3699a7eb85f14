/*
 * Manages a stored address book of wallet names and addresses and lets the caller pick one entry.
 * onCreate binds the views, then iniView loads every row from DBHandler into the shared data list.
 * The adapter, the tap handler and the duplicate-name check all read that list. A tap returns the
 * chosen entry to the caller, a long press records deleteId and asks for confirmation before the
 * reload listener deletes it, and the save button validates and inserts a new entry. After each
 * successful delete or insert the list is re-read from the database and handed back to the
 * adapter.
 */
package com.selrerio.cwcwallet.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.Adapter.AddressAdapter;
import com.selrerio.cwcwallet.Dialog.CustomDialog;
import com.selrerio.cwcwallet.Models.AddressBook;
import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.DeviceUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.dbSQLite.DBHandler;

import java.util.List;

public class AddressActivity extends AppCompatActivity implements AddressAdapter.Listener, View.OnClickListener {

    @BindView(R.id.lv_address)
    RecyclerView lvAddress;
    @BindView(R.id.name)
    EditText editName;
    @BindView(R.id.address_wallet)
    EditText editAddress;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.im_background)
    ImageView imBackground;
    private Intent intent;
    private DBHandler dbHandler;
    private AddressAdapter adapter;
    private List<AddressBook> data;
    private CustomDialog customDiaLog;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    /**
     * Row id chosen by the last long press; the reload listener deletes it and resets it to 0 only
     * when the delete reports a changed row.
     */
    private int deleteId = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored language so resources resolve in the user's locale
        // before any view is inflated.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }

    @Override
    public void onBackPressed() {
        intent = new Intent();
        // Back navigation reports RESULT_CANCELED with an empty intent, so the caller gets no
        // address extras.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_home);
        iniView();
    }

    private void iniView() {
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        dbHandler = new DBHandler(this);
        data = dbHandler.select();
        adapter = new AddressAdapter(this);
        adapter.setData(data);
        lvAddress.setAdapter(adapter);
        adapter.setListener(this);

        // The fields are prefilled from the launching intent's "name" and "address" extras;
        // missing extras leave them empty.
        intent = getIntent();
        String name = intent.getStringExtra("name");
        String address = intent.getStringExtra("address");
        editName.setText(name);
        editAddress.setText(address);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onItemClickListener(int position) {
        intent = new Intent();
        intent.putExtra("RESULT_ADDRESS", data.get(position).getAddress());
        intent.putExtra("RESULT_NAME", data.get(position).getName());
        // RESULT_FIRST_USER is 1, so the caller sees result code 20 together with the
        // RESULT_ADDRESS and RESULT_NAME extras.
        setResult(RESULT_FIRST_USER * 20, intent);
        finish();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDiaLog.dismiss();
        }
    };

    // Deletes the selected entry and refreshes the list.
    private View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A return of 0 means nothing was deleted, so the list is left as it is and the dialog
            // just closes.
            if (dbHandler.delete(deleteId) > 0) {
                deleteId = 0;
                data.clear();
                data = dbHandler.select();
                adapter.setData(data);
                lvAddress.setAdapter(adapter);
            }

            customDiaLog.dismiss();
        }
    };

    @Override
    public void onItemLongClickListener(int position) {
        deleteId = data.get(position).getId();
        customDiaLog = new CustomDialog(this, getResources().getString(R.string.confirm_delete), false, reload, listener);
        customDiaLog.show();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {

            // matches("") is true only for an empty string, so a name made only of spaces passes
            // this check.
            if (editName.getText().toString().matches("")) {
                customDiaLog = new CustomDialog(this, getString(R.string.required_wallet_target_name), false, listener);
                customDiaLog.show();
                return;
            }

            if (editAddress.getText().toString().matches("")) {
                customDiaLog = new CustomDialog(this, getString(R.string.required_wallet_address), false, listener);
                customDiaLog.show();
                return;
            }

            String name = editName.getText().toString();
            AddressBook obj = new AddressBook();
            obj.setName(editName.getText().toString());
            obj.setAddress(editAddress.getText().toString());
            obj.setCreateDate(DeviceUtils.getCurrentDate());
            boolean permission = true;
            // The comparison is exact and case-sensitive against every loaded name: with "Savings"
            // stored, "Savings" is refused while "savings" is accepted.
            for (int i = 0; i < data.size(); i++) {
                if (name.equals(data.get(i).getName())) {
                    permission = false;
                }
            }
            if (!permission) {
                customDiaLog = new CustomDialog(this, getString(R.string.name_already_exists), false, listener);
                customDiaLog.show();
                return;
            }

            // When the insert fails the list is not reloaded, yet the input fields below are still
            // cleared.
            if (dbHandler.insertAddressBook(obj)) {
                runOnUiThread(() -> {
                    data.clear();
                    data = dbHandler.select();
                    adapter.setData(data);
                    lvAddress.setAdapter(adapter);
                });
            }
            editName.setText("");
            editAddress.setText("");
        }

    }
}
