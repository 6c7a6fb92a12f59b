package com.quaralix.ralbevel.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingMessageDialogTest {
    private final List<String> calls = new ArrayList<>();

    private LoadingMessageDialog show() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // its spinner animates for ever: frames must not move the clock on their own
        ShadowChoreographer.setPaused(true);
        LoadingMessageDialog dialog = new LoadingMessageDialog();
        dialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
            @Override
            public void onFailed() {
                calls.add("failed");
            }

            @Override
            public void onSuccess() {
                calls.add("success");
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void withoutAnAnswerItClosesItselfAndReportsFailure() {
        LoadingMessageDialog dialog = show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadingMessageDialog.TIMEOUT_MILLIS - 1));
        assertEquals(Arrays.asList(), calls);
        assertEquals(true, dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed"), calls);
    }

    @Test
    public void closedInTimeItReportsSuccessOnly() {
        LoadingMessageDialog dialog = show();
        dialog.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadingMessageDialog.TIMEOUT_MILLIS * 2));
        assertEquals(Arrays.asList("success"), calls);
    }
}
