/*
 * Same field order as voPenData, except that brush and smoothing are Pointer members instead of
 * OpaquePointer.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public class voPenData2 extends Structure
{
  public final Pointer brush = new Pointer(this);
  public final Pointer smoothing = new Pointer(this);
  public final Float32 width = new Float32(this);
  public final Int32 color = new Int32(this);
}
