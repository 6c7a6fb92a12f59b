package com.quaralix.ralbevel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.AddNotificationAppActivity;
import com.quaralix.ralbevel.activity.NotificationActivity;
import com.quaralix.ralbevel.adapter.NotificationAddedAdapter;
import com.quaralix.ralbevel.dialog.LoadingDialog;
import com.quaralix.ralbevel.entity.AppInfo;
import com.quaralix.ralbevel.event.NotificationListEvent;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.ErrorLogUtils;
import com.quaralix.ralbevel.util2.GsonUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationNewFragment extends Fragment implements NotificationAddedAdapter.OnReduceListener {

    private static final String TAG = NotificationNewFragment.class.getSimpleName();

    private NotificationActivity activity;

    @Bind(R.id.rv_added)
    RecyclerView rvAdded;
    private NotificationAddedAdapter adapter;
    private ArrayList<AppInfo> appList;
    private LoadingDialog loadingDialog;
    private Bitmap defaultIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NotificationActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_new, null);
        ButterKnife.bind(this, view);
        adapter = new NotificationAddedAdapter(getContext());
        appList = new ArrayList<>();
        adapter.setAppInfos(appList);
        adapter.setOnReduceListener(this);
        rvAdded.setAdapter(adapter);
        rvAdded.setLayoutManager(new LinearLayoutManager(getContext()));
        String jsonApp = SpUtils.getString(getContext(), "SP_KEY_NOTIFICATION_ADDED", "");
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sms_icon);
        if (!TextUtils.isEmpty(jsonApp)) {
            Type type = new TypeToken<List<AppInfo>>(){}.getType();
            List<AppInfo> apps = GsonUtils.buildDefaultConfig().fromJson(jsonApp, type);
            for (AppInfo app : apps) {
                String iconPath = app.iconPath;
                if (!TextUtils.isEmpty(iconPath) && ErrorLogUtils.isFileExists(iconPath)) {
                    app.appIcon = BitmapFactory.decodeFile(iconPath);
                } else {
                    app.appIcon = defaultIcon;
                }
            }
            appList.addAll(apps);
            adapter.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_add)
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_add) {
            if (activity == null) return;
            if (!DateUtils.isNotificationListenerEnabled(activity)) {
                ToastUtils.showToast(activity, "Please open Notification!");
                DateUtils.openNotificationSettings(activity);
                return;
            }
            Intent intent = new Intent(activity, AddNotificationAppActivity.class);
            startActivityForResult(intent, 128);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 128) {
            if (resultCode == Activity.RESULT_OK) {
                String jsonApp = SpUtils.getString(getContext(), "SP_KEY_NOTIFICATION_ADDED", "");
                Type type = new TypeToken<List<AppInfo>>(){}.getType();
                List<AppInfo> apps = GsonUtils.buildDefaultConfig().fromJson(jsonApp, type);
                for (AppInfo app : apps) {
                    String iconPath = app.iconPath;
                    if (!TextUtils.isEmpty(iconPath) && ErrorLogUtils.isFileExists(iconPath)) {
                        app.appIcon = BitmapFactory.decodeFile(iconPath);
                    } else {
                        app.appIcon = defaultIcon;
                    }
                }
                appList.clear();
                appList.addAll(apps);
                adapter.notifyDataSetChanged();

                NotificationListEvent event = new NotificationListEvent();
                event.setAppInfos(apps);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onReduce(final AppInfo appInfo, final int position) {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) return;
                File file = new File(appInfo.iconPath);
                if (file.exists()) file.delete();
                appList.remove(position);
                String json = GsonUtils.buildDefaultConfig().toJson(appList);
                SpUtils.putString(activity, "SP_KEY_NOTIFICATION_ADDED", json);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationListEvent event = new NotificationListEvent();
                        event.setAppInfos(appList);
                        EventBus.getDefault().post(event);
                        adapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }
                });
            }
        }).start();
    }

    private void showLoadingDialog() {
        if (activity != null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(activity.getSupportFragmentManager());
        }
    }

    private void dismissLoadingDialog() {
        if (activity != null && loadingDialog != null && loadingDialog.isVisible()) loadingDialog.dismissAllowingStateLoss();
    }
}
