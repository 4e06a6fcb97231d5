/*
 * Runnable that TabSelectListener posts with a 20 ms delay to call selectTab on the owning
 * fragment for one tab.
 */
package com.dalsanex.cjcpzs.ui;

class DelayedTabSelectTask implements Runnable {
  private final TabItemView tab;
  final TabSelectListener parent;

  DelayedTabSelectTask(TabSelectListener parent, TabItemView tab) {
    this.parent = parent;
    this.tab = tab;
  }

  public void run() {
    this.parent.fragment.selectTab(this.tab);
  }
}
