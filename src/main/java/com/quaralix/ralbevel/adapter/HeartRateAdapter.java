/*
 * Shows one row per HeartRateListEntity in a list view. getView reuses a recycled row when it is
 * given one and labels the date either with a "yesterday" string or as yyyy-MM-dd. It then fills
 * the max, min and graph views from the entity, or shows dashes when the entity has no readings.
 * The adapter keeps the caller's list reference, so changes made to that list show on the next
 * redraw after the caller notifies the adapter.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.utils.DateUtils;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.view.HeartRateItemGraphView;

import java.util.ArrayList;
import java.util.Calendar;

public class HeartRateAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HeartRateListEntity> entities;

    public HeartRateAdapter(Context context, ArrayList<HeartRateListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a given entity once
        // items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HeartRateListEntity entity = entities.get(position);
        ViewHolder holder;
        // A new row is inflated with attachToRoot false so the list can attach it itself, and its
        // holder is stored as the tag. A recycled row hands that same holder back, which skips the
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.heart_rate_curve_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // item is the current time moved back one calendar day; it is only used for the comparison
        // below.
        Calendar item = Calendar.getInstance();
        item.add(Calendar.DATE, -1);

        // When DateUtils.daysBetween reports 0 between that moment and the entity's date, the row
        // gets the yesterday string.
        if (DateUtils.daysBetween(item
                .getTime(), entity.calendar.getTime()) == 0) {
            // The label is also written into entity.calendarStr, so drawing a row changes the
            // shared entity object. The formatted-date branch leaves calendarStr as it was.
            entity.calendarStr = context.getString(R.string.heart_rate_yesterday);
            holder.tvHeartRateDate.setText(entity.calendarStr);
        } else {
            holder.tvHeartRateDate.setText(DateUtils
                    .formatCalendar(entity.calendar,
                            "yyyy-MM-dd"));
        }

        // Null and empty readings are handled the same way. Both branches set all four views,
        // because a recycled row would otherwise still show the previous row's values.
        if (entity.heartRates == null || entity.heartRates.isEmpty()) {
            holder.tvHeartRateMax.setText("----");
            holder.tvHeartRateMin.setText("----");
            holder.hrigvView.setDatas(null);
            holder.ivArrow.setVisibility(View.GONE);
        } else {
            // Concatenating with "" turns maxValue into its string form; for example, a value of
            // 92 shows as "92".
            holder.tvHeartRateMax.setText("" + entity.maxValue);
            holder.tvHeartRateMin.setText("" + entity.minValue);
            holder.hrigvView.setDatas(entity.heartRates);

            holder.ivArrow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Non-static inner holder whose constructor binds all five annotated fields from the row view
     * in one call, so each row's lookups happen only once.
     */
    class ViewHolder {
        @Bind(R.id.tv_heart_rate_date)
        TextView tvHeartRateDate;
        @Bind(R.id.tv_heart_rate_max)
        TextView tvHeartRateMax;
        @Bind(R.id.tv_heart_rate_min)
        TextView tvHeartRateMin;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.hrigv_view)
        HeartRateItemGraphView hrigvView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
