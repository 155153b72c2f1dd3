package com.evtatec.internal.engine;

/**
 * A native union: every member starts at offset 0, and its size is the largest member's.
 */
public abstract class Union extends Structure
{
  @Override
  int reserve(final int fieldSize, final int fieldAlignment)
  {
    // Every member starts at offset 0: an Int32 and an Int64 give size 8 and alignment 8.
    size = Math.max(size, fieldSize);
    alignment = Math.max(alignment, fieldAlignment);
    return 0;
  }
}
