package com.quaralix.ralbevel.testing;

import com.quaralix.ralbevel.BaseApplication;
import com.quaralix.ralbevel.database.BandDataDao;
import com.ralbevel.support.DeviceManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties names it): Robolectric keeps one JVM for
 * all tests, so the singletons and the SDK's flags that a new process would start without are
 * dropped before BaseApplication starts the app.
 */
public class FreshApplication extends BaseApplication {
    @Override
    public void onCreate() {
        forgetState();
        super.onCreate();
    }

    /**
     * What a new process starts without: the SDK's and the database's singletons, the SDK's flags.
     */
    public static void forgetState() {
        ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BandDataDao.class, "mInstance", null);
        DeviceManager.bandType = null;
        DeviceManager.firmwareVersion = null;
        DeviceManager.versionName = null;
        DeviceManager.versionSuffix = 0;
        DeviceManager.bandProfile = null;
        DeviceManager.needsUpdate = false;
        DeviceManager.canReadSettings = false;
        DeviceManager.supportTargetSteps = false;
        DeviceManager.supportDfu = false;
        DeviceManager.supportsExtendedSettings = false;
        DeviceManager.defaultFeatureC = true;
        DeviceManager.notificationEnabled = true;
    }
}
