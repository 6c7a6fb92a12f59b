/*
 * Lists stored heart-rate records. The first record from the initial query is shown as a graph in
 * a header view and the rest as rows below it. onCreate sets up the adapter, the header and the
 * load-more footer, then runs the first query with the current date. Each load-more moves the
 * shared calendar back seven days and appends that query's records. Tapping the header graph or a
 * row with readings starts HeartRateDetailActivity with the record under the "heartRate" extra,
 * and leaving the screen uses a fade transition.
 */
package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.adapter.HeartRateCurveAdapter;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.view.HeartRateGraphView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.Calendar;

public class HeartRateListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener {


    @Bind(R.id.rv_heart_rate)
    RecyclerView rvHeartRate;
    @Bind(R.id.srl_heart_rate)
    SmartRefreshLayout srlHeartRate;

    private LinearLayout nullTipsLayout;
    private RelativeLayout timeRangeLayout;
    private HeartRateGraphView heartRateGraph;
    private ArrayList<HeartRateListEntity> entities;
    private HeartRateCurveAdapter adapter;
    private Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_list);
        ButterKnife.bind(this);
        // These footer texts are assigned on the ClassicsFooter class rather than on one footer,
        // so they are not limited to this screen. They are set before the footer below is created.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.pull_more_load);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_more_load);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.more_load);
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.no_more_data);
        // A finish duration of 0 removes the pause after a load completes.
        srlHeartRate.setRefreshFooter(new ClassicsFooter(this).setFinishDuration(0));
        entities = new ArrayList<>();
        adapter = new HeartRateCurveAdapter();
        rvHeartRate.setLayoutManager(new LinearLayoutManager(this));
        rvHeartRate.setAdapter(adapter);
        // The adapter starts with an empty list; rows come only from the addData calls below and
        // in onLoadMore.
        adapter.setNewData(entities);
        // The header is inflated without a parent. Its graph, tips, time range and back button are
        // found inside it rather than in the activity layout, and it is the view later passed to
        // fitStatusBar.
        View headerIV = LayoutInflater.from(this).inflate(R.layout.main_tab_heart_rate_header, null, false);
        adapter.addHeaderView(headerIV);
        adapter.openLoadAnimation();
        adapter.setOnItemClickListener(this);
        srlHeartRate.setOnLoadMoreListener(this);

        // headerView
        heartRateGraph = ButterKnife.findById(headerIV, R.id.hrgv_view);
        nullTipsLayout = ButterKnife.findById(headerIV, R.id.ll_heart_rate_null_tips);
        timeRangeLayout = ButterKnife.findById(headerIV, R.id.rl_heart_rate_time_range);
        ((ImageView) ButterKnife.findById(headerIV, R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFade();
            }
        });
        // The calendar is kept in a field because onLoadMore steps it back from this starting
        // date.
        calendar = Calendar.getInstance();
        ArrayList<HeartRateListEntity> heartRateLists = BandDataDao.getInstance(this).getHeartRateLists(this, calendar);
        if (!heartRateLists.isEmpty()) {
            // The first record feeds the header graph. It is final so that the click listener
            // below can capture it.
            final HeartRateListEntity entity = heartRateLists.get(0);
            // A first record with no readings hides the graph and shows the empty-state tips. The
            // graph then gets no click listener, so no detail screen can open for it.
            if (entity.heartRates.isEmpty()) {
                heartRateGraph.setVisibility(View.GONE);
                timeRangeLayout.setVisibility(View.INVISIBLE);
                nullTipsLayout.setVisibility(View.VISIBLE);
            } else {
                heartRateGraph.setVisibility(View.VISIBLE);
                timeRangeLayout.setVisibility(View.VISIBLE);
                nullTipsLayout.setVisibility(View.GONE);
                heartRateGraph.setDatas(entity.heartRates);
                heartRateGraph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HeartRateListActivity.this, HeartRateDetailActivity.class);
                        // The title is set to the "today" label just before the record is
                        // serialized, because the detail screen shows calendarStr as its title.
                        entity.calendarStr = getString(R.string.history_today);
                        intent.putExtra("heartRate", entity);
                        startActivity(intent);
                    }
                });
            }
            // The first record is removed so it appears only in the header and not again as a row.
            heartRateLists.remove(0);
            adapter.addData(heartRateLists);
        } else {
            // An empty query result gets the same empty state as a first record with no readings.
            heartRateGraph.setVisibility(View.GONE);
            timeRangeLayout.setVisibility(View.INVISIBLE);
            nullTipsLayout.setVisibility(View.VISIBLE);
        }

        StatusBarUtils.setStatusBarColor(this, 0xFF000000, 0.1f);
        StatusBarUtils.fitStatusBar(this, headerIV);

    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key leaves with the same fade as the header back button and returns true,
        // consuming the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFade();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithFade() {
        finish();
        // overridePendingTransition is called right after finish so the closing animation becomes
        // a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HeartRateListEntity entity = (HeartRateListEntity) adapter.getItem(position);
        // Rows without readings open nothing, so the detail screen never receives an empty reading
        // list from here.
        if (entity == null || entity.heartRates == null || entity.heartRates.isEmpty())
            return;
        Intent intent = new Intent(this, HeartRateDetailActivity.class);
        intent.putExtra("heartRate", entity);
        startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // calendar is set in onCreate; without it there is no date to step back from, so the load
        // just ends.
        if (calendar == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        // The stored date moves back seven days in place, so each call queries an earlier date
        // than the one before.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        ArrayList<HeartRateListEntity> heartRateLists = BandDataDao.getInstance(this).getHeartRateLists(this, calendar);
        if (!heartRateLists.isEmpty()) {
            adapter.addData(heartRateLists);
            // finishLoadMore(1000) ends the loading state after a 1000 ms delay. An empty result
            // instead ends it by showing the footer's no-more-data text.
            refreshLayout.finishLoadMore(1000);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
