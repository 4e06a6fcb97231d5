/*
 * Validates the feedback box on click. Text of 1 to 100 characters is sent, as long as fewer than
 * two submissions were made before. Sending hides the keyboard and runs FeedbackTask on ThreadPool
 * with the text.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsanex.thread.ThreadPool;

class FeedbackClickListener implements View.OnClickListener {
	/**
	 * One-element array supplied by the creator, so the submission count belongs to whoever made
	 * the array rather than to this listener.
	 */
	private final int[] counter;
	private final EditText input;
	final SystemInfoActivity activity;

	FeedbackClickListener(SystemInfoActivity activity,
			final EditText editText, final int[] counter) {
		this.activity = activity;
		this.input = editText;
		this.counter = counter;
	}

	@Override
	public void onClick(View v) {
		final String input = this.input.getText().toString();
		// Empty text and text over 100 characters are rejected with a toast instead of being sent.
		if (input.length() != 0 && input.length() <= 100) {
			// The post-increment compares the old value: counts 0 and 1 send, so two submissions
			// pass and the third click onward is refused. Refused clicks still raise the count.
			if (counter[0]++ >= 2) {
				Toast.makeText(activity, "反馈次数过多，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The keyboard is hidden before the send starts, using the focused view's window
				// token.
				final InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						activity.getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				ThreadPool.run(new FeedbackTask(this,input));
			}
		} else {
			Toast.makeText(activity, "字数应该介于1-140之间！", Toast.LENGTH_SHORT).show();
		}
	}
}
