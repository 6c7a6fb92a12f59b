package com.quaralix.ralbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;

/**
 * 选择闹钟类型：extra 与结果都是 "alarm_type"（alarm_types 的下标）
 */
public class AlarmTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.alarm_types)));
        listView.setItemChecked(getIntent().getIntExtra("alarm_type", 3), true);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("alarm_type", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
