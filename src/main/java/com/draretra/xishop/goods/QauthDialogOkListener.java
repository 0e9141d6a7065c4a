/*
 * Handles the confirm button of a dialog in the browser activity by turning off isQauthRequired
 * and then calling loadData.
 */
package com.draretra.xishop.goods;

import android.content.DialogInterface;

class QauthDialogOkListener implements DialogInterface.OnClickListener 
{
	 final BrowserActivity activity;
	 QauthDialogOkListener(BrowserActivity browserActivity)
	  {
	    activity = browserActivity;
	  }

	  @Override
	  public void onClick(DialogInterface dialog, int which)
	  {
	    // Cleared before loadData, so the reload runs with the flag already off.
	    activity.isQauthRequired = false;
	    activity.loadData();
	  }
}
