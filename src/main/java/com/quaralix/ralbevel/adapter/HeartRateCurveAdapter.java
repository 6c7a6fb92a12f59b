/*
 * Binds one HeartRateListEntity per row into a heart rate curve card: a date label, the max and
 * min values, and a HeartRateCardGraphView fed with the entity's readings. The date reads as the
 * localized "yesterday" string when the entry falls one day back from now, otherwise as
 * yyyy-MM-dd. Entries without readings show "----" placeholders and an empty graph.
 */
package com.quaralix.ralbevel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.view.HeartRateCardGraphView;

import java.util.Calendar;

/**
 * @Description 心率曲线适配器
 * @ClassPath com.quaralix.ralbevel.adapter.HeartRateCurveAdapter
 */
public class HeartRateCurveAdapter extends BaseQuickAdapter<HeartRateListEntity, BaseViewHolder> {

    public HeartRateCurveAdapter() {
        super(R.layout.heart_rate_curve_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeartRateListEntity item) {
        // The reference moment is now minus one day, so a daysBetween result of 0 against the
        // entry's date marks it as yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        if (DateUtils.daysBetween(calendar.getTime(), item.calendar.getTime()) == 0) {
            // The label is also written back into the entity, so binding changes the item held by
            // the adapter.
            item.calendarStr = mContext.getString(R.string.heart_rate_yesterday);
            helper.setText(R.id.tv_heart_rate_date, item.calendarStr);
        } else {
            helper.setText(R.id.tv_heart_rate_date, DateUtils.formatCalendar(item.calendar, "yyyy-MM-dd"));
        }
        if (item.heartRates != null && !item.heartRates.isEmpty()) {
            // Appending to "" turns the int into text, so setText takes the CharSequence overload
            // and does not treat the number as a string resource id.
            helper.setText(R.id.tv_heart_rate_max, item.maxValue + "");
            helper.setText(R.id.tv_heart_rate_min, item.minValue + "");
            HeartRateCardGraphView mIGVView = (HeartRateCardGraphView) helper.getView(R.id.hrigv_view);
            mIGVView.setDatas(item.heartRates);
            helper.setGone(R.id.iv_arrow, true);
        } else {
            // A null or empty reading list goes here; the graph gets null and the arrow gets the
            // opposite visibility flag from the branch above.
            helper.setText(R.id.tv_heart_rate_max, "----");
            helper.setText(R.id.tv_heart_rate_min, "----");
            HeartRateCardGraphView mIGVView = (HeartRateCardGraphView) helper.getView(R.id.hrigv_view);
            mIGVView.setDatas(null);
            helper.setGone(R.id.iv_arrow, false);
        }
    }
}
