/*
 * Holds the six coefficients of an affine map as public floats, with value equality by
 * Float.compare on each.
 */
package com.evtatec.geometry;

import java.util.Objects;

/**
 * An affine transform: x' = xx * x + yx * y + tx and y' = xy * x + yy * y + ty.
 */
public final class Transform
{
  public float xx;
  public float yx;
  public float tx;
  public float xy;
  public float yy;
  public float ty;

  /**
   * Arguments come row by row, the x row then the y row; the identity is (1, 0, 0, 0, 1, 0), and
   * (2, 0, 5, 0, 2, 0) maps (1, 1) to (7, 2).
   */
  public Transform(final float xx, final float yx, final float tx,
                   final float xy, final float yy, final float ty)
  {
    this.xx = xx;
    this.yx = yx;
    this.tx = tx;
    this.xy = xy;
    this.yy = yy;
    this.ty = ty;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof Transform))
      return false;
    final Transform o = (Transform) other;
    return Float.compare(xx, o.xx) == 0 && Float.compare(yx, o.yx) == 0
        && Float.compare(tx, o.tx) == 0 && Float.compare(xy, o.xy) == 0
        && Float.compare(yy, o.yy) == 0 && Float.compare(ty, o.ty) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(xx, yx, tx, xy, yy, ty);
  }

  @Override
  public String toString()
  {
    return "Transform(" + xx + ", " + yx + ", " + tx + ", " + xy + ", " + yy + ", " + ty + ")";
  }
}
