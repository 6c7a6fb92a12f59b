/*
 * Shows the band's alarms and lets the user add or edit one through AlarmAddActivity, switch one
 * on or off, or delete one after confirming. onCreate builds the list and binds MokoService. Once
 * the service connects, a receiver for order results is registered; if
 * DeviceManager.canReadSettings is set, a sync is started, and its read result fills the list.
 * Each change calls service.sendAlarms behind a loading dialog. The write-result broadcast then
 * mirrors the change into BandDataDao when settings are not read from the device, removes a
 * deleted entry and refreshes the adapter. selectedAlarm, deleting and loadingDialog carry state
 * from each request to its broadcast.
 */
package com.quaralix.ralbevel.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.OrderTaskResponse;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.dialog.AlertMessageDialog;
import com.quaralix.ralbevel.dialog.LoadingMessageDialog;
import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.service.MokoService;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

import java.util.ArrayList;

public class AlarmListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.lv_alarm)
    ListView lvAlarm;
    private MokoService service;
    /**
     * Set in onStart and cleared in onStop; while false, the receiver ignores results and does not
     * abort them.
     */
    private boolean visible;
    /**
     * Backing list of the adapter. It is replaced after AlarmAddActivity returns and appended to
     * by the read-alarms result.
     */
    private ArrayList<Alarm> alarms = new ArrayList<>();
    private String[] alarmTypes;
    private String[] alarmPeriods;
    private AlarmAdapter adapter;
    private LoadingMessageDialog loadingDialog;
    /**
     * The alarm long-pressed last; it is read again when the write result arrives, in order to
     * delete it.
     */
    private Alarm selectedAlarm;
    /**
     * True from sending a deletion until its write result or its failure callback; it tells the
     * write-result branch to delete rather than update.
     */
    private boolean deleting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_list_page);
        ButterKnife.bind(this);
        initViews();
        Intent intent = new Intent(this, MokoService.class);
        // service stays null until onServiceConnected, so every use of it checks for null first.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only in onServiceConnected, so a non-null service is what
        // shows it needs unregistering.
        if (service != null) {
            unregisterReceiver(orderResultReceiver);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private void initViews() {
        // Without device-readable settings the list comes from the local database; otherwise it
        // starts empty and the sync result fills it.
        if (!DeviceManager.canReadSettings)
            alarms = BandDataDao.getInstance(AlarmListActivity.this).getAllAlarms();
        View footerView = LayoutInflater.from(this).inflate(R.layout.alarm_list_footer, null);
        lvAlarm.addFooterView(footerView);
        lvAlarm.setOnItemClickListener(this);
        lvAlarm.setOnItemLongClickListener(this);
        alarmTypes = getResources().getStringArray(R.array.alarm_types);
        alarmPeriods = getResources().getStringArray(R.array.alarm_period);
        adapter = new AlarmAdapter();
        lvAlarm.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 114 is shared by adding and editing. The list is re-read from the database,
        // or taken from the "alarms" extra that AlarmAddActivity returns.
        if (requestCode == 114 && resultCode == RESULT_OK) {
            if (!DeviceManager.canReadSettings)
                alarms = BandDataDao.getInstance(AlarmListActivity.this).getAllAlarms();
            else
                alarms = (ArrayList<Alarm>) data.getSerializableExtra("alarms");
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // The check rejects only when nine or more alarms exist; with 8 alarms, adding is
                // still allowed.
                if (alarms.size() > 8) {
                    ToastUtils.showToast(this, R.string.alarm_add_count_max);
                    return;
                }
                Intent extraIntent = new Intent(this, AlarmAddActivity.class);
                extraIntent.putExtra("alarms", alarms);
                startActivityForResult(extraIntent, 114);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Alarm alarm = (Alarm) parent.getItemAtPosition(position);
        // The footer was added without data, so tapping it gives null and is ignored.
        if (alarm == null)
            return;
        Intent intent = new Intent(this, AlarmAddActivity.class);
        intent.putExtra("alarms", alarms);
        // The footer comes after all items, so position equals the alarm's index in alarms.
        intent.putExtra("position", position);
        startActivityForResult(intent, 114);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also run for the same
        // row.
        selectedAlarm = (Alarm) parent.getItemAtPosition(position);
        if (selectedAlarm == null)
            return true;
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setMessage(R.string.alarm_del_dialog);
        dialog.setOnAlertConfirmListener(new AlertMessageDialog.OnAlertConfirmListener() {

            @Override
            public void onConfirm() {
                if (isRapidClick())
                    return;
                if (service == null || !service.isConnected()) {
                    ToastUtils.showToast(AlarmListActivity.this, getString(R.string.match_pair_firstly));
                    return;
                }
                // A copy without the selected alarm is sent, and alarms itself is trimmed only
                // when the write result arrives, so a failed delete leaves the list unchanged.
                // remove drops the first element equal to selectedAlarm.
                ArrayList<Alarm> deleteAlarms = new ArrayList<>();
                deleteAlarms.addAll(alarms);
                deleteAlarms.remove(selectedAlarm);
                deleting = true;
                service.sendAlarms(deleteAlarms);
                SpUtils.putBoolean(AlarmListActivity.this, "SP_KEY_SYNC_ALARMS_MARK", false);
                loadingDialog = new LoadingMessageDialog();
                loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed() {
                        // Resetting the flag stops a later write result, such as one from a switch
                        // toggle, from being handled as this deletion.
                        deleting = false;
                        ToastUtils.showToast(AlarmListActivity.this, R.string.setting_sync_failed);
                    }
                });
                loadingDialog.show(getSupportFragmentManager());
            }
        });
        dialog.show(getSupportFragmentManager());
        return true;
    }

    /**
     * Reads the activity's alarms field on every call, so a new list assigned to that field shows
     * up on the next notifyDataSetChanged.
     */
    class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public Object getItem(int position) {
            return alarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Alarm alarm = alarms.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.alarm_list_item, parent, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_alarm_item_time);
                holder.periodText = (TextView) convertView.findViewById(R.id.tv_alarm_item_period);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_alarm_item_type);
                holder.switchImage = (ImageView) convertView.findViewById(R.id.iv_alarm_item_switch);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.timeText.setText(alarm.time);
            // state is a flag string: char 0 is the on switch and chars 1 onward mark days,
            // indexing alarmPeriods[i-1]. Example: "10011111" gives "00" then "11111", which shows
            // the weekdays label. "11100000" shows weekends. "10100100" lists alarmPeriods[1] and
            // alarmPeriods[4].
            final String state = alarm.state;
            StringBuilder sb = new StringBuilder();
            if ("1111111".equals(state.substring(1, state.length()))) {
                sb.append(getString(R.string.alarm_every_day));
            } else if ("11111".equals(state.substring(3, state.length())) && "00".equals(state.substring(1, 3))) {
                sb.append(getString(R.string.alarm_weekdays));
            } else if ("00000".equals(state.substring(3, state.length())) && "11".equals(state.substring(1, 3))) {
                sb.append(getString(R.string.alarm_weekends));
            } else {
                for (int i = 1; i < state.length(); i++) {
                    if ("1".equals(state.substring(i, i + 1))) {
                        sb.append(alarmPeriods[i - 1]);
                        if (i < state.length())
                            sb.append(" ");
                    }
                }
            }
            holder.periodText.setText(sb.toString());
            // type is a decimal index into alarm_types; for example, "2" shows the third entry.
            holder.typeText.setText(alarmTypes[Integer.parseInt(alarm.type)]);
            if (state.substring(0, 1).equals("1")) {
                holder.switchImage.setImageResource(R.drawable.checkbox_open);
            } else {
                holder.switchImage.setImageResource(R.drawable.checkbox_close);
            }
            // A fresh listener is set on every getView because recycled rows show different
            // alarms; it captures this row's alarm and its state string.
            holder.switchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRapidClick())
                        return;
                    if (service == null || !service.isConnected()) {
                        ToastUtils.showToast(AlarmListActivity.this, getString(R.string.match_pair_firstly));
                        return;
                    }
                    // state still holds the pre-toggle string. Example: "10011111" becomes
                    // "00011111", and on failure oldState "1" plus the rest rebuilds the original.
                    final String oldState = state.substring(0, 1);
                    if (oldState.equals("1")) {
                        alarm.state = "0" + state.substring(1, state.length());
                    } else {
                        alarm.state = "1" + state.substring(1, state.length());
                    }
                    SpUtils.putBoolean(AlarmListActivity.this, "SP_KEY_SYNC_ALARMS_MARK", false);
                    loadingDialog = new LoadingMessageDialog();
                    loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {
                            alarm.state = oldState + state.substring(1, state.length());
                            // This is the adapter's own method, which redraws the row with the
                            // restored switch.
                            notifyDataSetChanged();
                            ToastUtils.showToast(AlarmListActivity.this, R.string.setting_sync_failed);
                        }
                    });
                    loadingDialog.show(getSupportFragmentManager());
                    // The whole list, with this alarm's new state, is sent; the dialog is already
                    // shown to await the result.
                    service.sendAlarms(alarms);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView timeText;
            TextView periodText;
            TextView typeText;
            ImageView switchImage;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AlarmListActivity.this.service = ((MokoService.LocalBinder) service).getService();

            final IntentFilter orderResultFilter = new IntentFilter();
            orderResultFilter.addAction("com.quaralix.ralbevel.ACTION_ORDER_RESULT");
            // Priority 200 places this receiver ahead of lower-priority receivers of the ordered
            // broadcast, which abortBroadcast then stops.
            orderResultFilter.setPriority(200);
            registerReceiver(orderResultReceiver, orderResultFilter);
            // When settings are not read from the device, the list was already loaded from the
            // database, so no sync is needed.
            if (!DeviceManager.canReadSettings)
                return;
            if (!AlarmListActivity.this.service.isConnected()) {
                ToastUtils.showToast(AlarmListActivity.this, getString(R.string.match_pair_firstly));
                // Reading the alarms needs a connected band, so the screen closes instead of
                // waiting.
                finish();
                return;
            }
            loadingDialog = new LoadingMessageDialog();
            loadingDialog.setLoadingListener(new LoadingMessageDialog.LoadingListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {
                    ToastUtils.showToast(AlarmListActivity.this, R.string.setting_sync_failed);
                    finish();
                }
            });
            loadingDialog.show(getSupportFragmentManager());
            // The result arrives through orderResultReceiver as READ_ALARMS or Z_READ_ALARMS,
            // which dismisses the dialog.
            AlarmListActivity.this.service.startSync();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("断开服务onServiceDisconnected...");
        }
    };

    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While stopped, the broadcast is left un-aborted, so other receivers can still handle
            // it.
            if (!visible)
                return;
            if (intent == null)
                return;
            final String action = intent.getAction();
            if ("com.quaralix.ralbevel.ACTION_ORDER_RESULT".equals(action)) {
                abortBroadcast();
                OrderTaskResponse response = (OrderTaskResponse) intent.getSerializableExtra("EXTRA_KEY_RESPONSE_ORDER_TASK");
                OrderType orderType = response.orderType;
                switch (orderType) {
                    case Z_READ_ALARMS:
                    case READ_ALARMS:
                        if (loadingDialog != null && loadingDialog.isVisible()) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        // Each device alarm becomes an Alarm whose id is its index as text,
                        // appended to alarms. An empty result returns after the dialog is closed,
                        // leaving the list unchanged.
                        final ArrayList<BandAlarm> mAlarms = DeviceManager.getInstance().getAlarmList();
                        if (mAlarms.isEmpty())
                            return;
                        for (int i = 0; i < mAlarms.size(); i++) {
                            BandAlarm smartBandAlarm = mAlarms.get(i);
                            Alarm alarm = new Alarm();
                            alarm.id = i + "";
                            alarm.state = smartBandAlarm.state;
                            alarm.time = smartBandAlarm.time;
                            alarm.type = smartBandAlarm.type + "";
                            alarms.add(alarm);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case setBandAlarm:
                    case Z_WRITE_ALARMS:
                        // While the device is busy, the dialog stays open and the deletion flag is
                        // kept for the next result.
                        if (DeviceManager.getInstance().isBusy()) {
                            return;
                        }
                        // The database mirrors the band only here: a deletion removes the parsed
                        // id of selectedAlarm, and any other write rewrites every alarm.
                        if (!DeviceManager.canReadSettings) {
                            if (deleting) {
                                BandDataDao.getInstance(AlarmListActivity.this).deleteAlarm(Integer.parseInt(selectedAlarm.id));
                            } else {
                                for (Alarm alarm : alarms) {
                                    BandDataDao.getInstance(AlarmListActivity.this).updateAlarm(alarm);
                                }
                            }
                        }
                        if (deleting) {
                            deleting = false;
                            // The entry leaves the shown list only after the band confirms the
                            // write, keeping it in step with the device.
                            alarms.remove(selectedAlarm);
                        }
                        if (loadingDialog != null && loadingDialog.isVisible()) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    };
}
