package com.evtatec.ink;

import java.util.Objects;

/**
 * The values that describe a typeset glyph: its lines and its alternates.
 */
public final class Glyph
{
  /**
   * Not instantiable; the class only holds the nested value types.
   */
  private Glyph()
  {
  }

  /**
   * The baseline of a glyph and its x-height, the distance from the baseline up to the
   * meanline, in the glyph space.
   */
  public static final class Lines
  {
    private final float baseline;
    private final float xHeight;

    /**
     * Lines(10, 4) puts the meanline 4 units up from a baseline at 10.
     */
    public Lines(final float baseline, final float xHeight)
    {
      this.baseline = baseline;
      this.xHeight = xHeight;
    }

    public float getBaseline()
    {
      return baseline;
    }

    public float getXHeight()
    {
      return xHeight;
    }

    @Override
    public boolean equals(final Object other)
    {
      if (!(other instanceof Lines))
        return false;
      final Lines o = (Lines) other;
      // NaN equals NaN here, and 0.0f does not equal -0.0f.
      return Float.compare(baseline, o.baseline) == 0 && Float.compare(xHeight, o.xHeight) == 0;
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(baseline, xHeight);
    }

    @Override
    public String toString()
    {
      return "Lines(baseline " + baseline + ", x-height " + xHeight + ")";
    }
  }

  /**
   * Another reading of a glyph: its label.
   */
  public static final class Alternate
  {
    private final String label;

    /**
     * label may be null; equals, hashCode and toString all accept null.
     */
    public Alternate(final String label)
    {
      this.label = label;
    }

    public String getLabel()
    {
      return label;
    }

    @Override
    public boolean equals(final Object other)
    {
      // Two Alternates with null labels are equal.
      return other instanceof Alternate && Objects.equals(label, ((Alternate) other).label);
    }

    @Override
    public int hashCode()
    {
      return Objects.hashCode(label);
    }

    @Override
    public String toString()
    {
      return "Alternate(" + label + ")";
    }
  }
}
