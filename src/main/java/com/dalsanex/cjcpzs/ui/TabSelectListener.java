/*
 * Click listener for tabs. It highlights the clicked TabItemView and clears every other child of
 * tabHead, then posts selectTab for the clicked tab 20 ms later on this thread's looper.
 */
package com.dalsanex.cjcpzs.ui;

import android.os.Handler;
import android.view.View;

class TabSelectListener implements View.OnClickListener {
  final MainFragment fragment;

  TabSelectListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View view) {
    int childNum = this.fragment.tabHead.getChildCount();

    for (int i = 0; i < childNum; i++) {
      // Every child of tabHead is cast, so the strip must hold only TabItemView instances.
      TabItemView tabItem = (TabItemView)this.fragment.tabHead.getChildAt(i);

      if (tabItem != view) {
        tabItem.setTabSelected(false);
        continue;
      }
      tabItem.setTabSelected(true);
    }

    TabItemView tab = (TabItemView)view;
    // new Handler() binds to the calling thread's looper, so selectTab runs on the same thread
    // that handled the click.
    Handler handler = new Handler();
    handler.postDelayed(new DelayedTabSelectTask(this, tab), 20L);
  }
}
