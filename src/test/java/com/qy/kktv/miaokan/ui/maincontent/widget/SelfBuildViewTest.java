package com.qy.kktv.miaokan.ui.maincontent.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's clear button asks (by broadcast) to confirm clearing the self-built channels; up/down stay on it. */
@RunWith(RobolectricTestRunner.class)
public class SelfBuildViewTest {

    @Test
    public void clearAsksForTheConfirmationAndKeepsFocus() {
        Application app = RuntimeEnvironment.getApplication();
        SelfBuildView view = new SelfBuildView(app);
        view.setOverStep((v, holder, position) -> false);

        view.clearButton.performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("showDelSelfBuild", sent.get(sent.size() - 1).getAction());
        assertEquals(true, view.onKey(view.clearButton, KeyEvent.KEYCODE_DPAD_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
    }
}
