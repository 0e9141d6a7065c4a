package com.draretra.xishop.home;

import android.widget.TextView;

/**
 * Shows the time left until an end time (epoch seconds) and updates it every second, on the view's
 * own queue, until the end or stop().
 */
class CountdownTask implements Runnable {

	final TextView view;

	private long endTime;

	CountdownTask( TextView view )
	{
		this.view = view;
	}

	void start( long endTime )
	{
		this.endTime = endTime;
		// Drops a pending tick first, so a reused view never runs two ticks a second.
		view.removeCallbacks( this );
		run();
	}

	void stop()
	{
		view.removeCallbacks( this );
	}

	@Override
	public void run()
	{
		// endTime is in epoch seconds, hence the division. For example, 90061 seconds left reads
		// 1天 01:01:01.
		long left = endTime - System.currentTimeMillis() / 1000;
		if ( left <= 0 ) {
			view.setText( "已结束" );
			return;
		}
		view.setText( String.format( "距结束 %d天 %02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60 ) );
		view.postDelayed( this, 1000 );
	}
}
