package com.quaralix.ralbevel.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quaralix.ralbevel.R;
import com.scwang.smart.drawable.ProgressDrawable;

/**
 * 等待手环结果的提示框：调用方收到结果时关闭它，过时未关闭则自行关闭并报告失败
 */
public class LoadingMessageDialog extends BaseBottomDialog {
    static final long TIMEOUT_MILLIS = 10000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingListener listener;
    private boolean timedOut;
    private ProgressDrawable progressDrawable;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void initView(View view) {
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(getResources().getColor(R.color.text_black_4d4d4d));
        ((ImageView) view.findViewById(R.id.iv_loading)).setImageDrawable(progressDrawable);
        progressDrawable.start();
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(timeout);
        progressDrawable.stop();
        if (listener == null) return;
        if (timedOut) {
            listener.onFailed();
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading_message;
    }

    @Override
    public int getThemeStyle() {
        return R.style.CenterDialog;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean onBackKeyPressed() {
        return true;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public interface LoadingListener {
        /**
         * 超时未收到结果
         */
        void onFailed();

        /**
         * 调用方关闭
         */
        void onSuccess();
    }
}
