package com.evtatec.internal.geometry;

import com.evtatec.geometry.LineSegment;
import com.evtatec.internal.engine.Structure;

/**
 * Native layout of a line segment: p1, then p2.
 */
public final class voLineSegment extends Structure
{
  /**
   * p1 and p2 are embedded in this structure, in this order, not referenced.
   */
  public final voPoint p1 = inner(new voPoint());
  public final voPoint p2 = inner(new voPoint());

  public voLineSegment()
  {
  }

  /**
   * A copy of the segment.
   */
  public voLineSegment(final LineSegment segment)
  {
    // A null segment throws at this first read, before p1 is set.
    p1.x.set(segment.x1);
    p1.y.set(segment.y1);
    p2.x.set(segment.x2);
    p2.y.set(segment.y2);
  }

  /**
   * Writes this segment into the given one.
   */
  public void copyTo(final LineSegment segment)
  {
    segment.x1 = p1.x.get();
    segment.y1 = p1.y.get();
    segment.x2 = p2.x.get();
    segment.y2 = p2.y.get();
  }
}
