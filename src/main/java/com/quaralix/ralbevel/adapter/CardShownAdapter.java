/*
 * Feeds a SwipeMenuRecyclerView with the cards currently shown, in order. Each row gets an icon
 * and label from the card's type, a remove icon wired to OnReduceListener, and a drag handle. The
 * adapter hands the same recycler to each holder it creates, and a press on the handle calls
 * startDrag on it so the user can reorder cards. onCreateViewHolder and onBindViewHolder delegate
 * to inflateViewHolder and bindHolder.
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

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.CardInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * @Description 卡片排序
 * @ClassPath com.quaralix.ralbevel.adapter.CardShownAdapter
 */
public class CardShownAdapter extends LayoutInflaterAdapter {
    private Context context;
    /**
     * Held by reference. getItemCount reads its size live, so the caller must notify the adapter
     * after reordering or removing cards.
     */
    private List<CardInfo> cardInfos;
    private OnReduceListener listener;
    /**
     * The static ViewHolder cannot reach the adapter's fields, so each holder is given this
     * recycler when it is inflated.
     */
    private SwipeMenuRecyclerView swipeRecyclerView;

    public CardShownAdapter(Context context, List<CardInfo> cardInfos, SwipeMenuRecyclerView swipeRecyclerView) {
        super(context);
        this.context = context;
        this.cardInfos = cardInfos;
        this.swipeRecyclerView = swipeRecyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindHolder((ViewHolder) holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public CardShownAdapter.ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.card_item_shown, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Set right after construction. The handle's touch listener relies on it before any drag
        // can start.
        vh.swipeMenuRecyclerView = swipeRecyclerView;
        return vh;
    }

    public void bindHolder(@NonNull ViewHolder viewHolder, int i) {
        final CardInfo info = cardInfos.get(i);
        final int position = i;
        // Types 0 to 3 map to sleep, heart rate, sport and female health. Other values keep the
        // recycled row's old icon and text.
        switch (info.cardType) {
            case 0:
                viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_sleep));
                viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_sleep));
                break;
            case 1:
                viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_heart_rate));
                viewHolder.tvCardShowDesc.setText(context.getString(R.string.screen_heart_rate));
                break;
            case 2:
                viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_sport));
                viewHolder.tvCardShowDesc.setText(context.getString(R.string.sport_data_title));
                break;
            case 3:
                viewHolder.ivCardShowType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_female));
                viewHolder.tvCardShowDesc.setText("女性健康");
                break;
        }

        viewHolder.ivCardShowReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the card and its index as of this bind. The listener is called without a
                // null check.
                listener.onReduce(info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cardInfos == null ? 0 : cardInfos.size();
    }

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
         * Given by inflateViewHolder rather than by ButterKnife.
         */
        SwipeMenuRecyclerView swipeMenuRecyclerView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Runs after ButterKnife.bind, which is what makes ivCardMove non-null here.
            ivCardMove.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 按下拖动把手时开始拖动排序
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeMenuRecyclerView.startDrag(this);
            }
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            return false;
        }
    }

    /**
     * Must be set before a remove icon can be tapped.
     */
    public void setOnReduceListener(OnReduceListener listener) {
        this.listener = listener;
    }

    public interface OnReduceListener {
        void onReduce(CardInfo info, int position);
    }
}
