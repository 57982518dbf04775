package com.qy.kktv.miaokan.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fresh promotion flags (ts > 0) are kept; a start without them leaves the kept ones alone. */
@RunWith(RobolectricTestRunner.class)
public class PromoteServiceTest {

    @Test
    public void freshFlagsAreStoredWithTheirDefaults() {
        Intent fresh = new Intent(RuntimeEnvironment.getApplication(), PromoteService.class)
                .putExtra("ts", 1L).putExtra("appKey", "k1").putExtra("kks", true);
        Robolectric.buildService(PromoteService.class, fresh).create().startCommand(0, 1);
        Robolectric.buildService(PromoteService.class, new Intent()).create().startCommand(0, 2);

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("promote", Context.MODE_PRIVATE);
        assertEquals("k1", prefs.getString("appKey", ""));
        assertTrue(prefs.getBoolean("kks", false));
        assertTrue("xty defaults on when sent fresh", prefs.getBoolean("xty", false));
        assertTrue(prefs.getBoolean("lvpn", false));
        assertFalse(prefs.contains("ts"));
    }
}
