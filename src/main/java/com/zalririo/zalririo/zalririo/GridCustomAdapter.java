/*
 * Builds grid cells from parallel arrays of names, image URLs and descriptions, inflating gridview
 * for each position and loading the image with Picasso. The cell count comes from grid_name. The
 * constructor takes imagepath before description, the reverse of the field order, so callers must
 * pass them in that order.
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

public class GridCustomAdapter extends ArrayAdapter<String>
{
    private final Activity context;
    private final String[] gridname;
    private final String[] description;
    private final String[] imagepath;


    public GridCustomAdapter(Activity context,String[] grid_name,String[] imagepath,String[] description)

    {
        // ourdeals_layout is only the ArrayAdapter default and is not used, because getView
        // inflates gridview itself.
        super(context, R.layout.ourdeals_layout,grid_name);
        this.context = context;
        this.gridname = grid_name;
        this.description = description;
        this.imagepath = imagepath;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.gridview, null, true);
        TextView grid_name = rowView.findViewById(R.id.grid_name);
        ImageView gridImage = rowView.findViewById(R.id.gridimage);
        TextView image_name = rowView.findViewById(R.id.image_name);
        TextView gridDescription = rowView.findViewById(R.id.description);
        // The image URL itself is also shown as text in image_name.
        image_name.setText(imagepath[position]);
        gridDescription.setText(description[position]);
        grid_name.setText(gridname[position]);
        Picasso.with(context).load(imagepath[position]).into(gridImage);
        return rowView;
    }
}
