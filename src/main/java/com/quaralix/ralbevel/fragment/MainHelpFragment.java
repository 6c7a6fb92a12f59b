/*
 * Shows the help tab of the main page: an image and name for the chosen band, the app version, and
 * rows that open a guide page, an FAQ page, a feedback screen and the privacy policy. onCreateView
 * binds the views through the view binder and subscribes to the connect and bind states of the
 * activity-scoped MainViewModel. Both states feed updateBandInfo, which redraws the band picture
 * and name. onDestroyView removes those observers and unbinds the views. mActivity is set in
 * onAttach and cleared in onDetach, and both observers check it so neither touches a detached
 * fragment.
 */
package com.quaralix.ralbevel.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.FeedbackActivity;
import com.quaralix.ralbevel.activity.MainPageActivity;
import com.quaralix.ralbevel.activity.PrivacyPolicyActivity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.viewmodel.MainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

public class MainHelpFragment extends Fragment {
    /**
     * Bound fields are package-private because the view binder assigns them directly. They are
     * null between unbind and the next onCreateView.
     */
    @Bind(R.id.iv_help_band)
    ImageView ivHelpBand;
    @Bind(R.id.tv_help_name)
    TextView tvHelpName;
    @Bind(R.id.rl_help_guide)
    RelativeLayout rlHelpGuide;
    @Bind(R.id.rl_help_question)
    RelativeLayout rlHelpQuestion;
    @Bind(R.id.rl_help_feedback)
    RelativeLayout rlHelpFeedback;
    @Bind(R.id.tv_help_version)
    TextView tvHelpVersion;
    private MainViewModel mainViewModel;
    private MainPageActivity mActivity;
    /**
     * Kept so onDestroyView can remove exactly these instances from the LiveData they were
     * registered with.
     */
    private Observer<Boolean> connectObserver;
    private Observer<Boolean> bindObserver;
    @Bind(R.id.cl_circle_help)
    ConstraintLayout clCircleHelp;
    @Bind(R.id.srl_help)
    SmartRefreshLayout srlHelp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException under any other host activity. onAttach runs
        // before onCreateView, so mActivity is already set when the version text is built below.
        mActivity = (MainPageActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page_help, null);
        ButterKnife.bind(this, view);
        // Scoped to the activity, so this fragment reads the same connect and bind state as the
        // activity and any sibling fragment that uses MainViewModel.
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // The lifecycle owner is the activity, not this fragment's view, so LiveData would keep
        // delivering after the view is destroyed. That is why onDestroyView removes the observer
        // by hand.
        mainViewModel.getConnectState().observe(getActivity(), connectObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {
                // 设备连接状态变化回调
                if (connected && mActivity != null) {
                    // Only a connect event is acted on; a disconnect leaves the last band shown.
                    // Selection is inferred from the saved address, where a missing or empty
                    // address means no band is chosen.
                    String macAddress = SpUtils.getString(mActivity, "sp_key_device_address", "");
                    boolean selected = !TextUtils.isEmpty(macAddress);
                    updateBandInfo(selected);
                }
            }
        });
        mainViewModel.getBindState().observe(getActivity(), bindObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean selected) {
                // 设备选中状态变化回调
                if (mActivity != null) {
                    // The bind state is passed straight through as the selection flag.
                    updateBandInfo(selected);
                }
            }
        });
        tvHelpVersion.setText(getString(R.string.help_version, DateUtils.getAppVersion(mActivity)));
        srlHelp.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Integer division halves the drag offset. For example, an offset of 101 moves the
                // circle by 50, so the background trails the pulled content.
                clCircleHelp.setTranslationY(offset / 2);
            }
        });
        StatusBarUtils.fitStatusBar(getContext(), clCircleHelp);
        StatusBarUtils.fitStatusBar(getContext(), srlHelp);
        return view;
    }

    /**
     * Redraws the band image and name. It needs the bound views, so it should run only between
     * onCreateView and onDestroyView.
     */
    private void updateBandInfo(boolean selected) {
        if (selected) {
            // 已选中设备的情况展示
            switch (DeviceManager.bandType) {
                case H705:
                    ivHelpBand.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_band_h705));
                    break;
                case H706:
                    ivHelpBand.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_band_h706));
                    break;
                case H707:
                    ivHelpBand.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_band_h707));
                    break;
                case H709:
                    ivHelpBand.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_band_h709));
                    break;
                case H701:
                    ivHelpBand.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_band_h701));
                    break;
            }
            // Falls back to an empty name if none was saved.
            String device = SpUtils.getString(mActivity, "sp_key_device_NAME", "");
            tvHelpName.setText(device);
        } else {
            // 未选中设备的情况展示
            ivHelpBand.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_band_unselected));
            tvHelpName.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the observers before ButterKnife.unbind keeps a late state change from calling
        // updateBandInfo against nulled view fields.
        mainViewModel.getConnectState().removeObserver(connectObserver);
        mainViewModel.getBindState().removeObserver(bindObserver);
        ButterKnife.unbind(this);
    }

    /**
     * All four rows share this handler and are told apart by id. A click on any other id does
     * nothing.
     */
    @OnClick({R.id.rl_help_guide, R.id.rl_help_question, R.id.rl_help_feedback, R.id.rl_help_privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_help_guide:
                // The guide and FAQ rows hand a URL from string resources to whatever app handles
                // ACTION_VIEW. The feedback and privacy rows open screens inside this app.
                Uri guideUri = Uri.parse(getString(R.string.guide_url));
                Intent guideIntent = new Intent(Intent.ACTION_VIEW, guideUri);
                startActivity(guideIntent);
                break;
            case R.id.rl_help_question:
                Uri questionUri = Uri.parse(getString(R.string.faq_url));
                Intent questionIntent = new Intent(Intent.ACTION_VIEW, questionUri);
                getContext().startActivity(questionIntent);
                break;
            case R.id.rl_help_feedback:
                Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.rl_help_privacy_policy:
                Intent privacyIntent = new Intent(getContext(), PrivacyPolicyActivity.class);
                startActivity(privacyIntent);
                break;
        }
    }
}
