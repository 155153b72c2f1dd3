package com.evtatec.internal.geometry;

import com.evtatec.geometry.CenterEllipticArc;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of an elliptic arc in center form: center, rx, ry, phi, startAngle, sweepAngle.
 */
public final class voCenterEllipticArc extends Structure
{
  /**
   * Fields are declared in the native order listed above; moving one shifts every later offset.
   */
  public final voPoint center = inner(new voPoint());
  public final Float32 rx = new Float32(this);
  public final Float32 ry = new Float32(this);
  public final Float32 phi = new Float32(this);
  public final Float32 startAngle = new Float32(this);
  public final Float32 sweepAngle = new Float32(this);

  public voCenterEllipticArc()
  {
  }

  /**
   * A copy of the arc.
   */
  public voCenterEllipticArc(final CenterEllipticArc arc)
  {
    // A null arc throws at this first read, before any field is written.
    center.x.set(arc.cx);
    center.y.set(arc.cy);
    rx.set(arc.rx);
    ry.set(arc.ry);
    phi.set(arc.phi);
    startAngle.set(arc.startAngle);
    sweepAngle.set(arc.sweepAngle);
  }

  /**
   * Writes this arc into the given one.
   */
  public void copyTo(final CenterEllipticArc arc)
  {
    // Overwrites all seven fields of arc, whatever it held before.
    arc.cx = center.x.get();
    arc.cy = center.y.get();
    arc.rx = rx.get();
    arc.ry = ry.get();
    arc.phi = phi.get();
    arc.startAngle = startAngle.get();
    arc.sweepAngle = sweepAngle.get();
  }
}
