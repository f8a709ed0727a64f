/*
 * Reads and writes whole JSON element trees over the bundled gson stream reader and writer through
 * TypeAdapters.U, and adapts any Appendable to a Writer. read maps each low-level failure to one
 * of the library's parse exception types, and treats input with no value at all as JSON null.
 */
package com.netease.urs;

import com.netease.urs.ext.gson.JsonIOException;
import com.netease.urs.ext.gson.JsonParseException;
import com.netease.urs.ext.gson.JsonSyntaxException;
import com.netease.urs.ext.gson.internal.bind.TypeAdapters;
import com.netease.urs.ext.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonStreams {

  public static JsonElement2 read(JsonReader2 reader) throws JsonParseException {
    // lenient stays true only until peek succeeds. An EOFException before that means the input
    // held no value and yields JsonNull, while one after it means a truncated document and becomes
    // a syntax error.
    boolean lenient = true;
    try {
      reader.peek();
      lenient = false;
      return TypeAdapters.U.a(reader);
    } catch (EOFException e) {
      if (lenient) {
        return JsonNull.INSTANCE;
      }
      throw new JsonSyntaxException(e);
    } catch (MalformedJsonException e) {
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  public static void write2(JsonElement2 element, JsonStreamWriter writer) throws IOException {
    TypeAdapters.U.a(writer, element);
  }

  public static Writer asWriter(Appendable appendable) {
    // Existing Writers are returned unchanged. Any other Appendable is wrapped.
    return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
  }

  /**
   * Adapts an {@link Appendable} object to a {@link Writer}. This is only necessary if the Appendable
   * is not itself a Writer instance.
   */
  private static final class AppendableWriter extends Writer {
    private final Appendable appendable;
    private final CurrentWrite currentWrite = new CurrentWrite();

    AppendableWriter(Appendable appendable) {
      this.appendable = appendable;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      // One CharSequence view is reused over the caller's array instead of copying it. append
      // takes start and end, so offset 2 with length 3 appends chars 2 to 4.
      currentWrite.chars = chars;
      appendable.append(currentWrite, offset, offset + length);
    }

    /**
     * flush and close do nothing, so the wrapped Appendable is never flushed or closed through
     * this Writer.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public void write(int i) throws IOException {
      appendable.append((char) i);
    }

    /**
     * A mutable char sequence pointing at a single char[].
     */
    static class CurrentWrite implements CharSequence {
      /**
       * length reports the whole array, not the written slice, which is why write passes explicit
       * bounds to append.
       */
      char[] chars;

      @Override
      public int length() {
        return chars.length;
      }

      @Override
      public char charAt(int i) {
        return chars[i];
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        return new String(chars, start, end - start);
      }
    }
  }
}
