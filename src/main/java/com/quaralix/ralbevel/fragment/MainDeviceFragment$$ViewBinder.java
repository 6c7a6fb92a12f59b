/*
 * Wires MainDeviceFragment's layout views into its fields and routes their clicks, using
 * ButterKnife's Finder and ViewBinder contract. bind looks up each id in the source, casts it to
 * the field's type, stores it on the target and, for 17 of the 39 views, attaches a debounced
 * click listener that calls the target's single onViewClicked(View). unbind later sets the same 39
 * fields back to null. The two calls are meant to be paired: bind before the fragment reads any
 * field, unbind once its views are no longer used.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

/**
 * Typed on T so that a subclass of MainDeviceFragment can be bound too, and every field assigned
 * here must stay reachable from this package.
 */
public class MainDeviceFragment$$ViewBinder<T extends com.quaralix.ralbevel.fragment.MainDeviceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs all lookups in one pass, top to bottom. If any id is absent from source, findRequiredView
   * throws at that step and the fields after it stay unassigned. The quoted strings are only used
   * to describe the failing field or method in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn, so each listener must be attached before the next
    // lookup replaces it.
    View view;
    // findRequiredView fails instead of returning null, so every field bound here is non-null once
    // bind completes.
    view = finder.findRequiredView(source, R.id.iv_device_band, "field 'ivDeviceBand'");
    // castView casts to the declared type of ivDeviceBand, so a layout view whose class does not
    // match that type fails here rather than at a later use.
    target.ivDeviceBand = finder.castView(view, R.id.iv_device_band, "field 'ivDeviceBand'");
    view = finder.findRequiredView(source, R.id.tv_device_battery, "field 'tvDeviceBattery'");
    target.tvDeviceBattery = finder.castView(view, R.id.tv_device_battery, "field 'tvDeviceBattery'");
    // The description names both the field and onViewClicked because this view fills the field and
    // also receives a click listener.
    view = finder.findRequiredView(source, R.id.rl_band_info, "field 'rlBandInfo' and method 'onViewClicked'");
    target.rlBandInfo = finder.castView(view, R.id.rl_band_info, "field 'rlBandInfo'");
    // DebouncingOnClickListener drops clicks that come too quickly after one it has already let
    // through, so onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this method calls the same onViewClicked, so that method must tell the
        // rows apart by the clicked view, for example by v.getId(). A new clickable row is only
        // handled if onViewClicked also covers its id.
        target.onViewClicked(v);
      }
    });
    // Each settings row uses the same pattern: an rl_ container that fills a field and takes
    // clicks, plus a tv_ text view that only fills a field. The order of the two varies; here the
    // container comes first.
    view = finder.findRequiredView(source, R.id.rl_device_find, "field 'rlDeviceFind' and method 'onViewClicked'");
    target.rlDeviceFind = finder.castView(view, R.id.rl_device_find, "field 'rlDeviceFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text views such as tvDeviceFind take no listener; a tap on one reaches onViewClicked
    // only if the enclosing row handles it.
    view = finder.findRequiredView(source, R.id.tv_device_find, "field 'tvDeviceFind'");
    target.tvDeviceFind = finder.castView(view, R.id.tv_device_find, "field 'tvDeviceFind'");
    // From here on, in each pair of calls the text view is bound first and its row second, up to
    // the no-disturb row.
    view = finder.findRequiredView(source, R.id.tv_device_time_format, "field 'tvDeviceTimeFormat'");
    target.tvDeviceTimeFormat = finder.castView(view, R.id.tv_device_time_format, "field 'tvDeviceTimeFormat'");
    view = finder.findRequiredView(source, R.id.rl_device_time_format, "field 'rlDeviceTimeFormat' and method 'onViewClicked'");
    target.rlDeviceTimeFormat = finder.castView(view, R.id.rl_device_time_format, "field 'rlDeviceTimeFormat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_date_format, "field 'tvDeviceDateFormat'");
    target.tvDeviceDateFormat = finder.castView(view, R.id.tv_device_date_format, "field 'tvDeviceDateFormat'");
    view = finder.findRequiredView(source, R.id.rl_device_date_format, "field 'rlDeviceDateFormat' and method 'onViewClicked'");
    target.rlDeviceDateFormat = finder.castView(view, R.id.rl_device_date_format, "field 'rlDeviceDateFormat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_unit_type, "field 'tvDeviceUnitType'");
    target.tvDeviceUnitType = finder.castView(view, R.id.tv_device_unit_type, "field 'tvDeviceUnitType'");
    view = finder.findRequiredView(source, R.id.rl_device_unit_type, "field 'rlDeviceUnitType' and method 'onViewClicked'");
    target.rlDeviceUnitType = finder.castView(view, R.id.rl_device_unit_type, "field 'rlDeviceUnitType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_language, "field 'tvDeviceLanguage'");
    target.tvDeviceLanguage = finder.castView(view, R.id.tv_device_language, "field 'tvDeviceLanguage'");
    view = finder.findRequiredView(source, R.id.rl_device_language, "field 'rlDeviceLanguage' and method 'onViewClicked'");
    target.rlDeviceLanguage = finder.castView(view, R.id.rl_device_language, "field 'rlDeviceLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_message_alert, "field 'tvDeviceMessageAlert'");
    target.tvDeviceMessageAlert = finder.castView(view, R.id.tv_device_message_alert, "field 'tvDeviceMessageAlert'");
    view = finder.findRequiredView(source, R.id.rl_device_message_alert, "field 'rlDeviceMessageAlert' and method 'onViewClicked'");
    target.rlDeviceMessageAlert = finder.castView(view, R.id.rl_device_message_alert, "field 'rlDeviceMessageAlert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_alarms, "field 'tvDeviceAlarms'");
    target.tvDeviceAlarms = finder.castView(view, R.id.tv_device_alarms, "field 'tvDeviceAlarms'");
    view = finder.findRequiredView(source, R.id.rl_device_alarms, "field 'rlDeviceAlarms' and method 'onViewClicked'");
    target.rlDeviceAlarms = finder.castView(view, R.id.rl_device_alarms, "field 'rlDeviceAlarms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_sit_long_time_alert, "field 'tvDeviceSitLongTimeAlert'");
    target.tvDeviceSitLongTimeAlert = finder.castView(view, R.id.tv_device_sit_long_time_alert, "field 'tvDeviceSitLongTimeAlert'");
    view = finder.findRequiredView(source, R.id.rl_device_sit_long_time_alert, "field 'rlDeviceSitLongTimeAlert' and method 'onViewClicked'");
    target.rlDeviceSitLongTimeAlert = finder.castView(view, R.id.rl_device_sit_long_time_alert, "field 'rlDeviceSitLongTimeAlert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_heartrate, "field 'tvDeviceHeartrate'");
    target.tvDeviceHeartrate = finder.castView(view, R.id.tv_device_heartrate, "field 'tvDeviceHeartrate'");
    view = finder.findRequiredView(source, R.id.rl_device_heartrate, "field 'rlDeviceHeartrate' and method 'onViewClicked'");
    target.rlDeviceHeartrate = finder.castView(view, R.id.rl_device_heartrate, "field 'rlDeviceHeartrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_auto_light, "field 'tvDeviceAutoLight'");
    target.tvDeviceAutoLight = finder.castView(view, R.id.tv_device_auto_light, "field 'tvDeviceAutoLight'");
    view = finder.findRequiredView(source, R.id.rl_device_auto_light, "field 'rlDeviceAutoLight' and method 'onViewClicked'");
    target.rlDeviceAutoLight = finder.castView(view, R.id.rl_device_auto_light, "field 'rlDeviceAutoLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_no_disturb, "field 'tvDeviceNoDisturb'");
    target.tvDeviceNoDisturb = finder.castView(view, R.id.tv_device_no_disturb, "field 'tvDeviceNoDisturb'");
    view = finder.findRequiredView(source, R.id.rl_device_no_disturb, "field 'rlDeviceNoDisturb' and method 'onViewClicked'");
    target.rlDeviceNoDisturb = finder.castView(view, R.id.rl_device_no_disturb, "field 'rlDeviceNoDisturb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The dial and screen display rows bind only a container and no text view.
    view = finder.findRequiredView(source, R.id.rl_device_dial, "field 'rlDeviceDial' and method 'onViewClicked'");
    target.rlDeviceDial = finder.castView(view, R.id.rl_device_dial, "field 'rlDeviceDial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the dial row, screen display has only a container field and a listener.
    view = finder.findRequiredView(source, R.id.rl_device_screen_display, "field 'rlDeviceScreenDisplay' and method 'onViewClicked'");
    target.rlDeviceScreenDisplay = finder.castView(view, R.id.rl_device_screen_display, "field 'rlDeviceScreenDisplay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The shake-strength row breaks the text-then-row order: the container comes first and its
    // text view follows.
    view = finder.findRequiredView(source, R.id.rl_device_shake_strength, "field 'rlDeviceShakeStrength' and method 'onViewClicked'");
    target.rlDeviceShakeStrength = finder.castView(view, R.id.rl_device_shake_strength, "field 'rlDeviceShakeStrength'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ids from here down to srl_device only fill fields and get no listener, so clicks on them
    // are not sent to onViewClicked by this binder.
    view = finder.findRequiredView(source, R.id.tv_device_shake_strength, "field 'tvDeviceShakeStrength'");
    target.tvDeviceShakeStrength = finder.castView(view, R.id.tv_device_shake_strength, "field 'tvDeviceShakeStrength'");
    view = finder.findRequiredView(source, R.id.tv_device_title, "field 'tvDeviceTitle'");
    target.tvDeviceTitle = finder.castView(view, R.id.tv_device_title, "field 'tvDeviceTitle'");
    view = finder.findRequiredView(source, R.id.iv_upgrade_tips, "field 'ivUpgradeTips'");
    target.ivUpgradeTips = finder.castView(view, R.id.iv_upgrade_tips, "field 'ivUpgradeTips'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh'");
    target.ivRefresh = finder.castView(view, R.id.iv_refresh, "field 'ivRefresh'");
    view = finder.findRequiredView(source, R.id.tv_refreshing_alert, "field 'tvRefreshingAlert'");
    target.tvRefreshingAlert = finder.castView(view, R.id.tv_refreshing_alert, "field 'tvRefreshingAlert'");
    // clCircleDevice, nsvDevice and srlDevice each get a castView check, so each layout view must
    // match the class declared for its field.
    view = finder.findRequiredView(source, R.id.cl_circle_device, "field 'clCircleDevice'");
    target.clCircleDevice = finder.castView(view, R.id.cl_circle_device, "field 'clCircleDevice'");
    view = finder.findRequiredView(source, R.id.nsv_device, "field 'nsvDevice'");
    target.nsvDevice = finder.castView(view, R.id.nsv_device, "field 'nsvDevice'");
    view = finder.findRequiredView(source, R.id.srl_device, "field 'srlDevice'");
    target.srlDevice = finder.castView(view, R.id.srl_device, "field 'srlDevice'");
    // view_cover takes a click listener like the settings rows, so a tap on it also reaches
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.view_cover, "field 'viewCover' and method 'onViewClicked'");
    // Assigned without castView because the field is a plain View, so no cast is needed.
    target.viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The brightness text and row are bound last, as a text-then-row pair like most settings rows
    // above.
    view = finder.findRequiredView(source, R.id.tv_device_brightness, "field 'tvDeviceBrightness'");
    target.tvDeviceBrightness = finder.castView(view, R.id.tv_device_brightness, "field 'tvDeviceBrightness'");
    // Last clickable view. Each of the 17 listeners in bind is a separate instance, but all of
    // them call the one onViewClicked method.
    view = finder.findRequiredView(source, R.id.rl_device_brightness, "field 'rlDeviceBrightness' and method 'onViewClicked'");
    target.rlDeviceBrightness = finder.castView(view, R.id.rl_device_brightness, "field 'rlDeviceBrightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the fragment's references to its views by nulling the same 39 fields that bind
   * filled. Any field read after this returns null. The click listeners set in bind stay attached
   * to the view objects.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind assigned them, which makes it easier to check the
    // two lists against each other when a view is added or removed.
    target.ivDeviceBand = null;
    target.tvDeviceBattery = null;
    target.rlBandInfo = null;
    target.rlDeviceFind = null;
    target.tvDeviceFind = null;
    target.tvDeviceTimeFormat = null;
    target.rlDeviceTimeFormat = null;
    target.tvDeviceDateFormat = null;
    target.rlDeviceDateFormat = null;
    target.tvDeviceUnitType = null;
    target.rlDeviceUnitType = null;
    target.tvDeviceLanguage = null;
    target.rlDeviceLanguage = null;
    target.tvDeviceMessageAlert = null;
    target.rlDeviceMessageAlert = null;
    target.tvDeviceAlarms = null;
    target.rlDeviceAlarms = null;
    target.tvDeviceSitLongTimeAlert = null;
    target.rlDeviceSitLongTimeAlert = null;
    target.tvDeviceHeartrate = null;
    target.rlDeviceHeartrate = null;
    target.tvDeviceAutoLight = null;
    target.rlDeviceAutoLight = null;
    target.tvDeviceNoDisturb = null;
    target.rlDeviceNoDisturb = null;
    target.rlDeviceDial = null;
    target.rlDeviceScreenDisplay = null;
    target.rlDeviceShakeStrength = null;
    target.tvDeviceShakeStrength = null;
    target.tvDeviceTitle = null;
    target.ivUpgradeTips = null;
    target.ivRefresh = null;
    target.tvRefreshingAlert = null;
    target.clCircleDevice = null;
    target.nsvDevice = null;
    target.srlDevice = null;
    // viewCover is cleared like the cast fields even though bind stored it without a cast.
    target.viewCover = null;
    target.tvDeviceBrightness = null;
    // A field added to bind must also be added to this list, or the fragment keeps that view after
    // unbind.
    target.rlDeviceBrightness = null;
  }
}
