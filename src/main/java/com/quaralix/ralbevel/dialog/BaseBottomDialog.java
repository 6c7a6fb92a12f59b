/*
 * Base for DialogFragments shown as a window pinned to one screen edge, the bottom unless
 * getGravity is overridden. Subclasses supply a layout id and initView, and optional hooks set the
 * theme, tag, dim level, height, outside-touch cancel and back-key handling. onCreate applies the
 * theme, onCreateView configures the dialog and inflates the layout, and onStart sizes and places
 * the window, so the hooks are read in that order.
 */
package com.quaralix.ralbevel.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quaralix.ralbevel.R;

public abstract class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the dialog is built. DialogFragment builds it after onCreate, so
        // calling it any later would leave the theme unapplied.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window.requestFeature only works before content is set on the window, which is why it
        // runs before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, while the default false lets the
                    // dialog cancel as usual.
                    return onBackKeyPressed();
                }
                return false;
            }
        });
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    public abstract void initView(View view);

    @LayoutRes
    public abstract int getLayoutId();

    @StyleRes
    public int getThemeStyle() {
        return R.style.BottomDialog;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public String getDialogTag() {
        return "base_dialog";
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The default height is MATCH_PARENT, which is -1, so it fails this test and the window
        // wraps its content. Only a positive pixel count is used as a fixed height.
        if (getDialogHeight() > 0) {
            lp.height = getDialogHeight();
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = getGravity();
        window.setAttributes(lp);
    }

    public void show(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike the stock show, this commit does not throw after the host has saved its state,
        // but the add can then be lost when that state is restored.
        ft.commitAllowingStateLoss();
    }
}
