package com.zalririo.zalririo.zalririo;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import site.SiteStub;

/**
 * The app's start here, where Robolectric stands in for the device: with the site stand-in
 * running, launches AppInit, follows the intent it starts into MainActivity and prints what the
 * home screen shows. The README's start command runs it; the test run leaves it out.
 */
public class StartApp extends SiteTest {
    @Test
    public void start() throws Exception {
        MainActivity home = HomeTest.home();
        System.out.println("Home screen of " + home.getString(R.string.website_url));
        System.out.println("Slides: " + slides(home.sliderLayout));
        LinearLayout tiles = home.findViewById(R.id.gridscrollview);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("Page tile: " + ((TextView) ((LinearLayout) tiles.getChildAt(i)).getChildAt(1)).getText());
        }
        Adapter menu = ((ExpandableHeightGridView) home.findViewById(R.id.activity_main_menuview)).getAdapter();
        for (int i = 0; i < menu.getCount(); i++) {
            System.out.println("Menu cell: " + text(menu.getView(i, null, null), R.id.menutitle));
        }
        Adapter deals = ((ExpandableHeightListView) home.findViewById(R.id.activity_main_deal_listview)).getAdapter();
        for (int i = 0; i < deals.getCount(); i++) {
            View row = deals.getView(i, null, null);
            System.out.println("Deal: " + text(row, R.id.dealtitle) + " | " + text(row, R.id.dealdescription) + " | " + text(row, R.id.dealprice));
        }
        System.out.println("About us: " + text(home.getWindow().getDecorView(), R.id.aboutus));
        Drawable image = image(home.findViewById(R.id.footerbanner));
        System.out.println("Footer image: " + (image == null ? "none" : image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()
                + " (of the files the site served, only mediafiles/footer.png is 160x40)"));
        System.out.println("Files the site served: " + SiteStub.served);
    }
}
