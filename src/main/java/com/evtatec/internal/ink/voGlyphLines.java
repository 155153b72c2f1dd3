package com.evtatec.internal.ink;

import com.evtatec.internal.engine.Structure;

/**
 * Native layout of the lines of a glyph: baseline, x_height.
 */
public final class voGlyphLines extends Structure
{
  /**
   * Field order is the native order: baseline comes first, then x_height.
   */
  public final Float32 baseline = new Float32(this);
  public final Float32 x_height = new Float32(this);
}
