/*
 * Shows the wallet address saved at login, requests a QR image of it from a remote chart service
 * and loads that image into an ImageView with Picasso. The copy button puts the address on the
 * clipboard, and the toolbar's navigation icon closes the screen.
 */
package com.selrerio.cwcwallet.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.cwcwallet.R;
import com.selrerio.cwcwallet.Utils.BackgroundUtils;
import com.selrerio.cwcwallet.Utils.DeviceUtils;
import com.selrerio.cwcwallet.Utils.LocaleHelper;
import com.selrerio.cwcwallet.Utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

public class ReceiveActivity extends AppCompatActivity {

    @BindView(R.id.my_toolbar)
    Toolbar toolbar;
    @BindView(R.id.im_background)
    ScrollView imBackground;
    @BindView(R.id.address_wallet)
    TextView address;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.im_receive)
    ImageView receive;

    @Override
    protected void attachBaseContext(Context newBase) {
        String locale = LocaleHelper.attachBaseContext(newBase).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(newBase, locale);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        ButterKnife.bind(this);

        BackgroundUtils.setBackground(this, imBackground, R.drawable.bg_home);

        // Read once at creation, so an address saved later appears only after the screen is
        // reopened.
        String addr = SharedPrefManager.getInstance(getApplicationContext()).getStringExtra("USER_ADDR");
        address.setText(addr);
        // The address is appended to the query as it is, without URL encoding, as the data of a
        // 300 by 300 QR image.
        String qr = "https://chart.googleapis.com/chart?chs=300x300&cht=qr&chl=" + addr + "&choe=UTF-8";
        Picasso.get().load(qr).into(receive);

        toolbar.setNavigationOnClickListener(view -> finish());
        // The lambda keeps addr from creation time, so the copied text always matches the text
        // shown.
        btnCopy.setOnClickListener(view -> DeviceUtils.setClipBoardLink(ReceiveActivity.this, addr));
    }
}
