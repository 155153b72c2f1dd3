package com.evtatec.internal.geometry;

import com.evtatec.geometry.EndpointEllipticArc;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of an elliptic arc in endpoint form: p1, p2, rx, ry, phi, then the largeArc and
 * sweep flags, one byte each (1 for true).
 */
public final class voEndpointEllipticArc extends Structure
{
  /**
   * Declared in native order; the two flag bytes come last, after the three floats.
   */
  public final voPoint p1 = inner(new voPoint());
  public final voPoint p2 = inner(new voPoint());
  public final Float32 rx = new Float32(this);
  public final Float32 ry = new Float32(this);
  public final Float32 phi = new Float32(this);
  public final UInt8 largeArc = new UInt8(this);
  public final UInt8 sweep = new UInt8(this);

  public voEndpointEllipticArc()
  {
  }

  /**
   * A copy of the arc.
   */
  public voEndpointEllipticArc(final EndpointEllipticArc arc)
  {
    // A null arc throws at this first read, before anything is written.
    p1.x.set(arc.x1);
    p1.y.set(arc.y1);
    p2.x.set(arc.x2);
    p2.y.set(arc.y2);
    rx.set(arc.rx);
    ry.set(arc.ry);
    phi.set(arc.phi);
    largeArc.set(arc.largeArc ? 1 : 0);
    sweep.set(arc.sweep ? 1 : 0);
  }

  /**
   * Writes this arc into the given one.
   */
  public void copyTo(final EndpointEllipticArc arc)
  {
    arc.x1 = p1.x.get();
    arc.y1 = p1.y.get();
    arc.x2 = p2.x.get();
    arc.y2 = p2.y.get();
    arc.rx = rx.get();
    arc.ry = ry.get();
    arc.phi = phi.get();
    // Any nonzero byte reads as true, so a flag stored as 2 still copies as true.
    arc.largeArc = largeArc.get() != 0;
    arc.sweep = sweep.get() != 0;
  }
}
