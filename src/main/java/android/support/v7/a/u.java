package android.support.v7.a;

import android.app.Activity;

class u extends t {
	u(Activity activity, b callback) {
		super(activity, callback);
	}
}
