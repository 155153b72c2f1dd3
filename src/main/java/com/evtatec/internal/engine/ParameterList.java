package com.evtatec.internal.engine;

/**
 * The arguments of a native call: one 8-byte slot per field, in declaration order, the value in
 * the low bytes.
 */
public abstract class ParameterList extends Structure
{
  /**
   * Every parameter takes a whole slot, whatever its size.
   */
  @Override
  final int reserve(final int fieldSize, final int fieldAlignment)
  {
    // Two Int32 fields sit at offsets 0 and 8, not 0 and 4. Each value lies in the low bytes of
    // its slot.
    return super.reserve(8, 8);
  }

  /**
   * These field types take a ParameterList owner, so they can be declared only in argument lists,
   * where each one gets a full slot.
   */
  public static class UInt8 extends Structure.UInt8
  {
    public UInt8(final ParameterList owner)
    {
      super(owner);
    }
  }

  public static class Int32 extends Structure.Int32
  {
    public Int32(final ParameterList owner)
    {
      super(owner);
    }
  }

  public static class Int64 extends Structure.Int64
  {
    public Int64(final ParameterList owner)
    {
      super(owner);
    }
  }

  public static class Float32 extends Structure.Float32
  {
    public Float32(final ParameterList owner)
    {
      super(owner);
    }
  }

  public static class OpaquePointer extends Structure.OpaquePointer
  {
    public OpaquePointer(final ParameterList owner)
    {
      super(owner);
    }
  }

  public static class Pointer extends Structure.Pointer
  {
    public Pointer(final ParameterList owner)
    {
      super(owner);
    }
  }
}
