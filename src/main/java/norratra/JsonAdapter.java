/*
 * Base for Gson streaming adapters, where subclasses supply read and write and the final helpers
 * build on them. fromJson wraps a Reader or String in a JsonReader. toJsonTree writes into an
 * in-memory JsonTreeWriter and returns the tree it built. nullSafe wraps this adapter so that JSON
 * null and Java null pass straight through.
 */
package norratra;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class JsonAdapter<T> {
  public abstract T read(JsonReader reader) throws IOException;

  public abstract void write(JsonWriter writer, T value) throws IOException;

  public final T fromJson(Reader reader) throws IOException {
    return read(new JsonReader(reader));
  }

  public final T fromJson(String string) throws IOException {
    return fromJson(new StringReader(string));
  }

  public final JsonElement toJsonTree(T value) {
    try {
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      // Rethrown unchecked so that callers of toJsonTree need not catch IOException.
      throw new JsonIOException(e);
    }
  }

  public final JsonAdapter<T> nullSafe() {
    return new JsonAdapter<T>() {
      @Override public T read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
          // Consumes the null token so the reader moves past it.
          reader.nextNull();
          return null;
        }
        return JsonAdapter.this.read(reader);
      }

      @Override public void write(JsonWriter writer, T value) throws IOException {
        if (value == null) {
          writer.nullValue();
        } else {
          JsonAdapter.this.write(writer, value);
        }
      }
    };
  }
}
