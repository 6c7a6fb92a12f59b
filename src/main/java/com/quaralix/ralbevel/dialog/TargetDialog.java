/*
 * Shows a dialog for editing an integer target. It opens with the given value and the cursor at
 * the end. On confirm, the text is parsed and, if valid, the dialog closes and the number is
 * passed to the registered OnEnsureListener. Text that does not parse leaves the dialog open and
 * does not call the listener.
 */
package com.quaralix.ralbevel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseDialog;

/**
 * @ClassPath com.quaralix.ralbevel.dialog.TargetDialog
 */
public class TargetDialog extends BaseDialog<Integer> {
    @Bind(R.id.et_target)
    EditText etTarget;
    /**
     * Must be set through setListener before the confirm view is tapped, since a valid number is
     * passed to it without a null check.
     */
    private OnEnsureListener listener;

    public TargetDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_target;
    }

    @Override
    protected void onBindView(View view, Integer data) {
        // Converts the boxed value to text, for example 8000 becomes "8000". The next line moves
        // the cursor past the last digit.
        etTarget.setText(data+"");
        etTarget.setSelection(etTarget.length());
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ensure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ensure:
                int target;
                try {
                    // An empty field, non-digit text such as "12a", or a value beyond int range
                    // such as "3000000000" throws here. The break then keeps the dialog open.
                    target = Integer.parseInt(etTarget.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                // The dialog closes before the listener runs, so the listener may show other UI
                // without this dialog on top.
                dismiss();
                listener.onEnsure(target);
                break;
        }
    }

    public void setListener(OnEnsureListener listener) {
        this.listener = listener;
    }

    public interface OnEnsureListener {
        void onEnsure(int num);
    }
}
