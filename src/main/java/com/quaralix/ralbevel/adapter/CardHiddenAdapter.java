/*
 * Feeds a RecyclerView with cards that are currently hidden, one row each. onCreateViewHolder and
 * onBindViewHolder delegate to inflateViewHolder and bindHolder. bindHolder picks an icon and
 * label from the card's type and wires the add icon to OnAddListener with the card and its index,
 * so the host screen can move the card to the shown list.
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
import com.quaralix.ralbevel.entity.CardInfo;

import java.util.List;

/**
 * @Description 卡片可见性
 * @ClassPath com.quaralix.ralbevel.adapter.CardHiddenAdapter
 */
public class CardHiddenAdapter extends LayoutInflaterAdapter {
    private Context context;
    /**
     * Held by reference. getItemCount reads its current size, so the caller must notify the
     * adapter after changing it.
     */
    private List<CardInfo> cardInfos;
    /**
     * Set through setOnAddListener. The add click calls it unguarded, so it must be set before a
     * row can be tapped.
     */
    private OnAddListener listener;

    public CardHiddenAdapter(Context context, List<CardInfo> cardInfos) {
        super(context);
        this.context = context;
        this.cardInfos = cardInfos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only produces this adapter's ViewHolder.
        bindHolder((ViewHolder) holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView.
        View view = getInflater().inflate(R.layout.card_item_hidden, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull ViewHolder viewHolder, int i) {
        final CardInfo info = cardInfos.get(i);
        final int position = i;
        // Types 0 to 3 map to sleep, heart rate, sport and female health. Other values leave the
        // recycled row's previous icon and text.
        switch (info.cardType) {
            case 0:
                viewHolder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_sleep));
                viewHolder.tvCardHideDesc.setText(context.getString(R.string.screen_sleep));
                break;
            case 1:
                viewHolder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_heart_rate));
                viewHolder.tvCardHideDesc.setText(context.getString(R.string.screen_heart_rate));
                break;
            case 2:
                viewHolder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_sport));
                viewHolder.tvCardHideDesc.setText(context.getString(R.string.sport_data_title));
                break;
            case 3:
                viewHolder.ivCardHideType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_status_female));
                viewHolder.tvCardHideDesc.setText("女性健康");
                break;
        }

        viewHolder.ivCardHideAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the card and its index as of this bind.
                listener.onAdd(info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return cardInfos == null ? 0 : cardInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_card_hide_type)
        ImageView ivCardHideType;
        @Bind(R.id.tv_card_hide_desc)
        TextView tvCardHideDesc;
        @Bind(R.id.iv_card_hide_add)
        ImageView ivCardHideAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public void setOnAddListener(OnAddListener listener) {
        this.listener = listener;
    }

    public interface OnAddListener {
        void onAdd(CardInfo info, int position);
    }
}
