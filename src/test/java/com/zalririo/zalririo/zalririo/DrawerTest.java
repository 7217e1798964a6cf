/*
 * Drives the drawer, sidebar, location spinner, search icon and contact form of MainActivity
 * through Robolectric. Each test reaches the home screen through HomeTest.home(), so the screen is
 * filled from the site's real answers. Because SiteTest runs the app's tasks inline, a click's
 * request finishes at once, and idle() delivers its results. started() pops the next started
 * intent, so each tap must be checked before the next one.
 */
package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStreamWriter;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import site.SiteStub;

/** What BaseActivity gives every screen: the drawers, the contact form and the action bar. */
public class DrawerTest extends SiteTest {
    @Test
    public void drawerItemsGoHomeLocateOrAskToExit() {
        MainActivity home = HomeTest.home();
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Positions 0, 1 and 2 map to home, locate and exit, and they are tapped in that order.
        tap(drawer, 0);
        assertEquals(AppInit.class.getName(), started(home).getComponent().getClassName());
        tap(drawer, 1);
        assertEquals(LocationInit.class.getName(), started(home).getComponent().getClassName());
        tap(drawer, 2);
        // The third entry starts no activity. It only raises the exit dialog.
        assertExitCloses(home);
    }

    @Test
    public void sidebarShowsTheSiteImageAndSocialLinks() throws Exception {
        MainActivity home = HomeTest.home();
        // image() polls until Picasso has placed the sidebar image, so a non-null drawable means
        // the image was downloaded.
        assertNotNull(image(home.findViewById(R.id.image_view)));
        ListView social = home.findViewById(R.id.sociallist);
        assertEquals(3, social.getAdapter().getCount());
        tap(social, 0);
        assertEquals("Clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationSpinnerListsTheSiteNamesAndRestoresTheSavedPosition() throws Exception {
        // The position is written before launch so that MainActivity can read it while it is
        // created. LocationTest checks that LocationInit writes the same file.
        OutputStreamWriter saved = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput("zalriRioLocationConfig.txt", Context.MODE_PRIVATE));
        saved.write("2");
        saved.close();
        MainActivity home = HomeTest.home();
        assertEquals(3, home.spinner.getAdapter().getCount());
        // Saved position 2 selects the third name.
        assertEquals("River & Main", home.spinner.getSelectedItem().toString());
    }

    @Test
    public void searchIconOpensLocationInitWithTheSpinnersLocation() {
        MainActivity home = HomeTest.home();
        // Position 1 holds the name North Gate.
        home.spinner.setSelection(1);
        home.findViewById(R.id.search_icon).performClick();
        Intent locate = started(home);
        assertEquals(LocationInit.class.getName(), locate.getComponent().getClassName());
        assertEquals("North Gate", locate.getStringExtra("locationName"));
        // getIntExtra falls back to 0, so only the expected 1 proves the extra was sent.
        assertEquals(1, locate.getIntExtra("locationPosition", 0));
        // As when the names request fails: LocationInit opens with no location.
        home.spinner.setAdapter(new ArrayAdapter<String>(home, R.layout.spinner_item));
        home.findViewById(R.id.search_icon).performClick();
        // Launching from the captured intent checks what LocationInit itself makes of the missing
        // location.
        assertEquals(0, launch(LocationInit.class, started(home)).locationPosition);
    }

    @Test
    public void contactFormChecksItsFieldsThenSendsTheMessageToTheSite() {
        MainActivity home = HomeTest.home();
        // messages is static and shared across tests, so it is cleared to count only this test's
        // sends.
        SiteStub.messages.clear();
        TextView name = home.findViewById(R.id.input_name), email = home.findViewById(R.id.input_email),
                message = home.findViewById(R.id.input_message), error = home.findViewById(R.id.input_error);
        View submit = home.findViewById(R.id.input_submitbutton);
        name.setText("Ann Lee");
        message.setText("Hello there");
        // An empty field is checked before the email format.
        submit.performClick();
        assertEquals("All the fields are required", error.getText().toString());
        email.setText("ann.example.com");
        submit.performClick();
        assertEquals("Valid email required", error.getText().toString());
        // Neither rejected submit reaches the site.
        assertEquals(0, SiteStub.messages.size());
        email.setText("ann+lee@example.com");
        submit.performClick();
        // The toast and the clearing of the fields happen only once the send task's result runs on
        // the main looper.
        idle();
        assertEquals(1, SiteStub.messages.size());
        Map<String, String> sent = SiteStub.messages.get(0);
        // SiteStub decodes with URLDecoder, which reads a bare plus as a space. The plus therefore
        // arrives only if the app escapes it.
        assertEquals("Ann Lee|ann+lee@example.com|Hello there", sent.get("name") + "|" + sent.get("email") + "|" + sent.get("message"));
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
        // The concatenation is empty only if all three fields were cleared.
        assertEquals("", name.getText().toString() + email.getText() + message.getText());
        assertEquals(View.INVISIBLE, error.getVisibility());
    }
}
