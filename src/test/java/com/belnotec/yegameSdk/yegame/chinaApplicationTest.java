/*
 * Starts chinaApplication by hand inside Robolectric after writing the proxy's class name and a
 * crash-report app id into the package meta-data. It checks that each lifecycle call reaches
 * GameProxy in order. It also checks through the logs that the crash reporter, the OAID library
 * entry and the merge SDK were started.
 */
package com.belnotec.yegameSdk.yegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnotec.yegameSdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInLog;

/** The application start, with the game's proxy named in the meta-data. */
public class chinaApplicationTest extends SdkTestBase {
    /**
     * chinaApplication creates the proxy instance itself, not the test, so the proxy's calls can
     * only be seen through this static list.
     */
    static final List<String> calls = new ArrayList<String>();

    public static class GameProxy implements IApplicationListener {
        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }
    }

    @Test
    public void theProxyAndTheServicesStartWithTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // The meta-data must be in place before attachBaseContext, because the expected order
        // begins with "attach": the proxy already exists and is called during that first step.
        metaData.putString("APPLICATION_PROXY_NAME", GameProxy.class.getName());
        metaData.putString("BUGLY_APPID", "bugly-1");
        chinaApplication application = new chinaApplication();
        application.attachBaseContext(app);
        application.onCreate();
        application.onConfigurationChanged(new Configuration());
        assertEquals("[attach, create, configuration]", calls.toString());
        assertTrue(logged(StandInLog.TAG, "CrashReport initCrashReport [bugly-1, true]"));
        assertTrue(logged(StandInLog.TAG, "JLibrary InitEntry"));
        assertTrue(logged("MergeSDK", "applicationInit"));
    }
}
