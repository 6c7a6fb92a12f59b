/*
 * Binds ChooseBraceletActivity's name label, pager, three page indicators and three radio buttons.
 * Clicks on the radio buttons, the back button and the choose button all go to the single handler
 * onViewClicked, which tells them apart by view id. Unbind clears the eight fields but leaves the
 * click listeners in place.
 */
package com.quaralix.ralbevel.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class ChooseBraceletActivity$$ViewBinder<T extends ChooseBraceletActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    // Each findRequiredView call fails the whole bind if its id is missing from the layout, and
    // the description string names the field in that error.
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");


    target.vpChoose = finder.castView((View) finder.findRequiredView(source, R.id.vp_choose, "field 'vpChoose'"), R.id.vp_choose, "field 'vpChoose'");


    target.ivIndex701 = finder.castView((View) finder.findRequiredView(source, R.id.iv_index_701, "field 'ivIndex701'"), R.id.iv_index_701, "field 'ivIndex701'");


    target.ivIndex706 = finder.castView((View) finder.findRequiredView(source, R.id.iv_index_706, "field 'ivIndex706'"), R.id.iv_index_706, "field 'ivIndex706'");


    target.ivIndex705 = finder.castView((View) finder.findRequiredView(source, R.id.iv_index_705, "field 'ivIndex705'"), R.id.iv_index_705, "field 'ivIndex705'");


    // Each radio button is looked up once and used both for the field and for the listener, so the
    // field and the clicked view are the same object.
    View view_2 = finder.findRequiredView(source, R.id.rl_radio_btn_701, "field 'rlRadioBtn701' and method 'onViewClicked'");
    target.rlRadioBtn701 = finder.castView(view_2, R.id.rl_radio_btn_701, "field 'rlRadioBtn701'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not run onViewClicked twice.
    view_2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });


    View view_3 = finder.findRequiredView(source, R.id.rl_radio_btn_706, "field 'rlRadioBtn706' and method 'onViewClicked'");
    target.rlRadioBtn706 = finder.castView(view_3, R.id.rl_radio_btn_706, "field 'rlRadioBtn706'");
    view_3.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });


    View view_4 = finder.findRequiredView(source, R.id.rl_radio_btn_705, "field 'rlRadioBtn705' and method 'onViewClicked'");
    target.rlRadioBtn705 = finder.castView(view_4, R.id.rl_radio_btn_705, "field 'rlRadioBtn705'");
    view_4.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });


    // The back and choose buttons have no field; they are bound only for their clicks.
    View view_1 = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });


    // This click is the one that commits the selection in onViewClicked.
    View view_5 = finder.findRequiredView(source, R.id.iv_choose_btn, "method 'onViewClicked'");
    view_5.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.vpChoose = null;
    target.ivIndex701 = null;
    target.ivIndex706 = null;
    target.ivIndex705 = null;
    target.rlRadioBtn701 = null;
    target.rlRadioBtn706 = null;
    target.rlRadioBtn705 = null;

  }
}
