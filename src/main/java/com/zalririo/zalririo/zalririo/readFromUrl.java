package com.zalririo.zalririo.zalririo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a connection to a URL and reads the whole body of its answer.
 */
public class readFromUrl
{
    private HttpURLConnection connection;

    public void openConnection(String url) throws IOException
    {
        // A typed zip code may hold spaces and goes into the URL as it is. Android's HTTP stack
        // escapes them; the JVM's does not, so they are escaped here.
        connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
    }

    public String getData() throws IOException
    {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null)
        {
            stringBuilder.append(line).append('\n');
        }
        bufferedReader.close();
        connection.disconnect();
        return stringBuilder.toString();
    }
}
