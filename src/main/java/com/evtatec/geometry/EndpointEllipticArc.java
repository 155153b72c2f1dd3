package com.evtatec.geometry;

import java.util.Objects;

/**
 * An arc of an ellipse in endpoint form, as in SVG: from (x1, y1) to (x2, y2) on an ellipse of
 * radii rx and ry whose x axis is rotated by phi radians; largeArc picks the longer of the two
 * arcs, sweep the one drawn at increasing angles.
 */
public final class EndpointEllipticArc
{
  public float x1;
  public float y1;
  public float x2;
  public float y2;
  public float rx;
  public float ry;
  public float phi;
  /**
   * largeArc and sweep together pick one of the four arcs that the two endpoints and the radii
   * allow.
   */
  public boolean largeArc;
  public boolean sweep;

  public EndpointEllipticArc(final float x1, final float y1, final float x2, final float y2,
                             final float rx, final float ry, final float phi,
                             final boolean largeArc, final boolean sweep)
  {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.rx = rx;
    this.ry = ry;
    this.phi = phi;
    this.largeArc = largeArc;
    this.sweep = sweep;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof EndpointEllipticArc))
      return false;
    final EndpointEllipticArc o = (EndpointEllipticArc) other;
    // Endpoint order counts: swapping (x1, y1) with (x2, y2) gives an unequal arc.
    return Float.compare(x1, o.x1) == 0 && Float.compare(y1, o.y1) == 0
        && Float.compare(x2, o.x2) == 0 && Float.compare(y2, o.y2) == 0
        && Float.compare(rx, o.rx) == 0 && Float.compare(ry, o.ry) == 0
        && Float.compare(phi, o.phi) == 0 && largeArc == o.largeArc && sweep == o.sweep;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(x1, y1, x2, y2, rx, ry, phi, largeArc, sweep);
  }

  @Override
  public String toString()
  {
    return "EndpointEllipticArc(" + x1 + ", " + y1 + ", " + x2 + ", " + y2 + ", " + rx + ", "
        + ry + ", " + phi + ", " + largeArc + ", " + sweep + ")";
  }
}
