/*
 * Checks that MenuDetail shows a menu's name and description and lists its products for one
 * location. The products come from a request filtered by menu id and then by location name. Each
 * row shows a title, a price and a rating that may be fractional. A further test holds back the
 * request so that the activity can be destroyed while its loading dialog is up.
 */
package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MenuDetailTest extends SiteTest {
    @Test
    public void listsTheMenusProductsAtTheChosenLocation() {
        // The site keeps only the products whose menu_id and location_name both match these
        // extras.
        MenuDetail screen = launch(MenuDetail.class, new Intent().putExtra("id", "1").putExtra("menu_name", "Pizzas")
                .putExtra("description", "Hand-stretched dough").putExtra("locationName", "Downtown Plaza"));
        View page = screen.getWindow().getDecorView();
        assertEquals("Pizzas|Hand-stretched dough", text(page, R.id.menuname) + "|" + text(page, R.id.description));
        ListView products = screen.findViewById(R.id.menulist);
        assertEquals(2, products.getAdapter().getCount());
        View row = products.getAdapter().getView(1, null, products);
        assertEquals("Pepperoni|$11.00", text(row, R.id.menutitle) + "|" + text(row, R.id.price));
        // A delta of zero demands the exact rating the product carries.
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.ratings)).getRating(), 0f);
    }

    @Test
    public void aHalfStarShowsAndAProductLackingAFieldIsLeftOut() {
        // menu_name and description are left out, and the list still loads.
        MenuDetail screen = launch(MenuDetail.class, new Intent().putExtra("id", "2").putExtra("locationName", "River & Main"));
        ListView products = screen.findViewById(R.id.menulist);
        assertEquals(1, products.getAdapter().getCount());
        View row = products.getAdapter().getView(0, null, products);
        assertEquals("Iced Tea", text(row, R.id.menutitle));
        // 4.5 survives exactly, so the rating is neither rounded nor truncated to whole stars.
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratings)).getRating(), 0f);
    }

    @Test
    public void leavingWhileProductsLoadClosesTheLoadingDialog() {
        List<Runnable> requests = new ArrayList<>();
        // Requests are queued here instead of run inline, which replaces SiteTest's executor for
        // this test only. The products request is therefore still pending when setup ends.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<MenuDetail> screen = Robolectric.buildActivity(MenuDetail.class, new Intent().putExtra("id", "1").putExtra("locationName", "Downtown Plaza")).setup();
        // With the request pending, the latest dialog is the loading one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Pausing, stopping and destroying the activity must dismiss the dialog, or it would
        // outlive its window.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held request runs only after destroy. The test passes only if delivering its result
        // to the dead activity throws nothing.
        requests.forEach(Runnable::run);
        idle();
    }
}
