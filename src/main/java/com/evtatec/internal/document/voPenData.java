/*
 * Pen structure with opaque brush and smoothing pointers, then a float width and an Int32 color,
 * registered in that order.
 */
package com.evtatec.internal.document;

import com.evtatec.internal.engine.Structure;

public class voPenData extends Structure
{
  public final OpaquePointer brush = new OpaquePointer(this);
  public final OpaquePointer smoothing = new OpaquePointer(this);
  public final Float32 width = new Float32(this);
  public final Int32 color = new Int32(this);

}
