/*
 * Builds small approval-center UI pieces from plain data. One kind is footer button rows whose
 * clicks open ACEditOpinionActivity or a disqualify confirmation dialog; the other is
 * title/content rows appended to a LinearLayout. Footer data arrives as a FooterDataWrap holding a
 * form id, a title, an int origin code and an ordered list of FooterButtons. A list of 2 or 3
 * buttons selects the layout, and list index i is bound to footer_btn(i+1). The link variant of
 * layer_content turns each content line into a clickable span tied to the same-index URL,
 * downloads the file, and polls through the static timer1 and t. Because timer1 and t are static,
 * every span and every call shares one poll.
 */
package com.syvaro.skytube.ApprovalCenter.View;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvaro.skytube.ApprovalCenter.ACEditOpinionActivity;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.NetworkErrorDialog;
import com.syvaro.skytube.ApprovalCenter.CustomDialog.ReviewUngradeDialog;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ui.newsCenter.QuickLookFragment;
import com.syvaro.skytube.utils.DownloadFileHelper;
import com.syvaro.skytube.utils.Utils;

import common.monitor.core.log.EventTracker;
import app.news.ui.QuickLookFragmentArgs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ApprovalCenter 頁面UI小元件產生器工具
 */
public class ViewCreator {

  /**
   * Shared by all builders here; every network-checked button, and the inline-handled second
   * button, is registered with it using the fragment's class and the button label.
   */
  private static EventTracker tracker = new EventTracker();

  // 不通过時的值
  private static final String UNQUALIFIED = "N";

  /**
   * 通用 FooterButton 可以直接操作 ACEditOpinionActivity
   * 若要切版建議使用 {@link #createFooter(Fragment, View, FooterDataWrap, String)}
   */
  public static void createFooter(Fragment from, LayoutInflater inflater, ViewGroup container,
      FrameLayout layout, FooterDataWrap footerDataWrap, String categoryCode) {

    View footerBtnView = null;

    // Only 2 or 3 buttons have a layout. Any other count, including zero, returns without adding
    // anything, and unlike the Handler overload it leaves layout visible.
    if (footerDataWrap.getFooterButtons().size() == 2) {

      // The container is passed only so layout params resolve against it; attach is false because
      // the view is added to layout explicitly at the end.
      footerBtnView = inflater.inflate(R.layout.footer_two_button, container, false);
      // Each list index maps to one button id, so the order of addButton calls decides each
      // button's on-screen slot.
      initButton(from, footerBtnView, R.id.footer_btn1, footerDataWrap, 0, categoryCode);
      initButton(from, footerBtnView, R.id.footer_btn2, footerDataWrap, 1, categoryCode);

    } else if (footerDataWrap.getFooterButtons().size() == 3) {

      footerBtnView = inflater.inflate(R.layout.footer_three_button, container, false);
      initButton(from, footerBtnView, R.id.footer_btn1, footerDataWrap, 0, categoryCode);
      initButton(from, footerBtnView, R.id.footer_btn2, footerDataWrap, 1, categoryCode);
      initButton(from, footerBtnView, R.id.footer_btn3, footerDataWrap, 2, categoryCode);
    } else {
      return;
    }
    layout.addView(footerBtnView);
  }

  /**
   * 依按鈕數量建立需檢查網路的 Footer，無對應版型時隱藏 layout
   */
  public static void createFooter(Fragment from, LayoutInflater inflater, FrameLayout layout,
                                  FooterDataWrap footerDataWrap, Handler handler) {

    View footerBtnView = null;

    if (footerDataWrap.getFooterButtons().size() == 2) {

      // Inflated with a null parent, so the root's XML layout params are not resolved against any
      // parent before addView.
      footerBtnView = inflater.inflate(R.layout.footer_two_button_no_bgn, null, false);
      // Only the first button goes through the edit activity, with category "CVReview"; the second
      // is wired inline below.
      initCheckNetworkButton(from, footerBtnView, R.id.footer_btn1, footerDataWrap, 0, "CVReview");
      TextView view_btn2 = footerBtnView.findViewById(R.id.footer_btn2);
      view_btn2.setText(footerDataWrap.getFooterButtons().get(1).getName());
      view_btn2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // When offline, this click does nothing, unlike the View-based overload, which shows
          // NetworkErrorDialog.
          if (Utils.isOnline(from.getContext())) {
            // The dialog opens only when the second button's value equals "N"; any other value
            // makes the click a no-op.
            if (UNQUALIFIED.equals(footerDataWrap.getFooterButtons().get(1).getValue())) {
              ReviewUngradeDialog dialog = new ReviewUngradeDialog();
              dialog.setText(from.getString(R.string.RM_ConfirmDisqualifyApplication),
                      footerDataWrap.getFrom());
              // Only this overload hands the caller's Handler to the dialog; the View-based
              // overload below passes none.
              dialog.setHandlerIn(handler);
              dialog.SetApiParams_CategoryCode_PendingDataId("CVReview", footerDataWrap.getFormId());
              dialog.SetApiParams_SignResult_Comment(footerDataWrap.getFooterButtons().get(1).getValue(), "");
              dialog.show(from.getActivity());
            }
          }
        }
      });
      // Tracked here because this button bypasses initCheckNetworkButton, which tracks the others.
      tracker.trackView(from.getClass(), view_btn2, view_btn2.getText());

    } else if (footerDataWrap.getFooterButtons().size() == 3) {

      footerBtnView = inflater.inflate(R.layout.footer_three_button_no_bgn, null, false);
      // In the three-button case, all three buttons use category "Itv_Result" and the same online
      // check.
      initCheckNetworkButton(from, footerBtnView, R.id.footer_btn1, footerDataWrap, 0, "Itv_Result");
      initCheckNetworkButton(from, footerBtnView, R.id.footer_btn2, footerDataWrap, 1, "Itv_Result");
      initCheckNetworkButton(from, footerBtnView, R.id.footer_btn3, footerDataWrap, 2, "Itv_Result");
    } else {
      // Any count other than 2 or 3 hides the whole footer container.
      layout.setVisibility(View.GONE);
      return;
    }
    layout.addView(footerBtnView);
  }

  /**
   * 有網路狀態驗證。
   */
  public static void createFooter(Fragment from, View footerRootView, FooterDataWrap footerDataWrap) {
    // Binds into an existing footer view that must already contain the needed button ids. Nothing
    // is hidden or added for other counts.
    if (footerDataWrap.getFooterButtons().size() == 2) {
      initCheckNetworkButton(from, footerRootView, R.id.footer_btn1, footerDataWrap, 0, "CVReview");
      TextView view_btn2 = footerRootView.findViewById(R.id.footer_btn2);
      view_btn2.setText(footerDataWrap.getFooterButtons().get(1).getName());
      view_btn2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Utils.isOnline(from.getContext())) {
            if (UNQUALIFIED.equals(footerDataWrap.getFooterButtons().get(1).getValue())) {
              ReviewUngradeDialog dialog = new ReviewUngradeDialog();
              dialog.setText(from.getString(R.string.RM_ConfirmDisqualifyApplication),
                  footerDataWrap.getFrom());
              dialog.SetApiParams_CategoryCode_PendingDataId("CVReview", footerDataWrap.getFormId());
              dialog.SetApiParams_SignResult_Comment(footerDataWrap.getFooterButtons().get(1).getValue(), "");
              dialog.show(from.getActivity());
            }
          } else {
            //網路未連線
            NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog();
            networkErrorDialog.setText(footerDataWrap.getFrom());
            networkErrorDialog.show(from.getActivity());
          }
        }
      });
      tracker.trackView(from.getClass(), view_btn2, view_btn2.getText());

    } else if (footerDataWrap.getFooterButtons().size() == 3) {

      initCheckNetworkButton(from, footerRootView, R.id.footer_btn1, footerDataWrap, 0, "Itv_Result");
      initCheckNetworkButton(from, footerRootView, R.id.footer_btn2, footerDataWrap, 1, "Itv_Result");
      initCheckNetworkButton(from, footerRootView, R.id.footer_btn3, footerDataWrap, 2, "Itv_Result");
    }
  }

  /**
   * Same binding as the inflating overload, but it uses an existing view and performs no network
   * check before opening the activity.
   */
  public static void createFooter(Fragment from, View footerRootView, FooterDataWrap footerDataWrap, String categoryCode) {
    if (footerDataWrap.getFooterButtons().size() == 2) {
      initButton(from, footerRootView, R.id.footer_btn1, footerDataWrap, 0, categoryCode);
      initButton(from, footerRootView, R.id.footer_btn2, footerDataWrap, 1, categoryCode);

    } else if (footerDataWrap.getFooterButtons().size() == 3) {

      initButton(from, footerRootView, R.id.footer_btn1, footerDataWrap, 0, categoryCode);
      initButton(from, footerRootView, R.id.footer_btn2, footerDataWrap, 1, categoryCode);
      initButton(from, footerRootView, R.id.footer_btn3, footerDataWrap, 2, categoryCode);
    }
  }

  /**
   * Captures the FooterButton object itself, not its index, so later reordering of the list
   * doesn't change what this listener sends.
   */
  @NonNull
  private static View.OnClickListener getCheckNetworkOnClickListener(Fragment from,
      FooterDataWrap footerDataWrap, FooterDataWrap.FooterButton button, String categoryCode) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        /*
         * 通過基本的網路判斷後，直接開啟 ACEditOpinionActivity
         */
        if (Utils.isOnline(from.getContext())) {

          // Passes the fragment rather than its activity to startForResult, along with the wrap's
          // origin code, form id, the given category, and the button's value and comment flag.
          ACEditOpinionActivity.startForResult(from,
              footerDataWrap.getFrom(),
              footerDataWrap.getFormId(),
              categoryCode,
              button.getValue(),
              button.isNeedComment());
        }
      }
    };
  }

  @NonNull
  private static View.OnClickListener getOnClickListener(Fragment from,
      FooterDataWrap footerDataWrap, FooterDataWrap.FooterButton button, String categoryCode) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Identical launch to the network-checked listener, but it fires even when the device is
        // offline.
        ACEditOpinionActivity.startForResult(from,
            footerDataWrap.getFrom(),
            footerDataWrap.getFormId(),
            categoryCode,
            button.getValue(),
            button.isNeedComment());
      }
    };
  }

  /**
   * Footer description handed to createFooter. The int origin code is forwarded unchanged to the
   * dialogs and to ACEditOpinionActivity.
   */
  public static class FooterDataWrap {
    private String mFormTitle;
    private String mFormId;
    private int mFrom;
    private List<FooterButton> mFooterButtons;

    public FooterDataWrap(String formId, String formTitle, int from) {
      mFormId = formId;
      mFormTitle = formTitle;
      mFrom = from;
      mFooterButtons = new ArrayList<>();
    }

    /**
     * Buttons are appended in call order; callers must add exactly 2 or 3 for any footer to be
     * built.
     */
    public void addButton(String name, String value, boolean needComment) {
      mFooterButtons.add(new FooterButton(name,value, needComment));
    }

    /**
     * Returns the internal list itself, so anything added to it afterwards is seen by later
     * createFooter calls.
     */
    public List<FooterButton> getFooterButtons() {
      return mFooterButtons;
    }

    public String getFormId() {
      return mFormId;
    }

    public String getFormTitle() {
      return mFormTitle;
    }

    public int getFrom() {
      return mFrom;
    }

    /**
     * Label, submitted value and comment flag for one button; the fields are set once in the
     * constructor and never changed.
     */
    public static class FooterButton {

      private String mName;
      private String mValue;
      private boolean mNeedComment;

      public FooterButton(String name, String value, boolean needComment) {
        mName = name;
        mValue = value;
        mNeedComment = needComment;
      }

      public String getName() {
        return mName;
      }

      public String getValue() {
        return mValue;
      }

      public boolean isNeedComment() {
        return mNeedComment;
      }
    }
  }

  /**
   * The index must be below the list size; callers ensure this by checking size before binding.
   */
  private static void initButton(Fragment from, View footerView, @IdRes int btnId,
      FooterDataWrap footerDataWrap, int index, String categoryCode) {

    TextView btn = footerView.findViewById(btnId);
    btn.setText(footerDataWrap.getFooterButtons().get(index).getName());
    btn.setOnClickListener(getOnClickListener(from, footerDataWrap, footerDataWrap.getFooterButtons().get(index), categoryCode));
  }

  /**
   * Same as initButton but with an online check on click, and the button is also registered with
   * tracker.
   */
  private static void initCheckNetworkButton(Fragment from, View footerView, @IdRes int btnId,
      FooterDataWrap footerDataWrap, int index, String categoryCode) {

    TextView btn = footerView.findViewById(btnId);
    btn.setText(footerDataWrap.getFooterButtons().get(index).getName());
    btn.setOnClickListener(getCheckNetworkOnClickListener(from, footerDataWrap, footerDataWrap.getFooterButtons().get(index), categoryCode));
    tracker.trackView(from.getClass(), btn, btn.getText());
  }

  /**
   * TextUtils.isEmpty treats null and "" alike. An empty field keeps the layout's default text,
   * and the row is added only if title or content is non-empty.
   */
  public static void layer_content(LayoutInflater inflater, ViewGroup container,
      LinearLayout layoutItem, String title, String content) {
    /*
     * 套資料版選 公式化
     */
    View rootView = inflater.inflate(R.layout.apply_form_content, container, false);
    TextView title_tv = rootView.findViewById(R.id.apply_form_content_title);
    if (!TextUtils.isEmpty(title)) {
      title_tv.setText(title);
    }
    TextView content_tv = rootView.findViewById(R.id.apply_form_content_value);
    if (!TextUtils.isEmpty(content)) {
      content_tv.setText(content);
    }

    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
      layoutItem.addView(rootView);
    }
  }

  /**
   * Content must be non-null because split is called on it. valueLinks is indexed by line, so it
   * needs an entry for every line that can be tapped.
   */
  public static void layer_content(LayoutInflater inflater, ViewGroup container,
                            LinearLayout layoutItem, String title, String content, List<String> valueLinks, Fragment fragment) {
    /*
     * 套資料版選 公式化
     */
    View rootView = inflater.inflate(R.layout.apply_form_content, container, false);
    TextView title_tv = rootView.findViewById(R.id.apply_form_content_title);
    if (!TextUtils.isEmpty(title)) {
      title_tv.setText(title);
    }

    TextView content_tv = rootView.findViewById(R.id.apply_form_content_value);
    // split drops trailing empty strings, so "a.pdf\n" yields one line; offsets stay correct
    // because they are computed from the lines kept.
    final String[] values = content.split("\n");

    SpannableString spannableString = new SpannableString(content);
    int offset = 0;
    for (int i=0; i < values.length; i++) {
      final int position = i;
      // Each span starts at its own line's position in content. For "a.pdf\nb.png" the spans
      // cover 0–5 and 6–11.
      int start = offset;
      int end = start + values[i].length();
      // The +1 skips the newline separating this line from the next.
      offset = end + 1;
      spannableString.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View view) {
          // A name that resolves outside Downloads, for example one containing "..", makes the tap
          // do nothing.
          if (!isInDownloadsDirectory(values[position])) {
            return;
          }
          // The extension check is case-insensitive. Only images and PDFs get the
          // download-then-preview flow; other types are just downloaded.
          if (values[position].toLowerCase().endsWith(".jpg") ||
                  values[position].toLowerCase().endsWith(".png") ||
                  values[position].toLowerCase().endsWith(".jpeg") ||
                  values[position].toLowerCase().endsWith(".pdf")) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + values[position]);

            // The stale copy is removed first; otherwise the exists() poll below would succeed at
            // once on the old file.
            if (file.exists()) {
              file.delete();
            }

            DownloadFileHelper.EnhancedDownloadFileHelper.download(fragment, valueLinks.get(position), values[position]);

            final File download_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + values[position]);

            // 輪詢下載檔案，完成後開啟預覽，超過次數則提示下載失敗
            TimerTask task = new TimerTask() {
              @Override
              public void run() {
                // TimerTask runs on the Timer's background thread, so the preview and the toast
                // are posted with runOnUiThread.
                if (download_file.exists()) {
                  if (timer1 != null) {
                    timer1.cancel();
                  }
                  timer1 = null;
                  FragmentActivity activity = fragment == null ? null : fragment.getActivity();
                  if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        gotoQuickLookFragment(fragment, values[position]);
                      }
                    });
                  }
                } else {
                  // The checks run at 1 s, 4 s, 7 s, 10 s and 13 s, and each miss raises t to
                  // 1..5. The sixth miss, at 16 s, makes t 6, stops the timer and shows the
                  // failure toast.
                  t++;
                  if (t <= 5) {
                    return;
                  }

                  if (timer1 != null) {
                    timer1.cancel();
                  }
                  timer1 = null;
                  FragmentActivity activity = fragment == null ? null : fragment.getActivity();
                  if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        Toast.makeText(fragment.getContext(), R.string.SH_DownloadFailed, Toast.LENGTH_SHORT).show();
                      }
                    });
                  }
                }
              }
            };
            // Reset before scheduling so each tap gets a full set of checks.
            t = 0;

            // A single static timer is shared, so a new tap cancels any poll still running from an
            // earlier tap.
            if (timer1 != null) {
              timer1.cancel();
            }
            timer1 = new Timer();
            int delay = 1000; // delay for 1 sec.
            int period = 3000; // repeat every 3 sec.
            timer1.schedule(task, delay, period);
          } else {
            DownloadFileHelper.EnhancedDownloadFileHelper.download(fragment, valueLinks.get(position), values[position]);
          }
        }
      }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // LinkMovementMethod is required for ClickableSpan taps to be delivered; the transparent
    // highlight hides the pressed-span tint.
    content_tv.setText(spannableString);
    content_tv.setMovementMethod(LinkMovementMethod.getInstance());
    content_tv.setHighlightColor(Color.TRANSPARENT);

    layoutItem.addView(rootView);
  }

  /**
   * Set to null by the task once polling ends, whether the file appeared or the retries ran out.
   */
  public static Timer timer1 = null;
  // 下載檢查的次數
  public static int t = 0;

  /**
   * Canonical paths resolve ".." and symlinks before comparing. Appending the separator stops a
   * sibling directory that shares the prefix, such as Download2 beside Download, from passing.
   */
  private static boolean isInDownloadsDirectory(String name) {
    File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    try {
      String basePath = base.getCanonicalPath();
      String filePath = new File(base, name).getCanonicalPath();
      return filePath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Expects the fragment to be attached to a MainFragmentActivity; the cast throws for any other
   * host activity.
   */
  public static void gotoQuickLookFragment(Fragment fragment, String content) {
    QuickLookFragment quickLookFragment = new QuickLookFragment();
    //帶參數進去
    Bundle args = new QuickLookFragmentArgs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + content).toBundle();
    quickLookFragment.setArguments(args);
    //navigationPush
    ((MainFragmentActivity) fragment.getActivity()).navigateToFragment(quickLookFragment);
  }
}
