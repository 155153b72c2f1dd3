package com.evtatec.internal.geometry;

import com.evtatec.geometry.HorizontalLineSet;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a horizontal line set: y, gap.
 */
public final class voHorizontalLineSet extends Structure
{
  public final Float32 y = new Float32(this);
  public final Float32 gap = new Float32(this);

  public void copyFrom(final HorizontalLineSet lineSet)
  {
    // A null lineSet throws on reading y, before either field is written.
    y.set(lineSet.y);
    gap.set(lineSet.gap);
  }

  /**
   * Writes this line set into the given one.
   */
  public void copyTo(final HorizontalLineSet lineSet)
  {
    lineSet.y = y.get();
    lineSet.gap = gap.get();
  }
}
