package com.evtatec.internal.engine;

/**
 * One native 64-bit integer, as a standalone value.
 */
public final class Int64 extends Structure
{
  /**
   * Eight bytes at offset 0. Memory is allocated on the first get or set.
   */
  private final Structure.Int64 value = new Structure.Int64(this);

  public long get()
  {
    return value.get();
  }

  public void set(final long value)
  {
    this.value.set(value);
  }
}
