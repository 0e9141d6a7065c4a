/*
 * Stand-in for kim.widget.MyTabItem, a widget library that no registry serves: a bottom tab (text
 * and icon as the layout gives them, state_checked for its drawables) that a tap checks, whose
 * listener is told which MyTabItem changed.
 */
package kim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

public class MyTabItem extends TextView implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyTabItem item, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;

	public MyTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setGravity(Gravity.CENTER);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		listener = l;
	}

	@Override
	public void setChecked(boolean check) {
		if (checked != check) {
			checked = check;
			refreshDrawableState();
			if (listener != null) {
				listener.onCheckedChanged(this, checked);
			}
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/** A tap checks the tab; only another tab unchecks it. */
	@Override
	public boolean performClick() {
		setChecked(true);
		return super.performClick();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
	}
}
