/*
 * Font description structure with opaque pointers for family, style and variant, and 32-bit floats
 * for weight, size and lineHeight, registered in the order written.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public class voFontData extends Structure
{
  public final OpaquePointer family = new OpaquePointer(this);
  public final Float32 weight = new Float32(this);
  public final Float32 size = new Float32(this);
  public final Float32 lineHeight = new Float32(this);
  public final OpaquePointer style = new OpaquePointer(this);
  public final OpaquePointer variant = new OpaquePointer(this);

}
