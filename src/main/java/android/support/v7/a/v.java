package android.support.v7.a;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class v extends u {
	public v(Activity activity, b callback) {
		super(activity, callback);
	}

	@Override
	public void a(int resId) {
		this.c.setHomeActionContentDescription(resId);
	}

	@Override
	public void a(Drawable drawable) {
		// Hands the drawable straight to the action bar; null passes through.
		this.c.setHomeAsUpIndicator(drawable);
	}
}
