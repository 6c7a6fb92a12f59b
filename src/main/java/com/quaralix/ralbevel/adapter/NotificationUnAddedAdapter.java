/*
 * Shows a list of apps as rows of icon, name and a check mark, and reports taps on the check mark
 * to a listener. Callers give it the list with setAppList and a listener with setListener. Each
 * bind reads the AppInfo at the row's position and picks the checked or unchecked drawable from
 * isAdded. A tap then passes that AppInfo and position to onAppCheck. Until a list is given, the
 * row count is zero.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

public class NotificationUnAddedAdapter extends LayoutInflaterAdapter {

    /**
     * Held by reference, not copied; setAppList does not itself ask the view to refresh.
     */
    private ArrayList<AppInfo> appList;
    private Context context;
    private OnAppCheckListener listener;

    public NotificationUnAddedAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setAppList(ArrayList<AppInfo> appList) {
        this.appList = appList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View convertView = getInflater().inflate(R.layout.item_notification_unadded, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        final AppInfo appInfo = appList.get(position);
        itemHolder.tvAppName.setText(appInfo.appName);
        itemHolder.ivAppIcon.setImageBitmap(appInfo.appIcon);
        itemHolder.ivAppChecked.setImageDrawable(appInfo.isAdded ? ContextCompat.getDrawable(context, R.drawable.notification_checked) :
                ContextCompat.getDrawable(context, R.drawable.notification_unchecked));
        // Only a listener set before a row is bound counts: rows bound while it was null get no
        // click handler from this call.
        if (listener != null) {
            itemHolder.ivAppChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAppCheck(appInfo, position);
                }
            });
        }
    }

    //获取列表长度
    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    public void setListener(OnAppCheckListener listener) {
        this.listener = listener;
    }

    //内部类
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_app_icon)
        ImageView ivAppIcon;
        @Bind(R.id.tv_app_name)
        TextView tvAppName;
        @Bind(R.id.iv_app_checked)
        ImageView ivAppChecked;

        /**
         * ButterKnife.bind fills the three annotated fields from view through the matching
         * ViewBinder, so they are non-null once the constructor returns.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            //关联绑定
            ButterKnife.bind(this, view);
        }
    }

    //外部接口
    public interface OnAppCheckListener {
        void onAppCheck(AppInfo appInfo, int position);
    }
}
