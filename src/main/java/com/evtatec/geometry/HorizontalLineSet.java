package com.evtatec.geometry;

import java.util.Objects;

/**
 * Horizontal lines at y + k * gap, for every integer k.
 */
public final class HorizontalLineSet
{
  public float y;
  public float gap;

  /**
   * Lines gap apart, one of them at y = 0.
   */
  public HorizontalLineSet(final float gap)
  {
    // y keeps Java's default of 0.0f, so with gap 2 the lines are at ..., -2, 0, 2, 4, ....
    this.gap = gap;
  }

  @Override
  public boolean equals(final Object other)
  {
    if (!(other instanceof HorizontalLineSet))
      return false;
    final HorizontalLineSet o = (HorizontalLineSet) other;
    return Float.compare(y, o.y) == 0 && Float.compare(gap, o.gap) == 0;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(y, gap);
  }

  @Override
  public String toString()
  {
    return "HorizontalLineSet(y " + y + ", gap " + gap + ")";
  }
}
