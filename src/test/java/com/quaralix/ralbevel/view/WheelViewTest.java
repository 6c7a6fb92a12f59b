package com.quaralix.ralbevel.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static WheelView wheel(String... items) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        wheel.setData(new ArrayList<>(Arrays.asList(items)));
        return wheel;
    }

    private static void drag(WheelView wheel, float dy) {
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
    }

    @Test
    public void draggingMovesTheSelectionRowByRowAndStopsAtTheEnds() {
        WheelView wheel = wheel("500", "1000", "1500", "2000");
        float row = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        drag(wheel, -row * 2);
        assertEquals("1500", wheel.getSelectedText());
        drag(wheel, row * 10);
        assertEquals(0, wheel.getSelected());
        drag(wheel, -row * 10);
        assertEquals(3, wheel.getSelected());
    }
}
