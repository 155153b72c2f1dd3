package com.evtatec.geometry;

import java.util.Objects;

/**
 * An arc of an ellipse in center form: the center (cx, cy), the radii rx and ry, the rotation phi
 * of the x axis of the ellipse, and the start and sweep angles, in radians.
 */
public final class CenterEllipticArc
{
  /**
   * The fields are public and mutable, and changing one changes hashCode, so don't change an arc
   * while it is a key in a hash map or set.
   */
  public float cx;
  public float cy;
  public float rx;
  public float ry;
  public float phi;
  public float startAngle;
  public float sweepAngle;

  public CenterEllipticArc(final float cx, final float cy, final float rx, final float ry,
                           final float phi, final float startAngle, final float sweepAngle)
  {
    this.cx = cx;
    this.cy = cy;
    this.rx = rx;
    this.ry = ry;
    this.phi = phi;
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof CenterEllipticArc))
      return false;
    final CenterEllipticArc o = (CenterEllipticArc) other;
    // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, which matches the hashes of
    // the boxed Floats.
    return Float.compare(cx, o.cx) == 0 && Float.compare(cy, o.cy) == 0
        && Float.compare(rx, o.rx) == 0 && Float.compare(ry, o.ry) == 0
        && Float.compare(phi, o.phi) == 0 && Float.compare(startAngle, o.startAngle) == 0
        && Float.compare(sweepAngle, o.sweepAngle) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(cx, cy, rx, ry, phi, startAngle, sweepAngle);
  }

  @Override
  public String toString()
  {
    return "CenterEllipticArc(" + cx + ", " + cy + ", " + rx + ", " + ry + ", " + phi + ", "
        + startAngle + ", " + sweepAngle + ")";
  }
}
