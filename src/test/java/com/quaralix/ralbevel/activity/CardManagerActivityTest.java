package com.quaralix.ralbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.CardInfo;
import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardManagerActivityTest {

    @Test
    public void aHiddenCardGoesBackToTheStatusPageAsHidden() {
        DeviceManager.bandType = BandType.H706;
        CardManagerActivity activity = Robolectric.buildActivity(CardManagerActivity.class).setup().get();
        RecyclerView shown = activity.findViewById(R.id.smrv_show_card);
        shown.measure(0, 0);
        shown.layout(0, 0, 720, 1280);
        int shownBefore = shown.getAdapter().getItemCount();
        shown.getChildAt(0).findViewById(R.id.iv_card_show_reduce).performClick();
        assertEquals(shownBefore - 1, shown.getAdapter().getItemCount());

        activity.back(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<CardInfo> cards = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("cards"),
                new TypeToken<List<CardInfo>>() {
                }.getType());
        assertFalse(cards.get(cards.size() - 1).isShown);
    }
}
