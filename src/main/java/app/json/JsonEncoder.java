package app.json;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes an object instance to a character stream in Json format.
 */
public final class JsonEncoder {
  public final JsonConfig config;

  public JsonEncoder(JsonConfig build) {
    config = build;
  }

  /** Encodes the given object, writing the resulting string to the given writer. */
  public void write(Object object, Writer output) throws IOException {
    JsonValueWriter objectWriter;
    JsonConfig config = this.config;

    // A fresh writer per call, so no nesting state carries over from an earlier write.
    objectWriter = new JsonValueWriter(output, config.customSerializers, config.builtinSerializers, config.defaultSerializer, config.ignoreNullValues);
    objectWriter.writeValue(object);
    objectWriter.checkOpen();
    // Pushes buffered JSON through to the given writer and flushes it; the writer is left open.
    objectWriter.writer.flush();
  }
}
