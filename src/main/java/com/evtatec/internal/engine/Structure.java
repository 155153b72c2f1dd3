package com.evtatec.internal.engine;

import standin.NativeEngine;

/**
 * A native structure: its fields register in declaration order and lie at their natural
 * alignment (1, 4 or 8 bytes). The memory is allocated on first use, unless the structure is
 * mapped on an address or lives inside an outer structure.
 */
public abstract class Structure
{
  private Structure outer;
  private int offset;
  private long address;
  int size;
  int alignment = 1;

  /**
   * Reserves room for a field of the given size and alignment, and returns its offset.
   */
  int reserve(final int fieldSize, final int fieldAlignment)
  {
    // Rounds the offset up to the field's alignment: at size 5, a 4-byte field lands at offset 8
    // and size becomes 12.
    final int at = (size + fieldAlignment - 1) / fieldAlignment * fieldAlignment;
    size = at + fieldSize;
    alignment = Math.max(alignment, fieldAlignment);
    return at;
  }

  /**
   * Places an inner structure inside this one, aligned to its widest field.
   */
  protected final <T extends Structure> T inner(final T structure)
  {
    final Structure inner = structure;
    inner.outer = this;
    // The inner structure's constructor has already run, so all its fields are declared and its
    // size is final.
    inner.offset = reserve(inner.getSize(), inner.alignment);
    return structure;
  }

  /**
   * The size in bytes, rounded up to the alignment.
   */
  public final int getSize()
  {
    // Size 12 with alignment 8 gives 16.
    return (size + alignment - 1) / alignment * alignment;
  }

  /**
   * The address of this structure, allocating its memory on first use.
   */
  public final long getAddress()
  {
    // An inner structure has no memory of its own. Its address follows the outer one, even if
    // mapAddress was called on it.
    if (outer != null)
      return outer.getAddress() + offset;
    // A zero-size structure still gets one byte, so its address is never 0.
    if (address == 0L)
      address = NativeEngine.allocate(Math.max(getSize(), 1));
    return address;
  }

  /**
   * Binds this structure to the memory at the given address.
   */
  public final void mapAddress(final long address)
  {
    // Nothing is allocated here. Mapped memory is not allocated by this structure.
    this.address = address;
  }

  /**
   * Base of the fields: each knows its structure and its offset in it.
   */
  abstract static class Field
  {
    private final Structure owner;
    private final int offset;

    Field(final Structure owner, final int size)
    {
      this.owner = owner;
      // Each field aligns to its own size. Fields register as they are constructed, so declaration
      // order is the native layout.
      this.offset = owner.reserve(size, size);
    }

    final long address()
    {
      return owner.getAddress() + offset;
    }
  }

  public static class Int8 extends Field
  {
    public Int8(final Structure owner)
    {
      super(owner, 1);
    }

    public byte get()
    {
      return NativeEngine.readInt8(address());
    }

    public void set(final int value)
    {
      NativeEngine.writeInt8(address(), (byte) value);
    }
  }

  public static class UInt8 extends Field
  {
    public UInt8(final Structure owner)
    {
      super(owner, 1);
    }

    public int get()
    {
      // Masks to 0..255, so a stored -1 reads as 255.
      return NativeEngine.readInt8(address()) & 0xFF;
    }

    public void set(final int value)
    {
      // Only the low 8 bits are kept.
      NativeEngine.writeInt8(address(), (byte) value);
    }
  }

  public static class Int32 extends Field
  {
    public Int32(final Structure owner)
    {
      super(owner, 4);
    }

    public int get()
    {
      return NativeEngine.readInt32(address());
    }

    public void set(final int value)
    {
      NativeEngine.writeInt32(address(), value);
    }
  }

  /**
   * Reads return a signed int: 0xFFFFFFFF reads as -1.
   */
  public static class UInt32 extends Int32
  {
    public UInt32(final Structure owner)
    {
      super(owner);
    }
  }

  public static class Int64 extends Field
  {
    public Int64(final Structure owner)
    {
      super(owner, 8);
    }

    public long get()
    {
      return NativeEngine.readInt64(address());
    }

    public void set(final long value)
    {
      NativeEngine.writeInt64(address(), value);
    }
  }

  public static class Float32 extends Field
  {
    public Float32(final Structure owner)
    {
      super(owner, 4);
    }

    public float get()
    {
      return NativeEngine.readFloat32(address());
    }

    public void set(final float value)
    {
      NativeEngine.writeFloat32(address(), value);
    }
  }

  /**
   * A pointer-sized value that is not followed: a handle, an address or an enum.
   */
  public static class OpaquePointer extends Int64
  {
    public OpaquePointer(final Structure owner)
    {
      super(owner);
    }

    /**
     * Stores the address of a structure.
     */
    public void set(final Structure structure)
    {
      set(structure == null ? 0L : structure.getAddress());
    }
  }

  /**
   * The address of another structure.
   */
  public static class Pointer extends OpaquePointer
  {
    public Pointer(final Structure owner)
    {
      super(owner);
    }
  }
}
