/*
 * Stand-in for kim.widget.FlingGallery, a widget library that no registry serves: a gallery that
 * moves one page per fling and, while resumed, turns to the next page every few seconds.
 */
package kim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingGallery extends Gallery {
	private static final int INTERVAL_MS = 4000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// a jump, not a scroll, so that no animation has to run while a looper is driven by hand
			if (getSelectedItemPosition() + 1 < getCount()) {
				setSelection(getSelectedItemPosition() + 1);
			}
			postDelayed(this, INTERVAL_MS);
		}
	};

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	/** Starts turning the pages. */
	public void resume() {
		removeCallbacks(next);
		postDelayed(next, INTERVAL_MS);
	}

	/** Stops turning the pages. */
	public void pause() {
		removeCallbacks(next);
	}

	/** Stops turning the pages for good, when the screen goes. */
	public void release() {
		removeCallbacks(next);
	}
}
