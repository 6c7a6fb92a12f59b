/*
 * Fills a row's icon, name and remove views for an added notification app from the layout by id,
 * and clears them on unbind. After unbind the holder's fields are null until the next bind.
 */
package com.quaralix.ralbevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

/**
 * @ClassPath com.quaralix.ralbevel.adapter.NotificationAddedAdapter$ViewHolder$$ViewBinder
 */
public class NotificationAddedAdapter$ViewHolder$$ViewBinder<T extends NotificationAddedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails if the row layout lacks the id, and each cast must match the
        // field's declared type.
        target.ivAddedIcon = finder.castView(finder.<View>findRequiredView(source, R.id.iv_added_icon, "field 'ivAddedIcon'"), R.id.iv_added_icon, "field 'ivAddedIcon'");
        target.tvAddedName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_added_name, "field 'tvAddedName'"), R.id.tv_added_name, "field 'tvAddedName'");
        target.ivAddedReduce = finder.castView(finder.<View>findRequiredView(source, R.id.iv_added_reduce, "field 'ivAddedReduce'"), R.id.iv_added_reduce, "field 'ivAddedReduce'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.ivAddedIcon = null;
        target.tvAddedName = null;
        target.ivAddedReduce = null;
    }
}
