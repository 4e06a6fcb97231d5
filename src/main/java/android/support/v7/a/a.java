package android.support.v7.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The action bar that the activities see; t and v carry each call to the framework ActionBar.
 */
public abstract class a {
	public abstract int a();

	public void a(int resId) {
	}

	public abstract void a(Drawable drawable);

	public abstract void a(boolean enabled);

	public abstract void b();

	public abstract void b(boolean enabled);

	public abstract Context c();

	public abstract void c(boolean enabled);
}
