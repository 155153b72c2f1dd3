/*
 * Stand-in for the native engine: a guide of a page's content: its type (a GuideType value:
 * horizontal or vertical line set), its purpose (a GuidePurpose value), and its line set (the
 * position of one line, y or x, and the gap between lines).
 */
package standin;

import java.io.Serializable;

final class GuideModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  final int type;
  final int purpose;
  final float position;
  final float gap;

  GuideModel(final int type, final int purpose, final float position, final float gap)
  {
    this.type = type;
    this.purpose = purpose;
    this.position = position;
    this.gap = gap;
  }
}
