/*
 * Same field order and float fields as voFontData, but family, style and variant are Pointer
 * members rather than OpaquePointer.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public class voFontData2 extends Structure
{
  public final Pointer family = new Pointer(this);
  public final Float32 weight = new Float32(this);
  public final Float32 size = new Float32(this);
  public final Float32 lineHeight = new Float32(this);
  public final Pointer style = new Pointer(this);
  public final Pointer variant = new Pointer(this);
}
