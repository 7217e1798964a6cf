package com.zalririo.zalririo.zalririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class HomeTest extends SiteTest {
    @Test
    public void appInitFetchesTheHomeJsonAndOpensMainActivity() throws Exception {
        AppInit init = launch(AppInit.class, null);
        assertTrue(init.findViewById(android.R.id.content) != null);
        android.content.Intent next = started(init);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, new JSONObject(next.getStringExtra("jsonString")).getJSONArray("menu").length());
        assertTrue(init.isFinishing());
    }
}
