/*
 * Binds the news center list screen. It watches the item view model's news list LiveData and
 * submits the list held in the response to the recycler view's adapter, building that adapter from
 * the header view model the first time. The base is built with one local field, slot 0, which
 * observes that LiveData. A change there sets bit 0x1, while 0x2 marks the header view model, 0x4
 * the item view model and 0x8 a full rebind. Any of these four bits reruns all of executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.news.ui.NewsCenterListener;
import app.news.ui.NewsCenterListViewModel;
import app.news.ui.ScrollToTopRunnable;
import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.GeneralSuccessResponse;
import com.syvaro.skytube.data.model.NewsCenter;
import com.syvaro.skytube.ui.newsCenter.NewsCenterAdapter;
import com.syvaro.skytube.ui.newsCenter.NewsCenterBindingCallback;

import java.util.List;

public class NewsCenterListBinding extends NewsListBaseBinding {
  /**
   * The refresh layout and reload button take slots 2 and 3 of the four-slot array; the root is
   * slot 0 and the recycler view is slot 1.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bsr_news_center, 2);
    sViewsWithIds.put(R.id.btn_news_center_reload, 3);
  }
  public long mDirtyFlags = -1L;
  @NonNull
  public final ConstraintLayout mboundView0;
  public NewsCenterListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
  }
  private NewsCenterListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // One local field: the LiveData that executeBindings registers as id 0.
    super(bindingComponent, root, 1
        , (com.syvaro.skytube.view.BaseSwipeRefreshLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatButton) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (14 == variableId) {
      setHeaderViewModel((NewsCenterListener) variable);
    }
    else if (21 == variableId) {
      setItemViewModel((NewsCenterListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHeaderViewModel(@Nullable NewsCenterListener HeaderViewModel) {
    this.headerViewModel = HeaderViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Override
  public void setItemViewModel(@Nullable NewsCenterListViewModel ItemViewModel) {
    this.itemViewModel = ItemViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  public final boolean onChangeItemViewModelNewsCenterListObservable(int fieldId) {
    // Only fieldId 0 marks the list as changed. Returning true tells the caller a rebind is
    // needed, and false that it is not.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field, so other ids are ignored.
    if (localFieldId != 0) {
      return false;
    }
    return onChangeItemViewModelNewsCenterListObservable(fieldId);
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // headerViewModel
    NewsCenterListener headerViewModel = this.headerViewModel;
    // itemViewModel
    NewsCenterListViewModel itemViewModel = this.itemViewModel;
    // itemViewModel.newsCenterListObservable
    LiveData<GeneralSuccessResponse<List<NewsCenter>>> itemViewModelNewsCenterListObservable = null;
    // itemViewModel.newsCenterListObservable.value
    GeneralSuccessResponse<List<NewsCenter>> itemViewModelNewsCenterListObservableValue = null;
    // itemViewModel.newsCenterListObservable.value.data
    List<NewsCenter> itemViewModelNewsCenterListObservableValueData = null;

    // Mask 0xf covers every bit, so a change to either variable or to the LiveData value rereads
    // the whole chain.
    if ((dirtyFlags & 0xfL) != 0) {



        // Each step is null-checked. A missing view model, LiveData, value or response leaves the
        // data null.
        if (itemViewModel != null) {
          // read itemViewModel.newsCenterListObservable
          itemViewModelNewsCenterListObservable = itemViewModel.newsCenterListObservable;
        }
        // Points slot 0's observer at the current LiveData. A different LiveData replaces the
        // previous registration, and null drops it, so an old view model's LiveData no longer
        // triggers rebinds.
        updateLiveDataRegistration(0, itemViewModelNewsCenterListObservable);


        if (itemViewModelNewsCenterListObservable != null) {
          // read itemViewModel.newsCenterListObservable.value
          itemViewModelNewsCenterListObservableValue = itemViewModelNewsCenterListObservable.getValue();
        }


        if (itemViewModelNewsCenterListObservableValue != null) {
          // read itemViewModel.newsCenterListObservable.value.data
          itemViewModelNewsCenterListObservableValueData = itemViewModelNewsCenterListObservableValue.getData();
        }
    }
    if ((dirtyFlags & 0xfL) != 0) {
        RecyclerView recyclerView = this.recyclerView;
        // The adapter is made only while none is set, so its callback keeps the header view model
        // present at that moment. A later setHeaderViewModel triggers a rebind but does not
        // rebuild the adapter.
        if (recyclerView.getAdapter() == null) {
          recyclerView.setAdapter(new NewsCenterAdapter(new NewsCenterBindingCallback(headerViewModel)));
        }
        // only a NewsCenterAdapter gets the list; anything else is logged
        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
        ListAdapter androidxRecyclerviewWidgetRecyclerViewAdapter =
            (NewsCenterAdapter) (currentAdapter instanceof NewsCenterAdapter ? currentAdapter : null);
        // When the adapter is some other type, the failure is logged with the expected class name
        // and no list is submitted.
        if (androidxRecyclerviewWidgetRecyclerViewAdapter == null) {
          StringBuilder builder = new StringBuilder().append("Object cast failed, object: ").append(currentAdapter)
              .append(" expect: ");
          String message = app.text.TextBuilders.appendKotlinClassName(NewsCenterAdapter.class, builder);
          timber.log.Timber.e(message, new Object[0]);
        }
        if (androidxRecyclerviewWidgetRecyclerViewAdapter != null) {
          // submitList is given a ScrollToTopRunnable as the callback run once the new list is
          // committed. A null list clears the adapter's items; for example, a null itemViewModel
          // yields null data, so the list is emptied.
          androidxRecyclerviewWidgetRecyclerViewAdapter.submitList(itemViewModelNewsCenterListObservableValueData,
              new ScrollToTopRunnable(recyclerView));
        }
    }
  }
}
