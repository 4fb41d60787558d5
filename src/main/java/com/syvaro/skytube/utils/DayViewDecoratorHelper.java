/*
 * Supplies MaterialCalendarView day decorators and the line-background spans they attach. The
 * calendar asks each decorator's shouldDecorate which days it covers, then calls decorate, which
 * adds the decorator's background span to that day's facade; text decorators also add a text
 * appearance span. The spans draw circles centred on the day's line bounds: a solid fill, a black
 * ring shown only while the day is checked, or the today mark.
 */
package com.syvaro.skytube.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineBackgroundSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;

import androidx.annotation.ColorInt;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import app.calendar.spans.TodayMarkSpan;

public class DayViewDecoratorHelper {

    public static class SelectedSpan implements LineBackgroundSpan {
        private final float strokeWidth;
        private final float radius;

        public SelectedSpan(final float radius, final float strokeWidth) {
            this.strokeWidth = strokeWidth;
            this.radius = radius;
        }

        private boolean isClicked(TextPaint paint) {
            // drawableState carries the day view's current states; the ring is drawn only when
            // state_checked is among them.
            for (int state : paint.drawableState) {
                if (state == android.R.attr.state_checked) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void drawBackground(
                Canvas canvas, Paint paint,
                int left, int right, int top, int baseline, int bottom,
                CharSequence charSequence,
                int start, int end, int lineNumber
        ) {
            // Only a TextPaint carries drawableState, so any other paint draws nothing here.
            if (paint instanceof TextPaint) {
                if (isClicked((TextPaint) paint)) {
                    final int oldColor = paint.getColor();
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(this.strokeWidth);
                    // The centre uses integer division, e.g. left 0 and right 101 give x 50. A
                    // stroked circle straddles its radius, with half the stroke inside and half
                    // outside. Afterwards the color is restored from the saved value, and the
                    // style is set to FILL for later drawing on the shared paint.
                    canvas.drawCircle((left + right) / 2, (top + bottom) / 2, this.radius, paint);
                    paint.setColor(oldColor);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }

    /**
     * 擴充屬性值，提供外部進行設定用
     *
     * @see AbstractTextDayViewDecorator#setTextAppearanceSpan(TextAppearanceSpan)
     */
    public static abstract class AbstractTextDayViewDecorator extends AbstractDayViewDecorator {
        public static final int DEFAULT = 0;
        public static final int WHITE_COLOR = Color.parseColor("#FFFFFF");
        public static final int DISABLE_COLOR = Color.parseColor("#808080");
        /**
         * ColorStateList takes the first state set that matches. The disabled set comes first, so
         * days that aren't enabled get gray; the empty set then matches every other day as white.
         * Putting the empty set first would make every day white.
         */
        private TextAppearanceSpan mTextAppearanceSpan = new TextAppearanceSpan(null, DEFAULT,
                DEFAULT, new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0],}, new int[]{DISABLE_COLOR, WHITE_COLOR}), null);

        public AbstractTextDayViewDecorator(LineBackgroundSpan backgroundSpan) {
            super(backgroundSpan);
        }

        public AbstractTextDayViewDecorator(String backgroundColorHex, float radius) {
            // A null hex gives color 0, which is fully transparent, so the circle is drawn but
            // can't be seen; any other text goes to Color.parseColor, which throws on a string it
            // can't read.
            super(CircleBackgroundSpan.createSpan(backgroundColorHex == null ? 0 : Color.parseColor(backgroundColorHex), radius));
        }

        @Override
        public abstract boolean shouldDecorate(CalendarDay day);

        @Override
        public void decorate(DayViewFacade view) {
            // The background span is added before the text span; a null passed to
            // setTextAppearanceSpan drops the text span but keeps the background.
            super.decorate(view);
            if (this.mTextAppearanceSpan != null) {
                view.addSpan(this.mTextAppearanceSpan);
            }
        }

        public void setTextAppearanceSpan(TextAppearanceSpan textAppearanceSpan) {
            this.mTextAppearanceSpan = textAppearanceSpan;
        }
    }

    public static abstract class AbstractDayViewDecorator implements DayViewDecorator {
        private LineBackgroundSpan mBackgroundSpan;

        public AbstractDayViewDecorator(LineBackgroundSpan backgroundSpan) {
            this.mBackgroundSpan = backgroundSpan;
        }

        public static LineBackgroundSpan createBackgroundSpan(String backgroundColorHex, float radius) {
            // Unlike the text decorator's constructor, this passes the hex straight to
            // Color.parseColor, so it must be a readable color string.
            return CircleBackgroundSpan.createSpan(Color.parseColor(backgroundColorHex), radius);
        }

        @Override
        public abstract boolean shouldDecorate(CalendarDay day);

        @Override
        public void decorate(DayViewFacade view) {
            if (this.mBackgroundSpan != null) {
                // The same span instance is added for every decorated day; a null span adds
                // nothing.
                view.addSpan(this.mBackgroundSpan);
            }
        }

        public void setBackgroundSpan(LineBackgroundSpan backgroundSpan) {
            this.mBackgroundSpan = backgroundSpan;
        }
    }

    public static class SelectedDayViewDecorator extends AbstractDayViewDecorator {
        public SelectedDayViewDecorator(final float radius, final float strokeWidth) {
            super(new SelectedSpan(radius, strokeWidth));
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Every day is decorated; whether the ring shows is decided at draw time, when
            // SelectedSpan checks the checked state.
            return true;
        }
    }

    public static class TodayDayViewDecorator extends AbstractDayViewDecorator {
        /**
         * Today is read once at construction, so the marked day is the day the decorator was
         * created.
         */
        private final CalendarDay TODAY = CalendarDay.today();

        public TodayDayViewDecorator(Context context, float radius) {
            // The 3 dp is converted to pixels with the display density, e.g. 6 px at density 2.0.
            super(new TodayMarkSpan(context, com.syvaro.skytube.R.color.mcv_text_date_black,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()), radius));
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return TODAY.equals(day);
        }
    }

    /**
     * 設定在原背景外加上圓形背景
     */
    public static class CircleBackgroundSpan implements LineBackgroundSpan {
        private final ColorStateList mColor;
        private final float mRadius;

        private CircleBackgroundSpan(ColorStateList color, float radius) {
            mColor = color;
            mRadius = radius;
        }

        public static CircleBackgroundSpan createSpan(@ColorInt int color, float radius) {
            // A single empty state set matches every state, so the list holds one color, which
            // getDefaultColor returns.
            return new CircleBackgroundSpan(new ColorStateList(new int[][]{new int[0]}, new int[]{color}), radius);
        }

        @Override
        public void drawBackground(
                Canvas c, Paint p,
                int left, int right, int top, int baseline, int bottom,
                CharSequence charSequence,
                int start, int end, int lineNum) {
            int oldColor = p.getColor();
            p.setColor(mColor.getDefaultColor());
            // Unlike SelectedSpan, this draws for every state and leaves the paint's style as it
            // arrived, so the circle is filled or stroked to match that style; only the color is
            // swapped and then restored.
            c.drawCircle((left + right) / 2, (top + bottom) / 2, mRadius, p);
            p.setColor(oldColor);
        }
    }
}
