/*
 * Connects PhoneComingActivity to its layout: bind looks up each view the activity needs by
 * resource id, stores three switch icons, two time labels and the no-disturb row in the activity's
 * fields, and routes clicks on six views, including the back button, to the single onViewClicked
 * handler, which tells them apart by view id. unbind clears the same six fields so the activity no
 * longer holds its views. bind must run after the content view is set, since every lookup is for a
 * required view.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class PhoneComingActivity$$ViewBinder<T extends com.quaralix.ralbevel.activity.PhoneComingActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so a
    // layout missing any of these views stops binding at that point. The description names both
    // the field and the click method that depend on the view.
    view = finder.findRequiredView(source, R.id.iv_allow_phone_coming_alert, "field 'ivAllowPhoneComingAlert' and method 'onViewClicked'");
    target.ivAllowPhoneComingAlert = finder.castView(view, R.id.iv_allow_phone_coming_alert, "field 'ivAllowPhoneComingAlert'");
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap on a switch
    // does not flip it twice. Each listener forwards the tapped view unchanged, and onViewClicked
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_allow_phone_coming_alert_contacts, "field 'ivAllowPhoneComingAlertContacts' and method 'onViewClicked'");
    target.ivAllowPhoneComingAlertContacts = finder.castView(view, R.id.iv_allow_phone_coming_alert_contacts, "field 'ivAllowPhoneComingAlertContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_allow_phone_coming_nodisturb_time, "field 'ivAllowPhoneComingNodisturbTime' and method 'onViewClicked'");
    target.ivAllowPhoneComingNodisturbTime = finder.castView(view, R.id.iv_allow_phone_coming_nodisturb_time, "field 'ivAllowPhoneComingNodisturbTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coming_nodisturb_start_time, "field 'tvComingNodisturbStartTime' and method 'onViewClicked'");
    target.tvComingNodisturbStartTime = finder.castView(view, R.id.tv_coming_nodisturb_start_time, "field 'tvComingNodisturbStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coming_nodisturb_end_time, "field 'tvComingNodisturbEndTime' and method 'onViewClicked'");
    target.tvComingNodisturbEndTime = finder.castView(view, R.id.tv_coming_nodisturb_end_time, "field 'tvComingNodisturbEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The no-disturb row is stored but gets no listener; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.ll_allow_phone_coming_nodisturb_time, "field 'llAllowPhoneComingNodisturbTime'");
    target.llAllowPhoneComingNodisturbTime = finder.castView(view, R.id.ll_allow_phone_coming_nodisturb_time, "field 'llAllowPhoneComingNodisturbTime'");
    // The back button is wired for clicks but kept in no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  public void unbind(T target) {
    target.ivAllowPhoneComingAlert = null;
    target.ivAllowPhoneComingAlertContacts = null;
    target.ivAllowPhoneComingNodisturbTime = null;
    target.tvComingNodisturbStartTime = null;
    target.tvComingNodisturbEndTime = null;
    target.llAllowPhoneComingNodisturbTime = null;
  }
}
