package com.draretra.xishop.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.draretra.xishop.R;

/**
 * A tab of the main screen: keeps the main screen's cart badge current on every resume.
 */
public class BaseItemActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartNumber();
    }

    /**
     * The badge is hidden when logged out, when there is no cart, or when it is empty.
     */
    public void refreshCartNumber() {
        // Inside an activity group the badge is in the parent's layout. On its own, the screen
        // looks in its own layout.
        Activity host = getParent() != null ? getParent() : this;
        TextView cartNumberView = (TextView) host.findViewById(R.id.shoppingcart_number);
        // Screens whose layout has no badge are left alone.
        if (cartNumberView == null) {
            return;
        }
        int number = App.loginResult != null && App.getShoppingCart() != null
                ? App.getShoppingCart().getCount() : 0;
        if (number == 0) {
            // INVISIBLE keeps the badge's space, unlike the GONE used by XiShopActivity.
            cartNumberView.setVisibility(View.INVISIBLE);
        } else {
            cartNumberView.setVisibility(View.VISIBLE);
            cartNumberView.setText(number + "");
        }
    }
}
