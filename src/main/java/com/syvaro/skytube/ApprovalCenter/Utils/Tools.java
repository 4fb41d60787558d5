/*
 * Android helpers for the approval center: dp/sp/px conversion and screen size, a routine that
 * sizes a list's container, a progress dialog that can't be dismissed, and hiding a view when its
 * text is empty. Every conversion and size method reads the context's DisplayMetrics through
 * getDisplayMetrics. Each conversion rounds to a whole pixel and then returns it as a float.
 */
package com.syvaro.skytube.ApprovalCenter.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvaro.skytube.R;

import com.syvaro.skytube.model.ErrorLogger;

public class Tools {

    /**
     * 获取分辨率信息
     */
    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics;
    }

    /**
     * 根据手机的分辨率从 dp 转成为 px(像素)
     *
     * @param dpValue
     */
    public static float dp2px(Context context, float dpValue)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        float densityValue = displayMetrics.density;
        // For example, 10 dp at density 2.75 gives 27.5, which rounds to 28.0; Math.round rounds
        // halves up.
        return (float) Math.round(dpValue * densityValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 转成为 dp(像素密度)
     *
     * @param pxValue
     */
    public static float px2dp(Context context, float pxValue)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        float densityValue = displayMetrics.density;
        // 28 px at density 2.75 gives 10.18, which rounds to 10.0, so converting to px and back
        // can lose a fractional input.
        return (float) Math.round(pxValue / densityValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 转成为 sp(像素密度)
     */
    public static float px2sp(Context context, float pxValue)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // scaledDensity includes the user's font-size setting, so sp results change with it while
        // dp results do not.
        float fontScale = displayMetrics.scaledDensity;
        return (float) Math.round(pxValue / fontScale);
    }

    /**
     * 根据手机的分辨率从 sp(像素密度) 转成为 px(像素)
     */
    public static float sp2px(Context context, float spValue)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        float fontScale = displayMetrics.scaledDensity;
        return (float) Math.round(spValue * fontScale);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeightPx(Context context)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.heightPixels;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidthPx(Context context)
    {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels;
    }


    /**
     * listView使得高度自适应
     */
    public static void setListViewHeightBasedOnChildren(Context context, ListView listView, FrameLayout layout, int dp)
    {
        // getHeight is 0 before the first layout pass, and then the cap below forces the result to
        // 0.
        int maxHeight = layout.getHeight();
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // Each row is counted as dp tall; child views are never measured. With 3 rows, dp 50,
        // density 2 and a 1 px divider, the total is 3 × (100 + 1) = 303.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            totalHeight += dp2px(context,dp) + listView.getDividerHeight();
        }

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // n rows have n − 1 dividers, so one divider comes off (303 becomes 302). Math.max keeps
        // an empty adapter at 0 rather than a negative height.
        params.height = Math.max(0, totalHeight - listView.getDividerHeight());

        // The cap is the layout's current height, so this can shrink the container but never make
        // it taller.
        if (params.height >= maxHeight) {
            params.height = maxHeight;
        }

        // The height goes onto the FrameLayout's params; the ListView's own params are left
        // unchanged.
        layout.setLayoutParams(params);
    }

    /**
     * 显示控件 “正在加载...”
     */
    public static ProgressDialog createProgressDialog(Context context)
    {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try
        {
            // show() runs before setContentView, so ProgressDialog builds its own layout first and
            // that layout is then replaced by R.layout.progressdialog.
            progressDialog.show();
        } catch (WindowManager.BadTokenException e)
        {
            ErrorLogger.logException(e);
        }
        //progressDialog不可用手动撤销
        progressDialog.setCancelable(false);
        //透明背景
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * 若字段为空则隐藏layout
     */
    public static void HideLayoutIfNoData(View ll, String str)
    {
        // This only ever hides the view and never makes it visible again, so a reused view stays
        // hidden until a caller shows it.
        if (TextUtils.isEmpty(str)) {
            ll.setVisibility(View.GONE);
        }
    }

}
