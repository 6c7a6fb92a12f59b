/*
 * Lists apps added for notifications in a RecyclerView, one row each. The caller supplies the list
 * through setAppInfos and a remove callback through setOnReduceListener. Each bound row shows the
 * app's name and icon bitmap, and its remove icon reports the app and its index.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.AppInfo;

import java.util.ArrayList;

/**
 * @ClassPath com.quaralix.ralbevel.adapter.NotificationAddedAdapter
 */
public class NotificationAddedAdapter extends LayoutInflaterAdapter {

    /**
     * Null until setAppInfos is called, and getItemCount reports 0 while it is null.
     */
    private ArrayList<AppInfo> appInfos;
    private OnReduceListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindHolder((ViewHolder) holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public NotificationAddedAdapter(Context context) {
        super(context);
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for rows to refresh.
     */
    public void setAppInfos(ArrayList<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_notification_added, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull ViewHolder viewHolder, int i) {
        final AppInfo appInfo = appInfos.get(i);
        final int position = i;
        viewHolder.tvAddedName.setText(appInfo.appName);
        viewHolder.ivAddedIcon.setImageBitmap(appInfo.appIcon);
        // With no listener set at bind time, this bind adds no handler to the remove icon. Setting
        // the listener later affects only rows bound afterwards.
        if (listener != null) {
            viewHolder.ivAddedReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the index as of this bind.
                    listener.onReduce(appInfo, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setAppInfos, counts as empty.
        return appInfos == null ? 0 : appInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_added_icon)
        ImageView ivAddedIcon;
        @Bind(R.id.tv_added_name)
        TextView tvAddedName;
        @Bind(R.id.iv_added_reduce)
        ImageView ivAddedReduce;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnReduceListener(OnReduceListener listener) {
        this.listener = listener;
    }

    public interface OnReduceListener {
        void onReduce(AppInfo appInfo, int position);
    }
}
