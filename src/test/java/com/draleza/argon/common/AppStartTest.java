/*
 * Checks that Android creates the manifest's application, whose adapter holds the single UC
 * plug-in, and that both application classes forward attachBaseContext, onCreate and onTerminate
 * to every plug-in in the adapter's list. A mock plug-in is added to the live list before each
 * application is built, so it sees the whole lifecycle; only the multidex application is expected
 * to log under the MultiDex tag.
 */
package com.draleza.argon.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;

import com.draleza.argon.Host;
import com.draleza.argon.sdk.CommonSDKInterface;
import com.draleza.argon.sdk.uc.UCInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Clears the adapter singleton so this test's plug-in list starts from what the
        // application loads.
        Host.reset();
    }

    @Test
    public void androidCreatesTheApplicationWhoseAdapterLoadsEveryNamedPlugin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CommonApplication);
        List<CommonSDKInterface> plugins = Host.plugins();
        // CommonInterfaceDef names no plug-ins, so the one loaded is the UC one.
        assertEquals(1, plugins.size());
        assertTrue(plugins.get(0) instanceof UCInterface);
    }

    @Test
    public void bothApplicationsHandTheirLifecycleToEveryPlugin() throws Exception {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        for (Class<?> appClass : new Class<?>[] {CommonApplication.class, CommonMultiApplication.class}) {
            CommonSDKInterface plugin = mock(CommonSDKInterface.class);
            // The list is not reset between passes, so on the second pass the first mock is still
            // there; each verify only concerns the mock made in its own pass.
            Host.plugins().add(plugin);
            // Clearing the log lets the MultiDex check see only this pass's application.
            ShadowLog.clear();

            // newApplication attaches the base context, which is where the plug-in must receive
            // the same app and base.
            Application app = Instrumentation.newApplication(appClass, base);
            verify(plugin).attachBaseContext(app, base);
            new Instrumentation().callApplicationOnCreate(app);
            verify(plugin).onApplicationCreate(app);
            app.onTerminate();
            verify(plugin).onTerminate(app);
            // True for CommonMultiApplication only; the plain application must log nothing under
            // MultiDex.
            assertEquals(appClass == CommonMultiApplication.class,
                    !ShadowLog.getLogsForTag("MultiDex").isEmpty());
        }
    }
}
