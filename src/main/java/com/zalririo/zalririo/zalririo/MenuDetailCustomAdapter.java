/*
 * Binds one product per row from four parallel arrays indexed by position. For each row it
 * inflates menu_list, sets the title and price texts and the rating bar, then loads the image URL
 * with Picasso.
 */
package com.zalririo.zalririo.zalririo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class MenuDetailCustomAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] productname;
    private final String[] productprice;

    private final String[] imagepath;
    private final String[] ratings;
    public MenuDetailCustomAdapter(Activity context, String[] product_name, String[] imagepath, String[] product_price, String[] product_rating) {
        // The item count comes from product_name, so the other arrays must be at least as long.
        super(context, R.layout.ourdeals_layout, product_name);
        this.context = context;
        this.productname=product_name;
        this.productprice=product_price;
        this.imagepath=imagepath;
        this.ratings = product_rating;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated on every call, and the view passed in is not reused. With a null
        // root the attachToRoot flag has no effect, so the inflated row itself is returned.
        View rowView=inflater.inflate(R.layout.menu_list, null,true);
        TextView product_name=rowView.findViewById(R.id.menutitle);
        TextView product_price=rowView.findViewById(R.id.price);
        ImageView productImage=rowView.findViewById(R.id.menuBanner);
        RatingBar ratingBar  = rowView.findViewById(R.id.ratings);
        // The rating is a number string, e.g. "4" gives 4 stars and "4.5" four and a half.
        ratingBar.setRating(Float.parseFloat(ratings[position]));
        // A rating that is not a number makes Float.parseFloat above throw NumberFormatException,
        // so the row is never built.
        product_name.setText(productname[position]);
        product_price.setText(productprice[position]);
        // The image arrives asynchronously and Picasso sets it into this row's image view once
        // loaded.
        Picasso.with(context)
                .load(imagepath[position])
                .into(productImage);
        return rowView;
    }
}
