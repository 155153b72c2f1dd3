/*
 * Holds a parallelogram as an origin and two side vectors in public floats, with field-by-field
 * value equality by Float.compare.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * A parallelogram: its origin (x, y) and the two side vectors (ux, uy) and (vx, vy) that start
 * there.
 */
public final class Parallelogram
{
  public float x;
  public float y;
  public float ux;
  public float uy;
  public float vx;
  public float vy;

  /**
   * The corners are (x, y), (x+ux, y+uy), (x+vx, y+vy) and (x+ux+vx, y+uy+vy); origin (0, 0) with
   * u (2, 0) and v (1, 1) gives (0, 0), (2, 0), (1, 1) and (3, 1).
   */
  public Parallelogram(final float x, final float y, final float ux, final float uy,
                       final float vx, final float vy)
  {
    this.x = x;
    this.y = y;
    this.ux = ux;
    this.uy = uy;
    this.vx = vx;
    this.vy = vy;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Parallelogram))
      return false;
    final Parallelogram o = (Parallelogram) other;
    return Float.compare(x, o.x) == 0 && Float.compare(y, o.y) == 0
        && Float.compare(ux, o.ux) == 0 && Float.compare(uy, o.uy) == 0
        && Float.compare(vx, o.vx) == 0 && Float.compare(vy, o.vy) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(x, y, ux, uy, vx, vy);
  }

  @Override
  public String toString()
  {
    return "Parallelogram(" + x + ", " + y + ", " + ux + ", " + uy + ", " + vx + ", " + vy + ")";
  }
}
