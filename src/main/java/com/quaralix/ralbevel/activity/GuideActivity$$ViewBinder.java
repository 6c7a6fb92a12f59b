/*
 * Fills GuideActivity's six view fields from the inflated layout and routes clicks on the start
 * button to its onClick handler; unbind clears the same fields again.
 */
package com.quaralix.ralbevel.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.GradientLinearView;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing from the layout, and
   * castView casts each found view to its field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.gll_bg, "field 'gllBg'");
    target.gllBg = (GradientLinearView) finder.castView(view, R.id.gll_bg, "field 'gllBg'");
    view = (View) finder.findRequiredView(source, R.id.vp_guide, "field 'vpGuide'");
    target.vpGuide = (ViewPager) finder.castView(view, R.id.vp_guide, "field 'vpGuide'");
    view = (View) finder.findRequiredView(source, R.id.iv_guide_icon, "field 'ivGuideIcon'");
    target.ivGuideIcon = (ImageView) finder.castView(view, R.id.iv_guide_icon, "field 'ivGuideIcon'");
    view = (View) finder.findRequiredView(source, R.id.iv_guide_splash, "field 'ivGuideSplash'");
    target.ivGuideSplash = (ImageView) finder.castView(view, R.id.iv_guide_splash, "field 'ivGuideSplash'");
    view = (View) finder.findRequiredView(source, R.id.ll_guide_dot, "field 'll_guide_dot'");
    target.ll_guide_dot = (LinearLayout) finder.castView(view, R.id.ll_guide_dot, "field 'll_guide_dot'");
    // The description names both the field and the click handler, because this one view serves
    // both.
    view = (View) finder.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onClick'");
    target.tv_start = (TextView) finder.castView(view, R.id.tv_start, "field 'tv_start'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind set, so none of them may be read after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.gllBg = null;
    target.vpGuide = null;
    target.ivGuideIcon = null;
    target.ivGuideSplash = null;
    target.ll_guide_dot = null;
    target.tv_start = null;
  }
}
