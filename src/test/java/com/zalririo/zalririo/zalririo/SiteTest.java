package com.zalririo.zalririo.zalririo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import site.SiteStub;

/** Runs each test against the site stand-in in stubs/, with the app's tasks run in step. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {
    @Before
    public void startSite() throws Exception {
        SiteStub.start(RuntimeEnvironment.getApplication().getString(R.string.website_url));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what the tasks handed back to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent that activity started last. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
