package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: getSupportActionBar() gives the action bar, one per activity.
 */
public class ActionBarActivity extends FragmentActivity implements ActionBar.Callback {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		// Created on the first call and then reused, so every caller gets the same instance.
		if (actionBar == null)
			actionBar = new ActionBarImplJBMR2(this, this);
		return actionBar;
	}
}
