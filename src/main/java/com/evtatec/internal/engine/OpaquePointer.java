package com.evtatec.internal.engine;

/**
 * One native pointer-sized value. Arrays of them lie in one block, as a C array of pointers.
 */
public final class OpaquePointer extends Structure
{
  private final Structure.OpaquePointer value = new Structure.OpaquePointer(this);

  public long get()
  {
    return value.get();
  }

  public void set(final long value)
  {
    this.value.set(value);
  }

  public static com.evtatec.internal.engine.OpaquePointer[] newArray(final int count)
  {
    // 8 bytes per element, so 3 elements take 24 bytes, at offsets 0, 8 and 16. Because the block
    // is contiguous, the first element's address is the array's address.
    final long base = Library.allocate(8L * count);
    final com.evtatec.internal.engine.OpaquePointer[] array = new com.evtatec.internal.engine.OpaquePointer[count];
    for (int i = 0; i < count; ++i)
    {
      array[i] = new com.evtatec.internal.engine.OpaquePointer();
      array[i].mapAddress(base + 8L * i);
    }
    return array;
  }
}
