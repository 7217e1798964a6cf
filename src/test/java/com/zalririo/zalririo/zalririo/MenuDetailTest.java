package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

public class MenuDetailTest extends SiteTest {
    @Test
    public void listsTheMenusProductsAtTheChosenLocation() {
        MenuDetail screen = launch(MenuDetail.class, new Intent().putExtra("id", "1").putExtra("menu_name", "Pizzas")
                .putExtra("description", "Hand-stretched dough").putExtra("locationName", "Downtown Plaza"));
        View page = screen.getWindow().getDecorView();
        assertEquals("Pizzas|Hand-stretched dough", text(page, R.id.menuname) + "|" + text(page, R.id.description));
        ListView products = screen.findViewById(R.id.menulist);
        assertEquals(2, products.getAdapter().getCount());
        View row = products.getAdapter().getView(1, null, products);
        assertEquals("Pepperoni|$11.00", text(row, R.id.menutitle) + "|" + text(row, R.id.price));
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.ratings)).getRating(), 0f);
    }
}
