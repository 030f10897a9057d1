/*
 * Checks how TemperatureScaleView sets its baseValue and lineCount fields from a station code and
 * the current and base temperatures, reading both fields directly after the setters run.
 */
package com.weather.spt.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemperatureScaleViewTest {

    private TemperatureScaleView scaleFor(String code, int current, int base) {
        TemperatureScaleView view = new TemperatureScaleView(RuntimeEnvironment.getApplication());
        view.setCompact(code);
        view.setCurrentValue(current);
        view.setBaseValue(base);
        return view;
    }

    @Test
    public void oddRangeIsWidenedAndCountedByThreeDegrees() {
        TemperatureScaleView view = scaleFor("59287", 25, 18);
        // For 25 and 18 under code 59287, the view is expected to lower the base to 17 and report
        // 4 lines.
        assertEquals(17, view.baseValue);
        assertEquals(4, view.lineCount);
    }

    @Test
    public void code44CountsEveryTwoDegrees() {
        assertEquals(5, scaleFor("44", 25, 18).lineCount);
    }
}
