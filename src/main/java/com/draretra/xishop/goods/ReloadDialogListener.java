/*
 * Dialog button handler that makes the browser activity run loadData again, with no state changed
 * first.
 */
package com.draretra.xishop.goods;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener 
{
	 final BrowserActivity activity;
	  ReloadDialogListener(BrowserActivity browserActivity)
	  {
	    activity = browserActivity;
	  }

	  @Override
	  public void onClick(DialogInterface dialog, int which)
	  {
	    activity.loadData();
	  }
}
