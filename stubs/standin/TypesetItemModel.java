/*
 * Stand-in for the native engine: a typeset item of a field's result: a glyph (label, geometry,
 * lines, alternates) or a primitive, a line or an arc (its geometry as the bytes of its
 * structure, the decoration and tangent angle at each end). The stand-in has no typesetting, so
 * no result holds one; they come and go through typeset data.
 */
package standin;

import com.evtatec.document.TypesetItem;
import com.evtatec.ink.DecorationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class TypesetItemModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * TypesetItem.GLYPH, ARC_PRIMITIVE or LINE_PRIMITIVE.
   */
  final int type;
  String label = "";
  /**
   * x, y, ux, uy, vx, vy.
   */
  float[] parallelogram = new float[6];
  /**
   * Baseline and x-height, or null where the glyph has no lines.
   */
  float[] lines;
  final List<String> alternates = new ArrayList<>();
  /**
   * The primitive's geometry (a voLineSegment, voCenterEllipticArc or voEndpointEllipticArc),
   * or null where it has none yet.
   */
  byte[] data;
  int firstDecoration = DecorationType.NONE.getValue();
  int lastDecoration = DecorationType.NONE.getValue();
  /**
   * NaN where the end has no tangent.
   */
  float firstTangentAngle = Float.NaN;
  float lastTangentAngle = Float.NaN;

  TypesetItemModel(final int type)
  {
    this.type = type;
  }

  boolean glyph()
  {
    return type == TypesetItem.GLYPH;
  }

  TypesetItemModel copy()
  {
    return (TypesetItemModel) DocumentModel.fromBytes(DocumentModel.toBytes(this));
  }
}
