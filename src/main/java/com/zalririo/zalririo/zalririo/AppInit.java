/*
 * Shows a loading screen while a background task fetches the startup JSON from the configured
 * website, then passes that JSON as a string to MainActivity and closes itself. onCreate starts
 * the task, and onPostExecute runs on the UI thread after the fetch to launch the next screen.
 */
package com.zalririo.zalririo.zalririo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONObject;

public class AppInit extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        new DownloadTask().execute(getString(R.string.website_url)+"getJson.php?appInit=true");//execute background task

    }

    private class DownloadTask extends AsyncTask<String, Void, JSONObject>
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
            Intent i = new Intent(AppInit.this, MainActivity.class);
            // Reads the task's field, not result; if the fetch threw, this is still the empty
            // object made at construction, so MainActivity receives "{}".
            i.putExtra("jsonString",jsonObject.toString());
            startActivity(i);
            finish();

        }

    }
}
