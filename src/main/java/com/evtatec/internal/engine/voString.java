package com.evtatec.internal.engine;

/**
 * A native string: a pointer to its bytes and their count, with no terminating byte.
 */
public final class voString extends Structure
{
  public final Pointer bytes = new Pointer(this);
  /**
   * A count of bytes, not characters: "é" in UTF-8 counts 2.
   */
  public final Int64 byteCount = new Int64(this);
}
