/*
 * Adapter for the menu grid that shows each position's name and image, taken from two parallel
 * arrays of names and image URLs.
 */
package com.zalririo.zalririo.zalririo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class MenuCustomAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] menuname;
    private final String[] imagepath;

    public MenuCustomAdapter(Activity context, String[] menu_name, String[] imagepath) {
        // menu_name is passed as the item list, so the item count equals the number of names.
        super(context, R.layout.ourdeals_layout, menu_name);
        this.context = context;
        this.menuname = menu_name;
        this.imagepath = imagepath;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.main_activity_menu_gridview, null, true);
        TextView menu_name = rowView.findViewById(R.id.menutitle);
        ImageView menuBanner = rowView.findViewById(R.id.menuBanner);
        menu_name.setText(menuname[position]);
        Picasso.with(context).load(imagepath[position]).into(menuBanner);
        return rowView;
    }
}
