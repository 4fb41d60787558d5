/*
 * Implements a form field whose value is a list of picked files, drawn as up to three thumbnails
 * in a horizontal row. A tap first checks the count limit, then either offers a camera-or-file
 * choice dialog or defers to the base class; optional pre-click listeners run before a picker
 * fragment opens and can stop it. The pickers report each chosen file back through addItem, and
 * each set, add or remove throws away the row and inflates a fresh UpdateSelectorAttachment holder
 * over the whole list. AttachPermissionHelper chains the camera request into a storage request and
 * records grants in flags that the caller later turns into an opened picker.
 */
package com.syvaro.skytube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.baselibrary.BasePhotoViewActivity;
import com.syvaro.httpclient.model.ImageFileModel;
import com.syvaro.skytube.AttachmentSelectorFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.model.AttachmentType;
import com.syvaro.skytube.utils.DialogUtils;
import com.syvaro.skytube.utils.PermissionHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * getValue returns the live mItems object, not a copy, so callers see later adds and removes.
 */
public class BaseAttachmentSelectorFormFieldView extends BaseSelectorFormFieldView<List<ImageFileModel>> {
  public static final int SELECTED_CAMERA = 0;
  public static final int SELECTED_ATTACHMENT = 1;
  /**
   * 3 * 1024 = 3072; initDefaultConfig applies it as the size limit handed to both picker
   * fragments.
   */
  private static final int MAX_ATTACH_FILE_SIZE = 3 * 1024;
  /**
   * Default cap of three, the same as the number of thumbnail slots UpdateSelectorAttachment
   * fills.
   */
  private static final int MAX_FILE_COUNT = 3;
  public int aspectWidth = 0;
  public int aspectHeight = 0;
  public int outputWidth = -1;
  public int outputHeight = -1;

  public Fragment mFragment;

  private OnPreClickListener mCameraOnClickListener;
  private OnPreClickListener mAttachmentOnClickListener;
  public int fileSize = -1;
  public boolean multipleSelector = false;
  /**
   * -1 means no cap, because isOverAttachmentLimit only counts when this is above 1.
   */
  public int maxFileCount = -1;

  /**
   * Bit flags: FILE = 1, CAMERA = 2, ALL = 1 | 2 = 3. onClick offers the choice dialog only when
   * both bits are set, and getFragment picks the camera whenever bit 2 is set.
   */
  public static final transient int SELECTOR_TYPE_FILE = 0x01;
  public static final transient int SELECTOR_TYPE_CAMERA = 0x01 << 1;
  public static final transient int SELECTOR_TYPE_ALL = SELECTOR_TYPE_FILE | SELECTOR_TYPE_CAMERA;

  @SELECTOR_TYPE
  public int selectorType = SELECTOR_TYPE_ALL;

  @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
  @Retention(RetentionPolicy.RUNTIME)
  public @interface SELECTOR_TYPE {

  }

  private List<ImageFileModel> mItems = new ArrayList<>();
  /**
   * Every rebuild clears this list before adding, so it holds one holder at a time.
   */
  private List<UpdateSelectorAttachment> mViewHolders = new ArrayList<>();

  @Override
  public void onClick(View view) {
    // Checked before anything else, so a full field never opens a picker; the dialog only informs.
    if (isOverAttachmentLimit()) {
      DialogUtils.showMessageDialog(getContext(), R.string.SH_AttachmentOver01, R.string.SH_Confirm, null);
      return;
    }

    // Only when both bits are set; with one bit or none, the base class handles the tap.
    if ((selectorType & SELECTOR_TYPE_ALL) == SELECTOR_TYPE_ALL) {
      DialogUtils.showSingleChoiceDialog(false, getContext(), R.string.SH_Attachment02
        , R.array.base_image_selector_selector_form_field_view_selector_type_list, R.string.SH_Confirm, new DialogUtils.SingleChoiceDialog.OnClickListener() {
          @Override
          public void onNoChoiceClick(DialogInterface dialog, int which) {

          }

          @Override
          public void onClick(DialogInterface dialog, int which, int selectedIndex) {
            // Index 0 (SELECTED_CAMERA) and index 1 (SELECTED_ATTACHMENT) open a picker; any other
            // index returns and leaves the dialog open.
            switch (selectedIndex) {
              case SELECTED_CAMERA: {
                // A listener returning true has taken over (for example by requesting a
                // permission), so no fragment is shown and the dialog is left as the listener set
                // it.
                if (mCameraOnClickListener != null && mCameraOnClickListener.onClick(dialog)) {
                  return;
                }
                // getFragment yields the camera picker here, because this branch is reached only
                // with the camera bit set.
                showFragment(getFragment());
                break;
              }

              case SELECTED_ATTACHMENT: {
                if (mAttachmentOnClickListener != null && mAttachmentOnClickListener.onClick(dialog)) {
                  return;
                }
                showFragment(getAttachmentFragment());
                break;
              }

              default:
                return;
            }

            dialog.dismiss();
          }
        }, null);
    } else {
      super.onClick(view);
    }
  }

  public LinearLayout mValueView;

  /**
   * Sets the default limits and installs permission gates. With permission present, each gate
   * dismisses the dialog and returns false so onClick goes on to show the picker. Otherwise it
   * either shows a toast after a prior denial or dismisses and starts a request, returning true in
   * both cases.
   */
  public void initDefaultConfig(AttachPermissionHelper attachPermissionHelper) {
    setFileSize(MAX_ATTACH_FILE_SIZE);
    setMaxFileCount(MAX_FILE_COUNT);
    setOnCameraPreClickListener(new OnPreClickListener() {
      @Override
      public boolean onClick(DialogInterface dialog) {
        // The camera path needs both camera and storage. A missing one triggers the camera
        // request, whose grant chains into the storage request in onRequestPermissionsResult.
        if (!attachPermissionHelper.hasCameraAndStoragePermission()) {
          // After a denial the dialog stays open with a toast instead of prompting again.
          if (checkShowRemindNoPermission(attachPermissionHelper)) {
            return true;
          }
          dialog.dismiss();
          attachPermissionHelper.requestAttachFromCameraPermission();
          return true;
        }

        dialog.dismiss();
        return false;
      }
    });

    setOnAttachmentPreClickListener(new OnPreClickListener() {
      @Override
      public boolean onClick(DialogInterface dialog) {
        // The file path needs storage only, so camera state is not consulted.
        if (!attachPermissionHelper.hasStoragePermission()) {
          if (attachPermissionHelper.isUserDenyStoragePermission()) {
            Toast.makeText(getContext(), R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show();
            return true;
          }
          dialog.dismiss();
          attachPermissionHelper.requestReadExternalPermissionFromAttachment();
          return true;
        }

        dialog.dismiss();
        return false;
      }
    });
  }

  /**
   * Returns true after a toast for a denied permission; false means no denial is recorded, so a
   * request may be made.
   */
  private boolean checkShowRemindNoPermission(AttachPermissionHelper attachPermissionHelper) {
    // Camera denial is tested first.
    if (attachPermissionHelper.isUserDenyCameraPermission()) {
      Toast.makeText(getContext(), R.string.SH_NoTurnOnCameraAuthorized, Toast.LENGTH_SHORT).show();
      return true;
    } else if (attachPermissionHelper.isUserDenyStoragePermission()) {
      Toast.makeText(getContext(), R.string.SH_StorageAccessIsDisabled, Toast.LENGTH_SHORT).show();
      return true;
    }

    return false;
  }

  /**
   * The camera bit decides: selectorType 3 or 2 yields the camera picker, while 1 or 0 yields the
   * file picker.
   */
  @Override
  public Fragment getFragment() {
    if ((selectorType & SELECTOR_TYPE_CAMERA) == SELECTOR_TYPE_CAMERA) {
      return getCameraFragment();
    } else {
      return getAttachmentFragment();
    }
  }

  public int getFileSize() {
    return fileSize;
  }

  /**
   * Builds a new picker on each call, remembers it in mFragment, and passes the size limit both as
   * a field and as the magicFileSize argument. Throws NullPointerException with the given message
   * when selectedAttachmentListener has been set to null.
   */
  public Fragment getAttachmentFragment() {
    int fileSize = getFileSize();
    Objects.requireNonNull(selectedAttachmentListener, "selectedListener is null");
    AttachmentSelectorFragment fragment = new AttachmentSelectorFragment();
    fragment.maxFileSize = fileSize;
    Bundle bundle = new Bundle();
    bundle.putInt("magicFileSize", fileSize);
    fragment.setArguments(bundle);
    mFragment = fragment;
    return mFragment;
  }

  public AttachmentSelectorFragment.AttachmentSelectorMarker selectedAttachmentListener = new AttachmentSelectorFragment.AttachmentSelectorMarker() {
    // AttachmentSelectorMarker declares no method: the picked file comes back as a fragment result
    public void OnSelected(ImageFileModel imageFileModel) {
      addItem(imageFileModel);
    }
  };

  public BaseCameraFragment.OnSelectedListener selectedCameraListener = new BaseCameraFragment.OnSelectedListener() {
    @Override
    public void OnSelected(ImageFileModel attachment) {
      addItem(attachment);
    }
  };

  /**
   * Also replaces mFragment; the camera picker gets the file size and selectedCameraListener,
   * which feeds addItem.
   */
  public Fragment getCameraFragment() {
    mFragment = BaseCameraFragment.getInstance(getFileSize(), selectedCameraListener);
    return mFragment;
  }

  public BaseAttachmentSelectorFormFieldView(Context context) {
    this(context, null);
  }

  public BaseAttachmentSelectorFormFieldView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseAttachmentSelectorFormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * With maxFileCount 3 and 3 items, 3 >= 3, so the tap is refused. With maxFileCount 1 or -1 the
   * first test fails and there is no cap.
   */
  private boolean isOverAttachmentLimit() {
    if (maxFileCount > 1 && mItems.size() >= maxFileCount) {
      return true;
    }

    return false;
  }

  public void showAttachmentFragment() {
    showFragment(getAttachmentFragment());
  }

  public void showCameraFragment() {
    showFragment(getCameraFragment());
  }

  /**
   * Adopts the given list object itself as mItems, so later adds and removes change the caller's
   * list; a null value is ignored. Like addItem and removeItem, it rebuilds the row and notifies
   * the listener with false as the second argument.
   */
  @Override
  public void setValue(@NonNull List<ImageFileModel> value) {
    if (value == null) {
      return;
    }
    setWrong(false);
    // This method, addItem, removeItem and removeAllItem all need mValueView created by
    // getValueView and already holding layout params; otherwise getLayoutParams returns null and
    // the next line throws.
    ViewGroup.LayoutParams layoutParams = mValueView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    mValueView.setLayoutParams(layoutParams);

    mItems = value;
    // Old views are cleared before the new holder's constructor adds its inflated row to
    // mValueView.
    mViewHolders.clear();
    mValueView.removeAllViews();
    mViewHolders.add(new UpdateSelectorAttachment(mItems));

    if (mOnValueChangedListener != null) {
      mOnValueChangedListener.OnValueChanged(getValue(), false);
    }
  }

  @Override
  public List<ImageFileModel> getValue() {
    return mItems;
  }

  @Override
  public void changeColor(ColorStateList colors) {

  }

  /**
   * Created lazily once and then reused, so every holder inflates into the same container.
   */
  @Override
  public View getValueView() {
    if (mValueView == null) {
      mValueView = new LinearLayout(getContext());
      mValueView.setOrientation(LinearLayout.HORIZONTAL);
    }

    return mValueView;
  }

  /**
   * Called by both picker listeners and locks on this view. The add is not checked against
   * maxFileCount, which only onClick enforces.
   */
  public synchronized void addItem(@NonNull ImageFileModel attachment) {
    setWrong(false);
    ViewGroup.LayoutParams layoutParams = mValueView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    mValueView.setLayoutParams(layoutParams);

    mItems.add(attachment);
    mValueView.removeAllViews();
    mViewHolders.clear();

    mViewHolders.add(new UpdateSelectorAttachment(mItems));

    if (mOnValueChangedListener != null) {
      mOnValueChangedListener.OnValueChanged(getValue(), false);
    }
  }

  /**
   * index is the position captured by a thumbnail's delete button; each change rebuilds all
   * thumbnails, so positions stay aligned with mItems. An out-of-range index makes List.remove
   * throw IndexOutOfBoundsException.
   */
  public synchronized void removeItem(int index) {
    setWrong(false);
    ViewGroup.LayoutParams layoutParams = mValueView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    mValueView.setLayoutParams(layoutParams);

    mItems.remove(index);
    mValueView.removeAllViews();
    mViewHolders.clear();

    mViewHolders.add(new UpdateSelectorAttachment(mItems));

    if (mOnValueChangedListener != null) {
      mOnValueChangedListener.OnValueChanged(getValue(), false);
    }
  }

  /**
   * Empties the list and the row without building a new holder and without calling
   * mOnValueChangedListener.
   */
  public void removeAllItem() {
    setWrong(false);
    ViewGroup.LayoutParams layoutParams = mValueView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    mValueView.setLayoutParams(layoutParams);

    mItems.clear();
    mValueView.removeAllViews();
    mViewHolders.clear();
  }

  public void setOnCameraPreClickListener(OnPreClickListener listener) {
    this.mCameraOnClickListener = listener;
  }

  public void setOnAttachmentPreClickListener(OnPreClickListener listener) {
    this.mAttachmentOnClickListener = listener;
  }

  public void setMaxFileCount(int count) {
    this.maxFileCount = count;
  }

  public void setFileSize(int fileSize) {
    this.fileSize = fileSize;
  }

  /**
   * Wraps runtime permission requests for one Fragment. The host must forward
   * onRequestPermissionsResult here, then call checkUserAllowRequestPermission to act on a grant.
   */
  public static class AttachPermissionHelper {
    public static final int READ_STORAGE_REQUEST_CODE_FROM_CAMERA = 112;
    private static final int CAMERA_REQUEST_CODE = 111;
    private static final int READ_STORAGE_REQUEST_CODE_FROM_Attachment = 113;
    private PermissionHelper mPermissionHelper;
    private boolean mUserAllowAttachFromCameraPermission = false;
    private boolean mUserAllowAttachFromAttachmentPermission = false;

    public AttachPermissionHelper(Fragment fragment) {
      mPermissionHelper = new PermissionHelper(fragment);
    }

    /**
     * Consumes at most one pending grant, camera first, and reports whether one existed; if both
     * were pending, a second call returns true again for the file grant.
     */
    public boolean checkUserAllowRequestPermission() {
      if (mUserAllowAttachFromCameraPermission) {//use allow camera permission
        mUserAllowAttachFromCameraPermission = false;
        return true;
      } else if (mUserAllowAttachFromAttachmentPermission) {
        mUserAllowAttachFromAttachmentPermission = false;
        return true;
      }

      return false;
    }

    /**
     * Consumes both flags and opens the matching picker for each, so two pending grants show both
     * fragments in turn.
     */
    public void checkUserAllowRequestPermission(BaseAttachmentSelectorFormFieldView view) {
      if (mUserAllowAttachFromCameraPermission) {//use allow camera permission
        mUserAllowAttachFromCameraPermission = false;
        view.showCameraFragment();
      }
      if (mUserAllowAttachFromAttachmentPermission) {
        mUserAllowAttachFromAttachmentPermission = false;
        view.showAttachmentFragment();
      }
    }

    public boolean isUserDenyCameraPermission() {
      return mPermissionHelper.isUserDenyPermission(PermissionHelper.Permission.CAMERA);
    }

    /** A camera denial stops every request but the file path's, which asks for storage only. */
    public boolean isUserDenyCameraPermission(int requestCode) {
      return requestCode != READ_STORAGE_REQUEST_CODE_FROM_Attachment && isUserDenyCameraPermission();
    }

    public boolean isUserDenyStoragePermission() {
      return mPermissionHelper.isUserDenyPermission(PermissionHelper.Permission.STORAGE);
    }

    public void requestReadExternalPermissionFromAttachment() {
      mPermissionHelper.reqeustPermission(PermissionHelper.Permission.STORAGE, READ_STORAGE_REQUEST_CODE_FROM_Attachment);
    }

    public void requestReadExternalPermissionFromCamera() {
      mPermissionHelper.reqeustPermission(PermissionHelper.Permission.STORAGE, READ_STORAGE_REQUEST_CODE_FROM_CAMERA);
    }

    public void requestAttachFromCameraPermission() {
      mPermissionHelper.reqeustPermission(PermissionHelper.Permission.CAMERA, CAMERA_REQUEST_CODE);
    }

    public boolean hasCameraAndStoragePermission() {
      return mPermissionHelper.hasPermission(PermissionHelper.Permission.CAMERA, PermissionHelper.Permission.STORAGE);
    }

    public boolean hasStoragePermission() {
      return mPermissionHelper.hasPermission(PermissionHelper.Permission.STORAGE);
    }

    /**
     * Only the first grant result is read; an empty array and a denial both leave every flag
     * untouched. Camera trace: 111 granted starts storage request 112, and 112 granted sets the
     * camera flag for checkUserAllowRequestPermission.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      if (grantResults.length < 1) {
        return;
      }

      boolean allowPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
      if (!allowPermission) {
        return;
      }

      switch (requestCode) {
        case CAMERA_REQUEST_CODE: {
          requestReadExternalPermissionFromCamera();
          break;
        }
        case READ_STORAGE_REQUEST_CODE_FROM_CAMERA: {
          mUserAllowAttachFromCameraPermission = true;
          break;
        }

        case READ_STORAGE_REQUEST_CODE_FROM_Attachment: {
          mUserAllowAttachFromAttachmentPermission = true;
          break;
        }
      }
    }
  }


  /**
   * Each instance inflates one item_base_image_selector_photo row into mValueView and fills up to
   * three slots from items, sharing the list object rather than copying it.
   */
  public class UpdateSelectorAttachment {
    public List<ImageFileModel> items;

    @Bind(R.id.content_photo)
    public LinearLayout rootAttachmentView;
    @Bind(R.id.layout_photo1)
    public View layoutAttachment1View;
    @Bind(R.id.layout_photo2)
    public View layoutAttachment2View;
    @Bind(R.id.layout_photo3)
    public View layoutAttachment3View;
    public View view;

    private UpdateSelectorAttachment(List<ImageFileModel> items) {
      // Releases any bindings before ButterKnife.bind fills the four @Bind fields from the new
      // row.
      unbind();
      LayoutInflater inflater = LayoutInflater.from(getContext());
      final View view = inflater.inflate(R.layout.item_base_image_selector_photo, mValueView, false);
      ButterKnife.bind(this, view);
      this.items = items;
      this.view = view;

      // An empty list hides the whole photo area instead of showing empty slots.
      if (items.size() == 0) {
        rootAttachmentView.setVisibility(View.GONE);
      } else {
        rootAttachmentView.setVisibility(View.VISIBLE);
      }

      for (int i = 0; i < this.items.size(); i++) {
        AttachmentView attachmentView = null;
        // Only indexes 0, 1 and 2 have slots; a fourth item and later ones stay in the list but
        // are not drawn.
        switch (i) {
          case 0: {
            attachmentView = new AttachmentView(layoutAttachment1View);
            break;
          }
          case 1: {
            attachmentView = new AttachmentView(layoutAttachment2View);
            break;
          }
          case 2: {
            attachmentView = new AttachmentView(layoutAttachment3View);
            break;
          }
          default:
            continue;
        }

        setAttachmentView(attachmentView, i);
      }

      mValueView.addView(view);
    }

    /**
     * Tapping the slot opens the photo viewer only for the IMAGE type; its delete button removes
     * this slot's position.
     */
    private void setAttachmentView(AttachmentView attachmentView, final int position) {
      final ImageFileModel imageFileModel = items.get(position);
      attachmentView.init(imageFileModel);
      attachmentView.setRootViewOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AttachmentType attachmentType = AttachmentType.newInstance(imageFileModel.getType());
          if (attachmentType == AttachmentType.IMAGE) {
            BasePhotoViewActivity.show(getContext(), imageFileModel.getByteArray());
          }
        }
      });

      attachmentView.setDeleteOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          removeItem(position);
        }
      });
    }

    public void unbind() {
      ButterKnife.unbind(this);
    }
  }

  /**
   * Return true to stop onClick from showing the picker; the implementation then decides what
   * happens to the dialog.
   */
  public interface OnPreClickListener {
    boolean onClick(DialogInterface dialog);
  }
}
