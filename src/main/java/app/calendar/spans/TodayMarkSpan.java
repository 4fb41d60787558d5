package app.calendar.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Marks today's cell on the calendar (DayViewDecoratorHelper.TodayDayViewDecorator): a filled dot of
 * markRadius pixels in the given colour, centred under the day number on the lower edge of the day's
 * circle of the given radius.
 */
public class TodayMarkSpan implements LineBackgroundSpan {
    private final int mColor;
    private final float mMarkRadius;
    private final float mRadius;

    public TodayMarkSpan(Context context, @ColorRes int colorRes, float markRadius, float radius) {
        mColor = ContextCompat.getColor(context, colorRes);
        mMarkRadius = markRadius;
        mRadius = radius;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((left + right) / 2f, (top + bottom) / 2f + mRadius, mMarkRadius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
