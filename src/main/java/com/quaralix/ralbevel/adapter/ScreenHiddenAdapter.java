/*
 * Lists hidden screen items as cards with an icon, a text label and an add button; each item is
 * stored as an integer code. onBindViewHolder turns a row's code into a ScreenEnum with fromCode,
 * and a switch picks the drawable and string for that value. A tap on the add button hands the
 * code and row position to the OnHiddenAddListener set by setListener. The list is given once, in
 * the constructor, and read by reference, so the caller's later changes to it show up the next
 * time rows are counted or bound.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.ScreenEnum;

import java.util.List;

public class ScreenHiddenAdapter extends LayoutInflaterAdapter {

    /**
     * Codes in the form ScreenEnum.fromCode expects; may be null, in which case getItemCount
     * reports no rows.
     */
    private List<Integer> hiddenList;
    private Context context;
    /**
     * Used without a null check in the click handler, so setListener must be called before the
     * user can tap an add button, or the tap throws a NullPointerException.
     */
    private OnHiddenAddListener listener;

    public ScreenHiddenAdapter(Context context, List<Integer> hiddenList) {
        super(context);
        this.context = context;
        this.hiddenList = hiddenList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the card take layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        final View convertView = getInflater().inflate(R.layout.card_item_hidden, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Kept boxed and final so the click handler below can capture it; it is unboxed to int
        // only when passed to onHiddenAdd.
        final Integer code = hiddenList.get(position);
        ScreenEnum screenEnum = ScreenEnum.fromCode(code);
        // A code with no matching ScreenEnum skips the switch, so the icon and label are not set
        // for this row and a recycled holder keeps what it showed for its earlier row; the add
        // button is still wired.
        if (screenEnum != null) {
            // Each case sets one drawable and one string; enum values with no case leave both
            // untouched, like a null enum. For example, a code that fromCode maps to TIMER gets
            // custom_screen_timer for both icon and text.
            switch (screenEnum) {
                case ACTIVITY:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_activity));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_activity));
                    break;
                case SPORT_MODE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_sport_mode));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_sport_mode));
                    break;
                case STOP_WATCH:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_stop_watch));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_stop_watch));
                    break;
                case TIMER:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_timer));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_timer));
                    break;
                // Not all labels come from custom_screen_ strings: HEART_RATE, SLEEP, CALORIE,
                // DISTANCE and DURATION use screen_ strings, so rewording those resources changes
                // these labels too.
                case HEART_RATE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_heart_rate));
                    holder.tvCardHideDesc.setText(context.getString(R.string.screen_heart_rate));
                    break;
                case BREATHING_TRAINING:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_breathing_training));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_breathing_training));
                    break;
                case SLEEP:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_sleep));
                    holder.tvCardHideDesc.setText(context.getString(R.string.screen_sleep));
                    break;
                case MORE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_more));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_more));
                    break;
                case PAIR_CODE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_pair_code));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_pair_code));
                    break;
                case CALORIE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_calorie));
                    holder.tvCardHideDesc.setText(context.getString(R.string.screen_calorie));
                    break;
                case DISTANCE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_distance));
                    holder.tvCardHideDesc.setText(context.getString(R.string.screen_distance));
                    break;
                case DURATION:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_duration));
                    holder.tvCardHideDesc.setText(context.getString(R.string.screen_duration));
                    break;
                // STEP takes its label from main_tab_step rather than a custom_screen_ string.
                case STEP:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_step));
                    holder.tvCardHideDesc.setText(context.getString(R.string.main_tab_step));
                    break;
                // The cases from SPORT_STEP to SPORT_MOUNTAINEERING use ic_sport_ drawables and
                // sport_mode_ strings instead of the custom_screen_ set.
                case SPORT_STEP:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_step));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_step));
                    break;
                case SPORT_RUN:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_run));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_run));
                    break;
                case SPORT_RIDING:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_riding));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_riding));
                    break;
                case SPORT_BASKETBALL:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_basketball));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_basketball));
                    break;
                case SPORT_FOOTBALL:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_football));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_football));
                    break;
                case SPORT_YOGA:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_yoga));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_yoga));
                    break;
                case SPORT_ROPE_SKIPPING:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_rope_skipping));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_rope_skipping));
                    break;
                case SPORT_MOUNTAINEERING:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_mountaineering));
                    holder.tvCardHideDesc.setText(context.getString(R.string.sport_mode_mountaineering));
                    break;
                // A new ScreenEnum value needs its own case in this switch, or its rows take the
                // untouched path described above.
                case MESSAGE:
                    holder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_message));
                    holder.tvCardHideDesc.setText(context.getString(R.string.custom_screen_message));
                    break;
            }
        }
        // Set on every bind, replacing the previous handler, so a recycled holder reports the code
        // and position of the row it now shows.
        holder.ivCardHideAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the adapter position captured when this row was bound, not looked up
                // at click time.
                listener.onHiddenAdd(code, position);
            }
        });
    }

    //获取列表长度
    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so onBindViewHolder never runs and hiddenList.get is never
        // reached while it is null.
        return hiddenList == null ? 0 : hiddenList.size();
    }

    /**
     * Replaces any earlier listener; bound holders read this field at click time, so the new
     * listener applies to them too.
     */
    public void setListener(OnHiddenAddListener listener) {
        this.listener = listener;
    }

    //内部类
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_card_hide_add)
        ImageView ivCardHideAdd;
        @Bind(R.id.iv_card_hide_type)
        ImageView ivCardHideType;
        @Bind(R.id.tv_card_hide_desc)
        TextView tvCardHideDesc;

        /**
         * ButterKnife.bind fills the three annotated fields from view, so they are ready before
         * onBindViewHolder uses them.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //外部接口
    public interface OnHiddenAddListener {
        void onHiddenAdd(int code, int position);
    }
}
