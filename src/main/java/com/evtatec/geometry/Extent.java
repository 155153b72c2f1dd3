/*
 * Holds an axis-aligned box as four public floats, compared field by field with Float.compare,
 * which treats NaN as equal to itself and tells 0.0 from -0.0.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * An axis-aligned bounding box, given by its minimum and maximum coordinates.
 */
public final class Extent
{
  public float xmin;
  public float ymin;
  public float xmax;
  public float ymax;

  /**
   * Nothing orders the bounds, so xmin may be larger than xmax.
   */
  public Extent(final float xmin, final float ymin, final float xmax, final float ymax)
  {
    this.xmin = xmin;
    this.ymin = ymin;
    this.xmax = xmax;
    this.ymax = ymax;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Extent))
      return false;
    final Extent o = (Extent) other;
    return Float.compare(xmin, o.xmin) == 0 && Float.compare(ymin, o.ymin) == 0
        && Float.compare(xmax, o.xmax) == 0 && Float.compare(ymax, o.ymax) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(xmin, ymin, xmax, ymax);
  }

  @Override
  public String toString()
  {
    return "Extent(" + xmin + ", " + ymin + ", " + xmax + ", " + ymax + ")";
  }
}
