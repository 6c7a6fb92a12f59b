/*
 * Wires FeedbackActivity's back and send buttons to its onClick method through debounced click
 * listeners, storing no views as fields.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Both lookups are required, so the layout must contain iv_back and btn_send before bind runs.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    ((View)finder.findRequiredView(source, R.id.iv_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    ((View)finder.findRequiredView(source, R.id.btn_send, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nothing to clear, because bind assigns no fields on the target.
   */
  @Override
  public void unbind(T target)
  {
  }
}
