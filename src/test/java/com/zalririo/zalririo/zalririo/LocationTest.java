/*
 * Tests LocationInit, which lists stores by zip code or by the name picked in its spinner.
 * LocationInit saves a position passed from the home screen and selects it, and a tapped row opens
 * a details dialog with a map. Each search runs as a task that SiteTest executes inline. idle()
 * then runs the result that fills the list, so assertions come after idle(). row() renders one
 * adapter row with the list as its parent and joins its four fields with bars, so one string
 * comparison checks a whole row.
 */
package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** LocationInit: finding a store by zip code or by name, and its details. */
public class LocationTest extends SiteTest {
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.locationname) + "|" + text(row, R.id.phonenumber) + "|" + text(row, R.id.address) + "|" + text(row, R.id.locationid);
    }

    @Test
    public void aGivenPositionListsThatLocationSavesItAndSelectsIt() throws Exception {
        // The name and the position arrive together, as the search icon on the home screen sends
        // them.
        LocationInit screen = launch(LocationInit.class, new Intent().putExtra("locationName", "River & Main").putExtra("locationPosition", 2));
        ListView list = screen.findViewById(R.id.locations);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("River & Main|555-0103|3 River Ave|3", row(list, 0));
        // The position is saved as text in the same file that MainActivity reads at start, so the
        // next home screen preselects it.
        assertEquals("2", new BufferedReader(new InputStreamReader(screen.openFileInput("zalriRioLocationConfig.txt"))).readLine());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.locationnames)).getSelectedItemPosition());
        // The banner URL comes from the loadLocationName answer, and image() waits for Picasso to
        // load it.
        assertNotNull(image(screen.findViewById(R.id.locationbanner)));
    }

    @Test
    public void findListsTheLocationsOfAZipCodeAndNoneForAnUnknownOne() {
        // A null intent gives no extras, so the list starts with no location query.
        LocationInit screen = launch(LocationInit.class, null);
        ListView list = screen.findViewById(R.id.locations);
        ((EditText) screen.findViewById(R.id.zipcode)).setText("10001");
        screen.findViewById(R.id.findbutton).performClick();
        idle();
        // Zip 10001 matches two locations, which are listed in the site's data order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Downtown Plaza|555-0101|1 Main St|1", row(list, 0));
        assertEquals("North Gate|555-0102|200 North Rd|2", row(list, 1));
        ((EditText) screen.findViewById(R.id.zipcode)).setText("99999");
        screen.findViewById(R.id.findbutton).performClick();
        // The list moves while the search runs, as when a view above it changes height.
        list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
        idle();
        // The empty answer must replace the two earlier rows and not leave them in the list.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void locateListsTheLocationNamedInTheSpinner() {
        LocationInit screen = launch(LocationInit.class, null);
        Spinner names = screen.findViewById(R.id.locationnames);
        // Position 2 holds the name River & Main.
        names.setSelection(2);
        screen.findViewById(R.id.locatebutton).performClick();
        idle();
        ListView list = screen.findViewById(R.id.locations);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("River & Main|555-0103|3 River Ave|3", row(list, 0));
        // As when the names request fails: no name to locate, so nothing is asked.
        names.setAdapter(new ArrayAdapter<String>(screen, R.layout.spinner_item));
        screen.findViewById(R.id.locatebutton).performClick();
        idle();
        // The earlier single row stays, so an empty spinner neither clears the list nor refills
        // it.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void tappingALocationShowsItsDetails() throws Exception {
        // The details that follow name Downtown Plaza. The listed row therefore comes from the
        // locationName extra and not from the position.
        LocationInit screen = launch(LocationInit.class, new Intent().putExtra("locationName", "Downtown Plaza").putExtra("locationPosition", 1));
        ListView list = screen.findViewById(R.id.locations);
        tap(list, 0);
        // The tap sends a loadLocationMap request, and the dialog appears only after its result is
        // run.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View details = dialog.findViewById(R.id.title).getRootView();
        // The date field carries the opening hours and the description carries the note.
        assertEquals("Downtown Plaza|Open 10-22|Next to the fountain.", text(details, R.id.title) + "|" + text(details, R.id.date) + "|" + text(details, R.id.description));
        assertEquals(Color.WHITE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        // The site prefixes the map file with its base URL and mediafiles/, so Picasso gets a full
        // URL.
        assertNotNull(image(details.findViewById(R.id.map)));
    }

    @Test
    public void backClosesAnOpenDrawerThenTheScreen() {
        LocationInit screen = launch(LocationInit.class, null);
        // This screen's drawer opens from the END side, where MainActivity's opens from START.
        screen.mDrawerLayout.openDrawer(GravityCompat.END);
        settle(screen);
        screen.onBackPressed();
        settle(screen);
        // The first back press only closes the drawer, and the screen stays open.
        assertTrue(!screen.mDrawerLayout.isDrawerOpen(GravityCompat.END) && !screen.isFinishing());
        screen.onBackPressed();
        // With no drawer open, back finishes the screen straight away, with no exit dialog as
        // MainActivity shows.
        assertTrue(screen.isFinishing());
    }
}
