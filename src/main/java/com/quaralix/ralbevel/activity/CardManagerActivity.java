/*
 * Lets the user pick which cards are shown and in what order. A JSON card list is read from
 * preferences, or the default list is used, and split by each card's isShown flag into a draggable
 * shown list and a plain hidden list. Adapter callbacks move cards between the two lists. On back,
 * both lists are serialized, and the JSON goes back to the caller only if it changed; nothing is
 * written to preferences here.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.CardHiddenAdapter;
import com.quaralix.ralbevel.adapter.CardShownAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.entity.CardInfo;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardManagerActivity extends BaseActivity
        implements CardHiddenAdapter.OnAddListener, CardShownAdapter.OnReduceListener, OnItemMoveListener {

    @Bind(R.id.smrv_show_card)
    SwipeMenuRecyclerView smrvShowCard;
    @Bind(R.id.rv_hide_card)
    RecyclerView rvHideCard;
    @Bind(R.id.cl_title)
    ConstraintLayout clTitle;

    /**
     * Raw JSON as loaded in onCreate, kept as the baseline for change detection in saveAndFinish.
     */
    private String savedCards;
    /**
     * Lists handed to the adapters; they are changed in place, and each change is followed by a
     * notify call.
     */
    private List<CardInfo> shownCards;
    private List<CardInfo> hiddenCards;
    private CardShownAdapter shownAdapter;
    private CardHiddenAdapter hiddenAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);
        ButterKnife.bind(this);
        shownCards = new ArrayList<>();
        hiddenCards = new ArrayList<>();
        shownAdapter = new CardShownAdapter(this, shownCards, smrvShowCard);
        shownAdapter.setOnReduceListener(this);
        smrvShowCard.setAdapter(shownAdapter);
        smrvShowCard.setLayoutManager(new LinearLayoutManager(this));
        smrvShowCard.setOnItemMoveListener(this);

        // One divider instance is shared by both lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_card_manager_divider));
        smrvShowCard.addItemDecoration(dividerItemDecoration);
        hiddenAdapter = new CardHiddenAdapter(this, hiddenCards);
        hiddenAdapter.setOnAddListener(this);
        rvHideCard.setAdapter(hiddenAdapter);
        rvHideCard.setLayoutManager(new LinearLayoutManager(this));
        rvHideCard.addItemDecoration(dividerItemDecoration);
        // With no stored value the default card JSON is used; empty text skips parsing and leaves
        // both lists empty.
        savedCards = SpUtils.getString(this, "SP_KEY_CARD_MANAGER", DateUtils.getDefaultCards());
        if (!TextUtils.isEmpty(savedCards)) {
            Type type = new TypeToken<List<CardInfo>>() {
            }.getType();
            List<CardInfo> saveds = new Gson().fromJson(savedCards, type);
            // Saved order is kept within each list, so [A shown, B hidden, C shown] yields shown
            // [A, C] and hidden [B].
            for (CardInfo cardInfo : saveds) {
                // Card type 2 is skipped on H701 bands
                if (cardInfo.cardType == 2 && DeviceManager.bandType == BandType.H701) {
                    continue;
                }
                if (cardInfo.isShown) {
                    shownCards.add(cardInfo);
                } else {
                    hiddenCards.add(cardInfo);
                }
            }
            // The lists were filled after the adapters were attached, so a full refresh is needed.
            shownAdapter.notifyDataSetChanged();
            hiddenAdapter.notifyDataSetChanged();
        }
        StatusBarUtils.setStatusBarColor(this, Color.BLACK, 0.1f);
        StatusBarUtils.fitStatusBar(this, clTitle);
    }

    @Override
    public void onAdd(CardInfo cardInfo, int position) {
        // The flag is set so the saved JSON records visibility; the card is appended to the end of
        // the shown list and removed from the hidden one via equals.
        cardInfo.isShown = true;
        shownCards.add(cardInfo);
        hiddenCards.remove(cardInfo);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReduce(CardInfo cardInfo, int position) {
        // Mirror of onAdd: the card is appended to the end of the hidden list.
        cardInfo.isShown = false;
        hiddenCards.add(cardInfo);
        shownCards.remove(cardInfo);
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
            return false;//当起点和目标的ViewType一样时才能移动
        int src = srcHolder.getAdapterPosition();
        int target = targetHolder.getAdapterPosition();
        // Swapping the list entries before notifyItemMoved keeps the rows matching shownCards,
        // whose order becomes the saved order.
        Collections.swap(shownCards, src, target);
        shownAdapter.notifyItemMoved(src, target);
        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so default back handling is skipped; saveAndFinish
        // already finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveAndFinish() {
        // Shown cards come first in their dragged order, then hidden cards, so position in the
        // JSON encodes the order.
        List<CardInfo> cardManagerDatas = new ArrayList<>();
        cardManagerDatas.addAll(shownCards);
        cardManagerDatas.addAll(hiddenCards);
        String cards = new Gson().toJson(cardManagerDatas);
        // Comparing the serialized text means any change in order or visibility sets RESULT_OK
        // with the new JSON under "cards"; otherwise no result is set.
        if (!savedCards.equals(cards)) {
            Intent intent = new Intent();
            intent.putExtra("cards", cards);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Takes a View like an android:onClick handler and follows the same path as the back key.
     */
    public void back(View view) {
        saveAndFinish();
    }
}
