/*
 * Connects DialActivity to its dial-selection layout. bind looks up twenty views by resource id
 * and stores them in the activity's fields. It also attaches a click listener to the back button
 * and to each of the eight dial frames. Every listener forwards the clicked view to the single
 * onViewClicked method, so the activity tells the sources apart by view id. unbind clears the same
 * twenty fields afterwards, and the listeners stay on the views. bind must run after the layout is
 * in place, since each lookup is required and throws when its id is absent.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class DialActivity$$ViewBinder<T extends DialActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * The quoted descriptions name the field or method being bound and only appear in the error
   * thrown when a view is missing or has the wrong type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Each line finds the required view in source, then castView checks it against the field's
    // widget type. An id that points to a TextView instead of an ImageView therefore fails here
    // rather than at first use.
    target.ivDial1 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_1, "field 'ivDial1'"), R.id.iv_dial_1, "field 'ivDial1'"));
    target.ivDial1Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_1_checked, "field 'ivDial1Checked'"), R.id.iv_dial_1_checked, "field 'ivDial1Checked'"));
    target.ivDial2 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_2, "field 'ivDial2'"), R.id.iv_dial_2, "field 'ivDial2'"));
    target.ivDial2Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_2_checked, "field 'ivDial2Checked'"), R.id.iv_dial_2_checked, "field 'ivDial2Checked'"));
    target.ivDial3 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_3, "field 'ivDial3'"), R.id.iv_dial_3, "field 'ivDial3'"));
    target.ivDial3Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_3_checked, "field 'ivDial3Checked'"), R.id.iv_dial_3_checked, "field 'ivDial3Checked'"));
    target.ivDial4 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_4, "field 'ivDial4'"), R.id.iv_dial_4, "field 'ivDial4'"));
    target.ivDial4Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_4_checked, "field 'ivDial4Checked'"), R.id.iv_dial_4_checked, "field 'ivDial4Checked'"));
    // frame_dial_4 is the only frame kept as a field as well as bound to a click, so the view is
    // looked up once and reused for both the cast and the listener; its description names both
    // uses.
    View frameView = (View)finder.findRequiredView(source, R.id.frame_dial_4, "field 'frameDial4' and method 'onViewClicked'");
    target.frameDial4 = ((FrameLayout)finder.castView(frameView, R.id.frame_dial_4, "field 'frameDial4'"));
    // DebouncingOnClickListener filters rapid repeat clicks and calls doClick only for the ones it
    // lets through.
    frameView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        // target is final so the anonymous listener can capture it, and the listener keeps that
        // reference for as long as the view holds the listener.
        target.onViewClicked(clickedView);
      }
    });
    target.ivDial5 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_5, "field 'ivDial5'"), R.id.iv_dial_5, "field 'ivDial5'"));
    target.ivDial5Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_5_checked, "field 'ivDial5Checked'"), R.id.iv_dial_5_checked, "field 'ivDial5Checked'"));
    target.ivDial6 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_6, "field 'ivDial6'"), R.id.iv_dial_6, "field 'ivDial6'"));
    target.ivDial6Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_6_checked, "field 'ivDial6Checked'"), R.id.iv_dial_6_checked, "field 'ivDial6Checked'"));
    // The two table rows and tvCustomBg are kept as fields only; no listener is set on them here.
    target.trRow3 = ((TableRow)finder.castView((View)finder.findRequiredView(source, R.id.tr_row_3, "field 'trRow3'"), R.id.tr_row_3, "field 'trRow3'"));
    target.ivDial7 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_7, "field 'ivDial7'"), R.id.iv_dial_7, "field 'ivDial7'"));
    target.ivDial7Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_7_checked, "field 'ivDial7Checked'"), R.id.iv_dial_7_checked, "field 'ivDial7Checked'"));
    target.ivDial8 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_8, "field 'ivDial8'"), R.id.iv_dial_8, "field 'ivDial8'"));
    target.ivDial8Checked = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dial_8_checked, "field 'ivDial8Checked'"), R.id.iv_dial_8_checked, "field 'ivDial8Checked'"));
    target.trRow4 = ((TableRow)finder.castView((View)finder.findRequiredView(source, R.id.tr_row_4, "field 'trRow4'"), R.id.tr_row_4, "field 'trRow4'"));
    target.tvCustomBg = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_custom_bg, "field 'tvCustomBg'"), R.id.tv_custom_bg, "field 'tvCustomBg'"));
    ((View)finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        // The back button shares onViewClicked with the dial frames, so the activity must check
        // for R.id.iv_back to handle it apart from a dial.
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_1, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // Frames 1, 2, 3 and 5 to 8 only receive listeners and never become fields, unlike frame 4,
      // so unbind has nothing to clear for them.
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_2, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_3, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_5, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_6, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_7, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.frame_dial_8, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Sets each field that bind assigned back to null so the activity no longer references those
   * views. The listeners set in bind are left attached, and calling this before bind just writes
   * nulls.
   */
  @Override
  public void unbind(T target)
  {
    target.ivDial1 = null;
    target.ivDial1Checked = null;
    target.ivDial2 = null;
    target.ivDial2Checked = null;
    target.ivDial3 = null;
    target.ivDial3Checked = null;
    target.ivDial4 = null;
    target.ivDial4Checked = null;
    target.frameDial4 = null;
    target.ivDial5 = null;
    target.ivDial5Checked = null;
    target.ivDial6 = null;
    target.ivDial6Checked = null;
    target.trRow3 = null;
    target.ivDial7 = null;
    target.ivDial7Checked = null;
    target.ivDial8 = null;
    target.ivDial8Checked = null;
    target.trRow4 = null;
    target.tvCustomBg = null;
  }
}
