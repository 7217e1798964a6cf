/*
 * Base screen that builds a navigation drawer, a social-links list and a contact form, and fills
 * an action-bar location spinner from the website's JSON. onCreate sets the shared layout, then
 * createDrawers (which ends by calling createsociallinks) and contactform wire their views.
 * onCreateOptionsMenu finds the spinner and starts LoadLocationSpinner, which fills it and
 * restores a saved position from a local file. Tapping the search icon passes the chosen location
 * to LocationInit. The contact form validates its input and starts sendEmail, whose progress
 * dialog is tracked in progressDialogs so onDestroy can dismiss it.
 */
package com.zalririo.zalririo.zalririo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Ties the drawer to the action bar's home button; created in createDrawers and used by
     * onPostCreate and onOptionsItemSelected, so createDrawers must run before them.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList,sociallistview;
    private String[] actionList;
    /**
     * Rows for the left drawer, each map holding a "text" label and an "image" drawable id as a
     * decimal string, the keys SimpleAdapter reads.
     */
    private List<HashMap<String,String>> drawermList;
    private List<HashMap<String,String>> sociallist;
    ImageView sidebarimageview;
    MenuItem searchIcon;
    /**
     * Assigned only in onCreateOptionsMenu, from the menu item's action view; LoadLocationSpinner
     * and the search-icon listener both rely on it being set.
     */
    Spinner spinner;
    /**
     * Filled by LoadLocationSpinner, which only appends; nothing in this class clears it, so each
     * run of that task adds its names again.
     */
    List<String> locations = new ArrayList<>();
    EditText input_name,input_email,input_message;
    TextView input_error;
    Button input_submitbutton;
    /** The loading dialogs of this screen's tasks, closed with the screen. */
    List<ProgressDialog> progressDialogs = new ArrayList<>();
    /**
     * The layout must be set before createDrawers and contactform, because both look up their
     * views in it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselayout);
        createDrawers();
        contactform();
    }
    /**
     * Builds three fixed drawer rows (Home, Locate Us, Exit); each icon id is stored as a string,
     * which SimpleAdapter parses back into a drawable resource for the ImageView.
     */
    public void createDrawers()
    {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        int[] actionicons = new int[] {R.drawable.ic_home_black,R.drawable.ic_search_black,R.drawable.ic_exit_to_app_black};
        actionList = getResources().getStringArray(R.array.actions);
        drawermList = new ArrayList<HashMap<String,String>>();

        HashMap<String, String> hm = new HashMap<String,String>();
        hm.put("text", "Home");
        hm.put("image", Integer.toString(actionicons[0]) );
        drawermList.add(hm);

        HashMap<String, String> hm1 = new HashMap<String,String>();
        hm1.put("text", "Locate Us");
        hm1.put("image", Integer.toString(actionicons[1]) );
        drawermList.add(hm1);

        HashMap<String, String> hm2 = new HashMap<String,String>();
        hm2.put("text", "Exit");
        hm2.put("image", Integer.toString(actionicons[2]) );
        drawermList.add(hm2);

        String[] from = {"text","image"};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,drawermList, R.layout.drawer_list_item, from, new int[] {R.id.androidlisttext,R.id.drawericon});
        mDrawerList.setAdapter(simpleAdapter);

        // Shows the home button so onOptionsItemSelected receives android.R.id.home and the toggle
        // can open and close the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView clickedItem = view.findViewById(R.id.androidlisttext);
                // Dispatch is by the row's displayed text rather than its position, so these
                // strings must stay identical to the labels put into drawermList above.
                if(clickedItem.getText().toString().equals("Home"))
                {
                    Intent intent = new Intent(BaseActivity.this, AppInit.class);
                    startActivity(intent);
                }
                if(clickedItem.getText().toString().equals("Locate Us"))
                {
                    Intent intent = new Intent(BaseActivity.this, LocationInit.class);
                    startActivity(intent);
                }
                if(clickedItem.getText().toString().equals("Exit"))
                {
                    new AlertDialog.Builder(BaseActivity.this).setIcon(R.drawable.exit).setTitle("Closing App").setMessage("Do You Want To Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // finishAffinity closes this activity and every activity below it in
                            // the task that shares its affinity.
                            finishAffinity();
                        }
                    }).setNegativeButton("No",null).show();
                }
            }
        });

        // Registers the toggle as listener so the home icon follows the drawer's open and closed
        // state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        createsociallinks();
    }
    /**
     * Loads the sidebar header image from the website with Picasso, then fills the social list,
     * reusing the drawer row layout and the same text and image keys; the click handler shows a
     * toast.
     */
    public void createsociallinks()
    {
        sidebarimageview = findViewById(R.id.image_view);
        Picasso.with(this) .load(getString(R.string.website_url)+"sidebarimage.jpg").into(sidebarimageview);

        int[] socialicons = new int[] {R.drawable.f,R.drawable.tw,R.drawable.g};
        String[] socialnetworks = new String[]{"Facebook","Twitter","Google"};
        sociallist = new ArrayList<HashMap<String,String>>();

        // socialicons and socialnetworks are paired by index, so both arrays must keep the same
        // length and order.
        for(int i=0;i<socialicons.length;i++)
        {
            HashMap<String, String> hm = new HashMap<String,String>();
            hm.put("text", socialnetworks[i]);
            hm.put("image", Integer.toString(socialicons[i]));
            sociallist.add(hm);
        }
        String[] from = {"text", "image"};
        // Keys used in Hashmap
        SimpleAdapter adapter =new SimpleAdapter(this, sociallist ,R.layout.drawer_list_item, from, new int[] { R.id.androidlisttext,R.id.drawericon });

        sociallistview =findViewById(R.id.sociallist);
        sociallistview.setAdapter(adapter);
        sociallistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TextView clickedItem = view.findViewById(R.id.androidlisttext);
                if(clickedItem.getText().toString().equals("Facebook"))
                {
                    Toast.makeText(BaseActivity.this,"Clicked",Toast.LENGTH_SHORT).show();
                }
                if(clickedItem.getText().toString().equals("Twitter"))
                {
                    Toast.makeText(BaseActivity.this,"Clicked",Toast.LENGTH_SHORT).show();
                }
                if(clickedItem.getText().toString().equals("Google"))
                {
                    Toast.makeText(BaseActivity.this,"Clicked",Toast.LENGTH_SHORT).show();
                }
                if(clickedItem.getText().toString().equals("Linkedin"))
                {

                    Toast.makeText(BaseActivity.this,"Clicked",Toast.LENGTH_SHORT).show();

                }
                if(clickedItem.getText().toString().equals("Visit Us"))
                {
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's icon in line with the drawer state after any restore; needs
        // mDrawerToggle from createDrawers.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // When the end-side drawer is open, the home button closes it and opens the start
            // drawer instead of toggling.
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
                mDrawerLayout.openDrawer(Gravity.START);
                return true;

            } else {
                // The toggle consumes the home click; for other items it returns false, so super
                // handles them.
                return mDrawerToggle.onOptionsItemSelected(item) ||  super.onOptionsItemSelected(item);
            }
        }
        return mDrawerToggle.onOptionsItemSelected(item) ||  super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The spinner is the action view of a menu item, so it exists only after the menu is
        // inflated here.
        MenuItem item = menu.findItem(R.id.spinner);
        searchIcon = menu.findItem(R.id.search_icon);
        spinner = (Spinner) MenuItemCompat.getActionView(item);

        searchIcon.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                Intent intent =new Intent(BaseActivity.this,LocationInit.class);
                // Extras are added only when an item is selected; with an empty spinner
                // LocationInit opens without them.
                if (spinner.getSelectedItem() != null)
                {
                    intent.putExtra("locationName",spinner.getSelectedItem().toString());
                    intent.putExtra("locationPosition",spinner.getSelectedItemPosition());
                }
                startActivity(intent);
                // Returning false does not consume the click, so the menu's normal item handling
                // also runs.
                return false;
            }
        });
        // Started here rather than in onCreate because onPostExecute sets the adapter on spinner,
        // which is assigned just above.
        new LoadLocationSpinner().execute(getString(R.string.website_url)+"getJson.php?loadLocationName=true");
        return true;
    }
    @Override
    protected void onDestroy()
    {
        // Dismisses every tracked dialog so none stays attached to the window of a destroyed
        // activity.
        for (ProgressDialog progressDialog : progressDialogs) progressDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first, start side before end side, and finishes the screen
        // only when neither is open.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
        else if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        else
        {
            finish();
        }


    }

    /**
     * Binds the contact form; on submit all three fields must be non-empty, then the email must
     * match Patterns.EMAIL_ADDRESS, and each failure shows its own message in input_error.
     */
    public void contactform()
    {
        input_error  = findViewById(R.id.input_error);
        input_name  = findViewById(R.id.input_name);
        input_email  = findViewById(R.id.input_email);
        input_message  = findViewById(R.id.input_message);
        input_submitbutton  = findViewById(R.id.input_submitbutton);

        // GONE at first so the error takes no space; after a valid submit it becomes INVISIBLE,
        // which keeps its space.
        input_error.setVisibility(View.GONE);

        input_submitbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(TextUtils.isEmpty(input_email.getText()) || TextUtils.isEmpty(input_name.getText()) || TextUtils.isEmpty(input_message.getText()))
                {
                    input_error.setText("All the fields are required");
                    input_error.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (!Patterns.EMAIL_ADDRESS.matcher(input_email.getText()).matches())
                    {
                        input_error.setText("Valid email required");
                        input_error.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        input_error.setVisibility(View.INVISIBLE);
                        // Each field is encoded with Uri.encode so spaces, & and = cannot break
                        // the query; for example the name "Ann & Bo" is sent as
                        // name=Ann%20%26%20Bo.
                        new sendEmail().execute(getString(R.string.website_url) + "getJson.php?sendEmail=true&name=" + Uri.encode(input_name.getText().toString()) + "&email=" + Uri.encode(input_email.getText().toString()) + "&message=" + Uri.encode(input_message.getText().toString()));
                        // The URL string is already built, so clearing the fields does not change
                        // the request.
                        input_email.setText("");
                        input_name.setText("");
                        input_message.setText("");

                    }


                }
            }
        });
    }
    /**
     * Fetches location names on a background thread, then on the UI thread fills spinner from them
     * and restores a selection saved as a position in the app's private file
     * zalriRioLocationConfig.txt.
     */
    private class LoadLocationSpinner extends AsyncTask<String, Void, JSONObject>
    {
        JsonParser jsonParser=new JsonParser();
        JSONObject jsonObject=new JSONObject();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... url) {
            try
            {
                jsonObject=jsonParser.getJsonObjectFromUrl(url[0]);

            }catch(Exception e){e.printStackTrace();}

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {

            // A failed fetch leaves the empty object, so the first getJSONArray throws and the
            // catch skips the loop; the adapter is still set below with whatever locations holds.
            try
            {
                // The returned array is not used, but if the key is absent this throws and no
                // names are read.
                jsonObject.getJSONArray("locationBanner");

                JSONArray jarray = jsonObject.getJSONArray("locationNames");

                for(int i=0;i<jarray.length();i++)
                {
                    JSONObject jobject = jarray.getJSONObject(i);
                    locations.add(jobject.getString("location_name"));
                }
            }catch (Exception e){e.printStackTrace();}
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BaseActivity.this,R.layout.spinner_item, locations);

            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);

            try
            {
                // Throws FileNotFoundException when no position has been saved yet; that case is
                // only logged and the spinner keeps its default first entry.
                InputStream inputStream = getApplicationContext().openFileInput("zalriRioLocationConfig.txt");

                if (inputStream != null)
                {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    // Lines are joined without separators, so the file should hold a single
                    // integer; for example "2" selects the third location.
                    while ( (receiveString = bufferedReader.readLine() ) != null )
                    {
                        stringBuilder.append(receiveString);
                    }

                    inputStream.close();

                    Log.d("mainSpinnerPosition","p "+stringBuilder.toString());
                    // An empty file keeps the default first selection.
                    if(stringBuilder.toString().equals(""))
                    {

                    }
                    else
                    {
                        spinner.setSelection(Integer.parseInt(stringBuilder.toString()));
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                Log.e("login activity", "File not found: " + e.toString());
            } catch (IOException e)
            {
                Log.e("login activity", "Can not read file: " + e.toString());
            }

        }

    }
    /**
     * Sends the contact URL with readFromUrl and reports the outcome in a toast; doInBackground
     * sets sent, and onPostExecute reads it on the UI thread after doInBackground has finished.
     */
    private class sendEmail extends AsyncTask<String, Void, Void>
    {
        /**
         * Created when the task is constructed in the click handler, with the activity as its
         * context.
         */
        ProgressDialog progressDialog = new ProgressDialog(BaseActivity.this);
        boolean sent;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Registered so onDestroy can dismiss it if the screen closes while the send is still
            // running.
            progressDialogs.add(progressDialog);
            progressDialog.setMessage("Sending Message");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progressDialog.hide();
            progressDialog.dismiss();
            Toast.makeText(BaseActivity.this,sent ? "Message Sent" : "Message Not Sent",Toast.LENGTH_LONG).show();
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                readFromUrl conn = new readFromUrl();
                conn.openConnection(params[0]);
                conn.getData();
                // Reached only when openConnection and getData both return without throwing; any
                // exception skips it, so sent stays false and the toast says the message was not
                // sent.
                sent = true;
            }
            catch(Exception e)
            {

            }
            return null;
        }
    }
}
