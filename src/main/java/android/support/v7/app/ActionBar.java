package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The action bar that the activities see; ActionBarImplICS and ActionBarImplJBMR2 carry each call
 * to the framework ActionBar.
 */
public abstract class ActionBar {
	/**
	 * Callback handed to the action bar adapter ActionBarImplICS.
	 */
	public interface Callback {
	}

	/**
	 * Returns the framework's display option bits; ActionBarImplICS tests DISPLAY_HOME_AS_UP among
	 * them.
	 */
	public abstract int getDisplayOptions();

	/**
	 * Does nothing here; only ActionBarImplJBMR2 forwards it to the framework action bar.
	 */
	public void setHomeActionContentDescription(int resId) {
	}

	public abstract void setHomeAsUpIndicator(Drawable drawable);

	public abstract void setDisplayShowHomeEnabled(boolean enabled);

	public abstract void hide();

	public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

	public abstract Context getThemedContext();

	public abstract void setHomeButtonEnabled(boolean enabled);
}
