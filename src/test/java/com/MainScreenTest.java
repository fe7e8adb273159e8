package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amo.re.banana.ber.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startShowsTheServerListAndTheDefaultServer() {
        MainActivity main = launchMain();
        RecyclerView list = main.findViewById(R.id.rv_server);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("United States", text(main.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("NO CONNECTION", text(main.getWindow().getDecorView(), R.id.tv_connection_state));
    }
}
