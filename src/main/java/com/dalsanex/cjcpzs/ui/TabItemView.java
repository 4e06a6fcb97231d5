/*
 * A tab cell for MainFragment's tab strip: a vertical layout with a 25dp-high icon above a 12sp
 * label. Its background switches between white and a light grey as setTabSelected marks it
 * selected or not. TabSelectListener finds these tabs among tabHead's children and calls
 * setTabSelected on each one.
 */
package com.dalsanex.cjcpzs.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsanex.util.SystemUtils;

class TabItemView extends LinearLayout {
  int normalColor = Color.rgb(255, 255, 255);
  int selectedColor = Color.rgb(235, 235, 235);
  private String label;
  String name;
  final MainFragment owner;
  private boolean selected;

  public TabItemView(MainFragment owner, Context ctx, String label, int resId, String name) {
    super(ctx);
    this.owner = owner;
    this.name = name;
    this.label = label;
    this.selected = false;
    setBackgroundColor(this.normalColor);
    setOrientation(VERTICAL);
    // dpToPx converts density-independent units, so the padding is 5dp on top, 1dp below and none
    // on the sides.
    setPadding(0, SystemUtils.dpToPx(ctx, 5.0F), 0, 
        SystemUtils.dpToPx(ctx, 1.0F));

    ImageView img = new ImageView(ctx);
    img.setImageResource(resId);
    // The icon height is fixed at 25dp.
    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SystemUtils.dpToPx(ctx, 25.0F));

    imgLp.gravity = Gravity.CENTER_HORIZONTAL;
    addView(img, imgLp);

    TextView textView = new TextView(ctx);
    textView.setTextSize(12.0F);
    textView.setText(label);

    // The two literals always differ, so the label is always coloured red (200, 7, 30).
    if (!"Android_gphqfx".equals("Android_yx")) {
      textView.setTextColor(Color.rgb(200, 7, 30));
    }
    LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    textLp.gravity = Gravity.CENTER_HORIZONTAL;
    addView(textView, textLp);
  }

  public void setTabSelected(boolean selected) {
    // Only the background changes; the icon and label stay as built.
    this.selected = selected;

    if (this.selected)
      setBackgroundColor(this.selectedColor);
    else
      setBackgroundColor(this.normalColor);
  }
}
