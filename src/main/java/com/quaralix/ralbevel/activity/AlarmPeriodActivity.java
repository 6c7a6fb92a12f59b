package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;

/**
 * 选择闹钟重复的日子。"alarm_period" 为 8 个 0/1：第 0 位是开关（原样带回），1~7 位对应 alarm_period 数组。
 * 返回键带回结果。
 */
public class AlarmPeriodActivity extends BaseActivity {
    private ListView listView;
    private String period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        period = getIntent().getStringExtra("alarm_period");
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice,
                getResources().getStringArray(R.array.alarm_period)));
        for (int i = 1; i < period.length(); i++) {
            listView.setItemChecked(i - 1, period.charAt(i) == '1');
        }
        setContentView(listView);
    }

    @Override
    public void onBackPressed() {
        StringBuilder builder = new StringBuilder(period.substring(0, 1));
        for (int i = 1; i < period.length(); i++) {
            builder.append(listView.isItemChecked(i - 1) ? '1' : '0');
        }
        Intent data = new Intent();
        data.putExtra("alarm_period", builder.toString());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
