/*
 * Builds the home screen from a JSON string passed in the intent extra "jsonString": a banner
 * slider, a grid of pages, a menu grid, a deals list, an about text and a footer image. onCreate
 * parses the string once into jsonObject. The loadData task does no background work; its
 * onPostExecute calls the five set* methods on the UI thread. Each of those methods reads its own
 * array and catches its own JSONException, so a missing section does not stop the others. Tapping
 * a page opens a dialog, tapping a menu item starts MenuDetail, and back closes an open drawer
 * before asking to exit.
 */
package com.zalririo.zalririo.zalririo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        BaseSliderView.OnSliderClickListener {
    /**
     * setGridview appends one tile per page to this container.
     */
    LinearLayout gridscrollview;
    public SliderLayout sliderLayout;
    String jString;
    /**
     * Parsed once in onCreate and read by every set* method.
     */
    JSONObject jsonObject;

    ImageView footerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.baseframelayout);
        getLayoutInflater().inflate(R.layout.activity_main, frameLayout);

        gridscrollview = findViewById(R.id.gridscrollview);
        jString = getIntent().getStringExtra("jsonString");
        try {
            jsonObject = new JSONObject(jString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Started before the footer is set. Its onPostExecute runs later on the UI thread, after
        // onCreate has returned.
        new loadData().execute();

        footerview = findViewById(R.id.footerbanner);
        String footerimagepath = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("footer");
            // Only the last footer entry's path survives the loop. With an empty array,
            // footerimagepath stays null.
            for (int i = 0; i < jsonArray.length(); i++) {
                footerimagepath = getString(R.string.website_url) + "mediafiles/" + jsonArray.getJSONObject(i).getString("image");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Picasso.with(this).load(footerimagepath).into(footerview);
    }

    @Override
    public void onBackPressed() {
        // Back closes the start drawer first, then the end drawer. Only when both are closed does
        // it ask whether to exit.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else
            new AlertDialog.Builder(this).setIcon(R.drawable.exit).setTitle("Closing App").setMessage("Do You Want To Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finishAffinity also finishes the activities below this one in the same task,
                    // so exiting leaves no earlier screen behind.
                    MainActivity.this.finishAffinity();
                }
            }).setNegativeButton("No", null).show();

    }

    /**
     * For each "pages" entry, adds a vertical tile with a 150 by 150 rounded image over a centered
     * three-line title. Tapping a tile opens a dialog with that page's title, HTML description,
     * image and date.
     */
    public void setGridview() {
        List<String> arraylist_grid_title = new ArrayList<String>();
        List<String> arraylist_grid_image = new ArrayList<String>();
        List<String> arraylist_grid_description = new ArrayList<String>();
        List<String> arraylist_grid_dateTime = new ArrayList<String>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These sizes are raw pixels, not dp.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(150, 150);
        final LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("pages");
            for (int i = 0; i < jsonArray.length(); i++) {
                arraylist_grid_title.add(jsonArray.getJSONObject(i).getString("name"));
                // The image file name becomes a full URL under website_url + "mediafiles/".
                arraylist_grid_image.add(getString(R.string.website_url) + "mediafiles/" + jsonArray.getJSONObject(i).getString("image"));
                arraylist_grid_description.add(jsonArray.getJSONObject(i).getString("description"));
                arraylist_grid_dateTime.add(jsonArray.getJSONObject(i).getString("date_time"));
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setPadding(10, 40, 10, 30);
                ll.setLayoutParams(layoutParams);
                RoundedImage roundedImage = new RoundedImage(this);
                roundedImage.setLayoutParams(imageLayoutParams);
                // get(i) is valid here because each list gains exactly one entry per pass before
                // this line.
                Picasso.with(getApplicationContext()).load(arraylist_grid_image.get(i)).into(roundedImage);
                TextView textView = new TextView(this);
                textView.setText(arraylist_grid_title.get(i));
                textView.setLayoutParams(textViewParams);
                textView.setLines(3);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.appPrimaryColor));
                textView.setGravity(Gravity.CENTER);
                ll.addView(roundedImage);
                ll.addView(textView);
                // Copies the loop index so the listener, which runs later, reads this tile's
                // entries from the four lists.
                final int finalI = i;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.pagelayout, null);
                        TextView dialogTitle = dialogView.findViewById(R.id.title);
                        TextView dialogDescription = dialogView.findViewById(R.id.description);
                        ImageView dialogImage = dialogView.findViewById(R.id.banner);
                        TextView dialogDate = dialogView.findViewById(R.id.date);

                        Spanned spanned = Html.fromHtml(arraylist_grid_description.get(finalI));
                        dialogTitle.setText(arraylist_grid_title.get(finalI));
                        dialogDescription.setText(spanned);
                        Picasso.with(MainActivity.this).load(arraylist_grid_image.get(finalI)).into(dialogImage);
                        dialogDate.setText(arraylist_grid_dateTime.get(finalI));
                        dialogBuilder.setView(dialogView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                        dialog.setCancelable(true);

                        // button1 is the positive Close button. It exists only after show(), so it
                        // is styled after that call.
                        Button b = dialog.findViewById(android.R.id.button1);
                        b.setTextColor(Color.WHITE);
                        b.setBackgroundResource(R.drawable.buttonshape);
                    }
                });
                gridscrollview.addView(ll);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the menu grid from "menu" and, on tap, starts MenuDetail with the tapped item's id,
     * image URL, name and description.
     */
    public void setMenuView() {
        List<String> arraylist_menu_name = new ArrayList<String>();
        List<String> arraylist_menu_image = new ArrayList<String>();
        List<String> arraylist_menu_id = new ArrayList<String>();
        List<String> arraylist_menu_description = new ArrayList<String>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            for (int i = 0; i < jsonArray.length(); i++) {
                arraylist_menu_description.add(jsonArray.getJSONObject(i).getString("description"));
                arraylist_menu_id.add(jsonArray.getJSONObject(i).getString("id"));
                arraylist_menu_name.add(jsonArray.getJSONObject(i).getString("menu_name"));
                arraylist_menu_image.add(getString(R.string.website_url) + "mediafiles/" + jsonArray.getJSONObject(i).getString("image"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the names and image URLs go to the adapter as arrays. Ids and descriptions are read
        // by position on tap, which works because all four lists gain one entry per element in the
        // same pass.
        String[] menu_name = arraylist_menu_name.toArray(new String[arraylist_menu_name.size()]);
        String[] imagepath = arraylist_menu_image.toArray(new String[arraylist_menu_image.size()]);
        ExpandableHeightGridView gridView = findViewById(R.id.activity_main_menuview);
        MenuCustomAdapter customAdapter = new MenuCustomAdapter(this, menu_name, imagepath);
        gridView.setAdapter(customAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, MenuDetail.class);
                intent.putExtra("id", arraylist_menu_id.get(position));
                intent.putExtra("imagepath", arraylist_menu_image.get(position));
                intent.putExtra("menu_name", arraylist_menu_name.get(position));
                // The imagepath extra is the full URL built above, not the raw file name.
                intent.putExtra("description", arraylist_menu_description.get(position));
                // Also passes the text of spinner's selected item, if the names have come, as
                // locationName.
                if (spinner.getSelectedItem() != null)
                    intent.putExtra("locationName", spinner.getSelectedItem().toString());
                startActivity(intent);
            }
        });
        gridView.setFocusable(false);
    }

    /**
     * Fills the deals list from "deals" using four parallel arrays, one entry per deal.
     */
    public void setOurDeals() {
        List<String> arraylist_deal_name = new ArrayList<String>();
        List<String> arraylist_price = new ArrayList<String>();
        List<String> arraylist_description = new ArrayList<String>();
        List<String> arraylist_imagepath = new ArrayList<String>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("deals");
            for (int i = 0; i < jsonArray.length(); i++) {
                arraylist_deal_name.add(jsonArray.getJSONObject(i).getString("deal_name"));
                arraylist_price.add(jsonArray.getJSONObject(i).getString("price"));
                arraylist_description.add(jsonArray.getJSONObject(i).getString("description"));
                arraylist_imagepath.add(getString(R.string.website_url) + "mediafiles/" + jsonArray.getJSONObject(i).getString("image"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] deal_name = arraylist_deal_name.toArray(new String[arraylist_deal_name.size()]);
        String[] description = arraylist_description.toArray(new String[arraylist_description.size()]);
        String[] price = arraylist_price.toArray(new String[arraylist_price.size()]);
        String[] image_path = arraylist_imagepath.toArray(new String[arraylist_imagepath.size()]);

        ExpandableHeightListView listView = findViewById(R.id.activity_main_deal_listview);
        // The arguments go in the order name, description, price, image, which differs from the
        // order the fields are read above.
        DealsCustomAdapter dealsCustomAdapter = new DealsCustomAdapter(this, deal_name, description, price, image_path);
        listView.setAdapter(dealsCustomAdapter);
        listView.setFocusable(false);
    }

    /**
     * Adds one slide per "banners" entry to sliderLayout.
     */
    public void setSliderview() {
        sliderLayout = findViewById(R.id.sliderlayout);
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("banners");
            for (int i = 0; i < jsonArray.length(); i++) {
                TextSliderView textSliderView = new TextSliderView(this);
                // Each slide loads its full image URL, scaled to fit. Clicks go to onSliderClick.
                textSliderView.image(getString(R.string.website_url) + "mediafiles/" + jsonArray.getJSONObject(i).getString("image")).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
                textSliderView.bundle(new Bundle());
                // Every slide carries the same "extra" value; onSliderClick does not read it.
                textSliderView.getBundle().putString("extra", "test1");
                sliderLayout.addSlider(textSliderView);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAboutUs() {
        TextView textView_aboutus = findViewById(R.id.aboutus);
        String aboutus = "";
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("aboutus");
            for (int i = 0; i < jsonArray.length(); i++) {
                // The last entry wins. With an empty or missing array, aboutus stays empty.
                aboutus = jsonArray.getJSONObject(i).getString("description");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The description is HTML, so it is rendered as styled text.
        Spanned spanned = Html.fromHtml(aboutus);
        textView_aboutus.setText(spanned);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * doInBackground returns at once. The task serves to run the five builders in onPostExecute on
     * the UI thread after onCreate has returned.
     */
    class loadData extends AsyncTask<Void, Void, Void> {
        ProgressBar progressBar = new ProgressBar(MainActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The builders run in this order. Each reads its own array and handles its own parse
            // errors, so the order only decides which views are filled first.
            setSliderview();
            setGridview();
            setMenuView();
            setOurDeals();
            setAboutUs();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
