/*
 * Stand-in for the native engine: what a page's layout holds: its viewport, its layers (each with
 * a background color and its items, in order), its pens and fonts by id, and the transforms that
 * its object items name. Rectangles are {x, y, width, height}, extents {xmin, ymin, xmax, ymax}
 * (null for an empty one), transforms {xx, yx, tx, xy, yy, ty}.
 */
package standin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LayoutModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  static final int STROKES = 1;
  static final int OBJECT = 2;
  static final int GUIDE = 3;

  float[] viewport = new float[4];
  final List<Layer> layers = new ArrayList<>();
  final Map<String, Pen> pens = new LinkedHashMap<>();
  final Map<String, Font> fonts = new LinkedHashMap<>();
  final Map<String, float[]> transforms = new LinkedHashMap<>();

  static final class Layer implements Serializable
  {
    private static final long serialVersionUID = 1L;

    final String id;
    int backgroundColor;
    final List<Item> items = new ArrayList<>();

    Layer(final String id)
    {
      this.id = id;
    }

    float[] extent()
    {
      float[] extent = null;
      for (final Item item : items)
        extent = union(extent, item.extent());
      return extent;
    }
  }

  /**
   * A layer item as it was added, of one kind: strokes (tagId, penId, fontId), object (url,
   * rect, transformId, mimeType) or guide (guideId, penId). A field the kind lacks is left unset.
   */
  static final class Item implements Serializable
  {
    private static final long serialVersionUID = 1L;

    final int kind;
    long tagId;
    String penId;
    String fontId;
    String guideId;
    String url;
    float[] rect;
    String transformId;
    String mimeType;

    Item(final int kind)
    {
      this.kind = kind;
    }

    /**
     * An object's extent is its rectangle; pages hold no strokes, and guides are drawn from the
     * content, so the other kinds have an empty extent here.
     */
    float[] extent()
    {
      if (kind != OBJECT)
        return null;
      return new float[] {rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]};
    }
  }

  static final class Pen implements Serializable
  {
    private static final long serialVersionUID = 1L;

    String brush;
    String smoothing;
    float width;
    int color;
  }

  static final class Font implements Serializable
  {
    private static final long serialVersionUID = 1L;

    String family;
    float weight;
    float size;
    float lineHeight;
    String style;
    String variant;
  }

  /**
   * The layer with the id, or null.
   */
  Layer layer(final String id)
  {
    for (final Layer layer : layers)
      if (layer.id.equals(id))
        return layer;
    return null;
  }

  float[] extent()
  {
    float[] extent = null;
    for (final Layer layer : layers)
      extent = union(extent, layer.extent());
    return extent;
  }

  /**
   * The smallest extent that covers both (null being empty).
   */
  static float[] union(final float[] a, final float[] b)
  {
    if (a == null || b == null)
      return a == null ? b : a;
    return new float[] {Math.min(a[0], b[0]), Math.min(a[1], b[1]),
                        Math.max(a[2], b[2]), Math.max(a[3], b[3])};
  }
}
