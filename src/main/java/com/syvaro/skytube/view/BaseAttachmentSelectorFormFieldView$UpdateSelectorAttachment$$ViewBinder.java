/*
 * Fills and clears the four view fields of an UpdateSelectorAttachment holder from its inflated
 * row. bind looks up each required id in the source view and stores the result. unbind sets the
 * same four fields back to null so the holder no longer keeps those views.
 */
package com.syvaro.skytube.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.syvaro.skytube.R;

public class BaseAttachmentSelectorFormFieldView$UpdateSelectorAttachment$$ViewBinder<T extends BaseAttachmentSelectorFormFieldView.UpdateSelectorAttachment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is absent, so the inflated layout must contain all four
    // ids; the root is also cast to LinearLayout.
    target.rootAttachmentView = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
      R.id.content_photo, "field 'rootAttachmentView'"), R.id.content_photo, "field 'rootAttachmentView'");
    target.layoutAttachment1View = (View) finder.findRequiredView(source, R.id.layout_photo1,
      "field 'layoutAttachment1View'");
    target.layoutAttachment2View = (View) finder.findRequiredView(source, R.id.layout_photo2,
      "field 'layoutAttachment2View'");
    target.layoutAttachment3View = (View) finder.findRequiredView(source, R.id.layout_photo3,
      "field 'layoutAttachment3View'");
  }

  @Override
  public void unbind(T target) {
    target.rootAttachmentView = null;
    target.layoutAttachment1View = null;
    target.layoutAttachment2View = null;
    target.layoutAttachment3View = null;
  }
}
