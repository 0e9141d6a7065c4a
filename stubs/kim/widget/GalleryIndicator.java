/*
 * Stand-in for kim.widget.GalleryIndicator, a widget library that no registry serves: a row of
 * dots, one per gallery page, the selected one drawn differently.
 */
package kim.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GalleryIndicator extends LinearLayout {
	private int count;
	private int selection;
	private int normalRes;
	private int selectedRes;

	public GalleryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** The dot drawables for the pages not shown and for the page shown. */
	public void setPointResources(int normal, int selected) {
		normalRes = normal;
		selectedRes = selected;
		update();
	}

	public void setCount(int count) {
		this.count = count;
		removeAllViews();
		int size = dp(6);
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(dp(3), 0, dp(3), 0);
			addView(new ImageView(getContext()), params);
		}
		selection = 0;
		update();
	}

	public int getCount() {
		return count;
	}

	public void setSeletion(int position) {
		selection = position;
		update();
	}

	private void update() {
		for (int i = 0; i < getChildCount(); i++) {
			boolean selected = i == selection;
			int res = selected ? selectedRes : normalRes;
			((ImageView) getChildAt(i)).setImageDrawable(res != 0 ? getResources().getDrawable(res) : dot(selected));
		}
	}

	private Drawable dot(boolean selected) {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(selected ? 0xFFFF6600 : 0xFFCCCCCC);
		return dot;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
