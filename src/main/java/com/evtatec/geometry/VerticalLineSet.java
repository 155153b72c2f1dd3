package com.evtatec.geometry;

import java.util.Objects;

/**
 * Vertical lines at x + k * gap, for every integer k.
 */
public final class VerticalLineSet
{
  public float x;
  public float gap;

  /**
   * Lines gap apart, one of them at x = 0.
   */
  public VerticalLineSet(final float gap)
  {
    // x keeps Java's default of 0.0f, so with gap 3 the lines are at ..., -3, 0, 3, 6, ....
    this.gap = gap;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof VerticalLineSet))
      return false;
    final VerticalLineSet o = (VerticalLineSet) other;
    return Float.compare(x, o.x) == 0 && Float.compare(gap, o.gap) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(x, gap);
  }

  @Override
  public String toString()
  {
    return "VerticalLineSet(x " + x + ", gap " + gap + ")";
  }
}
