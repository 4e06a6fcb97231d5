package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter over the activity's framework ActionBar held in actionBar; every display call is
 * forwarded to it.
 */
class ActionBarImplICS extends ActionBar {
	final android.app.ActionBar actionBar;
	final Activity activity;
	final Callback callback;
	private ImageView homeActionView;
	private ArrayList e = new ArrayList();

	/**
	 * The public form always runs the home-button check in the other constructor.
	 */
	public ActionBarImplICS(Activity activity, Callback callback) {
		this(activity, callback, true);
	}
	
	ActionBarImplICS(Activity activity, Callback callback, boolean enableHome) {
		this.activity = activity;
		this.callback = callback;
		// Read once here. Every forwarding method below dereferences it, so the activity must
		// already have an action bar when this runs.
		this.actionBar = activity.getActionBar();
		// The home button is switched on only when the flag is set and DISPLAY_HOME_AS_UP is already
		// set in the action bar's display options.
		if ((enableHome) && ((android.app.ActionBar.DISPLAY_HOME_AS_UP & getDisplayOptions()) != 0))
			setHomeButtonEnabled(true);
	}

	@Override
	public int getDisplayOptions() {
		return this.actionBar.getDisplayOptions();
	}

	@Override
	public void setHomeAsUpIndicator(Drawable drawable) {
		// The indicator goes onto the image view found in the layout, not through the action bar.
		// Nothing happens when that view cannot be found.
		ImageView homeIcon = getHomeActionView();
		if (homeIcon != null) {
			// A null drawable falls back to the themed indicator.
			if (drawable == null)
				drawable = getThemeDefaultUpIndicator();
			homeIcon.setImageDrawable(drawable);
		}
	}

	@Override
	public void setDisplayShowHomeEnabled(boolean enabled) {
		this.actionBar.setDisplayShowHomeEnabled(enabled);
	}

	@Override
	public void hide() {
		this.actionBar.hide();
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		this.actionBar.setDisplayHomeAsUpEnabled(enabled);
	}

	@Override
	public Context getThemedContext() {
		return this.actionBar.getThemedContext();
	}

	@Override
	public void setHomeButtonEnabled(boolean enabled) {
		this.actionBar.setHomeButtonEnabled(enabled);
	}

	// Locates the ImageView that sits beside the home view in its parent
	ImageView getHomeActionView() {
		// A found view is cached, but a null result is not, so the lookup repeats on each call
		// until it succeeds.
		if (this.homeActionView != null)
			return homeActionView;
		View homeView = this.activity.findViewById(android.R.id.home);
		if (homeView == null)
			return null;
		// The cast assumes the home view's parent is a ViewGroup.
		ViewGroup parent = (ViewGroup) homeView.getParent();
		// Only a parent with exactly two children is handled; any other layout returns null.
		if (parent.getChildCount() != 2)
			return null;
		View firstChild = parent.getChildAt(0);
		Object sibling;
		// Whichever child is not the home view is taken as the sibling.
		if (firstChild.getId() != android.R.id.home)
			sibling = firstChild;
		else
			sibling = parent.getChildAt(1);
		// The cache is still null at this point, so a sibling of any other type makes the method
		// return null.
		if ((sibling instanceof ImageView))
			this.homeActionView = ((ImageView) sibling);
		return this.homeActionView;
	}

	Drawable getThemeDefaultUpIndicator() {
		// Only one attribute is asked for, so index 0 is homeAsUpIndicator. The drawable is null
		// when the theme does not set it.
		TypedArray attributes = this.activity.obtainStyledAttributes(
				new int[] { android.R.attr.homeAsUpIndicator });
		// The drawable is read before recycle, because the TypedArray must not be used afterwards.
		Drawable indicator = attributes.getDrawable(0);
		attributes.recycle();
		return indicator;
	}
}
