/*
 * Holds a quantity of minutes as a float and exposes it as a Number. It offers arithmetic,
 * comparisons, an hour/minute split for display and a Gson adapter for JSON. add and subtract
 * build a new instance from the current value, so the receiver keeps its value. The public field
 * can still be written directly. The adapter returns the shared Empty instance for JSON null, so
 * every null-read field refers to that one object.
 */
package com.syvaro.skytube.ta.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.syvaro.skytube.R;

import java.io.IOException;
import java.io.Serializable;

public class TATime extends Number implements Serializable, Comparable<TATime> {

    public float value;
    public static final JsonTypeAdapter TYPE_ADAPTER = new JsonTypeAdapter();
    /**
     * Built by the no-arg constructor, so its value is 0 and hasTime() is false.
     */
    public static final TATime Empty = new TATime();

    public TATime() {

    }

    public TATime(double value) {
        this.value = (float) value;
    }

    public TATime(float value) {
        this.value = value;
    }

    /**
     * Float.valueOf throws NumberFormatException for non-numeric text and NullPointerException for
     * null.
     */
    public TATime(String valueStr) {
        this(Float.valueOf(valueStr));
    }

    private int getHour() {
        // The cast truncates toward zero: 135 gives 2, -135 gives -2, and 59.9 gives 0.
        return (int) (value / 60.f);

    }

    private int getMinute() {
        // Java float remainder keeps the dividend's sign: 135 gives 15, -135 gives -15, and 90.7
        // gives 30 after truncating 30.7.
        return (int) (value % 60.f);
    }

    public static TATime valueOf(double value) {
        return new TATime(value);
    }

    public static TATime valueOf(float value) {
        return new TATime(value);
    }

    public static TATime valueOf(String valueStr) {
        return new TATime(Float.valueOf(valueStr));
    }

    public TATime add(float value) {
        TATime time = TATime.valueOf(this.value);
        time.value += value;
        return time;
    }

    public TATime add(TATime time) {
        return add(time == null ? 0 : time.floatValue());
    }

    @Override
    public int compareTo(@Nullable TATime poser) {
        if (poser == null) {
            return -1;
        }
        return Float.compare(value, poser.value);
    }

    @Override
    public double doubleValue() {
        return value;
    }

    /**
     * This is an overload taking TATime, not an override of equals(Object). It is chosen only when
     * the argument's static type is TATime, and a null argument throws NullPointerException.
     */
    public boolean equals(TATime poser) {
        return value == poser.value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    public String getAbsHour() {
        // Drops the sign, so -135 and 135 both read as hour "2" and minute "15".
        return "" + Math.abs(getHour());
    }

    public String getAbsMinute() {
        return "" + Math.abs(getMinute());
    }

    public String getHourMinute(Context context) {
        return context.getString(R.string.SH_TotalHourAndMinutes, getAbsHour(), getAbsMinute());
    }

    public boolean hasTime() {
        return value != 0.f;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    public boolean isFactorOf(TATime time) {
        // Uses float remainder: 120 against 30 gives 0 and returns true. A zero divisor gives NaN,
        // which compares unequal to 0, so the result is false.
        return value % time.value == 0;
    }

    public boolean isNegativeOrZeroTime() {
        return value <= 0;
    }

    public boolean isNegativeTime() {
        return value < 0;
    }

    public boolean isPositiveTime() {
        return value > 0;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    public boolean smallerOrEqualsThan(TATime time) {
        return value <= time.value;
    }

    public boolean smallerThan(TATime time) {
        return value < time.value;
    }


    public TATime subtract(float value) {
        TATime time = TATime.valueOf(this.value);
        time.value -= value;
        return time;
    }

    public TATime subtract(TATime time) {
        return subtract(time == null ? 0 : time.floatValue());
    }

    @Override
    public String toString() {
        return DecimalFormatUtil.getLeaveHours(value);
    }

    /**
     * Writes any Number but always reads back a TATime. The private constructor means TYPE_ADAPTER
     * is the only instance.
     */
    public static class JsonTypeAdapter extends TypeAdapter<Number> {
        private JsonTypeAdapter() {
        }

        @Override
        public TATime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return Empty;
            }
            return new TATime(in.nextDouble());
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            if (value == null) {
                // A null is written as 0.0 rather than JSON null. Reading it back gives a new zero
                // TATime, not Empty.
                out.value(0.0);
                return;
            }
            // The value passes through floatValue before widening, so the written number has float
            // precision.
            double doubleValue = value.floatValue();
            if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
                throw new IllegalArgumentException(value
                        + " is not a valid double value as per JSON specification. To override this"
                        + " behavior, use GsonBuilder.serializeSpecialFloatingPointValues() method.");
            }
            out.value(doubleValue);
        }
    }
}
