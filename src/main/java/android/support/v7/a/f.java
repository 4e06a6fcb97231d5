package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: a() gives the action bar, one per activity.
 */
public class f extends FragmentActivity implements b {
	private a actionBar;

	public a a() {
		if (actionBar == null)
			actionBar = new v(this, this);
		return actionBar;
	}
}
