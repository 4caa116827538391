/*
 * Gives every server-backed test a fresh preference state and its own Backend for the duration of
 * one test. Subclasses read the backend field to seed or inspect server state and call waitFor to
 * let asynchronous replies reach the main thread. JUnit runs startServers before any @Before of a
 * subclass and stopServers after the test, even when the test has failed.
 */
package com.pelderio.smartvideophone.dadi;

import android.app.Application;
import android.os.Environment;
import backend.Backend;
import com.pelderio.sunshine.library.pref.SharedPrefsFactory;
import com.pelderio.smartvideophone.dadi.activity.BaseActivity;
import com.pelderio.smartvideophone05.utils.HK_SP_Base_Util;
import com.pelderio.sunshine.library.pref.impl.AppPrefs;
import com.pelderio.sunshine.library.pref.impl.SrvPrefs;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in on free 127.0.0.1 ports and points the app's server settings at it. */
public abstract class ServerTest {
    protected static final String HOST = "127.0.0.1";
    protected Backend backend;
    protected Application app;

    @Before
    public void startServers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The prefs singletons keep the first Application's preferences: each test starts afresh.
        ReflectionHelpers.setStaticField(AppPrefs.class, "app", null);
        ReflectionHelpers.setStaticField(SrvPrefs.class, "srv", null);
        ReflectionHelpers.setStaticField(HK_SP_Base_Util.class, "instance", null);
        // Marks BaseActivity as already initialised before any activity is built.
        ReflectionHelpers.setStaticField(BaseActivity.class, "isInit", true);
        // External storage is reported as mounted, so code that checks its state goes on to use
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Passes one zero per entry of Backend.NAMES. The chosen ports are then read back through
        // the getters and port(name).
        backend = new Backend().start(new int[Backend.NAMES.length]);
        // The srv field was cleared just above, so this builds SrvPrefs on this test's
        // Application.
        SrvPrefs p = SharedPrefsFactory.getSrvPrefs(app);
        p.setRegIPCMCC(HOST);
        p.setRegIPCUCC(HOST);
        p.setRegPort(backend.getRegPort());
        p.setUpdateIp(HOST);
        p.setUpdatePort(backend.getUpdatePort());
        p.setWebIp(HOST);
        p.setWebPort(backend.getWebPort());
        p.setLoginIp(HOST);
        p.setLoginPort(backend.getLoginPort());
        p.setOcrIP(HOST);
        p.setOcrPort(backend.port("ocr"));
        p.setPushIp(HOST);
        p.setPushPort(backend.port("push"));
    }

    @After
    public void stopServers() {
        // Some tests stop the backend themselves, and for those stop is called a second time here.
        backend.stop();
    }

    /** Runs the main looper until the condition holds; false after 15 s. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs 300 rounds of idling followed by a 50 ms sleep, so it gives up after at least 15 s.
        // The condition is checked only after the looper has been idled, so even a condition that
        // already holds gets one pass of posted callbacks first.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
