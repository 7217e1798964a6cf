package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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

    /** Lets the drawers slide to their end: they move only as the screen is drawn. */
    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            screen.draw(canvas);
        }
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the row or cell at position, as the user would. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The image URL of each slide, as the user steps through them. */
    static List<String> slides(SliderLayout slider) {
        List<String> urls = new ArrayList<>();
        for (String url = slider.getCurrentSlider().getUrl(); !urls.contains(url); url = slider.getCurrentSlider().getUrl()) {
            urls.add(url);
            slider.moveNextPosition(false);
        }
        return urls;
    }

    /** The image that Picasso put into view, once it has come from the site. */
    static Drawable image(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            // Picasso hands its images over after a delay on the clock that Robolectric runs.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return view.getDrawable();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    /** The exit dialog is up; its Yes closes activity. */
    static void assertExitCloses(Activity activity) {
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** The intent that activity started last. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
