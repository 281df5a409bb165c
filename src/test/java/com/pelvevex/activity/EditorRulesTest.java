/*
 * Calls MainActivity's preset lookup and its two time formatters directly, on an activity that is
 * created but never taken through its lifecycle.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editor's rules: voice presets and time labels. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {
    /**
     * Seven values per preset; indices with no preset, such as 0 and 99, return these.
     */
    private static final float[] DEFAULTS = {1, 0, 1, 0, 1, 1, 1};

    private MainActivity editor;

    @Before
    public void setUp() {
        editor = Robolectric.buildActivity(MainActivity.class).get();
    }

    @Test
    public void getEffectGivesEachPresetAndDefaultsOtherwise() {
        assertArrayEquals(DEFAULTS, editor.getEffect(0), 0);
        assertArrayEquals(new float[]{0.5f, -10, 1, 0, 1, 1, 1}, editor.getEffect(7), 0);
        assertArrayEquals(new float[]{1.01f, 0.01f, 1, 0.85f, 1, 1, 1}, editor.getEffect(5), 0);
        assertArrayEquals(new float[]{0.7f, -12, 1, 0.75f, 1, 1, 1.3f}, editor.getEffect(13), 0);
        // Preset 16 is the same array that picking the Bass voice sets in EditorTest.
        assertArrayEquals(new float[]{1, 0, 1.3f, 0, 0, 0, 1}, editor.getEffect(16), 0);
        assertArrayEquals(new float[]{1, 0, 1, 0, 1, 1, 0.3f}, editor.getEffect(11), 0);
        assertArrayEquals(DEFAULTS, editor.getEffect(99), 0);
    }

    @Test
    public void timeLabelsUnderAndOverAnHour() {
        // Seconds are truncated, so 999 ms gives 0:00. Minutes are not padded, and past an hour
        // 3725000 ms gives 1:2:05.
        assertEquals("0:00", MainActivity.formateMilliSeccond(999));
        assertEquals("2:05", MainActivity.formateMilliSeccond(125000));
        assertEquals("59:59", MainActivity.formateMilliSeccond(3599999));
        assertEquals("1:2:05", MainActivity.formateMilliSeccond(3725000));
        // timeConversion pads every field to two digits: 3725000 ms is 1 h 2 min 5 s, shown as
        // 01:02:05.
        assertEquals("00:00", editor.timeConversion(999));
        assertEquals("02:05", editor.timeConversion(125000));
        assertEquals("59:59", editor.timeConversion(3599999));
        assertEquals("01:02:05", editor.timeConversion(3725000));
    }
}
