/*
 * Wires MainHelpFragment's views to its layout. bind looks up each required view by id in source,
 * casts it and stores it in the fragment's field. It also attaches click listeners that all
 * forward to target.onViewClicked, which tells the rows apart by view id. unbind clears the stored
 * fields, so the fragment stops holding the old views once they are gone.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class MainHelpFragment$$ViewBinder<T extends MainHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view found just
    // before it rather than read back from a field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_help_band, "field 'ivHelpBand'");
    target.ivHelpBand = finder.castView(view, R.id.iv_help_band, "field 'ivHelpBand'");
    view = finder.findRequiredView(source, R.id.tv_help_name, "field 'tvHelpName'");
    target.tvHelpName = finder.castView(view, R.id.tv_help_name, "field 'tvHelpName'");
    view = finder.findRequiredView(source, R.id.rl_help_guide, "field 'rlHelpGuide' and method 'onViewClicked'");
    target.rlHelpGuide = finder.castView(view, R.id.rl_help_guide, "field 'rlHelpGuide'");
    // DebouncingOnClickListener drops a further click that arrives before the current one has been
    // handled, so a quick double tap opens one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_help_question, "field 'rlHelpQuestion' and method 'onViewClicked'");
    target.rlHelpQuestion = finder.castView(view, R.id.rl_help_question, "field 'rlHelpQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_help_feedback, "field 'rlHelpFeedback' and method 'onViewClicked'");
    target.rlHelpFeedback = finder.castView(view, R.id.rl_help_feedback, "field 'rlHelpFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_help_version, "field 'tvHelpVersion'");
    target.tvHelpVersion = finder.castView(view, R.id.tv_help_version, "field 'tvHelpVersion'");
    view = finder.findRequiredView(source, R.id.cl_circle_help, "field 'clCircleHelp'");
    target.clCircleHelp = finder.castView(view, R.id.cl_circle_help, "field 'clCircleHelp'");
    view = finder.findRequiredView(source, R.id.srl_help, "field 'srlHelp'");
    target.srlHelp = finder.castView(view, R.id.srl_help, "field 'srlHelp'");
    // The privacy-policy row is looked up only for its click handler and has no field, so unbind
    // below has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_help_privacy_policy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the eight fields set in bind. The click listeners are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.ivHelpBand = null;
    target.tvHelpName = null;
    target.rlHelpGuide = null;
    target.rlHelpQuestion = null;
    target.rlHelpFeedback = null;
    target.tvHelpVersion = null;
    target.clCircleHelp = null;
    target.srlHelp = null;
  }
}
