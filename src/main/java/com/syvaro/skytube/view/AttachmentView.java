/*
 * Wraps an inflated attachment row and fills its icon, name and size from an ImageFileModel. The
 * constructor looks up the four child views by id once. init makes the row visible and shows one
 * file. The two listener setters let the owner react to taps on the delete icon or on the whole
 * row.
 */
package com.syvaro.skytube.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.R;
import com.syvaro.skytube.model.AttachmentType;

/**
 * 畫面上呈現附件的元件
 */
public class AttachmentView {
    private View mAttachmentRootView;
    private ImageView mAttachmentIconImageView;
    private ImageView mDeleteImageView;
    private TextView mAttachmentNameTextView;
    private TextView mAttachmentSizeTextView;

    public AttachmentView(View attachmentRootView) {
        mAttachmentRootView = attachmentRootView;
        mAttachmentIconImageView = mAttachmentRootView.findViewById(R.id.attachment_icon);
        mDeleteImageView = mAttachmentRootView.findViewById(R.id.attachment_delete);
        mAttachmentNameTextView = mAttachmentRootView.findViewById(R.id.attachment_name);
        mAttachmentSizeTextView = mAttachmentRootView.findViewById(R.id.attachment_size);
    }

    /**
     * 顯示附件，設定檔案類型圖示、檔案名稱、檔案大小
     */
    public void init(ImageFileModel imageFileModel) {
        // The row is made visible here, so it can stay hidden until a file is shown.
        mAttachmentRootView.setVisibility(View.VISIBLE);
        // The file type picks both the icon and its background resource.
        AttachmentType attachmentType = AttachmentType.newInstance(imageFileModel.getType());
        mAttachmentIconImageView.setImageResource(attachmentType.getIcon());
        mAttachmentIconImageView.setBackgroundResource(attachmentType.getBackgroundColor());
        mAttachmentNameTextView.setText(imageFileModel.getFileName());
        mAttachmentSizeTextView.setText(imageFileModel.getFileSizeByKB());
    }

    public void setDeleteOnClickListener(View.OnClickListener onClickListener) {
        mDeleteImageView.setOnClickListener(onClickListener);
    }

    public void setRootViewOnClickListener(View.OnClickListener onClickListener) {
        mAttachmentRootView.setOnClickListener(onClickListener);
    }
}
