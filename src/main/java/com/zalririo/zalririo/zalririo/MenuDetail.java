/*
 * Shows one menu and its products. The header's name, description and banner come from the
 * launching intent's extras. An AsyncTask then fetches the menu's products as JSON: it shows a
 * progress dialog before the request and loads the JSON off the main thread. On return it copies
 * each "menuProducts" entry into four parallel lists, turns them into arrays and hands them to
 * MenuDetailCustomAdapter.
 */
package com.zalririo.zalririo.zalririo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuDetail extends BaseActivity {
    /**
     * Assigned only in onPostExecute, so it stays null until the download has finished.
     */
    ExpandableHeightListView listView;
    MenuDetailCustomAdapter customAdapter;
    /**
     * The four lists are filled in step, so index i in each refers to the same product; the
     * adapter relies on this. productName, which gives the adapter its count, is filled last, so a
     * product that lacks a field is not counted.
     */
    final List<String> productName = new ArrayList<String>();
    List<String> productImage = new ArrayList<String>();
    List<String> productPrice = new ArrayList<String>();
    List<String> productRating = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.baseframelayout);
        getLayoutInflater().inflate(R.layout.menu_detail, frameLayout);
        Intent intent = getIntent();
        String imagepath = intent.getStringExtra("imagepath");
        String menuName = intent.getStringExtra("menu_name");
        String Description = intent.getStringExtra("description");
        String menuId = intent.getStringExtra("id");
        String locationName = intent.getStringExtra("locationName");
        TextView menu_name = findViewById(R.id.menuname);
        TextView description = findViewById(R.id.description);
        ImageView iv = findViewById(R.id.menu_detail__banner);
        description.setText(Description);
        menu_name.setText(menuName);
        // Picasso fetches the banner asynchronously and sets it into iv once loaded; the
        // "imagepath" extra is used as given.
        Picasso.with(this)
                .load(imagepath)
                .into(iv);

        // The query is built from the "id" extra as given and the "locationName" extra URL-encoded.
        // The website_url string must end with a separator, because "getJson.php" is appended
        // directly.
        new MenuDetail.DownloadTask().execute(getString(R.string.website_url) + "getJson.php?menuId=" + menuId + "&locationName=" + Uri.encode(locationName));
    }

    /**
     * Works on a single URL, url[0]. Its fields carry the parser, the result and the dialog across
     * the three callbacks, and like any AsyncTask an instance can be executed only once.
     */
    private class DownloadTask extends AsyncTask<String, Void, JSONObject> {
        JsonParser jsonParser = new JsonParser();
        /**
         * Starts as an empty object. If the request throws, onPostExecute still gets a non-null
         * object; reading "menuProducts" from it then throws a JSONException, which is caught, and
         * the list shows no products.
         */
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        ProgressDialog progressDialog = new ProgressDialog(MenuDetail.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Adds the dialog to the inherited progressDialogs collection before showing it.
            progressDialogs.add(progressDialog);
            progressDialog.setMessage("Loading Products");
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... url) {
            try {
                jsonObject = jsonParser.getJsonObjectFromUrl(url[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the field, which is either the parsed response or the initial empty object.
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                // Reads the field rather than result; both refer to the object left by
                // doInBackground.
                jsonArray = jsonObject.getJSONArray("menuProducts");

                // A JSONException inside the loop ends it, so products after the failing one are
                // skipped as well.
                for (int i = 0; i < jsonArray.length(); i++) {
                    productPrice.add(jsonArray.getJSONObject(i).getString("product_price"));
                    // Image names are relative, e.g. "a.jpg" becomes website_url followed by
                    // "mediafiles/a.jpg".
                    productImage.add(getString(R.string.website_url) + "mediafiles/" + jsonArray.getJSONObject(i).getString("image"));
                    productRating.add(jsonArray.getJSONObject(i).getString("rating"));
                    productName.add(jsonArray.getJSONObject(i).getString("product_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each array is sized from its own list, and the name array sets how many rows the
            // adapter shows.
            String[] productname = productName.toArray(new String[productName.size()]);
            String[] productimage = productImage.toArray(new String[productImage.size()]);
            String[] productprice = productPrice.toArray(new String[productPrice.size()]);
            String[] productrating = productRating.toArray(new String[productRating.size()]);
            listView = findViewById(R.id.menulist);
            customAdapter = new MenuDetailCustomAdapter(MenuDetail.this, productname, productimage, productprice, productrating);
            listView.setAdapter(customAdapter);
            listView.setFocusable(false);
            // Runs even when parsing failed, because the catch above does not leave the method.
            progressDialog.dismiss();
        }

    }
}
