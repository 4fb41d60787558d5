/*
 * Binds one post note row to a note and its list view model. Setting postNote or viewModel marks a
 * dirty bit and requests a rebind. executeBindings then derives the unread state, the status
 * label, the shown name and the date, and applies text, unread styling, divider colour and author
 * visibility. A click reaches onItemClick, which acts only while the view model reports
 * isFetching. For received notes it marks the note read in the cached list, then opens the note's
 * detail. Long clicks use a PostNoteLongClickListener with this binding as host.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.home.module.ItemClickListener;
import app.home.module.PostNoteLongClickListener;
import app.postnote.PostNoteBindingAdapters;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.GeneralSuccessResponse;
import com.syvaro.skytube.data.model.PostNote;
import com.syvaro.skytube.data.model.PostNoteType;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class PostNoteItemBinding extends ItemPostNoteBinding implements ItemClickListener.ItemClickHandler, PostNoteLongClickListener.PostNoteHost {
  /**
   * Only the bottom line view is found by id, at slot 6. The other slots come from the layout's
   * binding tags.
   */
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
	  viewIdMap.put(R.id.v_bottom_line, 6);
  }
  // dirty flags: 0x1 postNote, 0x2 viewModel, 0x4 listeners
  public long mDirtyFlags = -1L;
  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  // listeners
  @Nullable
  public final android.view.View.OnClickListener clickListener;
  @Nullable
  public final android.view.View.OnLongClickListener longClickListener;

  public PostNoteItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at 0, the views at 1 to 5, and the bottom line at 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
  }
  private PostNoteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order is fixed by the ItemPostNoteBinding constructor. All four text slots cast to
    // AppCompatTextView, so reordering them swaps views without any error.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[2]
        , (View) bindings[6]
        , (View) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.headerText.setTag(null);
    this.bodyText.setTag(null);
    this.dateText.setTag(null);
    this.authorText.setTag(null);
    this.divider.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new ItemClickListener(this, 1);
    longClickListener = new PostNoteLongClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Only the listener bit 0x4 is set, yet every mask tested in executeBindings (0x7, 0x5,
          // 0x6 and 0x4) contains it, so this triggers a full rebind.
          mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 15 and 21 are the same ids the setters pass to notifyPropertyChanged. Unknown ids return
    // false.
    if (15 == variableId) {
      setPostNote((PostNote) variable);
    }
    else if (21 == variableId) {
      setViewModel((PostNoteListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPostNote(@Nullable PostNote PostNote) {
    this.postNote = PostNote;
    synchronized(this) {
      // Bit 0x1 drives the message, the date and the name (masks 0x5 and 0x7) but not author
      // visibility, which uses 0x6.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable PostNoteListViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 affects the unread state and author visibility but not the message or date text,
      // which use only 0x5.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are swapped out under the lock. Bits 0x8 to 0x40 are added only to this local copy, to
    // record derived choices for this pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PostNote postNote = this.postNote;
    PostNoteListViewModel viewModel = this.viewModel;
    boolean isReceivedType = false;
    String postNoteMessage;
    String formattedCreatedDate;
    String statusText;
    boolean isUnread;
    if ((dirtyFlags & 0x7L) != 0) {
      // Message and date are re-read only when postNote or the listener bit changed. A null note
      // yields null text and passes a null date to the formatter.
      if ((dirtyFlags & 0x5L) != 0) {
        Date postNoteCreatedDate;
        if (postNote != null) {
          postNoteMessage = postNote.getMessage();
          postNoteCreatedDate = postNote.getCreatedDate();
        }
        else {
          postNoteMessage = null;
          postNoteCreatedDate = null;
        }
        formattedCreatedDate = DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, postNoteCreatedDate);
      }
      else {
        postNoteMessage = null;
        formattedCreatedDate = null;
      }
      PostNoteType viewModelPostNoteType;
      // Example: a received-type view model and a note with status Pending give isUnread true, so
      // the label becomes SH_Unread and the divider uses color_bgn_2BB673. Status Read gives
      // SH_Read and color_bgn_A6A8AB. Without a view model, isUnread is false.
      if (viewModel != null) {
        viewModelPostNoteType = viewModel.getPostNoteType();
        // a received note counts as unread until its status is "Read"
        isUnread = viewModel.getPostNoteType() == PostNoteType.TYPE_RECEIVED && !Intrinsics.areEqual(postNote != null ? postNote.getStatus() : null, "Read");
      }
      else {
        viewModelPostNoteType = null;
        isUnread = false;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= isUnread ? 0x40L : 0x20L;
      }
      if (viewModelPostNoteType == PostNoteType.TYPE_RECEIVED) {
        isReceivedType = true;
      }
      statusText = this.authorText.getResources().getString(isUnread ? R.string.SH_Unread : R.string.SH_Read);
      // Bit 0x10 marks a received note and 0x8 a sent one. The lines below read only the matching
      // name from the note.
      if ((dirtyFlags & 0x7L) != 0) {
        if (isReceivedType) {
                dirtyFlags |= 0x10L;
        }
        else {
                dirtyFlags |= 0x8L;
        }
      }
    }
    else {
      isReceivedType = false;
      postNoteMessage = null;
      formattedCreatedDate = null;
      statusText = null;
      isUnread = false;
    }
    // The sender name is read only for received notes and the receiver name only otherwise, so the
    // other getter is never called.
    String postNoteSenderName = (dirtyFlags & 0x10L) != 0 && postNote != null ? postNote.getSenderName() : null;
    String displayName = (dirtyFlags & 0x8L) != 0 && postNote != null ? postNote.getReceiverName() : null;
    long bindFlags = dirtyFlags & 0x7L;
    if (bindFlags != 0) {
      // received notes show the sender, sent notes the receiver
      if (isReceivedType) {
        displayName = postNoteSenderName;
      }
    }
    else {
      displayName = null;
    }
    // Listeners are attached only on the initial or full invalidation, because they are fixed for
    // the binding's life.
    if ((dirtyFlags & 0x4L) != 0) {
      CommonBindings.bindOnClick(this.rootLayout, this.clickListener);
      this.rootLayout.setOnLongClickListener(this.longClickListener);
    }
    // Unread styling, the shown name (placed in dateText), the status label (placed in authorText)
    // and the divider colour are refreshed whenever any of the three input bits changed.
    if (bindFlags != 0) {
        PostNoteBindingAdapters.applyUnreadStyle(this.headerText, isUnread);
        PostNoteBindingAdapters.applyUnreadStyle(this.bodyText, isUnread);
        PostNoteBindingAdapters.applyUnreadStyle(this.dateText, isUnread);
        TextViewBindingAdapter.setText(this.dateText, displayName);
        PostNoteBindingAdapters.applyUnreadStyle(this.authorText, isUnread);
        TextViewBindingAdapter.setText(this.authorText, statusText);
        View divider = this.divider;
        divider.setBackgroundResource(isUnread ? R.color.color_bgn_2BB673 : R.color.color_bgn_A6A8AB);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.headerText, formattedCreatedDate);
        TextViewBindingAdapter.setText(this.bodyText, postNoteMessage);
    }
    // Author text visibility is driven by isReceivedType through CommonBindings.setVisibleGone.
    if ((dirtyFlags & 0x6L) != 0) {
        CommonBindings.setVisibleGone(this.authorText, isReceivedType);
    }
  }

  /**
   * Acts only when a view model is present and reports isFetching. postNote must then be non-null,
   * since its id is read before any check.
   */
  @Override
  public final void onItemClick(int setId,View view) {
      PostNote postNote = this.postNote;
      PostNoteListViewModel viewModel = this.viewModel;

      boolean viewModelNotNull = false;


      viewModelNotNull = (viewModel != null);
      if (viewModelNotNull) {
          if (viewModel.isFetching()) {
              String postNoteId = postNote.getPostNoteId();
              // For received notes, the first cached item with the same id is updated in place,
              // and the whole list is passed to notifyPostNoteList. Sent notes go straight to the
              // detail callback.
              if (viewModel.getPostNoteType() == PostNoteType.TYPE_RECEIVED) {
                  GeneralSuccessResponse<List<PostNote>> value = viewModel.getPostNoteResponse().getValue();
                  if (value != null) {
                      List<PostNote> data = value.getData();
                      if (data != null) {
                          // mark the clicked note as read and publish the updated list
                          PostNote clickedNote = null;
                          for (PostNote item : data) {
                              if (Intrinsics.areEqual(item.getPostNoteId(), postNoteId)) {
                                  clickedNote = item;
                                  break;
                              }
                          }
                          if (clickedNote != null) {
                              clickedNote.setStatus("Read");
                          }
                          ((Function1) viewModel.getNotifyPostNoteList()).invoke(data);
                      }
                  }
              }
              viewModel.getShowPostNoteDetailFragment().invoke(postNote);
          }
      }
  }
}
