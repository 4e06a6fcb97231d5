/*
 * Adds nothing to ActionBarImplICS; its constructor passes both arguments on unchanged.
 */
package android.support.v7.app;

import android.app.Activity;

class ActionBarImplJB extends ActionBarImplICS {
	ActionBarImplJB(Activity activity, Callback callback) {
		super(activity, callback);
	}
}
