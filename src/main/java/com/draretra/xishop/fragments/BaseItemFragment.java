/*
 * Fragment base that keeps the host activity's cart-count badge in step with the app's shopping
 * cart, updating it on every resume.
 */
package com.draretra.xishop.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;

public class BaseItemFragment extends BaseFragment {
	private Activity hostActivity;
	private TextView cartNumberView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The badge is looked up in the host activity once, on create; if the activity has no view
		// with that id, every later update is skipped.
		if(hostActivity==null){
			hostActivity=getActivity();
			if(hostActivity!=null){
				cartNumberView=(TextView) hostActivity.findViewById(R.id.shoppingcart_number);
			}

		}
	}
	public void refreshCartNumber(){
		if(cartNumberView!=null){
			// The badge shows only when a user is logged in, a cart is held and its count is
			// non-zero, e.g. a count of 3 shows "3". Every other case hides it as INVISIBLE.
			if(App.loginResult!=null  ){
				if( App.getShoppingCart()!=null){
					int number= App.getShoppingCart().getCount();
					if(number==0){
						cartNumberView.setVisibility(View.INVISIBLE);
					}else{
						cartNumberView.setVisibility(View.VISIBLE);
						cartNumberView.setText(number+"");
					}
				}else{
					cartNumberView.setVisibility(View.INVISIBLE);
				}
			}else{
				cartNumberView.setVisibility(View.INVISIBLE);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCartNumber();
	}
}
