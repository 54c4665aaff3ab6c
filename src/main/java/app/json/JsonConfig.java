/*
 * Holds the serializer tables and the null-value setting that JsonEncoder passes to each new
 * JsonValueWriter. Serializers are keyed by exact class in two maps: builtinSerializers, preloaded
 * with shared String, Boolean and Date serializers, and customSerializers, filled through
 * registerSerializer. Each insert by these paths also removes the class from the other map, so a
 * class sits in at most one of them. Objects matched by neither map go to defaultSerializer.
 */
package app.json;

import config.SerializerConfig;

import serialization.FieldSerializer;
import serialization.ValueContext;
import serialization.ValueSerializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class JsonConfig implements SerializerConfig<JsonConfig> {
    public static final ObjectSerializer objectEncoder = new ObjectSerializer();
    public static final StringSerializer stringSerializer = new StringSerializer();
    public static final DateSerializer dateSerializer = new DateSerializer();
    public static final BooleanSerializer booleanSerializer = new BooleanSerializer();
    public final HashMap customSerializers = new HashMap();
    public final HashMap builtinSerializers = new HashMap();
    public final ObjectSerializer defaultSerializer = objectEncoder;
    public boolean ignoreNullValues = false;

    public JsonConfig() {
        builtinSerializers.put(String.class, stringSerializer);
        customSerializers.remove(String.class);
        builtinSerializers.put(Boolean.class, booleanSerializer);
        customSerializers.remove(Boolean.class);
        builtinSerializers.put(Date.class, dateSerializer);
        customSerializers.remove(Date.class);
    }

    @Override
    public final SerializerConfig registerSerializer(Class cls, FieldSerializer serializer) {
        // Registering a class that has a built-in entry replaces it. For example, registering
        // Date.class drops dateSerializer, so JsonValueWriter finds the custom FieldSerializer
        // first and writes each date as a JSON object instead of a string.
        customSerializers.put(cls, serializer);
        builtinSerializers.remove(cls);
        return this;
    }

    public static final class DateSerializer implements ValueSerializer {
        public static final SimpleDateFormat isoFormat;

        static {
            // Formats in UTC with milliseconds and a literal Z, using Locale.US so digits don't
            // change with the device locale; new Date(0) becomes 1970-01-01T00:00:00.000Z.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            isoFormat = simpleDateFormat;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Expects obj to be a Date and obj2 to be the ValueContext to write to; the formatted text
         * goes out as a JSON string with no field name.
         */
        @Override
        public final void serialize(Object obj, Object obj2) throws IOException {
            // SimpleDateFormat keeps state while it formats, so threads take the shared one in turn.
            String text;
            synchronized (isoFormat) {
                text = isoFormat.format((Date) obj);
            }
            ((ValueContext) obj2).writeString(text);
        }
    }
}
