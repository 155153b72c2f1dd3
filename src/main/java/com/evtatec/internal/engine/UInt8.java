package com.evtatec.internal.engine;

/**
 * One native unsigned byte, as a standalone value.
 */
public final class UInt8 extends Structure
{
  /**
   * get returns 0..255, and set(300) reads back as 44.
   */
  private final Structure.UInt8 value = new Structure.UInt8(this);

  public int get()
  {
    return value.get();
  }

  public void set(final int value)
  {
    this.value.set(value);
  }
}
