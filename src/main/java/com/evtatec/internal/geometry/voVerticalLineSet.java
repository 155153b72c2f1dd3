package com.evtatec.internal.geometry;

import com.evtatec.geometry.VerticalLineSet;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a vertical line set: x, gap.
 */
public final class voVerticalLineSet extends Structure
{
  public final Float32 x = new Float32(this);
  public final Float32 gap = new Float32(this);

  public void copyFrom(final VerticalLineSet lineSet)
  {
    // A null lineSet throws on reading x, before either field is written.
    x.set(lineSet.x);
    gap.set(lineSet.gap);
  }

  /**
   * Writes this line set into the given one.
   */
  public void copyTo(final VerticalLineSet lineSet)
  {
    lineSet.x = x.get();
    lineSet.gap = gap.get();
  }
}
