/*
 * Stand-in for the Bugtags bug-report SDK (com.bugtags.library.Bugtags), which no registry
 * serves. No reports are made or sent: the hooks only let the calling screen run.
 */
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
	}
}
