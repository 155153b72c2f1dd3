package com.evtatec.internal.engine;

/**
 * One native 32-bit integer, as a standalone value.
 */
public final class Int32 extends Structure
{
  /**
   * Four bytes at offset 0. Memory is allocated on the first get or set.
   */
  private final Structure.Int32 value = new Structure.Int32(this);

  public int get()
  {
    return value.get();
  }

  public void set(final int value)
  {
    this.value.set(value);
  }
}
