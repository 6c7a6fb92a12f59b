/*
 * Registered as activity lifecycle callbacks, it logs lifecycle events and keeps DeviceManager's
 * sync flag on while one of five screens is in front and off otherwise. onActivityStarted sets the
 * flag from the type of the started activity and records its simple name in lastActivityName.
 * onActivityStopped compares the stopping activity against that name to tell a move to the
 * background from a change of screen. GuideActivity is ignored by every callback, so it never
 * logs, never changes the flag and never updates the recorded name.
 */
package com.quaralix.ralbevel.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.activity.AddBandActivity;
import com.quaralix.ralbevel.activity.DialActivity;
import com.quaralix.ralbevel.activity.GuideActivity;
import com.quaralix.ralbevel.activity.MainPageActivity;
import com.quaralix.ralbevel.activity.UpgradeBandActivity;
import com.quaralix.ralbevel.activity.UpgradeDFUActivity;

/**
 * <p>A class that tracks the user's interaction with the different {@link Activity}s.</p>
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Simple class name of the last started activity other than GuideActivity; it stays null until
     * the first such start.
     */
    private String lastActivityName;

    /**
     * 类的作用:检测程序切换到前台或后台
     * A class that tracks the user's interaction with the different {@link Activity}s.
     */
    public ActivityTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof GuideActivity)
            return;
        AppLogger.verbose(activity.getClass().getSimpleName() + "-->onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof GuideActivity)
            return;
        String currentActivityName = activity.getClass().getSimpleName();
        AppLogger.verbose(currentActivityName + "-->onActivityStarted");
        // Starting any activity outside these five turns sync off, even if one of the five is
        // still on the back stack beneath it.
        if (activity instanceof MainPageActivity
                || activity instanceof AddBandActivity
                || activity instanceof UpgradeBandActivity
                || activity instanceof UpgradeDFUActivity
                || activity instanceof DialActivity
                ) {
            setSyncEnabled();
        } else {
            setSyncDisabled();
        }
        // Recorded after the flag is set. Android calls the new screen's onActivityStarted before
        // the old screen's onActivityStopped, so the old screen's stop sees this new name.
        lastActivityName = currentActivityName;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof GuideActivity)
            return;
        AppLogger.verbose(activity.getClass().getSimpleName() + "-->onActivityStopped");
        //没有切换页面，也就是检测到app切到后台
        if ((activity instanceof MainPageActivity && "MainPageActivity".equals(lastActivityName) ||
                (activity instanceof AddBandActivity && "AddBandActivity".equals(lastActivityName)) ||
                (activity instanceof UpgradeBandActivity && "UpgradeBandActivity".equals(lastActivityName)) ||
                (activity instanceof UpgradeDFUActivity && "UpgradeDFUActivity".equals(lastActivityName))) ||
                (activity instanceof DialActivity && "DialActivity".equals(lastActivityName))) {
            // Reached only when the stopping activity is the one last started, meaning no other
            // screen started in between. Going from MainPageActivity to DialActivity,
            // lastActivityName is already DialActivity when MainPageActivity stops, so sync stays
            // on.
            setSyncDisabled();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof GuideActivity)
            return;
        AppLogger.verbose(activity.getClass().getSimpleName() + "-->onActivityDestroyed");
    }

    /**
     * Both helpers act on the instance returned by DeviceManager.getInstance().
     */
    private void setSyncEnabled() {
        DeviceManager.getInstance().setSyncEnabled(true);
    }

    private void setSyncDisabled() {
        DeviceManager.getInstance().setSyncEnabled(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
