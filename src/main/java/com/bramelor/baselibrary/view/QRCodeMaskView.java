/*
 * Draws a translucent dark overlay over the whole view except a rounded 290 dp square centered in
 * it. onSizeChanged rebuilds frameRect and maskPath from the new size. onDraw clips that path out
 * before filling, so the clear square follows every resize.
 */
package com.bramelor.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class QRCodeMaskView extends View {

    /**
     * The corner radius is in dp and is read only in onSizeChanged, so a change shows only after
     * the next size change.
     */
    public float cornerRadius = 20;
    public RectF frameRect;
    public Path maskPath = new Path();

    public QRCodeMaskView(Context context) {
        super(context);
    }

    public QRCodeMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QRCodeMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // DIFFERENCE removes the rounded square from the clip, so the fill below leaves it clear.
        // Before the first onSizeChanged the path is empty, and the whole view is filled.
        canvas.clipPath(maskPath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#8a000000"));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int cornerRadiusPixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadius,
                getResources().getDisplayMetrics());
        int qrcodeFrameSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                290,
                getResources().getDisplayMetrics());
        int halfHeight = h / 2;
        int halfQrcodeSize = qrcodeFrameSize / 2;
        // Example: on a 1080x1920 view at density 3, the frame is 870 px and the corners are 60
        // px. That gives top 960-435=525, bottom 1395, left 540-435=105 and right 975.
        int top = halfHeight - halfQrcodeSize;
        int bottom = top + qrcodeFrameSize;
        int halfWidth = w / 2;
        int left = halfWidth - halfQrcodeSize;
        int right = left + qrcodeFrameSize;
        frameRect = new RectF(left, top, right, bottom);
        maskPath.reset();
        maskPath.addRoundRect(frameRect, cornerRadiusPixel, cornerRadiusPixel, Path.Direction.CW);
        maskPath.close();

    }
}
