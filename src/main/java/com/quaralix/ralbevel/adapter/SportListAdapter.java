/*
 * Binds each SportData record to one card in a list. The card shows the date and the duration
 * split into hours and minutes. It then picks an icon, a label and one of three detail layouts by
 * sportMode, fills that layout and places it in a FrameLayout. Modes 0 and 1 show distance,
 * calories and pace; modes 6 and 7 show calories and a count; modes 2, 3, 4, 5 and 8 show calories
 * alone. Distance and pace switch units when the user settings, rebuilt for each row, report
 * isBritish, and one condensed font loaded from assets is shared by every numeric field.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbevel.support.entity.SportData;
import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.Locale;

public class SportListAdapter extends BaseQuickAdapter<SportData, BaseViewHolder> {

    /**
     * Shared by all rows: it is loaded once in the constructor, and each mode branch in convert
     * reloads it from the bound context's assets if it is ever null.
     */
    private Typeface typeface;

    public SportListAdapter(Context context) {
        // Every row inflates item_sport_data; the detail view for the row's mode is added into
        // that layout's frame each time a row is bound.
        super(R.layout.item_sport_data);
        // Loaded through the application context, so the font does not depend on the context
        // passed to the constructor.
        typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/RobotoCondensed-Medium.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, SportData item) {
        // The date string is shown exactly as stored, with no parsing or formatting.
        helper.setText(R.id.tv_card_date, item.startTime);
        // duration is read as a whole number of minutes in a decimal string and split into hours
        // and leftover minutes, so 135 gives 2 and 15. A non-numeric string makes parseInt throw
        // NumberFormatException.
        int h = Integer.parseInt(item.duration) / 60;
        int m = Integer.parseInt(item.duration) % 60;
        helper.setText(R.id.tv_card_sport_data_hour, h + "");
        helper.setText(R.id.tv_card_sport_data_min, m + "");
        // Holders are recycled, so each mode branch below clears this frame before adding its own
        // detail view. A mode outside 0 to 8 matches no branch and leaves the frame, icon and
        // label as an earlier binding set them.
        final FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.frame_sport_detail_view);
        if (item.mode == 1) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_run));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_run);
            // The frame is passed as parent only for layout params, with attach set to false;
            // addView at the end of the branch attaches the view after all its fields are filled.
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_three, frameLayout, false);
            TextView distance = detail.findViewById(R.id.tv_sport_distance);
            final TextView speed = detail.findViewById(R.id.tv_sport_speed);
            final TextView distanceValue = detail.findViewById(R.id.tv_sport_distance_value);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            final TextView speedValue = detail.findViewById(R.id.tv_sport_speed_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            distanceValue.setTypeface(typeface);
            caloriesValue.setTypeface(typeface);
            speedValue.setTypeface(typeface);
            // The settings are built anew on every bind, so a change to isBritish appears the next
            // time a row is bound.
            BandUserInfo userInfo = new BandUserInfo.Builder(mContext).build();
            // The unit captions are chosen from the same flag as the values below, which keeps
            // each caption and its figure in the same unit.
            distance.setText(userInfo.isBritish ? R.string.sport_distance_mi : R.string.sport_distance_km);
            speed.setText(userInfo.isBritish ? R.string.sport_minmi : R.string.sport_minkm);
            // speed is a whole number of seconds, later shown as minutes and seconds; parseInt
            // throws if the string is not numeric.
            int sportSpeed = Integer.parseInt(item.speed);
            if (userInfo.isBritish) {
                // Float.valueOf throws NumberFormatException on a non-numeric distance. The
                // converted value is shown with at most two decimals by the #.## pattern, while
                // the other path shows the stored string untouched.
                float value = DateUtils.kmToMile(Float.valueOf(item.distance));
                distanceValue.setText(FormatUtils.createDecimalFormat("#.##").format(value));
                // Dividing by 0.6213712 lengthens the per-unit time, and the result is floored to
                // whole seconds: 300 becomes 482.8, then 482.
                sportSpeed = (int) Math.floor(sportSpeed / 0.6213712f);
            } else
                distanceValue.setText(item.distance);
            caloriesValue.setText(item.calories);
            // The pace is split into whole minutes and leftover seconds: 482 gives 8 and 2,
            // formatted as 08'02''; an unconverted 300 gives 05'00''.
            int sportMinutes = sportSpeed / 60;
            int sportSeconds = sportSpeed - sportMinutes * 60;
            int sportMin = (int) sportMinutes;
            String formatStr = "%02d'%02d''";
            // Locale.US keeps the digits ASCII whatever the device locale, so the pace looks the
            // same everywhere.
            String speedFormat = String.format(Locale.US, formatStr, sportMin, sportSeconds);
            speedValue.setText(speedFormat);
            frameLayout.addView(detail);
        }
        // This branch matches the mode 1 branch field for field and differs only in icon and
        // label, so any change to the unit or pace logic must be made in both.
        if (item.mode == 0) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_step));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_step);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_three, frameLayout, false);

            TextView distance = detail.findViewById(R.id.tv_sport_distance);
            final TextView speed = detail.findViewById(R.id.tv_sport_speed);
            final TextView distanceValue = detail.findViewById(R.id.tv_sport_distance_value);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            final TextView speedValue = detail.findViewById(R.id.tv_sport_speed_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            distanceValue.setTypeface(typeface);
            caloriesValue.setTypeface(typeface);
            speedValue.setTypeface(typeface);
            BandUserInfo userInfo = new BandUserInfo.Builder(mContext).build();
            distance.setText(userInfo.isBritish ? R.string.sport_distance_mi : R.string.sport_distance_km);
            speed.setText(userInfo.isBritish ? R.string.sport_minmi : R.string.sport_minkm);
            int sportSpeed = Integer.parseInt(item.speed);
            if (userInfo.isBritish) {
                float value = DateUtils.kmToMile(Float.valueOf(item.distance));
                distanceValue.setText(FormatUtils.createDecimalFormat("#.##").format(value));
                sportSpeed = (int) Math.floor(sportSpeed / 0.6213712f);
            } else
                distanceValue.setText(item.distance);
            caloriesValue.setText(item.calories);
            int sportMinutes = sportSpeed / 60;
            int sportSeconds = sportSpeed - sportMinutes * 60;
            int sportMin = (int) sportMinutes;
            String formatStr = "%02d'%02d''";
            String speedFormat = String.format(Locale.US, formatStr, sportMin, sportSeconds);
            speedValue.setText(speedFormat);
            frameLayout.addView(detail);
        }
        // Mode 7 uses the two-field layout, showing calories and sportCount as stored; its count
        // caption keeps the text the layout defines.
        if (item.mode == 7) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_mountaineering));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_mountaineering);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_two, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            final TextView countValue = detail.findViewById(R.id.tv_sport_count_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            countValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            countValue.setText(item.count);
            frameLayout.addView(detail);
        }
        // Mode 6 uses the same two-field layout as mode 7, but replaces the count caption with
        // sport_number.
        if (item.mode == 6) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_rope_skipping));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_rope_skipping);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_two, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            final TextView countValue = detail.findViewById(R.id.tv_sport_count_value);
            TextView count = detail.findViewById(R.id.tv_sport_count);
            count.setText(R.string.sport_number);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            countValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            countValue.setText(item.count);
            frameLayout.addView(detail);
        }
        // Modes 4, 3, 5, 2 and 8 each use the one-field layout and show calories only; the five
        // branches differ just in icon and label.
        if (item.mode == 4) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_football));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_football);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_one, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            frameLayout.addView(detail);
        }
        if (item.mode == 3) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_basketball));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_basketball);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_one, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            frameLayout.addView(detail);
        }
        if (item.mode == 5) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_yoga));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_yoga);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_one, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            frameLayout.addView(detail);
        }
        if (item.mode == 2) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_riding));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_riding);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_one, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            frameLayout.addView(detail);
        }
        if (item.mode == 8) {
            frameLayout.removeAllViews();
            helper.setImageDrawable(R.id.iv_card_sport_data_ic, ContextCompat.getDrawable(mContext, R.drawable.ic_sport_swim));
            helper.setText(R.id.tv_card_sport_data_desc, R.string.sport_mode_swim);
            View detail = LayoutInflater.from(mContext).inflate(R.layout.view_sport_one, frameLayout, false);
            final TextView caloriesValue = detail.findViewById(R.id.tv_sport_calories_value);
            if (typeface == null)
                typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/RobotoCondensed-Medium.ttf");
            caloriesValue.setTypeface(typeface);
            caloriesValue.setText(item.calories);
            frameLayout.addView(detail);
        }
        // This runs after the branches for every mode, unmatched ones included, so the hour and
        // minute figures always get the shared font.
        helper.setTypeface(R.id.tv_card_sport_data_hour, typeface);
        helper.setTypeface(R.id.tv_card_sport_data_min, typeface);
    }
}
