/*
 * Forwards the home content description and the up indicator straight to the framework ActionBar,
 * in place of the parent's lookup of the home ImageView.
 */
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class ActionBarImplJBMR2 extends ActionBarImplJB {
	public ActionBarImplJBMR2(Activity activity, Callback callback) {
		super(activity, callback);
	}

	@Override
	public void setHomeActionContentDescription(int resId) {
		this.actionBar.setHomeActionContentDescription(resId);
	}

	@Override
	public void setHomeAsUpIndicator(Drawable drawable) {
		this.actionBar.setHomeAsUpIndicator(drawable);
	}
}
