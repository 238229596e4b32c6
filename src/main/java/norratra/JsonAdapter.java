package norratra;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public abstract class JsonAdapter<T> {
  public abstract T read(JsonTokenReader reader) throws IOException;

  public abstract void write(JsonTokenWriter writer, T value) throws IOException;

  public final T fromJson(Reader reader) throws IOException {
    return read(new JsonTokenReader(reader));
  }

  public final T fromJson(String string) throws IOException {
    return fromJson(new StringReader(string));
  }

  /**
   * IOException is rethrown unchecked as JsonIOException, so callers need no throws clause.
   */
  public final JsonTreeNode toJsonTree(T value) {
    try {
      JsonElementWriter jsonWriter = new JsonElementWriter();
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

  /**
   * The wrapper handles JSON null itself. The wrapped adapter is never called with a null token or
   * a null value.
   */
  public final JsonAdapter<T> nullSafe() {
    return new JsonAdapter<T>() {
      @Override public T read(JsonTokenReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          return null;
        }
        return JsonAdapter.this.read(reader);
      }

      @Override public void write(JsonTokenWriter writer, T value) throws IOException {
        if (value == null) {
          writer.nullValue();
        } else {
          JsonAdapter.this.write(writer, value);
        }
      }
    };
  }
}
