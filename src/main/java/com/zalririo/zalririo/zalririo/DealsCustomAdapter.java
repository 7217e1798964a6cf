/*
 * Turns parallel arrays of deal names, HTML descriptions, prices and image URLs into list rows,
 * alternating two layouts by position. ArrayAdapter takes its count from deal_name, so the other
 * arrays must be at least as long. getView inflates a new row on every call and never uses the
 * passed-in view, then loads the image asynchronously with Picasso.
 */
package com.zalririo.zalririo.zalririo;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class DealsCustomAdapter extends ArrayAdapter<String>
{
    private final Activity context;
    private final String[] deal_name;
    private final String[] description;
    private final String[] price;
    private final String[] imagepath;


    public DealsCustomAdapter(Activity context,String[] deal_name,String[] description,String[] price,String[] imagepath)

    {
        // Passing deal_name makes its length the row count; the layout given here is not used,
        // because getView inflates its own rows.
        super(context, R.layout.ourdeals_layout,deal_name);
        this.context = context;
        this.deal_name = deal_name;
        this.description = description;
        this.price = price;
        this.imagepath = imagepath;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView;
        // Even positions use ourdeals_layout and odd ones ourdeals_layout2; for example rows 0 and
        // 2 get the first layout and row 1 the second.
        if(position%2==0)
        {
            rowView =inflater.inflate(R.layout.ourdeals_layout, null, true);
            TextView dealTitle = rowView.findViewById(R.id.dealtitle);
            TextView dealDescription = rowView.findViewById(R.id.dealdescription);
            Button dealPrice = rowView.findViewById(R.id.dealprice);
            ImageView dealImage = rowView.findViewById(R.id.dealimage);

            Spanned spanned = Html.fromHtml(description[position]);

            dealTitle.setText(deal_name[position]);
            // Even rows keep the Spanned, so formatting parsed from the HTML, such as bold, is
            // shown.
            dealDescription.setText(spanned);
            dealPrice.setText(price[position]);
            Picasso.with(context) .load(imagepath[position]).into(dealImage);
        }
        else
        {
            rowView =inflater.inflate(R.layout.ourdeals_layout2,null,true);
            TextView dealTitle = rowView.findViewById(R.id.dealtitle);
            TextView dealDescription = rowView.findViewById(R.id.dealdescription);
            Button dealPrice = rowView.findViewById(R.id.dealprice);
            ImageView dealImage = rowView.findViewById(R.id.dealimage);

            Spanned spanned = Html.fromHtml(description[position]);

            dealTitle.setText(deal_name[position]);
            // Odd rows show only the plain text of the parsed HTML: tags are removed and their
            // styling is dropped.
            dealDescription.setText(spanned.toString());
            dealPrice.setText(price[position]);
            Picasso.with(context) .load(imagepath[position]).into(dealImage);
        }
        return rowView;
    }
}
