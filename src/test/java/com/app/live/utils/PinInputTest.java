package com.app.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel-number entry of the remote's digit keys. */
@RunWith(RobolectricTestRunner.class)
public class PinInputTest {
    private final List<Integer> submitted = new ArrayList<>();
    private PinInput pin;

    @Before
    public void setUp() {
        pin = new PinInput();
        pin.setListener(new PinInput.PinInputListener() {
            @Override public void onInputChanged(String input) { }
            @Override public void onSubmit(int input) { submitted.add(input); }
        });
    }

    @Test
    public void fourDigitsSubmitAfterOneSecondWithoutLeadingZeros() {
        for (int key : new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1}) {
            assertTrue(pin.inputDigit(key));
        }
        assertFalse("a fifth digit is refused", pin.inputDigit(KeyEvent.KEYCODE_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(submitted.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(111), submitted);
    }

    @Test
    public void shortEntrySubmitsThreeSecondsAfterTheLastDigit() {
        pin.inputDigit(KeyEvent.KEYCODE_2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        pin.inputDigit(KeyEvent.KEYCODE_5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue("each digit restarts the countdown", submitted.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(25), submitted);
        assertFalse("keys other than digits are refused", pin.inputDigit(KeyEvent.KEYCODE_DPAD_UP));
    }
}
