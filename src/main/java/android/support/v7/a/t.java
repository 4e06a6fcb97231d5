package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Adapter over the activity's framework ActionBar held in c; every display call is forwarded to
 * it.
 */
class t extends a {
	final ActionBar c;
	final Activity a;
	final b b;
	private ImageView d;
	private ArrayList e = new ArrayList();

	public t(Activity activity, b callback) {
		this(activity, callback, true);
	}
	
	t(Activity activity, b callback, boolean enableHome) {
		this.a = activity;
		this.b = callback;
		this.c = activity.getActionBar();
		// The home button is switched on only when the flag is set and bit 0x4 is already set in
		// the action bar's display options.
		if ((enableHome) && ((0x4 & a()) != 0))
			c(true);
	}

	@Override
	public int a() {
		return this.c.getDisplayOptions();
	}

	@Override
	public void a(Drawable drawable) {
		ImageView homeIcon = d();
		if (homeIcon != null) {
			// A null drawable falls back to the themed indicator from e().
			if (drawable == null)
				drawable = e();
			homeIcon.setImageDrawable(drawable);
		}
	}

	@Override
	public void a(boolean enabled) {
		this.c.setDisplayShowHomeEnabled(enabled);
	}

	@Override
	public void b() {
		this.c.hide();
	}

	@Override
	public void b(boolean enabled) {
		this.c.setDisplayHomeAsUpEnabled(enabled);
	}

	@Override
	public Context c() {
		return this.c.getThemedContext();
	}

	@Override
	public void c(boolean enabled) {
		this.c.setHomeButtonEnabled(enabled);
	}

	// Locates the ImageView that sits beside the home view in its parent
	ImageView d() {
		// A found view is cached, but a null result is not, so the lookup repeats on each call
		// until it succeeds.
		if (this.d != null)
			return d;
		View homeView = this.a.findViewById(16908332);
		if (homeView == null)
			return null;
		ViewGroup parent = (ViewGroup) homeView.getParent();
		// Only a parent with exactly two children is handled; any other layout returns null.
		if (parent.getChildCount() != 2)
			return null;
		View firstChild = parent.getChildAt(0);
		Object sibling;
		// Whichever child is not the home view is taken as the sibling.
		if (firstChild.getId() != 16908332)
			sibling = firstChild;
		else
			sibling = parent.getChildAt(1);
		if ((sibling instanceof ImageView))
			this.d = ((ImageView) sibling);
		return this.d;
	}

	Drawable e() {
		TypedArray attributes = this.a.obtainStyledAttributes(
				new int[] { 16843531 });
		// The drawable is read before recycle, because the TypedArray must not be used afterwards.
		Drawable indicator = attributes.getDrawable(0);
		attributes.recycle();
		return indicator;
	}
}
