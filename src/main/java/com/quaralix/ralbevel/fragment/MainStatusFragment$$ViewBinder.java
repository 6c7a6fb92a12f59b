/*
 * Connects MainStatusFragment's view fields and click handler to its inflated layout. bind finds
 * each required view by id, casts it to the field type and assigns it. Only
 * tv_status_card_manager, cl_status_alert and view_steps get listeners, and each forwards to
 * target.onViewClicked through a debouncing listener. unbind clears the seventeen fields that bind
 * set and leaves the listeners in place.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class MainStatusFragment$$ViewBinder<T extends MainStatusFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw, so the layout must contain every one of these
   * views. A view of the wrong class fails in castView, with the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the local view: find by id, then cast and store. The cast must
    // come before the next lookup overwrites view.
    view = finder.findRequiredView(source, R.id.tv_status_steps, "field 'tvStatusSteps'");
    target.tvStatusSteps = finder.castView(view, R.id.tv_status_steps, "field 'tvStatusSteps'");
    view = finder.findRequiredView(source, R.id.tv_status_distance, "field 'tvStatusDistance'");
    target.tvStatusDistance = finder.castView(view, R.id.tv_status_distance, "field 'tvStatusDistance'");
    // The field name and the id name differ here. The lookup goes by R.id.tv_tatus_distance_unit
    // exactly as declared, so the layout must use that id for this view to bind.
    view = finder.findRequiredView(source, R.id.tv_tatus_distance_unit, "field 'tvStatusDistanceUnit'");
    target.tvStatusDistanceUnit = finder.castView(view, R.id.tv_tatus_distance_unit, "field 'tvStatusDistanceUnit'");
    view = finder.findRequiredView(source, R.id.tv_status_calorie, "field 'tvStatusCalorie'");
    target.tvStatusCalorie = finder.castView(view, R.id.tv_status_calorie, "field 'tvStatusCalorie'");
    view = finder.findRequiredView(source, R.id.tv_step_duration, "field 'tvStepDuration'");
    target.tvStepDuration = finder.castView(view, R.id.tv_step_duration, "field 'tvStepDuration'");
    view = finder.findRequiredView(source, R.id.ll_status_card_manager, "field 'llStatusCardManager'");
    target.llStatusCardManager = finder.castView(view, R.id.ll_status_card_manager, "field 'llStatusCardManager'");
    // tv_status_card_manager is both stored and clickable. Its click reaches the same
    // onViewClicked as cl_status_alert and view_steps, so the handler must branch on v.getId().
    view = finder.findRequiredView(source, R.id.tv_status_card_manager, "field 'tvStatusCardManager' and method 'onViewClicked'");
    target.tvStatusCardManager = finder.castView(view, R.id.tv_status_card_manager, "field 'tvStatusCardManager'");
    // A second tap that arrives before the first has been handled on the main thread is dropped,
    // so onViewClicked runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_card_alert_desc, "field 'tvCardAlertDesc'");
    target.tvCardAlertDesc = finder.castView(view, R.id.tv_card_alert_desc, "field 'tvCardAlertDesc'");
    view = finder.findRequiredView(source, R.id.cl_status_alert, "field 'clStatusAlert' and method 'onViewClicked'");
    target.clStatusAlert = finder.castView(view, R.id.cl_status_alert, "field 'clStatusAlert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cpv_steps, "field 'cpvSteps'");
    target.cpvSteps = finder.castView(view, R.id.cpv_steps, "field 'cpvSteps'");
    view = finder.findRequiredView(source, R.id.tv_refreshing_alert, "field 'tvRefreshingAlert'");
    target.tvRefreshingAlert = finder.castView(view, R.id.tv_refreshing_alert, "field 'tvRefreshingAlert'");
    view = finder.findRequiredView(source, R.id.nsv_status, "field 'nsvStatus'");
    target.nsvStatus = finder.castView(view, R.id.nsv_status, "field 'nsvStatus'");
    view = finder.findRequiredView(source, R.id.srl_status, "field 'srlStatus'");
    target.srlStatus = finder.castView(view, R.id.srl_status, "field 'srlStatus'");
    view = finder.findRequiredView(source, R.id.tv_status_title, "field 'tvStatusTitle'");
    target.tvStatusTitle = finder.castView(view, R.id.tv_status_title, "field 'tvStatusTitle'");
    view = finder.findRequiredView(source, R.id.cl_circle_steps, "field 'clCircleSteps'");
    target.clCircleSteps = finder.castView(view, R.id.cl_circle_steps, "field 'clCircleSteps'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh'");
    target.ivRefresh = finder.castView(view, R.id.iv_refresh, "field 'ivRefresh'");
    view = finder.findRequiredView(source, R.id.lrv_steps, "field 'lrvSteps'");
    target.lrvSteps = finder.castView(view, R.id.lrv_steps, "field 'lrvSteps'");
    // view_steps is bound only for its click and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.view_steps, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears each field assigned in bind, so the fragment holds no views once its hierarchy is gone.
   * A field added to bind needs a line here too.
   */
  @Override public void unbind(T target) {
    target.tvStatusSteps = null;
    target.tvStatusDistance = null;
    target.tvStatusDistanceUnit = null;
    target.tvStatusCalorie = null;
    target.tvStepDuration = null;
    target.llStatusCardManager = null;
    target.tvStatusCardManager = null;
    target.tvCardAlertDesc = null;
    target.clStatusAlert = null;
    target.cpvSteps = null;
    target.tvRefreshingAlert = null;
    target.nsvStatus = null;
    target.srlStatus = null;
    target.tvStatusTitle = null;
    target.clCircleSteps = null;
    target.ivRefresh = null;
    target.lrvSteps = null;
  }
}
