/*
 * Shows two tip strings, passed as the "tips" and "tips2" arguments, in the two text views of the
 * guide tips layout.
 */
package com.quaralix.ralbevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralix.ralbevel.R;

public class GuideTipsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_tips_text, null);
        TextView tvTips = (TextView) ButterKnife.findById(view, R.id.tv_guide_tips);
        TextView tvTips2 = (TextView) ButterKnife.findById(view, R.id.tv_guide_tips_2);
        // Arguments must be set before the view is created; a missing key gives null, and a value
        // that is not a String fails the cast.
        String content = (String) getArguments().get("tips");
        String content2 = (String) getArguments().get("tips2");
        tvTips.setText(content);
        tvTips2.setText(content2);
        return view;
    }
}
