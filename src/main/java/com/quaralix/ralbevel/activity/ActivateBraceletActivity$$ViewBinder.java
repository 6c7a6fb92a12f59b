/*
 * Binds the activation screen's bottom navigation bar and GIF view, failing if either id is
 * missing, and sets both fields to null on unbind.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.BottomNavView;

import pl.droidsonroids.gif.GifImageView;

public class ActivateBraceletActivity$$ViewBinder<T extends ActivateBraceletActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    target.bnv_nav = finder.castView((View) finder.findRequiredView(source, R.id.bnv_nav, "field 'bnv_nav'"), R.id.bnv_nav, "field 'bnv_nav'");


    target.gifActivateBand = finder.castView((View) finder.findRequiredView(source, R.id.gif_activate_band, "field 'gifActivateBand'"), R.id.gif_activate_band, "field 'gifActivateBand'");

  }

  /**
   * Only fields are cleared here, because this binder attaches no listeners.
   */
  @Override public void unbind(T target) {
    target.bnv_nav = null;
    target.gifActivateBand = null;

  }
}
