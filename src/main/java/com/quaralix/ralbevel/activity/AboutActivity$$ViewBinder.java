/*
 * Binds AboutActivity's two version TextViews and sends the back button's click to onClick. On
 * unbind it clears the two fields.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    // findRequiredView fails the whole bind when the id is missing from the layout, and the
    // description string names the field in that error.
    target.tv_app_version = finder.castView((View) finder.findRequiredView(source, R.id.tv_app_version, "field 'tv_app_version'"), R.id.tv_app_version, "field 'tv_app_version'");


    target.tv_about_firmware = finder.castView((View) finder.findRequiredView(source, R.id.tv_about_firmware, "field 'tv_about_firmware'"), R.id.tv_about_firmware, "field 'tv_about_firmware'");


    View view_1 = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The debouncing listener ignores taps that come too quickly after a previous one before it
    // routes the click to onClick.
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_app_version = null;
    target.tv_about_firmware = null;

  }
}
