/*
 * Represents hours as whole minutes inside TATime and converts at the edges. The double
 * constructor multiplies by 60 and rounds, and toString divides by 60 for display. JsonTypeAdapter
 * reads JSON hour numbers into TAHour, mapping null to Empty, and writes them back as hours.
 */
package com.syvaro.skytube.ta.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class TAHour extends TATime {
    private TAHour(double value) {
        // For example, 1.5 hours is stored as 90 minutes, and 0.01 hours rounds to 1 minute.
        super(Math.round(value * 60));
    }

    private TAHour(TATime taTime) {
        super(taTime.doubleValue());
    }

    public static final TAHour Empty = new TAHour(0D);
    public static final JsonTypeAdapter TYPE_ADAPTER = new JsonTypeAdapter();

    public static class JsonTypeAdapter extends TypeAdapter<Number> {
        private JsonTypeAdapter() {
        }

        @Override
        public TAHour read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return Empty;
            }

            return new TAHour(reader.nextDouble());
        }

        @Override
        public void write(JsonWriter writer, Number value) throws IOException {
            if (value == null) {
                writer.value(0.0);
                return;
            }

            // Only TAHour values are divided by 60, so 90 is written as 1.5; other Numbers are
            // written unchanged, and both pass through float precision.
            double doubleValue = value instanceof TAHour ? value.floatValue() / 60.0 : value.floatValue();
            if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
                throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification. To override this"
                        + " behavior, use GsonBuilder.serializeSpecialFloatingPointValues() method.");
            }

            writer.value(doubleValue);
        }
    }

    public static TAHour fromTATime(TATime time) {
        // Returns the same instance when the value is already a TAHour; otherwise it copies the
        // value without the hours-to-minutes scaling.
        return time instanceof TAHour ? (TAHour) time : new TAHour(time);
    }

    @Override
    public String toString() {
        return DecimalFormatUtil.getLeaveHours(value / 60.0F);
    }
}
