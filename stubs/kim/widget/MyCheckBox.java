/*
 * Stand-in for kim.widget.MyCheckBox, a widget library that no registry serves: a text view that a
 * tap checks or unchecks (state_checked for its drawables; the platform's check mark when the
 * layout gives it no drawable; android:checked in a layout checks it), whose listener is told
 * which MyCheckBox changed.
 */
package kim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

public class MyCheckBox extends TextView implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyCheckBox checkBox, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		checked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
		refreshDrawableState();
		if (getGravity() == (Gravity.TOP | Gravity.START)) {
			// centred vertically unless the layout gives a gravity
			setGravity(Gravity.CENTER_VERTICAL);
		}
		if (getCompoundDrawables()[0] == null && getCompoundDrawables()[1] == null && getBackground() == null) {
			TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listChoiceIndicatorMultiple });
			setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(0), null, null, null);
			a.recycle();
		}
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

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
	}
}
