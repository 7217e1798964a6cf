package com.zalririo.zalririo.zalririo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL whose answer is one JSON object.
 */
public class JsonParser
{
    public JSONObject getJsonObjectFromUrl(String url) throws IOException, JSONException
    {
        readFromUrl conn = new readFromUrl();
        conn.openConnection(url);
        return new JSONObject(conn.getData());
    }
}
