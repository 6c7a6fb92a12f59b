/*
 * Binds the user-info screen's views into its target's fields. Clicks on the back icon, the header
 * image, the sex, height, weight and birthday icons and the next button all go to the target's
 * single onClick(View). bind looks each id up in source, casts the view to the field's type and
 * stores it, then adds a debouncing listener where a click is wanted. unbind nulls every field
 * that bind set. Each step reads only the id it names, so the order of the lookups does not
 * matter.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.view.CircleImageView;

public class UserInfoLayoutActivity$$ViewBinder<T extends UserInfoLayoutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the description string, when the id is not in source.
        // Every id here must therefore exist in the target's layout, and castView fails in the
        // same way if the view is not a RelativeLayout.
        view = (View) finder.findRequiredView(source, R.id.rl_user_titlebar, "field 'rl_user_titlebar'");
        target.rl_user_titlebar = (RelativeLayout) finder.castView(view, R.id.rl_user_titlebar, "field 'rl_user_titlebar'");
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
        // The anonymous listener holds the final target it was given and calls onClick on that
        // instance. The debounce drops a repeat click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners forward to the same onClick, so that method must tell its
                // sources apart by v.getId().
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_user_header, "field 'iv_user_header' and method 'onClick'");
        target.iv_user_header = (CircleImageView) finder.castView(view, R.id.iv_user_header, "field 'iv_user_header'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // et_user_name and the four tv_ views are stored as fields only and get no click handling;
        // only the image views and the button react to taps.
        view = (View) finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
        target.et_user_name = (EditText) finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_sex, "field 'iv_user_sex' and method 'onClick'");
        target.iv_user_sex = (ImageView) finder.castView(view, R.id.iv_user_sex, "field 'iv_user_sex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_user_sex, "field 'tv_user_sex'");
        target.tv_user_sex = (TextView) finder.castView(view, R.id.tv_user_sex, "field 'tv_user_sex'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_height, "field 'iv_user_height' and method 'onClick'");
        target.iv_user_height = (ImageView) finder.castView(view, R.id.iv_user_height, "field 'iv_user_height'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_user_height, "field 'tv_user_height'");
        target.tv_user_height = (TextView) finder.castView(view, R.id.tv_user_height, "field 'tv_user_height'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_weight, "field 'iv_user_weight' and method 'onClick'");
        target.iv_user_weight = (ImageView) finder.castView(view, R.id.iv_user_weight, "field 'iv_user_weight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_user_weight, "field 'tv_user_weight'");
        target.tv_user_weight = (TextView) finder.castView(view, R.id.tv_user_weight, "field 'tv_user_weight'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_birthday, "field 'iv_user_birthday' and method 'onClick'");
        target.iv_user_birthday = (ImageView) finder.castView(view, R.id.iv_user_birthday, "field 'iv_user_birthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_user_birthday, "field 'tv_user_birthday'");
        target.tv_user_birthday = (TextView) finder.castView(view, R.id.tv_user_birthday, "field 'tv_user_birthday'");
        // Here one view is both kept in target.btn_next and made clickable, so the field and the
        // tapped view are the same object.
        view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
        target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the thirteen fields that bind assigned. It does not remove the
        // click listeners set in bind, which stay on the views.
        target.rl_user_titlebar = null;
        target.iv_back = null;
        target.iv_user_header = null;
        target.et_user_name = null;
        target.iv_user_sex = null;
        target.tv_user_sex = null;
        target.iv_user_height = null;
        target.tv_user_height = null;
        target.iv_user_weight = null;
        target.tv_user_weight = null;
        target.iv_user_birthday = null;
        target.tv_user_birthday = null;
        target.btn_next = null;
    }
}
