/*
 * Base for the app's activities. It adds analytics page tracking on resume and pause, a one-second
 * guard against repeated clicks, and permission checks for subclasses to call. When re-created
 * from saved state it restarts the app at GuideActivity, and it finishes itself on handled
 * configuration changes. It also listens for a broadcast that names an activity class to finish;
 * the receiver is created in onCreate and unregistered in onDestroy, so those two steps must stay
 * paired.
 */
package com.quaralix.ralbevel.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.activity.GuideActivity;
import com.quaralix.ralbevel.receiver.BaseBroadcastReceiver;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    private FinishActivityReceiver receiver;
    /**
     * Elapsed realtime of the last accepted click. Starting at 0 lets the first click through,
     * since elapsed realtime is already past one second by then.
     */
    protected long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new FinishActivityReceiver(this);
        // A non-null bundle means the system is re-creating this activity from saved state;
        // instead of restoring it, the whole task is restarted at GuideActivity.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, GuideActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the current task, this
            // one included, before GuideActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume, so the tracked page period ends when the activity
        // pauses.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver created in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(receiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This is only called for changes the activity declares it handles itself; the activity
        // then finishes instead of rebuilding its views.
        super.onConfigurationChanged(newConfig);
        AppLogger.info("onConfigurationChanged...");
        finish();
    }

    /**
     * A click counts as rapid when it comes 1000 ms or less after the last accepted one, and a
     * rejected click does not move the window. With clicks at 5000, 5600 and 6100 ms, the results
     * are false, true, false, because 6100 is compared against 5000.
     */
    public boolean isRapidClick() {
        long currentTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentTime - lastClickTime;
        if (elapsedTime > 1000) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    public boolean hasReceiveSmsPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadContactsPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限
     */
    public boolean hasPhoneStatePermission() {
        // Both READ_PHONE_STATE and READ_CALL_LOG must be granted; if either one is missing, the
        // result is false.
        return (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                && (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasCallPhonePermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAnswerPhoneCallsPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查相机权限
     */
    public boolean hasCameraPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查sd卡写入
     */
    public boolean hasWriteStoragePermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasLocationPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every live BaseActivity holds one of these, so each receives the broadcast and decides for
     * itself whether it is the target.
     */
    class FinishActivityReceiver extends BaseBroadcastReceiver {

        public FinishActivityReceiver(Context context) {
            super(context);
        }

        @Override
        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter("com.quaralix.ralbevel.action.finishActivity");
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the className extra is ignored.
            String className = intent.getStringExtra("className");
            if (className == null)
                return;
            // getClass gives the runtime subclass, so only activities of exactly the named class
            // finish, and one already finishing is skipped.
            if (className.equals(BaseActivity.this.getClass().getName()) && !BaseActivity.this.isFinishing()) {
                BaseActivity.this.finish();
            }
        }
    }
}
