package com.evtatec.internal.engine;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Conversions between Java values and native buffers.
 */
public final class NativeUtils
{
  private NativeUtils()
  {
  }

  /**
   * A NUL-terminated UTF-8 copy of the string in native memory.
   */
  public static Int8[] toCStr(final String string)
  {
    final byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
    // The extra 0 byte is the terminator: "ab" becomes 3 bytes. A '\0' inside the string ends it
    // early for native readers.
    return Int8.newArray(Arrays.copyOf(bytes, bytes.length + 1));
  }
}
