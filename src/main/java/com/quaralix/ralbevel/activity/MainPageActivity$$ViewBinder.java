/*
 * Copies the five navigation views of the inflated layout into the activity's fields, as a
 * ButterKnife binder, when ButterKnife.bind runs on a MainPageActivity. bind casts each view
 * looked up by id, and unbind clears the same fields so the target no longer holds them.
 */
package com.quaralix.ralbevel.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class MainPageActivity$$ViewBinder<T extends MainPageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView is given the field name so that a missing id can be reported against
        // the field that needed it. castView then checks that the view is the expected widget
        // type.
        target.rbStatus = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_status, "field 'rbStatus'"), R.id.rb_status, "field 'rbStatus'");
        target.rbDevice = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_device, "field 'rbDevice'"), R.id.rb_device, "field 'rbDevice'");
        target.rbMine = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine'"), R.id.rb_mine, "field 'rbMine'");
        target.rbHelp = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_help, "field 'rbHelp'"), R.id.rb_help, "field 'rbHelp'");
        target.rgNav = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_nav, "field 'rgNav'"), R.id.rg_nav, "field 'rgNav'");
    }

    @Override
    public void unbind(T target) {
        target.rbStatus = null;
        target.rbDevice = null;
        target.rbMine = null;
        target.rbHelp = null;
        target.rgNav = null;
    }
}
