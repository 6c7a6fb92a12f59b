package com.quaralix.ralbevel.dialog;

import android.view.View;

import com.quaralix.ralbevel.R;

/**
 * 选择图片来源：相册或拍照
 */
public class ChoosePhotoDialog extends BaseBottomDialog {
    private OnChoosePhotoListener listener;

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.chooseFromAlbum();
            }
        });
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.takePhoto();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_photo;
    }

    public void setListener(OnChoosePhotoListener listener) {
        this.listener = listener;
    }

    public interface OnChoosePhotoListener {
        void chooseFromAlbum();

        void takePhoto();
    }
}
