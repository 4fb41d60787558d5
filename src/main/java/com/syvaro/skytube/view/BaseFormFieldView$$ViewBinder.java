/*
 * Connects the five @Bind fields of BaseFormFieldView to views in its inflated layout. bind looks
 * up each id as required, so a missing view fails with the quoted field description. castView
 * converts each view to its field's type. unbind nulls every field; BaseFormFieldView.initView
 * calls it before inflating a new layout and binding again.
 */
package com.syvaro.skytube.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class BaseFormFieldView$$ViewBinder<T extends BaseFormFieldView> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.base_form_field_view_left_image, "field 'mLeftImageView'");
        target.mLeftImageView = finder.castView(view, R.id.base_form_field_view_left_image, "field 'mLeftImageView'");
        view = finder.findRequiredView(source, R.id.base_form_field_view_title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.base_form_field_view_title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.base_form_field_view_right_image, "field 'mRightImageView'");
        target.mRightImageView = finder.castView(view, R.id.base_form_field_view_right_image, "field 'mRightImageView'");
        view = finder.findRequiredView(source, R.id.base_form_field_view_value, "field 'mValueViewStub'");
        target.mValueViewStub = finder.castView(view, R.id.base_form_field_view_value, "field 'mValueViewStub'");
        view = finder.findRequiredView(source, R.id.base_form_field_view_underline, "field 'mUnderlineView'");
        // No cast is needed because mUnderlineView is declared as a plain View.
        target.mUnderlineView = view;
    }

    @Override
    public void unbind(T target) {
        // Clears the references so a rebuilt layout cannot leave fields pointing at detached
        // views.
        target.mLeftImageView = null;
        target.mTitleTextView = null;
        target.mRightImageView = null;
        target.mValueViewStub = null;
        target.mUnderlineView = null;
    }
}
