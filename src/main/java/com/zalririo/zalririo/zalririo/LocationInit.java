/*
 * Lets the user find locations by typing a zip code or by picking a name from a spinner, then
 * lists the matches; tapping a row opens a dialog with that location's map data. onCreate starts
 * LoadLocationSpinner, which fills the spinner and the banner from the server. The buttons start a
 * loadLocations task, whose onPostExecute fills locationList and calls the loadLocations() method
 * to bind it to the list view. When the intent carries a nonzero locationPosition, a name search
 * starts at once, the position is written to a private file, and the spinner later selects it.
 */
package com.zalririo.zalririo.zalririo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationInit extends BaseActivity {
    ImageView locationBanner;
    EditText zipcode;
    Spinner locationNameSpinner;
    ListView locationListView;
    /**
     * Spinner entries. LoadLocationSpinner appends to this list, and the spinner's adapter is
     * built over it.
     */
    List<String> locationNames = new ArrayList<String>();
    ScrollView sv;
    /**
     * Rows for the list view, one map per location with the keys locationname, phonenumber,
     * address and id. The list is cleared in loadLocations.onPreExecute and filled in its
     * onPostExecute, both on the UI thread.
     */
    List<HashMap<String, String>> locationList = new ArrayList<HashMap<String, String>>();
    /**
     * Null until the loadLocations() method first runs, which is why onPreExecute checks it before
     * notifying.
     */
    SimpleAdapter arrayAdapter;
    /**
     * Spinner index taken from the intent. A value of 0, which is also the default when the extra
     * is absent, means no preselection: no search starts in onCreate and the spinner keeps its
     * first item.
     */
    int locationPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen's layout is inflated into the base frame, so every findViewById below
        // depends on this inflate having run first.
        FrameLayout frameLayout = findViewById(R.id.baseframelayout);
        getLayoutInflater().inflate(R.layout.locationinit, frameLayout);
        sv = findViewById(R.id.locationscrollview);
        locationBanner = findViewById(R.id.locationbanner);
        zipcode = findViewById(R.id.zipcode);
        Button findButton = findViewById(R.id.findbutton);
        Button locateButton = findViewById(R.id.locatebutton);
        locationNameSpinner = findViewById(R.id.locationnames);
        locationListView = findViewById(R.id.locations);
        Intent intent = getIntent();
        String locationName = intent.getStringExtra("locationName");
        locationPosition = intent.getIntExtra("locationPosition", 0);
        if (locationPosition != 0) {
            // Uri.encode keeps spaces or & in the name from splitting the query string.
            new loadLocations().execute(getString(R.string.website_url) + "getJson.php?loadLocations=true&locationname=" + Uri.encode(locationName.toString()));
            try {
                // Stores the position as decimal text in an app-private file. MODE_PRIVATE
                // replaces any earlier content, so position 3 leaves the file holding just "3". A
                // write failure is only logged, and the search above still runs.
                OutputStreamWriter outputStream = new OutputStreamWriter(getApplicationContext().openFileOutput("zalriRioLocationConfig.txt", android.content.Context.MODE_PRIVATE));
                outputStream.write(Integer.toString(locationPosition));
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zip code is appended exactly as typed, so 12345 gives ...&zipcode=12345.
                new loadLocations().execute(getString(R.string.website_url) + "getJson.php?loadLocations=true&zipcode=" + zipcode.getText().toString());
            }
        });

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches by the name currently shown in the spinner. The spinner only has
                // entries once LoadLocationSpinner has finished; until then nothing is asked.
                if (locationNameSpinner.getSelectedItem() != null)
                    new loadLocations().execute(getString(R.string.website_url) + "getJson.php?loadLocations=true&locationname=" + Uri.encode(locationNameSpinner.getSelectedItem().toString()));
            }
        });

        // Runs on every create, independent of any search started above. Each task shows its own
        // progress dialog.
        new LoadLocationSpinner().execute(getString(R.string.website_url) + "getJson.php?loadLocationName=true");


    }

    /**
     * Builds a new SimpleAdapter over locationList on each call and sets it on the list view. The
     * loadLocations task calls this after parsing, even when parsing failed, so an empty or failed
     * result shows an empty list.
     */
    public void loadLocations() {
        String[] from = new String[]{
                "locationname", "phonenumber", "address", "id"};
        // from and the id array must keep the same length and order, because they pair by index:
        // "locationname" goes to R.id.locationname and so on, with "id" going to R.id.locationid.
        arrayAdapter = new SimpleAdapter(this, locationList, R.layout.locationlist, from, new int[]{R.id.locationname, R.id.phonenumber, R.id.address, R.id.locationid});
        locationListView.setAdapter(arrayAdapter);
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read back from the row's locationid text view, not from locationList,
                // so that view must stay in the row layout and hold the id.
                TextView t = view.findViewById(R.id.locationid);
                new loadLocationMap().execute(getString(R.string.website_url) + "getJson.php?loadLocationMap=true&id=" + t.getText().toString());
            }
        });

        final Handler handler = new Handler();
        // One second later, scrolls to the bottom of the scroll view so the list below the search
        // controls comes into view once it is laid out, then notifies the adapter again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
                arrayAdapter.notifyDataSetChanged();
            }
        }, 1000);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches one location by id and shows the first element of its "locationMap" array in a
     * dialog, with the title, date, HTML description and image.
     */
    class loadLocationMap extends AsyncTask<String, Void, JSONObject> {
        JsonParser jsonParser = new JsonParser();
        JSONObject jsonObject = new JSONObject();
        /**
         * Each task owns its dialog and registers it in the inherited progressDialogs list before
         * showing it.
         */
        ProgressDialog progressDialog = new ProgressDialog(LocationInit.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogs.add(progressDialog);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... url) {
            try {
                // On any failure the exception is logged and the empty JSONObject from the field
                // initialiser is returned. getJSONArray then throws in onPostExecute, and no
                // dialog appears.
                jsonObject = jsonParser.getJsonObjectFromUrl(url[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The progress dialog is closed first, whether or not the fetch worked.
            progressDialog.hide();
            progressDialog.cancel();
            try {
                JSONArray jarray = jsonObject.getJSONArray("locationMap");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LocationInit.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.locatemap, null);
                ImageView dialogImage = dialogView.findViewById(R.id.map);
                TextView title = dialogView.findViewById(R.id.title);
                TextView date = dialogView.findViewById(R.id.date);
                TextView description = dialogView.findViewById(R.id.description);
                // The description arrives as HTML and is rendered as styled text.
                Spanned spanned = Html.fromHtml(jarray.getJSONObject(0).getString("description"));
                title.setText(jarray.getJSONObject(0).getString("location_name"));
                date.setText(jarray.getJSONObject(0).getString("date_time"));
                description.setText(spanned);
                // This image value is loaded as given; most other images are built as website_url
                // + "mediafiles/" + name.
                Picasso.with(LocationInit.this).load(jarray.getJSONObject(0).getString("image")).into(dialogImage);
                dialogBuilder.setView(dialogView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                // Lets the back key close the dialog.
                dialog.setCancelable(true);

                // button1 is the positive Close button. It can only be found after show(), so the
                // styling must come after that call.
                Button b = dialog.findViewById(android.R.id.button1);
                b.setTextColor(Color.WHITE);
                b.setBackgroundResource(R.drawable.buttonshape);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

/**
 * Runs a location search for the given URL and fills locationList from the response's "locations"
 * array.
 */
class loadLocations extends AsyncTask<String, Void, JSONObject> {
    JsonParser jsonParser = new JsonParser();
    JSONObject jsonObject = new JSONObject();
    ProgressDialog progressDialog = new ProgressDialog(LocationInit.this);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing happens on the UI thread before the request starts. Old results therefore
        // disappear even when the new fetch fails. The list view is told, as it may be laid out
        // before the results come.
        locationList.clear();
        if (arrayAdapter != null) arrayAdapter.notifyDataSetChanged();
        progressDialogs.add(progressDialog);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... url) {
        try {
            // On failure the empty field object is returned, so the parse below throws and adds no
            // rows.
            jsonObject = jsonParser.getJsonObjectFromUrl(url[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        progressDialog.hide();
        progressDialog.cancel();
        try {
            // Each element needs location_name, telephone, add1 and id. If one is missing, the
            // exception stops the loop: rows added earlier stay and later ones are dropped. For
            // example, if the third element lacks telephone, two rows show.
            JSONArray jarray = jsonObject.getJSONArray("locations");
            for (int i = 0; i < jarray.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("locationname", jarray.getJSONObject(i).getString("location_name"));
                hashMap.put("phonenumber", jarray.getJSONObject(i).getString("telephone"));
                hashMap.put("address", jarray.getJSONObject(i).getString("add1"));
                hashMap.put("id", jarray.getJSONObject(i).getString("id"));
                locationList.add(hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the list is rebound on success and on failure alike.
        loadLocations();
    }
}

/**
 * Loads the location banner and the location names for the spinner.
 */
private class LoadLocationSpinner extends AsyncTask<String, Void, JSONObject> {
    JsonParser jsonParser = new JsonParser();
    JSONObject jsonObject = new JSONObject();
    ProgressDialog progressDialog = new ProgressDialog(LocationInit.this);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialogs.add(progressDialog);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... url) {
        try {
            jsonObject = jsonParser.getJsonObjectFromUrl(url[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        progressDialog.hide();
        progressDialog.cancel();
        try {
            // Both arrays must be present. If either read throws, no names are added from this
            // response, but the spinner still gets its adapter below.
            JSONArray locationJsonArray = jsonObject.getJSONArray("locationBanner");
            JSONArray jarray = jsonObject.getJSONArray("locationNames");
            // Only the first banner entry is used, and its file name is prefixed with website_url
            // + "mediafiles/".
            Picasso.with(LocationInit.this).load(getString(R.string.website_url) + "mediafiles/" + locationJsonArray.getJSONObject(0).getString("image")).into(locationBanner);
            for (int i = 0; i < jarray.length(); i++) {
                locationNames.add(jarray.getJSONObject(i).getString("location_name"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is built after the try, so the spinner gets one even when the response
        // failed; in that case it has no new names.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(LocationInit.this, android.R.layout.simple_spinner_item, locationNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationNameSpinner.setAdapter(dataAdapter);
        // The selection is made here rather than in onCreate because the spinner has no entries
        // before this point.
        if (locationPosition != 0) {
            locationNameSpinner.setSelection(locationPosition);
        }

    }
}

}
