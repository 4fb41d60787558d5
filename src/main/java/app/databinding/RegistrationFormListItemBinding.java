/*
 * Builds the registration form list row from a ten-slot view array. The root LinearLayout sits in
 * slot 0, and nine views with ids fill slots 1 to 9, which the constructor passes to the base
 * class in that class's argument order. The row binds no data: executeBindings only clears the
 * dirty flags. After the first pass, hasPendingBindings therefore reports false until
 * invalidateAll sets bit 0x1 again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.syvaro.skytube.R;

public class RegistrationFormListItemBinding extends RegistrationFormBaseBinding {
  /**
   * Each id maps to the array slot that mapBindings fills with that view. The constructor's casts
   * rely on these slot numbers, so any renumbering here must be matched there.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_registration_form_list_indicator, 1);
    sViewsWithIds.put(R.id.tv_registration_form_list_name, 2);
    sViewsWithIds.put(R.id.iv_registration_form_list_indicator, 3);
    sViewsWithIds.put(R.id.ll_item_registration_list_extension, 4);
    sViewsWithIds.put(R.id.tv_registration_form_list_relative, 5);
    sViewsWithIds.put(R.id.ll_registration_dependent_data, 6);
    sViewsWithIds.put(R.id.tv_registration_form_list_id, 7);
    sViewsWithIds.put(R.id.tv_registration_form_list_birthday, 8);
    sViewsWithIds.put(R.id.tv_registration_form_list_phone, 9);
  }
  public long mDirtyFlags = -1L;
  @NonNull
  public final LinearLayout mboundView0;
  public RegistrationFormListItemBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View view) {
    // The array size of 10 covers the root plus the nine mapped ids.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
  }
  private RegistrationFormListItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this binding uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound, so clearing the flags is the whole pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
