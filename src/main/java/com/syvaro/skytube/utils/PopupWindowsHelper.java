/*
 * Builds a drop-down menu in a PopupWindow anchored to a view, with one inflated text row per
 * option. init must run first, because it creates the window and the menu container. addMenuOption
 * and clearMenuOption fill or empty that container and do nothing until it exists, and show uses
 * the window init made. Tapping an option or the popup's own background dismisses the menu.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvaro.skytube.R;

public class PopupWindowsHelper {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private LinearLayout mMenuLayout;

    private void hideMenu(){
        if( isShow() ){
            mPopupWindow.dismiss();
        }
    }

    private boolean isShow(){
        return mPopupWindow != null && mPopupWindow.isShowing();
    }





    public PopupWindowsHelper(Context context){
        this.mContext = context;
    }

    public void addMenuOption(int textRes, View.OnClickListener onMenuItemClickListener){
        addMenuOption(textRes, onMenuItemClickListener, Color.BLACK);
    }

    public void addMenuOption(int textRes, final View.OnClickListener onMenuItemClickListener, int textColor){
        if( mMenuLayout == null ){
            return;
        }
        TextView radio = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_fragment_ta_apply_form_record_option, null);

        // A resource id of zero or less keeps whatever text the row layout already has.
        if( textRes > 0 ){
            radio.setText(textRes);
        }


        radio.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The menu is dismissed before the caller's listener runs, so the listener always
                // finds it closed.
                hideMenu();
                onMenuItemClickListener.onClick(v);
            }
        });
        radio.setTextColor(textColor);
        mMenuLayout.addView(radio);
    }

    public void clearMenuOption(){
        if( mMenuLayout == null ){
            return;
        }
        mMenuLayout.removeAllViews();
    }

    public void init(){

        // Repeated calls keep the first window and the options already added to it.
        if( mPopupWindow != null ){
            return;
        }


        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_ta_schedule_option_popup_window, null);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mMenuLayout = contentView.findViewById(R.id.dropdown_menu);
    }

    public void show(View v){
        if( isShow() ){
            return;
        }
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


        // Shifts the popup left so its right edge sits just past the anchor's, and up so it covers
        // the anchor. A 300-wide popup on a 48x48 anchor gives offsetX 250 and offsetY 51. Its
        // right edge then lands 2 px right of the anchor, and its top 3 px above the anchor's top.
        int offsetX = mPopupWindow.getContentView().getMeasuredWidth() - v.getWidth() - 2;
        int offsetY = v.getHeight() + 3;




        mPopupWindow.showAsDropDown(v, -offsetX, -offsetY);
    }
}
