/*
 * Shows the heart-rate tab. A pull-to-refresh list has a header with a graph of the first,
 * today's, entry, an empty-data tip and an alert when the measuring interval is off, and older
 * entries are listed below. refreshData loads a batch from HeartRateRepository at the current
 * time, puts the first entity in the header graph and the rest in the list. Each pull-up moves the
 * shared calendar seven days back and appends that batch after a one-second delay. Scrolling tells
 * MainActivity whether the list is at its top. Tapping the graph or a row opens
 * HeartRateDetailActivity after clearing needSyncOnResume. The fragment must be hosted by
 * MainActivity.
 */
package com.quaralix.ralbevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralbevel.support.AppSettings;
import com.ralbevel.support.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.db.HeartRateRepository;
import com.quaralix.ralbevel.activity.HeartRateDetailActivity;
import com.quaralix.ralbevel.activity.HeartRateIntervalActivity;
import com.quaralix.ralbevel.activity.MainActivity;
import com.quaralix.ralbevel.adapter.HeartRateAdapter;
import com.quaralix.ralbevel.utils.ToastUtils;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.view.HeartRateGraphView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainTabHeartRate extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @Bind(R.id.ptr_heart_rate)
    PullToRefreshListView ptrHeartRate;
    private View rootView;
    private ListView listView;
    /**
     * Backs the adapter and holds only the entries below the header; the first loaded entity is
     * never stored here.
     */
    private ArrayList<HeartRateListEntity> heartRates;
    private HeartRateAdapter adapter;
    private HeartRateGraphView heartRateGraphView;
    private LinearLayout nullTipsLayout;
    private RelativeLayout timeRangeLayout;
    /**
     * Stays null until refreshData runs, is reset to now on each refresh, and moves seven days
     * earlier on each pull-up, which is where paging resumes.
     */
    private Calendar calendar;
    private TextView intervalCloseAlert;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.i("MainTabHeartRate-->onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.i("MainTabHeartRate-->onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.i("MainTabHeartRate-->onPause");
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Left empty on purpose: no instance state is saved
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("MainTabHeartRate-->onCreateView");
        rootView = inflater.inflate(R.layout.main_tab_heart_rate, container, false);
        // Binding must come first because initViews reads ptrHeartRate.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * 获取滚动距离
     */
    public int getScrollDistance() {
        // Returns 0 before initViews has set listView, or while the list has no children; onScroll
        // reads 0 as being at the top.
        if (listView == null)
            return 0;
        View c = listView.getChildAt(0);
        if (c == null)
            return 0;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Estimates scrolled pixels from the first child's height, which assumes equal row
        // heights. For example, first visible position 2, height 100 and top −30 give 30 + 200 =
        // 230.
        return -c.getTop() + firstVisiblePosition * c.getHeight();
    }

    private void initViews() {

        heartRates = new ArrayList<>();
        adapter = new HeartRateAdapter(getActivity(), heartRates);
        // The false/true arguments relabel only the bottom loading layout, because more data is
        // loaded by pulling up at the end.
        com.handmark.pulltorefresh.library.ILoadingLayout loadingLayoutProxy = ptrHeartRate.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setPullLabel(getString(R.string.pull_more_load));
        loadingLayoutProxy.setRefreshingLabel(getString(R.string.more_load));
        loadingLayoutProxy.setReleaseLabel(getString(R.string.release_more_load));
        ptrHeartRate.setOnRefreshListener(this);
        listView = ptrHeartRate.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_tab_heart_rate_header, null, false);
        // The header takes list position 0 and is added before setAdapter. onItemClick's positions
        // therefore include it.
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        // These views live in the separately inflated header, so they are looked up there rather
        // than bound by annotation.
        heartRateGraphView = ButterKnife.findById(view, R.id.hrgv_view);
        nullTipsLayout = ButterKnife.findById(view, R.id.ll_heart_rate_null_tips);
        timeRangeLayout = ButterKnife.findById(view, R.id.rl_heart_rate_time_range);
        intervalCloseAlert = ButterKnife.findById(view, R.id.tv_heart_interval_close_alert);

    }

    public void refreshData() {
        Logger.i("刷新心率页面");
        if (heartRates != null)
            heartRates.clear();
        else
            heartRates = new ArrayList<>();
        // Before onCreateView the adapter does not exist, so nothing is loaded or shown.
        if (adapter == null) {
            return;
        }
        // Starting again from now makes later pull-ups page backward from the latest batch.
        calendar = Calendar.getInstance();
        ArrayList<HeartRateListEntity> tempList = HeartRateRepository.getInstance(getActivity()).getHeartRateList(getActivity(), calendar);
        if (!tempList.isEmpty()) {
            final HeartRateListEntity entity = tempList.get(0);
            // An empty first entity is treated like no data at all. The graph is hidden, the tip
            // is shown, and INVISIBLE keeps the time-range row's space.
            if (entity.heartRates.isEmpty()) {
                heartRateGraphView.setVisibility(View.GONE);
                timeRangeLayout.setVisibility(View.INVISIBLE);
                nullTipsLayout.setVisibility(View.VISIBLE);
            } else {
                heartRateGraphView.setVisibility(View.VISIBLE);
                timeRangeLayout.setVisibility(View.VISIBLE);
                nullTipsLayout.setVisibility(View.GONE);
                heartRateGraphView.setDatas(entity.heartRates);
                heartRateGraphView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HeartRateDetailActivity.class);
                        // The label is set only when the graph is tapped, so the detail screen
                        // shows this entry as today.
                        entity.calendarStr = getString(R.string.history_today);
                        intent.putExtra("heartRate", entity);
                        ((MainActivity) getActivity()).needSyncOnResume = false;
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
            // The first entity is shown only in the header graph; the remaining entities fill the
            // list.
            tempList.remove(0);
            heartRates.addAll(tempList);
            adapter.notifyDataSetChanged();
        } else {
            heartRateGraphView.setVisibility(View.GONE);
            timeRangeLayout.setVisibility(View.INVISIBLE);
            nullTipsLayout.setVisibility(View.VISIBLE);
        }
        // The alert appears only while a device is connected and the stored interval is 0. Tapping
        // it opens the interval screen with request code 109.
        if (AppSettings.isConnected) {
            if (AppSettings.getInstance().getHeartRateInterval() == 0) {
                intervalCloseAlert.setVisibility(View.VISIBLE);
                intervalCloseAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(getActivity(), HeartRateIntervalActivity.class), 109);
                    }
                });
            } else {
                intervalCloseAlert.setVisibility(View.GONE);
            }
        } else {
            intervalCloseAlert.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i("MainTabHeartRate-->onDestroyView");
        // Unbinding nulls ptrHeartRate, which tells a pending pull-up task that the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping the header yields a null item, so that case and entities without readings return
        // without opening anything.
        HeartRateListEntity entity = (HeartRateListEntity) listView.getItemAtPosition(i);
        if (entity == null || entity.heartRates == null || entity.heartRates.isEmpty())
            return;
        Intent intent = new Intent(getActivity(), HeartRateDetailActivity.class);
        intent.putExtra("heartRate", entity);
        ((MainActivity) getActivity()).needSyncOnResume = false;
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any positive distance, even one pixel, reports the list as not at the top.
        if (getScrollDistance() > 0) {
            ((MainActivity) getActivity()).setListAtTop(false);
        } else {
            ((MainActivity) getActivity()).setListAtTop(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no calendar yet, no load has happened, so the spinner is stopped at once.
        if (calendar == null) {
            ptrHeartRate.onRefreshComplete();
            return;
        }
        // The first pull after a refresh queries seven days before now, the second fourteen. A
        // pull with no results still moves the calendar back.
        calendar.add(Calendar.DATE, -7);
        // The query runs immediately on this thread; only the list update and spinner stop are
        // delayed one second.
        final ArrayList<HeartRateListEntity> olderEntities = HeartRateRepository.getInstance(getActivity()).getHeartRateList(getActivity(), calendar);
        ptrHeartRate.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed during the delay, and then nothing is updated.
                if (ptrHeartRate == null)
                    return;
                if (!olderEntities.isEmpty()) {
                    heartRates.addAll(olderEntities);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.no_more_data));
                }
                ptrHeartRate.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request started from the interval alert. The alert is hidden only if the
        // interval is no longer 0 after returning.
        if (requestCode == 109 && resultCode == Activity.RESULT_OK) {
            if (AppSettings.getInstance().getHeartRateInterval() != 0) {
                intervalCloseAlert.setVisibility(View.GONE);
            }
        }
    }
}
