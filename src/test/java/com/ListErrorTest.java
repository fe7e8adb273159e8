/*
 * Points the server list property at a file that does not exist for this class's tests, then
 * checks that the main screen starts with no servers, no list adapter and an empty server name.
 */
package com;

import static org.junit.Assert.assertEquals;

import amo.re.banana.ber.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ListErrorTest extends AppTestBase {
    private static String listUrl;

    @BeforeClass
    public static void pointTheListAtNothing() {
        // The earlier value is kept so that restoreTheList can put it back for later classes.
        listUrl = System.getProperty("banana.list.url");
        System.setProperty("banana.list.url", "file:stubs/missing.json");
    }

    @AfterClass
    public static void restoreTheList() {
        System.setProperty("banana.list.url", listUrl);
    }

    @Test
    public void anUnreadableListStartsWithNoServers() {
        MainActivity main = launchMain();
        assertEquals(0, app().vpnCache.getAllVpnServerList().size());
        assertEquals(null, ((RecyclerView) main.findViewById(R.id.rv_server)).getAdapter());
        assertEquals("", text(main, R.id.tv_name));
    }
}
