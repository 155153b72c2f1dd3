package com.evtatec.ink;

import java.util.Objects;

/**
 * A stretch of ink, from one point of a stroke to a point of the same or a later stroke.
 */
public final class InkInterval
{
  private final Bound from;
  private final Bound to;

  /**
   * @throws NullPointerException if from or to is null.
   */
  public InkInterval(final Bound from, final Bound to)
  {
    // Null bounds are rejected here, so equals and hashCode can use from and to without null
    // checks.
    if (from == null)
      throw new NullPointerException("invalid from: null is not allowed");
    if (to == null)
      throw new NullPointerException("invalid to: null is not allowed");
    this.from = from;
    this.to = to;
  }

  public Bound getFrom()
  {
    return from;
  }

  public Bound getTo()
  {
    return to;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof InkInterval))
      return false;
    final InkInterval o = (InkInterval) other;
    return from.equals(o.from) && to.equals(o.to);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(from, to);
  }

  @Override
  public String toString()
  {
    return "InkInterval(" + from + ", " + to + ")";
  }

  /**
   * One end of an interval: the index of a stroke, the index of a point in it, and whether that
   * point belongs to the interval.
   */
  public static final class Bound
  {
    public final int stroke;
    public final int point;
    /**
     * false leaves the point out: Bound(2, 5, false) as the to end stops just before point 5 of
     * stroke 2.
     */
    public final boolean included;

    /**
     * Nothing checks that from comes before to, or that an index is non-negative.
     */
    public Bound(final int stroke, final int point, final boolean included)
    {
      this.stroke = stroke;
      this.point = point;
      this.included = included;
    }

    @Override
    public boolean equals(final Object other)
    {
      if (!(other instanceof Bound))
        return false;
      final Bound o = (Bound) other;
      return stroke == o.stroke && point == o.point && included == o.included;
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(stroke, point, included);
    }

    @Override
    public String toString()
    {
      return "Bound(" + stroke + ", " + point + (included ? ", included)" : ", excluded)");
    }
  }
}
