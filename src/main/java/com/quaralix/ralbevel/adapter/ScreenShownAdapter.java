/*
 * Shows a list of integer screen codes as cards, each with an icon and label chosen through
 * ScreenEnum, a remove button and a drag handle. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which delegate to newViewHolder and bindItem; every new holder gets the
 * SwipeMenuRecyclerView given to the constructor so its handle can start a drag. The code list is
 * kept by reference, not copied, so changes the owner makes appear after the matching notify call.
 * The remove button reports the code and its current position to the OnReduceListener, which must
 * be set before any tap.
 */
package com.quaralix.ralbevel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.ScreenEnum;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class ScreenShownAdapter extends LayoutInflaterAdapter<ScreenShownAdapter.ViewHolder> {
    /**
     * Used in bindItem to load drawables and strings; the base class separately keeps an inflater
     * built from the same context.
     */
    private Context context;
    /**
     * Backing list indexed directly by adapter position; a null list yields a count of zero.
     */
    private List<Integer> screenCodes;
    /**
     * Handed to every holder so touching its drag handle can begin a drag of that row.
     */
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Must be set before a remove button is tapped, since the click handler calls it directly.
     */
    private OnReduceListener reduceListener;

    /**
     * Callback for the remove button: receives the tapped card's screen code and its adapter
     * position at tap time.
     */
    public interface OnReduceListener {
        void onReduce(Integer code, int position);
    }

    public ScreenShownAdapter(Context context, List<Integer> screenCodes, SwipeMenuRecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.screenCodes = screenCodes;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Inflates card_item_shown without attaching it, since RecyclerView attaches rows itself, then
     * links the holder to the recycler view its onTouch needs.
     */
    @NonNull
    public ViewHolder newViewHolder(@NonNull final ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(getInflater().inflate(R.layout.card_item_shown, parent, false));
        // Set after the constructor returns; that works because onTouch only reads it once a touch
        // arrives.
        holder.swipeMenuView = recyclerView;
        return holder;
    }

    /**
     * Looks up the code at position, maps it through ScreenEnum.fromCode and sets the icon and
     * label for that type. If fromCode returns null, or the value has no case below, the recycled
     * holder keeps its previous icon and text.
     */
    public void bindItem(@NonNull final ViewHolder viewHolder, final int position) {
        // The code is fixed at bind time while the position is re-read at tap time, so after a
        // drag moves the row without rebinding, both still describe the same card.
        final Integer code = screenCodes.get(position);
        ScreenEnum se = ScreenEnum.fromCode(code);
        if (se != null) {
            // Each case pairs one drawable with one string; several labels reuse shared strings
            // such as screen_*, main_tab_step or sport_mode_* instead of custom_screen_* ones.
            switch (se) {
                case ACTIVITY:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_activity));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_activity));
                    break;
                case SPORT_MODE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_sport_mode));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_sport_mode));
                    break;
                case STOP_WATCH:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_stop_watch));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_stop_watch));
                    break;
                case TIMER:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_timer));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_timer));
                    break;
                case HEART_RATE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_heart_rate));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_heart_rate));
                    break;
                case BREATHING_TRAINING:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_breathing_training));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_breathing_training));
                    break;
                case SLEEP:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_sleep));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_sleep));
                    break;
                case MORE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_more));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_more));
                    break;
                case PAIR_CODE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_pair_code));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_pair_code));
                    break;
                case CALORIE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_calorie));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_calorie));
                    break;
                case DISTANCE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_distance));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_distance));
                    break;
                case DURATION:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_duration));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_duration));
                    break;
                case STEP:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_step));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.main_tab_step));
                    break;
                case MESSAGE:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.custom_screen_message));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.custom_screen_message));
                    break;
                // The sport cases use the ic_sport_* icons with the matching sport_mode_* labels.
                case SPORT_STEP:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_step));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_step));
                    break;
                case SPORT_RUN:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_run));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_run));
                    break;
                case SPORT_RIDING:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_riding));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_riding));
                    break;
                case SPORT_BASKETBALL:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_basketball));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_basketball));
                    break;
                case SPORT_FOOTBALL:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_football));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_football));
                    break;
                case SPORT_YOGA:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_yoga));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_yoga));
                    break;
                case SPORT_ROPE_SKIPPING:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_rope_skipping));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_rope_skipping));
                    break;
                case SPORT_MOUNTAINEERING:
                    viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sport_mountaineering));
                    viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_mode_mountaineering));
                    break;
            }
        }
        // Each bind installs a new listener, replacing the one left from the holder's previous
        // item.
        viewHolder.ivCardShowReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live position stays correct after inserts, removals or moves that did not
                // rebind this row; NO_POSITION means the row is leaving or layout has not caught
                // up with a data change, so the tap is ignored.
                int currentPosition = viewHolder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                reduceListener.onReduce(code, currentPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return screenCodes == null ? 0 : screenCodes.size();
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one, because the click handler
     * reads this field when tapped.
     */
    public void setReduceListener(OnReduceListener listener) {
        this.reduceListener = listener;
    }

    /**
     * Holds the card's views, filled in by the ButterKnife binder, and starts a drag of its row
     * when the handle is pressed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        @Bind(R.id.iv_card_show_reduce)
        ImageView ivCardShowReduce;
        @Bind(R.id.iv_card_show_type)
        ImageView ivCardShowType;
        @Bind(R.id.tv_card_show_desc)
        TextView tvCardShowDesc;
        @Bind(R.id.iv_card_move)
        ImageView ivCardMove;
        /**
         * Assigned by newViewHolder; onTouch calls it, so any other code that creates holders has
         * to set it as well.
         */
        SwipeMenuRecyclerView swipeMenuView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Handle behaviour follows the static DeviceManager.bandType. H706, H707 and H709 get
            // a touch listener for reordering, H701 and H705 hide the handle, and any other type
            // leaves the handle visible with no listener. The choice is made once, when the holder
            // is created, so existing holders keep it even if the band type later changes.
            switch (DeviceManager.bandType) {
                case H706:
                case H707:
                case H709:
                    ivCardMove.setOnTouchListener(this);
                    break;
                case H701:
                case H705:
                    ivCardMove.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger-down event starts the drag, so reordering begins on press without a
            // long click; returning false leaves the event for other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeMenuView.startDrag(this);
            }
            return false;
        }
    }
}
