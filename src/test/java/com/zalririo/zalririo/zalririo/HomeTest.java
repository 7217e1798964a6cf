/*
 * Covers the start of the app. AppInit fetches the appInit JSON and hands it as a string extra to
 * MainActivity. MainActivity fills the slider, page tiles, menu grid, deal list, about text and
 * footer from that JSON. The tests also check the activities and dialogs that a tap opens. home()
 * is the shared entry point that other test classes use as well. The site answers each request,
 * and SiteTest runs tasks inline so results land once idle() runs.
 */
package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen: AppInit, MainActivity and what they start. */
public class HomeTest extends SiteTest {
    /**
     * Launches AppInit, takes the intent it started and launches MainActivity with it.
     * MainActivity therefore gets exactly the JSON that AppInit received.
     */
    static MainActivity home() {
        return launch(MainActivity.class, started(launch(AppInit.class, null)));
    }

    @Test
    public void appInitFetchesTheHomeJsonAndOpensMainActivity() throws Exception {
        AppInit init = launch(AppInit.class, null);
        assertNotNull(init.findViewById(android.R.id.content));
        Intent next = started(init);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra is parsed back to confirm that it carries the whole answer as JSON text and
        // not a summary.
        assertEquals(2, new JSONObject(next.getStringExtra("jsonString")).getJSONArray("menu").length());
        // AppInit finishes once it has handed over.
        assertTrue(init.isFinishing());
    }

    @Test
    public void homeScreenShowsEverySection() throws Exception {
        MainActivity home = home();
        // Image URLs are expected as website_url plus mediafiles/ plus the file name, so the app
        // must join these parts itself.
        String site = home.getString(R.string.website_url) + "mediafiles/";
        // slides() starts from whichever slide is current, so the order is not fixed and
        // containsAll is used.
        assertTrue(slides(home.sliderLayout).containsAll(Arrays.asList(site + "banner1.png", site + "banner2.png")));
        LinearLayout tiles = home.findViewById(R.id.gridscrollview);
        assertEquals(2, tiles.getChildCount());
        // A tile is a LinearLayout whose first child is the circular image. StartApp reads the
        // title from child 1.
        assertTrue(((LinearLayout) tiles.getChildAt(1)).getChildAt(0) instanceof RoundedImage);
        Adapter menu = ((GridView) home.findViewById(R.id.activity_main_menuview)).getAdapter();
        assertEquals("Drinks", text(menu.getView(1, null, null), R.id.menutitle));
        Adapter deals = ((ListView) home.findViewById(R.id.activity_main_deal_listview)).getAdapter();
        View even = deals.getView(0, null, null), odd = deals.getView(1, null, null);
        assertEquals("Family Feast | Two large pizzas | $24.99", text(even, R.id.dealtitle) + " | " + text(even, R.id.dealdescription) + " | " + text(even, R.id.dealprice));
        assertEquals("Lunch Combo | A slice and a drink | $8.99", text(odd, R.id.dealtitle) + " | " + text(odd, R.id.dealdescription) + " | " + text(odd, R.id.dealprice));
        // aboutus is looked up from the decor view, since it may sit outside the activity's
        // content lists.
        assertEquals("Family owned since 1998.", text(home.getWindow().getDecorView(), R.id.aboutus));
        // The last "footer" entry is footer.png, the only 160 pixels wide.
        assertEquals(160, image(home.findViewById(R.id.footerbanner)).getIntrinsicWidth());
    }

    @Test
    public void aMissingSectionLeavesTheOthersFilled() throws Exception {
        // The real appInit answer is taken, and three sections are removed from it. MainActivity
        // is then launched directly with this altered JSON.
        JSONObject json = new JSONObject(started(launch(AppInit.class, null)).getStringExtra("jsonString"));
        json.remove("pages");
        json.remove("menu");
        json.remove("aboutus");
        MainActivity home = launch(MainActivity.class, new Intent().putExtra("jsonString", json.toString()));
        // Each removed key leaves only its own section empty. Parsing therefore has to go on past
        // a missing key.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.gridscrollview)).getChildCount());
        assertEquals(0, ((GridView) home.findViewById(R.id.activity_main_menuview)).getAdapter().getCount());
        // Banners and deals still come through in full.
        assertEquals(2, slides(home.sliderLayout).size());
        assertEquals(2, ((ListView) home.findViewById(R.id.activity_main_deal_listview)).getAdapter().getCount());
        assertEquals("", text(home.getWindow().getDecorView(), R.id.aboutus));
    }

    @Test
    public void aPageTileOpensThePageInADialog() {
        MainActivity home = home();
        ((LinearLayout) home.findViewById(R.id.gridscrollview)).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getRootView climbs from the title to the root of the dialog's custom view, where the
        // other fields are found.
        View page = dialog.findViewById(R.id.title).getRootView();
        assertEquals("Our Story", text(page, R.id.title));
        assertEquals("Baked in stone ovens since 1998.", text(page, R.id.description));
        assertEquals("2026-01-10", text(page, R.id.date));
        Button close = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Close", close.getText().toString());
        assertEquals(Color.WHITE, close.getCurrentTextColor());
        // The shadow of the drawable records the resource it was inflated from, which proves the
        // button background is buttonshape.
        assertEquals(R.drawable.buttonshape, shadowOf(close.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aMenuCellOpensMenuDetailForTheChosenLocation() {
        MainActivity home = home();
        GridView menu = home.findViewById(R.id.activity_main_menuview);
        tap(menu, 0);
        Intent detail = started(home);
        assertEquals(MenuDetail.class.getName(), detail.getComponent().getClassName());
        // Downtown Plaza is the spinner's first name. With no saved position, that is the
        // selection MainActivity passes on.
        assertEquals("1 Pizzas Hand-stretched dough Downtown Plaza", detail.getStringExtra("id") + " " + detail.getStringExtra("menu_name")
                + " " + detail.getStringExtra("description") + " " + detail.getStringExtra("locationName"));
        assertEquals(home.getString(R.string.website_url) + "mediafiles/menu1.png", detail.getStringExtra("imagepath"));
        // As when the names request fails: MenuDetail opens with no location.
        home.spinner.setAdapter(new ArrayAdapter<String>(home, R.layout.spinner_item));
        tap(menu, 1);
        // An empty spinner still opens MenuDetail but leaves locationName unset.
        assertNull(started(home).getStringExtra("locationName"));
    }

    @Test
    public void backClosesTheDrawerThenAsksToExitAndUpTogglesTheDrawer() {
        MainActivity home = home();
        // Up opens the drawer. settle() then draws frames so that its slide finishes before
        // isDrawerOpen is checked.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        assertTrue(home.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer. The second one raises the exit dialog.
        home.onBackPressed();
        settle(home);
        assertFalse(home.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        assertExitCloses(home);
    }

    @Test
    public void gridCustomAdapterRendersACell() {
        MainActivity home = home();
        // The three arrays are parallel, so position 0 reads index 0 of each. image_name shows the
        // raw file name as text.
        View cell = new GridCustomAdapter(home, new String[]{"Our Story"}, new String[]{"page1.png"}, new String[]{"Since 1998"}).getView(0, null, null);
        assertEquals("Our Story page1.png Since 1998", text(cell, R.id.grid_name) + " " + text(cell, R.id.image_name) + " " + text(cell, R.id.description));
    }
}
