/*
 * Connects MainMineFragment's view fields and its one click handler to the views of an inflated
 * layout. bind looks up each view by id, casts it to the field's declared type and stores it on
 * the target. For the clickable views it also installs a listener that forwards to
 * target.onViewClicked, so that single handler has to tell clicks apart by view id. unbind clears
 * the stored fields so the fragment stops holding views from a destroyed hierarchy. It does not
 * remove the listeners.
 */
package com.quaralix.ralbevel.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

/**
 * Generic over T, so the same binder serves MainMineFragment and any subclass of it. It assigns
 * the fields directly, so they must not be private.
 */
public class MainMineFragment$$ViewBinder<T extends MainMineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the container the Finder searches. Every lookup here is required, so a layout
   * missing any of these ids makes findRequiredView throw. The quoted description names the field
   * or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mine_header, "field 'ivMineHeader'");
    // castView converts to the field's declared type. A view of another class under this id fails
    // here with the same description, rather than later where the field is used.
    target.ivMineHeader = finder.castView(view, R.id.iv_mine_header, "field 'ivMineHeader'");
    view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName'");
    target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
    view = finder.findRequiredView(source, R.id.tv_mine_target_steps, "field 'tvMineTargetSteps' and method 'onViewClicked'");
    target.tvMineTargetSteps = finder.castView(view, R.id.tv_mine_target_steps, "field 'tvMineTargetSteps'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All the clickable views in this binder forward to the same onViewClicked, so the
        // fragment must branch on v.getId(). A new clickable id needs a matching case there.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_target_calorie, "field 'tvMineTargetCalorie' and method 'onViewClicked'");
    target.tvMineTargetCalorie = finder.castView(view, R.id.tv_mine_target_calorie, "field 'tvMineTargetCalorie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_target_distance, "field 'tvMineTargetDistance' and method 'onViewClicked'");
    target.tvMineTargetDistance = finder.castView(view, R.id.tv_mine_target_distance, "field 'tvMineTargetDistance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_nick_name, "field 'tvMineNickName'");
    target.tvMineNickName = finder.castView(view, R.id.tv_mine_nick_name, "field 'tvMineNickName'");
    // The listener goes on rl_mine_nickname, while tv_mine_nick_name is bound only as a field.
    // Gender, age, height and weight below follow the same split between a clickable rl_ view and
    // a plain tv_ field.
    view = finder.findRequiredView(source, R.id.rl_mine_nickname, "field 'rlMineNickname' and method 'onViewClicked'");
    target.rlMineNickname = finder.castView(view, R.id.rl_mine_nickname, "field 'rlMineNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_gender, "field 'tvMineGender'");
    target.tvMineGender = finder.castView(view, R.id.tv_mine_gender, "field 'tvMineGender'");
    view = finder.findRequiredView(source, R.id.rl_mine_gender, "field 'rlMineGender' and method 'onViewClicked'");
    target.rlMineGender = finder.castView(view, R.id.rl_mine_gender, "field 'rlMineGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_age, "field 'tvMineAge'");
    target.tvMineAge = finder.castView(view, R.id.tv_mine_age, "field 'tvMineAge'");
    view = finder.findRequiredView(source, R.id.rl_mine_age, "field 'rlMineAge' and method 'onViewClicked'");
    target.rlMineAge = finder.castView(view, R.id.rl_mine_age, "field 'rlMineAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_height, "field 'tvMineHeight'");
    target.tvMineHeight = finder.castView(view, R.id.tv_mine_height, "field 'tvMineHeight'");
    view = finder.findRequiredView(source, R.id.rl_mine_height, "field 'rlMineHeight' and method 'onViewClicked'");
    target.rlMineHeight = finder.castView(view, R.id.rl_mine_height, "field 'rlMineHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_weight, "field 'tvMineWeight'");
    target.tvMineWeight = finder.castView(view, R.id.tv_mine_weight, "field 'tvMineWeight'");
    view = finder.findRequiredView(source, R.id.rl_mine_weight, "field 'rlMineWeight' and method 'onViewClicked'");
    target.rlMineWeight = finder.castView(view, R.id.rl_mine_weight, "field 'rlMineWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cl_circle_mine, "field 'clCircleMine'");
    target.clCircleMine = finder.castView(view, R.id.cl_circle_mine, "field 'clCircleMine'");
    view = finder.findRequiredView(source, R.id.nsv_mine, "field 'nsvMine'");
    target.nsvMine = finder.castView(view, R.id.nsv_mine, "field 'nsvMine'");
    view = finder.findRequiredView(source, R.id.srl_mine, "field 'srlMine'");
    target.srlMine = finder.castView(view, R.id.srl_mine, "field 'srlMine'");
    view = finder.findRequiredView(source, R.id.view_cover, "field 'viewCover' and method 'onViewClicked'");
    // view_cover is stored as a plain View without castView, so any view class under this id is
    // accepted.
    target.viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view_header gets a click listener but no field, which is why unbind has no line for it. Its
    // listener stays set for the life of the view.
    view = finder.findRequiredView(source, R.id.view_header, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. A field added to bind needs a
   * matching line here, or the fragment keeps a reference to a destroyed view.
   */
  @Override public void unbind(T target) {
    target.ivMineHeader = null;
    target.tvMineName = null;
    target.tvMineTargetSteps = null;
    target.tvMineTargetCalorie = null;
    target.tvMineTargetDistance = null;
    target.tvMineNickName = null;
    target.rlMineNickname = null;
    target.tvMineGender = null;
    target.rlMineGender = null;
    target.tvMineAge = null;
    target.rlMineAge = null;
    target.tvMineHeight = null;
    target.rlMineHeight = null;
    target.tvMineWeight = null;
    target.rlMineWeight = null;
    target.clCircleMine = null;
    target.nsvMine = null;
    target.srlMine = null;
    target.viewCover = null;
  }
}
