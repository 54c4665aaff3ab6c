/*
 * Streams Java values as JSON through an Android JsonWriter. It acts both as the ObjectContext
 * that FieldSerializers add named fields to and as the ValueContext that ValueSerializers write
 * single values to. writeValue picks an encoding from the value's runtime type and recurses into
 * arrays, collections and maps. writeField writes a name and then delegates to writeValue, so
 * nested output shares one JsonWriter and must be produced in document order. The serializer maps,
 * fallback and null setting come from JsonConfig, and checkOpen guards many writes.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import serialization.Field;
import serialization.FieldSerializer;
import serialization.ObjectContext;
import serialization.SerializationException;
import serialization.ValueContext;
import serialization.ValueSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An object that encodes java objects into a json stream.
 *
 */
public final class JsonValueWriter implements ObjectContext, ValueContext {
  public final JsonWriter writer;
  public final Map<Class<?>, FieldSerializer<?>> serializers;
  public final Map<Class<?>, ValueSerializer<?>> typeSerializers;
  public final FieldSerializer<Object> fallbackSerializer;
  /**
   * When true, writeField drops a null value together with its name instead of writing name:null.
   */
  public final boolean ignoreNullValues;
  public boolean open = true;

  /** Constructs a new encoder with the given options. */
  public JsonValueWriter(
      Writer output,
      HashMap serializers,
      HashMap typeSerializers,
      ObjectSerializer fallbackSerializer,
      boolean ignoreNullValues) {
    this.writer = new JsonWriter(output);
    this.serializers = serializers;
    this.typeSerializers = typeSerializers;
    this.fallbackSerializer = fallbackSerializer;
    this.ignoreNullValues = ignoreNullValues;
  }

  @Override
  public ObjectContext addObject(Field field, Object obj)
      throws IOException {
    // Goes through writeField, so null values follow ignoreNullValues; non-null values are encoded
    // by writeValue under the field name.
    return writeField(obj, field.name);
  }

  @Override
  public ObjectContext addBoolean(
      Field field, boolean z)
      throws IOException {
    // The name must come before the value; JsonWriter throws IllegalStateException if name() is
    // called while it is not inside an object, so these add methods only work inside an object
    // opened by writeValue.
    String name = field.name;
    checkOpen();
    JsonWriter writer = this.writer;
    writer.name(name);
    checkOpen();
    writer.value(z);
    return this;
  }

  @Override
  public ObjectContext addLong(Field field, long j)
      throws IOException {
    String name = field.name;
    checkOpen();
    JsonWriter writer = this.writer;
    writer.name(name);
    checkOpen();
    writer.value(j);
    return this;
  }

  @Override
  public ObjectContext addInt(Field field, int i)
      throws IOException {
    String name = field.name;
    checkOpen();
    JsonWriter writer = this.writer;
    writer.name(name);
    checkOpen();
    writer.value(i);
    return this;
  }

  @Override
  public ValueContext writeString(String string)
      throws IOException {
    // Writes an unnamed value for ValueSerializers; inside an object it has to follow a name
    // already written by writeField.
    checkOpen();
    writer.value(string);
    return this;
  }

  @Override
  public ValueContext writeBoolean(boolean z)
      throws IOException {
    checkOpen();
    writer.value(z);
    return this;
  }

  /**
   * Checks run in a fixed order and the first match wins: null, Number, arrays, Collection, Map,
   * custom FieldSerializer, built-in ValueSerializer, Enum, then the fallback. Serializer lookups
   * use getClass(), so a subclass of a registered class is not matched and falls through to the
   * later checks.
   */
  public JsonValueWriter writeValue(Object object) throws IOException {
    if (object == null) {
      JsonWriter writer = this.writer;
      writer.nullValue();
      return this;
    }

    // Any Number, boxed or BigDecimal, returns here before the serializer lookup, so serializers
    // registered for Number classes are never consulted.
    if (object instanceof Number) {
      JsonWriter writer = this.writer;
      writer.value((Number) object);
      return this;
    }

    if (object.getClass().isArray()) {
      if (object instanceof byte[]) {
        checkOpen();
        // A byte[] becomes one Base64 string with no line breaks rather than a JSON array; for
        // example {1, 2, 3} is written as "AQID".
        writer.value(Base64.encodeToString((byte[])object, android.util.Base64.NO_WRAP));
        return this;
      }

      JsonWriter writer = this.writer;
      writer.beginArray();
      if (object instanceof int[]) {
        for (int i : (int[]) object) {
          writer.value(i);
        }
      } else if (object instanceof long[]) {
        for (long l : (long[]) object) {
          checkOpen();
          writer.value(l);
        }
      } else if (object instanceof double[]) {
        for (double d : (double[]) object) {
          writer.value(d);
        }
      } else if (object instanceof boolean[]) {
        for (boolean b : (boolean[]) object) {
          writer.value(b);
        }
      } else if (object instanceof float[]) {
        for (float f : (float[]) object) {
          writer.value(f);
        }
      } else if (object instanceof short[]) {
        for (short sh : (short[]) object) {
          writer.value(sh);
        }
      } else if (object instanceof char[]) {
        // Each char is written as a one-character string.
        for (char c : (char[]) object) {
          writer.value(String.valueOf(c));
        }
      } else if (object instanceof Number[]) {
        // Boxed numbers recurse through writeValue, so null elements come out as JSON null.
        for (Number n : (Number[]) object) {
          writeValue(n);
        }
      } else {
        // Any other array is cast to Object[] and each element is encoded recursively, so nested
        // arrays produce nested JSON arrays.
        for (Object o : (Object[]) object) {
          writeValue(o);
        }
      }
      writer.endArray();
      return this;
    }

    if (object instanceof Collection) {
      JsonWriter writer = this.writer;
      writer.beginArray();
      // Elements are written in the collection's iteration order.
      for (Object o : ((Collection) object)) {
        writeValue(o);
      }
      writer.endArray();
      return this;
    }

    if (object instanceof Map) {
      JsonWriter writer = this.writer;
      writer.beginObject();
      // Entries become fields in the map's iteration order. For example {"a":1,"b":null} is
      // written as {"a":1} when ignoreNullValues is true and as {"a":1,"b":null} otherwise.
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
        String key;
        try {
          // A non-String key fails this cast and is reported as a SerializationException that
          // names the key and its class.
          key = (String) entry.getKey();
          writeField(entry.getValue(), key);
        } catch (ClassCastException ex) {
          throw new SerializationException(
              ex,
              String.format(
                  "Only String keys are currently supported in maps, got %s of type %s instead.",
                  entry.getKey(), entry.getKey().getClass()));
        }
      }
      writer.endObject();
      return this;
    }

    // The custom map is checked before the built-in one.
    FieldSerializer serializer = this.serializers.get(object.getClass());
    if (serializer == null) {
      ValueSerializer typeSerializer = this.typeSerializers.get(object.getClass());
      if (typeSerializer != null) {
        typeSerializer.serialize(object, this);
        return this;
      }

      // Enums with no serializer are written as the constant's name string, not its ordinal.
      if (object instanceof Enum) {
        String name = ((Enum<?>) object).name();
        checkOpen();
        writer.value(name);
        return this;
      }

      JsonWriter writer = this.writer;
      // The fallback gets this writer as its ObjectContext inside the object opened here.
      writer.beginObject();
      this.fallbackSerializer.serialize(object, this);
      writer.endObject();
      return this;
    }
    JsonWriter writer = this.writer;
    // Custom FieldSerializers always receive an already-open object, so they only add named
    // fields; the begin and end of the object happen here.
    writer.beginObject();
    //noinspection unchecked
    serializer.serialize(object, this);
    writer.endObject();
    return this;
  }

  public JsonValueWriter writeField(Object value, String name)
      throws IOException {
    if (!ignoreNullValues) {
      checkOpen();
      writer.name(name);
      if (value == null) {
        JsonWriter writer = this.writer;
        writer.nullValue();
        return this;
      }
      return writeValue(value);
    }

    // With ignoreNullValues on, a null value writes nothing, not even the name.
    if (value == null) {
      return this;
    }
    checkOpen();
    writer.name(name);

    return writeValue(value);
  }

  /**
   * Throws IllegalStateException once open is false; open starts as true.
   */
  public void checkOpen() {
    if (!open) {
      throw new IllegalStateException(
          "Parent context used since this context was created. Cannot use this context anymore.");
    }
  }
}
