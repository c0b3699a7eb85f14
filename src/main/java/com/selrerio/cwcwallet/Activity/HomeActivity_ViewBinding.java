/*
 * Binds HomeActivity's view fields by looking up each id in a source view and assigning the typed
 * result, then sets them all back to null on unbind. One binding instance serves one unbind.
 */
package com.selrerio.cwcwallet.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrerio.cwcwallet.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // The one-argument form searches the activity window's decor view, so any view id in the
        // activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is absent or the view has another type;
        // the quoted description names the field in that message. The view types here must match
        // the field types declared in HomeActivity.
        target.balanceETH = Utils.findRequiredViewAsType(source, R.id.balance_eth, "field 'balanceETH'", TextView.class);
        target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
        target.imBG = Utils.findRequiredViewAsType(source, R.id.im_bg, "field 'imBG'", ImageView.class);
        target.imBG2 = Utils.findRequiredViewAsType(source, R.id.im_bg2, "field 'imBG2'", RelativeLayout.class);
        target.lvTransaction = Utils.findRequiredViewAsType(source, R.id.lv_transaction, "field 'lvTransaction'", RecyclerView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.imNavigation = Utils.findRequiredViewAsType(source, R.id.im_navigation, "field 'imNavigation'", ImageView.class);
        target.receive = Utils.findRequiredViewAsType(source, R.id.layout_receive, "field 'receive'", FrameLayout.class);
        target.transaction = Utils.findRequiredViewAsType(source, R.id.layout_transaction, "field 'transaction'", FrameLayout.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'share'", FrameLayout.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'send'", FrameLayout.class);
        target.changePass = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'changePass'", TextView.class);
        target.findPIN = Utils.findRequiredViewAsType(source, R.id.find_pin_number, "field 'findPIN'", TextView.class);
        target.logOut = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'logOut'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.balanceETH = null;
        target.balanceCoin = null;
        target.imBG = null;
        target.imBG2 = null;
        target.lvTransaction = null;
        target.drawerLayout = null;
        target.imNavigation = null;
        target.receive = null;
        target.transaction = null;
        target.share = null;
        target.send = null;
        target.changePass = null;
        target.findPIN = null;
        target.logOut = null;
    }
}
