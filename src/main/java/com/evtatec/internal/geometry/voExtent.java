/*
 * Four native 32-bit floats that the engine fills, read back as an Extent value on request.
 */
package com.evtatec.internal.geometry;

import com.evtatec.geometry.Extent;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of an extent: xmin, ymin, xmax, ymax.
 */
public final class voExtent extends Structure
{
  public final Float32 xmin = new Float32(this);
  public final Float32 ymin = new Float32(this);
  public final Float32 xmax = new Float32(this);
  public final Float32 ymax = new Float32(this);

  /**
   * Reads the fields at call time, so the result holds the values last written.
   */
  public Extent toExtent()
  {
    return new Extent(xmin.get(), ymin.get(), xmax.get(), ymax.get());
  }
}
