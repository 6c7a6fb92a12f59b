package com.quaralix.ralbevel.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressViewTest {

    @Test
    public void theRingFillsWithStepsAgainstTheGoalAndStopsFull() {
        CircleProgressView ring = new CircleProgressView(RuntimeEnvironment.getApplication());
        final List<Integer> shown = new ArrayList<>();
        ring.setmProgressValue(new CircleProgressView.ProgressValueListener() {
            @Override
            public void onProgressValueChanged(int value) {
                shown.add(value);
            }
        });
        ring.setMaxValue(8000);
        ring.setValue(2000f);
        assertEquals(90f, ring.getSweepAngle(), 0.01f);
        ring.setValueAnimated(12000f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12000, (int) shown.get(shown.size() - 1));
        assertEquals(360f, ring.getSweepAngle(), 0.01f);
        ring.setMaxValue(0);
        assertEquals(0f, ring.getSweepAngle(), 0.01f);
    }
}
