/*
 * Stand-in for the native engine: an item of typeset data, read and changed through its typeset
 * item interface, its glyph interface (glyphs only) and its primitive interface (lines and arcs
 * only). Items hold no ink, so an item's ink segment is empty.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.geometry.voCenterEllipticArc;
import com.evtatec.internal.geometry.voEndpointEllipticArc;
import com.evtatec.internal.geometry.voLineSegment;
import com.evtatec.internal.geometry.voParallelogram;
import com.evtatec.internal.ink.VO_INK_I;
import com.evtatec.internal.ink.VO_INK_T;
import com.evtatec.internal.ink.voGlyphLines;

final class TypesetItemStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ITypesetItem.getValue();
  private static final int GLYPH = VO_INK_I.VO_IGlyph.getValue();
  private static final int PRIMITIVE = VO_INK_I.VO_IPrimitive.getValue();

  private static final int LINE_SIZE = new voLineSegment().getSize();
  private static final int CENTER_ARC_SIZE = new voCenterEllipticArc().getSize();
  private static final int ENDPOINT_ARC_SIZE = new voEndpointEllipticArc().getSize();

  private final TypesetDataStub data;
  private final int index;

  TypesetItemStub(final TypesetDataStub data, final int index)
  {
    super(data.engine, VO_DOCUMENT_T.VO_TypesetItem.getValue());
    this.data = data;
    this.index = index;
  }

  private TypesetItemModel model()
  {
    return data.items.get(index);
  }

  /**
   * The item's model, refused where the item is not a glyph (or, glyph false, not a primitive).
   */
  private TypesetItemModel model(final boolean glyph)
  {
    if (model().glyph() != glyph)
      throw new Failure(ExceptionFactory.INVALID_OPERATION);
    return model();
  }

  /**
   * Runs a function that answers a number; a refusal returns the failure value given.
   */
  private static long or(final long failure, final java.util.function.LongSupplier body)
  {
    try
    {
      return body.getAsLong();
    }
    catch (Failure e)
    {
      throw new Failure(e.code, failure);
    }
  }

  private static long floatResult(final float value)
  {
    return Float.floatToIntBits(value) & 0xffffffffL;
  }

  /**
   * A tangent angle; refused where the end has none.
   */
  private static long tangent(final float angle)
  {
    if (Float.isNaN(angle))
      throw new Failure(ExceptionFactory.INVALID_STATE);
    return floatResult(angle);
  }

  /**
   * Whether a structure of the size holds the geometry of a primitive of the type.
   */
  private static boolean fits(final TypesetItemModel item, final int size)
  {
    return item.type == com.evtatec.document.TypesetItem.LINE_PRIMITIVE ? size == LINE_SIZE
        : size == CENTER_ARC_SIZE || size == ENDPOINT_ARC_SIZE;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_TypesetItem.getValue(), 0, null);
    NativeEngine.defineType(VO_INK_T.VO_InkSegment.getValue(), 0, null);
    // getType(engine, target): -1 on failure.
    define(TypesetItemStub.class, IFACE, 0, (item, args) -> or(-1L, () -> item.model().type));
    // getInkSegment(engine, target): empty, as items hold no ink.
    define(TypesetItemStub.class, IFACE, 1, (item, args) -> {
      item.model();
      return new NativeObject(item.engine, VO_INK_T.VO_InkSegment.getValue())
      {
      }.handle();
    });
    // setGlyphGeometry(engine, target, parallelogram, lines): NULL lines leave them as they are.
    define(TypesetItemStub.class, IFACE, 2, (item, args) -> {
      final TypesetItemModel model = item.model(true);
      final voParallelogram p = args.struct(2, new voParallelogram());
      model.parallelogram = new float[] {p.x.get(), p.y.get(), p.ux.get(), p.uy.get(),
                                         p.vx.get(), p.vy.get()};
      if (args.ptr(3) != 0L)
      {
        final voGlyphLines lines = args.struct(3, new voGlyphLines());
        model.lines = new float[] {lines.baseline.get(), lines.x_height.get()};
      }
      return 1L;
    });
    // setPrimitiveData(engine, target, data, sizeOfData): the size tells the structure.
    define(TypesetItemStub.class, IFACE, 3, (item, args) -> {
      final TypesetItemModel model = item.model(false);
      final int size = args.i32(3);
      if (!fits(model, size))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      final long at = args.ptr(2);
      if (at == 0L)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      final byte[] bytes = new byte[size];
      for (int i = 0; i < size; ++i)
        bytes[i] = NativeEngine.readInt8(at + i);
      model.data = bytes;
      return 1L;
    });

    // The glyph interface.
    // getLabel(engine, target, charset, label)
    define(TypesetItemStub.class, GLYPH, 0, (item, args) -> {
      args.putString(3, item.model(true).label);
      return 1L;
    });
    // getParallelogram(engine, target, parallelogram)
    define(TypesetItemStub.class, GLYPH, 1, (item, args) -> {
      final float[] p = item.model(true).parallelogram;
      final voParallelogram out = args.struct(2, new voParallelogram());
      out.x.set(p[0]);
      out.y.set(p[1]);
      out.ux.set(p[2]);
      out.uy.set(p[3]);
      out.vx.set(p[4]);
      out.vy.set(p[5]);
      return 1L;
    });
    // hasLines(engine, target): 1 yes, 0 no, -1 failure.
    define(TypesetItemStub.class, GLYPH, 2, (item, args) ->
        or(-1L, () -> item.model(true).lines != null ? 1L : 0L));
    // getLines(engine, target, lines): refused where the glyph has none.
    define(TypesetItemStub.class, GLYPH, 3, (item, args) -> {
      final float[] lines = item.model(true).lines;
      if (lines == null)
        throw new Failure(ExceptionFactory.INVALID_STATE);
      final voGlyphLines out = args.struct(2, new voGlyphLines());
      out.baseline.set(lines[0]);
      out.x_height.set(lines[1]);
      return 1L;
    });
    // getAlternateCount(engine, target): -1 on failure.
    define(TypesetItemStub.class, GLYPH, 4, (item, args) ->
        or(-1L, () -> item.model(true).alternates.size()));
    // getAlternateAt(engine, target, index, charset, label)
    define(TypesetItemStub.class, GLYPH, 5, (item, args) -> {
      final TypesetItemModel model = item.model(true);
      final int index = args.i32(2);
      if (index < 0 || index >= model.alternates.size())
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      args.putString(4, model.alternates.get(index));
      return 1L;
    });

    // The primitive interface.
    // getData(engine, target, data, sizeOfData): refused where the structure is not of the
    // primitive's kind, or the primitive has no geometry yet.
    define(TypesetItemStub.class, PRIMITIVE, 0, (item, args) -> {
      final TypesetItemModel model = item.model(false);
      final int size = args.i32(3);
      if (!fits(model, size) || model.data != null && model.data.length != size)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      if (model.data == null)
        throw new Failure(ExceptionFactory.INVALID_STATE);
      final long at = args.ptr(2);
      if (at == 0L)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      for (int i = 0; i < size; ++i)
        NativeEngine.writeInt8(at + i, model.data[i]);
      return 1L;
    });
    // getFirstDecoration(engine, target): -1 on failure.
    define(TypesetItemStub.class, PRIMITIVE, 1, (item, args) ->
        or(-1L, () -> item.model(false).firstDecoration));
    // getFirstTangentAngle(engine, target): NaN on failure.
    define(TypesetItemStub.class, PRIMITIVE, 2, (item, args) ->
        or(floatResult(Float.NaN), () -> tangent(item.model(false).firstTangentAngle)));
    // getLastDecoration(engine, target): -1 on failure.
    define(TypesetItemStub.class, PRIMITIVE, 3, (item, args) ->
        or(-1L, () -> item.model(false).lastDecoration));
    // getLastTangentAngle(engine, target): NaN on failure.
    define(TypesetItemStub.class, PRIMITIVE, 4, (item, args) ->
        or(floatResult(Float.NaN), () -> tangent(item.model(false).lastTangentAngle)));
  }
}
