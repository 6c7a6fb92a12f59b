package com.quaralix.ralbevel.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.NotificationActivity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

public class NotificationOldFragment extends Fragment {

    private NotificationActivity activity;
    private boolean wechatEnabled;
    private boolean qqEnabled;
    private boolean whatsappEnabled;
    private boolean facebookEnabled;
    private boolean twitterEnabled;
    private boolean skypeEnabled;
    private boolean snapchatEnabled;
    private boolean lineEnabled;
    private Drawable openIcon;
    private Drawable closeIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NotificationActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Bind(R.id.iv_wechat)
    ImageView ivWechat;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_whatsapp)
    ImageView ivWhatsapp;
    @Bind(R.id.iv_facebook)
    ImageView ivFacebook;
    @Bind(R.id.iv_twitter)
    ImageView ivTwitter;
    @Bind(R.id.iv_skype)
    ImageView ivSkype;
    @Bind(R.id.iv_snapchat)
    ImageView ivSnapchat;
    @Bind(R.id.iv_line)
    ImageView ivLine;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_old, null);
        ButterKnife.bind(this, view);
        closeIcon = ContextCompat.getDrawable(getContext(), R.drawable.checkbox_close);
        openIcon = ContextCompat.getDrawable(getContext(), R.drawable.checkbox_open);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotificationStates();
    }

    private void loadNotificationStates() {
        if (DateUtils.isNotificationListenerEnabled(getContext())) {
            wechatEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_WECHAT", false);
            qqEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_QQ", false);
            whatsappEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_WHATSAPP", false);
            facebookEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_FACEBOOK", false);
            twitterEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_TWITTER", false);
            skypeEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_SKYPE", false);
            snapchatEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_SNAPCHAT", false);
            lineEnabled = SpUtils.getBoolean(getContext(), "SP_KEY_NOTIFICATION_LINE", false);
            ivWechat.setImageDrawable(wechatEnabled ? openIcon : closeIcon);
            ivQq.setImageDrawable(qqEnabled ? openIcon : closeIcon);
            ivWhatsapp.setImageDrawable(whatsappEnabled ? openIcon : closeIcon);
            ivFacebook.setImageDrawable(facebookEnabled ? openIcon : closeIcon);
            ivTwitter.setImageDrawable(twitterEnabled ? openIcon : closeIcon);
            ivSkype.setImageDrawable(skypeEnabled ? openIcon : closeIcon);
            ivSnapchat.setImageDrawable(snapchatEnabled ? openIcon : closeIcon);
            ivLine.setImageDrawable(lineEnabled ? openIcon : closeIcon);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_wechat, R.id.iv_qq, R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_twitter, R.id.iv_skype, R.id.iv_snapchat, R.id.iv_line})
    public void onViewClicked(View view) {
        if (activity == null) return;
        if (!DateUtils.isNotificationListenerEnabled(activity)) {
            ToastUtils.showToast(activity, "Please open Notification!");
            DateUtils.openNotificationSettings(activity);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_wechat:
                wechatEnabled = !wechatEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_WECHAT", wechatEnabled);
                ivWechat.setImageDrawable(wechatEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_qq:
                qqEnabled = !qqEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_QQ", qqEnabled);
                ivQq.setImageDrawable(qqEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_whatsapp:
                whatsappEnabled = !whatsappEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_WHATSAPP", whatsappEnabled);
                ivWhatsapp.setImageDrawable(whatsappEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_facebook:
                facebookEnabled = !facebookEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_FACEBOOK", facebookEnabled);
                ivFacebook.setImageDrawable(facebookEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_twitter:
                twitterEnabled = !twitterEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_TWITTER", twitterEnabled);
                ivTwitter.setImageDrawable(twitterEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_skype:
                skypeEnabled = !skypeEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_SKYPE", skypeEnabled);
                ivSkype.setImageDrawable(skypeEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_snapchat:
                snapchatEnabled = !snapchatEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_SNAPCHAT", snapchatEnabled);
                ivSnapchat.setImageDrawable(snapchatEnabled ? openIcon : closeIcon);
                break;
            case R.id.iv_line:
                lineEnabled = !lineEnabled;
                SpUtils.putBoolean(activity, "SP_KEY_NOTIFICATION_LINE", lineEnabled);
                ivLine.setImageDrawable(lineEnabled ? openIcon : closeIcon);
                break;
        }
    }
}
