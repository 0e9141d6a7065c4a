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
	  public void onClick(DialogInterface dialogInterface, int i)
	  {
	    // Clears the flag before reloading, so loadData runs without asking for authorization
	    // again.
	    activity.isQauthRequired = false;
	    activity.loadData();
	  }
}
