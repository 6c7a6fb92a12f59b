/*
 * Lets the user choose installed apps to add to a saved notification app list. The existing
 * choices are stored as a JSON list in preferences. On create, a worker thread loads the saved
 * list and the installed packages, leaving out already-added apps, this app's own package and
 * system-flagged apps. The result is shown in a checkable list. Checking a row flips its `isAdded`
 * flag. Save writes each checked app's icon to a PNG file, appends the app to the saved list,
 * writes the JSON back and finishes with `RESULT_OK`. If no packages are visible, a dialog sends
 * the user to this app's system settings and reloads on return.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.NotificationUnAddedAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.LoadingDialog;
import com.quaralix.ralbevel.entity.AppInfo;
import com.quaralix.ralbevel.util2.AppIconUtils;
import com.quaralix.ralbevel.util2.ErrorLogUtils;
import com.quaralix.ralbevel.util2.GsonUtils;
import com.quaralix.ralbevel.util2.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the adapter's check listener, so row taps come back through `onAppCheck` with the row
 * position.
 */
public class AddNotificationAppActivity extends BaseActivity implements NotificationUnAddedAdapter.OnAppCheckListener {

    @Bind(R.id.rv_unadd)
    RecyclerView rvUnadd;
    /**
     * Package name to saved entry. It is built only when saved JSON exists and stays null
     * otherwise, which the filter in `loadAppList` allows for.
     */
    private HashMap<String, AppInfo> addedAppMap;
    /**
     * Raw preference value under `SP_KEY_NOTIFICATION_ADDED`. It is read on load and overwritten
     * on save.
     */
    private String addedAppsJson;
    /**
     * Previously saved apps. Save appends newly checked apps to this list, so the saved JSON keeps
     * old entries first and new ones after.
     */
    private List<AppInfo> addedApps;
    /**
     * Candidates shown in the list. The adapter rows and `onAppCheck` positions index into this
     * list, and save scans it for checked entries.
     */
    private ArrayList<AppInfo> unAddedApps;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_add);
        ButterKnife.bind(this);
        loadAppList();
    }

    /**
     * Reads the installed packages on the calling thread first. An empty or null result is taken
     * to mean the app list is not readable, so no worker starts and the permission dialog is shown
     * instead.
     */
    private void loadAppList() {
        final PackageManager pkManager = getPackageManager();
        List<PackageInfo> packageInfos = pkManager.getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            showPermissionDialog();
            return;
        }
        showLoadingDialog();
        // Parsing JSON, loading labels and decoding icons run off the UI thread. The view and
        // dialog work is posted back through `runOnUiThread`.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty default means no saved list yet. In that case `addedApps` stays empty
                // and `addedAppMap` stays null.
                addedAppsJson = SpUtils.getString(AddNotificationAppActivity.this, "SP_KEY_NOTIFICATION_ADDED", "");
                addedApps = new ArrayList<>();
                if (!TextUtils.isEmpty(addedAppsJson)) {
                    addedAppMap = new HashMap<>();
                    com.google.gson.reflect.TypeToken<List<AppInfo>> typeToken = new com.google.gson.reflect.TypeToken<List<AppInfo>>() {
                    };
                    Type type = typeToken.getType();
                    // `TypeToken` supplies the generic `List<AppInfo>` type that Gson needs to
                    // build `AppInfo` objects instead of plain maps.
                    List<AppInfo> apps = GsonUtils.buildDefaultConfig().fromJson(addedAppsJson, type);
                    for (AppInfo app : apps) {
                        addedAppMap.put(app.appPackage, app);
                        addedApps.add(app);
                    }
                }
                unAddedApps = new ArrayList<>();
                for (PackageInfo info : packageInfos) {
                    String pkName = info.packageName;
                    // A package is skipped if it is already saved or is this app. For example,
                    // saved packages A and B with installed A, C and this app's package leave only
                    // C to check for the system flag.
                    if ((addedAppMap != null && !addedAppMap.isEmpty() && addedAppMap.containsKey(pkName)) || "com.quaralix.ralbevel".equals(pkName)) {
                        continue;
                    }
                    ApplicationInfo applicationInfo = info.applicationInfo;
                    int flag = applicationInfo.flags;
                    // Keeps only packages whose `ApplicationInfo` lacks `FLAG_SYSTEM`. A package
                    // with that bit set never appears in the list.
                    if ((flag & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        AppInfo appShortInfo = new AppInfo();
                        String appName = applicationInfo.loadLabel(pkManager).toString();
                        // When no icon bitmap is returned, the bundled `sms_icon` is used so every
                        // entry has an icon for the list and for the PNG written on save.
                        Bitmap appIcon = AppIconUtils.getAppIcon(pkManager, pkName);
                        if (appIcon == null) {
                            appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sms_icon);
                        }
                        appShortInfo.appName = appName;
                        appShortInfo.appPackage = pkName;
                        appShortInfo.appIcon = appIcon;
                        unAddedApps.add(appShortInfo);
                    }
                }
                // Waits half a second after the work, so the loading dialog stays up at least that
                // long before it is dismissed.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AddNotificationAppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // 打开APP列表权限控制
                        if (addedApps.isEmpty() && unAddedApps.isEmpty()) {
                            showPermissionDialog();
                            return;
                        }
                        // The adapter is created here, once `unAddedApps` is filled, so
                        // `onAppCheck` can only be reached after `appAdapter` is set.
                        appAdapter = new NotificationUnAddedAdapter(AddNotificationAppActivity.this);
                        appAdapter.setAppList(unAddedApps);
                        appAdapter.setListener(AddNotificationAppActivity.this);
                        rvUnadd.setAdapter(appAdapter);
                        rvUnadd.setLayoutManager(new LinearLayoutManager(AddNotificationAppActivity.this));
                    }
                });
            }
        }).start();
    }

    /**
     * Both icons share this handler through the generated binder, and the view id picks the
     * action.
     */
    @OnClick({R.id.iv_back, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Uses `unAddedApps` and `addedApps` filled by the load worker.
            case R.id.iv_save:
                showLoadingDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Tracks whether any row was checked. When none was, the preference and
                        // the result code are left unchanged and the screen just closes.
                        boolean isAdded = false;
                        for (AppInfo info : unAddedApps) {
                            if (info.isAdded) {
                                isAdded = true;
                                // The icon file is named after the app label plus ".png". Its path
                                // is kept in `iconPath` so the saved JSON refers to the file
                                // rather than to the bitmap.
                                String appPathName = ErrorLogUtils.getFilePath(info.appName + ".png");
                                ErrorLogUtils.saveBitmap(info.appIcon, appPathName);
                                info.iconPath = appPathName;
                                addedApps.add(info);
                            }
                        }
                        // For example, with saved A and B and checked C, `addedApps` becomes A, B,
                        // C. That list is written back whole, and `RESULT_OK` tells the caller the
                        // list changed.
                        if (isAdded) {
                            addedAppsJson = GsonUtils.buildDefaultConfig().toJson(addedApps);
                            SpUtils.putString(AddNotificationAppActivity.this, "SP_KEY_NOTIFICATION_ADDED", addedAppsJson);
                            setResult(RESULT_OK);
                        }
                        // Keeps the loading dialog up for half a second before the screen closes,
                        // whether or not anything was saved.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        AddNotificationAppActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                finish();
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    /**
     * Request code 120 is the one used when the permission dialog opens the settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 120:// 从系统设置返回到app
                // Reloads only on API 23 and above. On older versions, returning from settings
                // leaves the screen as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    loadAppList();
                }
                break;
        }
    }

    /**
     * Confirm opens this app's details page in system settings, and cancel closes the picker, so
     * the user cannot stay on an empty list.
     */
    private void showPermissionDialog() {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setTitle(R.string.permission_app_list_title);
        dialog.setMessage(R.string.permission_app_list_content);
        dialog.setConfirm(R.string.permission_open);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The result comes back to `onActivityResult` under code 120, which triggers the
                // reload.
                startActivityForResult(intent, 120);
            }
        });
        // Cancelling finishes the activity, so the screen closes with whatever result was already
        // set.
        dialog.setOnAlertCancelListener(new AlertMessageDialog.OnAlertCancelListener() {

            @Override
            public void onCancel() {
                AddNotificationAppActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * `what` is the row position. The new value is the opposite of the flag on the item passed in,
     * it is stored on the `unAddedApps` entry at that position, and only that row is redrawn.
     */
    @Override
    public void onAppCheck(AppInfo appInfo, int what) {
        boolean check = !appInfo.isAdded;
        unAddedApps.get(what).isAdded = check;
        appAdapter.notifyItemChanged(what);
    }

    /**
     * Null until the load worker posts its result to the UI thread.
     */
    private NotificationUnAddedAdapter appAdapter;

    /**
     * Each call creates a new dialog and replaces the reference, so `dismissLoadingDialog` acts on
     * the most recently shown one.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager());
    }

    /**
     * Dismisses only a shown dialog. `dismissAllowingStateLoss` still works when the activity's
     * state has already been saved, as it may have been by the time the worker posts back.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isVisible())
            loadingDialog.dismissAllowingStateLoss();
    }
}
