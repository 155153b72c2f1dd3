package com.evtatec.internal.engine;

/**
 * One native byte. Arrays of them lie in one block, so that the first element's address is the
 * address of the whole buffer.
 */
public final class Int8 extends Structure
{
  private final Structure.Int8 value = new Structure.Int8(this);

  public byte get()
  {
    return value.get();
  }

  /**
   * Only the low 8 bits are kept: set(200) reads back as -56.
   */
  public void set(final int value)
  {
    this.value.set(value);
  }

  /**
   * A native buffer of count bytes, all 0.
   */
  public static com.evtatec.internal.engine.Int8[] newArray(final int count)
  {
    // Library.allocate returns at least one byte, so a count of 0 still yields a block.
    final long base = Library.allocate(count);
    final com.evtatec.internal.engine.Int8[] array = new com.evtatec.internal.engine.Int8[count];
    for (int i = 0; i < count; ++i)
    {
      array[i] = new com.evtatec.internal.engine.Int8();
      // Each element maps onto its own byte in the shared block and allocates nothing itself.
      array[i].mapAddress(base + i);
    }
    return array;
  }

  /**
   * A native buffer that holds a copy of the bytes. An empty buffer still has one element (0),
   * so that its address can be taken.
   */
  public static com.evtatec.internal.engine.Int8[] newArray(final byte[] bytes)
  {
    final com.evtatec.internal.engine.Int8[] array = newArray(Math.max(bytes.length, 1));
    for (int i = 0; i < bytes.length; ++i)
      array[i].set(bytes[i]);
    return array;
  }

  /**
   * Reads the buffer back.
   */
  public static byte[] toByteArray(final com.evtatec.internal.engine.Int8[] array)
  {
    // A buffer made from an empty array reads back as one 0 byte, not as an empty array.
    final byte[] bytes = new byte[array.length];
    for (int i = 0; i < array.length; ++i)
      bytes[i] = array[i].get();
    return bytes;
  }
}
