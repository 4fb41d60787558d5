/*
 * Binds a personal message panel whose two buttons call functions held by the registration view
 * model. Each button gets an ItemClickListener with a source id (1 or 2) and this binding as its
 * handler. onItemClick reads viewModel at click time, so setting a view model only needs to store
 * it. Bit 0x1 marks the view model and 0x2 a full rebind, and 0x2 is the only bit that attaches
 * listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.home.module.ItemClickListener;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PersonalMessageBinding extends NewsDepartmentRegistrationBaseBinding implements ItemClickListener.ItemClickHandler {
  /**
   * The message text view takes slot 3 of the four-slot array. Slot 0 is the scroll view root, and
   * the two buttons fill slots 1 and 2.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txt_personal_message, 3);
  }
  /**
   * Every bit starts set; invalidateAll in the constructor replaces the value with 0x2.
   */
  public long mDirtyFlags = -1L;
  @NonNull
  public final NestedScrollView mboundView0;
  @Nullable
  public final View.OnClickListener mClickListener;
  @Nullable
  public final View.OnClickListener mClickListener1;
  public PersonalMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
  }
  private PersonalMessageBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[2]
        , (androidx.appcompat.widget.AppCompatButton) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
    this.cancelButton.setTag(null);
    this.confirmButton.setTag(null);
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mClickListener = new ItemClickListener(this, 1);
    mClickListener1 = new ItemClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // Only id 20 is accepted; other ids return false and leave the state alone.
    if (20 == variableId) {
      setViewModel((NewsDepartmentRegistrationViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable NewsDepartmentRegistrationViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Only the view model bit is set here, and executeBindings ignores that bit. Handlers read
      // viewModel when the click happens, so a new view model needs no rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so bits set by a setter during this pass
      // survive for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs on the constructor's first pass and after any later invalidateAll; view model changes
    // never reach this block.
    if ((dirtyFlags & 0x2L) != 0) {
      CommonBindings.bindOnClick(this.cancelButton, this.mClickListener1);
      CommonBindings.bindOnClick(this.confirmButton, this.mClickListener);
    }
  }

  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
    // Source id 2 runs viewModel.agreeClick and id 1 runs viewModel.cancelClick; any other id does
    // nothing.
    switch(sourceId) {
      case 2: {
        // localize variables for thread safety
        // viewModel
        NewsDepartmentRegistrationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.agreeClick
        Function0<Unit> viewModelAgreeClick = null;
        // viewModel.agreeClick != null
        boolean viewModelAgreeClickJavaLangObjectNull = false;



        // Both the view model and its function are null-checked, so a click is ignored if no view
        // model is set or agreeClick is null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModelAgreeClick = viewModel.agreeClick;

          viewModelAgreeClickJavaLangObjectNull = (viewModelAgreeClick) != (null);
          if (viewModelAgreeClickJavaLangObjectNull) {


            viewModelAgreeClick.invoke();
          }
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // viewModel
        NewsDepartmentRegistrationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.cancelClick
        Function0<Unit> viewModelCancelClick = null;
        // viewModel.cancelClick != null
        boolean viewModelCancelClickJavaLangObjectNull = false;



        // The same rule holds here: a null view model or a null cancelClick makes the click a
        // no-op.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModelCancelClick = viewModel.cancelClick;

          viewModelCancelClickJavaLangObjectNull = (viewModelCancelClick) != (null);
          if (viewModelCancelClickJavaLangObjectNull) {


            viewModelCancelClick.invoke();
          }
        }
        break;
      }
      default:
    }
  }
}
