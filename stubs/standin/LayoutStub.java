/*
 * Stand-in for the native engine: the layout of a page, which the page's getLayout hands out. It
 * holds its page and finds the page's LayoutModel on each call. Its extent covers its layers'.
 */
package standin;

import com.evtatec.document.AsyncCommand;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.geometry.voExtent;
import com.evtatec.internal.geometry.voRectangle;
import com.evtatec.internal.geometry.voTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

final class LayoutStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ILayout.getValue();
  static final int EXTENT = VO_DOCUMENT_I.VO_IExtentProvider.getValue();

  final PageStub page;

  LayoutStub(final long engine, final PageStub page)
  {
    super(engine, VO_DOCUMENT_T.VO_Layout.getValue());
    this.page = page;
  }

  private LayoutModel model()
  {
    return page.model().layout;
  }

  /**
   * A count read from the page's layout, refused with -1 as the count invokers expect.
   */
  static long count(final PageStub page, final ToIntFunction<LayoutModel> count)
  {
    try
    {
      return count.applyAsInt(page.model().layout);
    }
    catch (Failure e)
    {
      throw new Failure(e.code, -1L);
    }
  }

  /**
   * Writes the extent (null for an empty one, all 0) into the voExtent the parameter points to.
   */
  static long putExtent(final Args args, final int index, final float[] extent)
  {
    final float[] e = extent == null ? new float[4] : extent;
    final voExtent out = args.struct(index, new voExtent());
    out.xmin.set(e[0]);
    out.ymin.set(e[1]);
    out.xmax.set(e[2]);
    out.ymax.set(e[3]);
    return 1L;
  }

  static void layoutUpdated(final PageStub page, final float[] extent)
  {
    final float[] e = extent == null ? new float[4] : extent;
    PageEvents.layoutUpdated(page, e[0], e[1], e[2], e[3]);
  }

  static void layerUpdated(final PageStub page, final int index, final float[] extent)
  {
    final float[] e = extent == null ? new float[4] : extent;
    PageEvents.layerUpdated(page, index, e[0], e[1], e[2], e[3]);
  }

  /**
   * The ids from the one given on, for an iterator that stands on it; refused where the id is
   * not there.
   */
  private static List<String> from(final List<String> ids, final String id)
  {
    final int index = ids.indexOf(id);
    if (index < 0)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return ids.subList(index, ids.size());
  }

  private static List<String> layerIds(final LayoutModel layout)
  {
    final List<String> ids = new ArrayList<>();
    for (final LayoutModel.Layer layer : layout.layers)
      ids.add(layer.id);
    return ids;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_Layout.getValue(), 0, null);
    // The page's getLayout(engine, target, callback, userParam).
    define(PageStub.class, PageStub.IFACE, 11, (page, args) -> {
      page.model();
      return Async.run(page.engine, AsyncCommand.GET_LAYOUT, args.ptr(2), args.ptr(3),
                       () -> new LayoutStub(page.engine, page).handle());
    });
    // getViewport(engine, target, rect)
    define(LayoutStub.class, IFACE, 0, (layout, args) -> {
      final float[] v = layout.model().viewport;
      final voRectangle rect = args.struct(2, new voRectangle());
      rect.x.set(v[0]);
      rect.y.set(v[1]);
      rect.width.set(v[2]);
      rect.height.set(v[3]);
      return 1L;
    });
    // setViewport(engine, target, rect)
    define(LayoutStub.class, IFACE, 1, (layout, args) -> {
      final voRectangle rect = args.struct(2, new voRectangle());
      final LayoutModel model = layout.model();
      final float[] old = model.viewport;
      model.viewport = new float[] {rect.x.get(), rect.y.get(), rect.width.get(),
                                    rect.height.get()};
      layoutUpdated(layout.page, LayoutModel.union(
          new float[] {old[0], old[1], old[0] + old[2], old[1] + old[3]},
          new float[] {model.viewport[0], model.viewport[1],
                       model.viewport[0] + model.viewport[2],
                       model.viewport[1] + model.viewport[3]}));
      return 1L;
    });
    // getLayerCount(engine, target)
    define(LayoutStub.class, IFACE, 2, (layout, args) ->
        count(layout.page, model -> model.layers.size()));
    // getLayer(engine, target, charset, id)
    define(LayoutStub.class, IFACE, 3, (layout, args) ->
        new LayerIteratorStub(layout.engine, layout.page,
                              from(layerIds(layout.model()), args.string(3))).handle());
    // getLayers(engine, target)
    define(LayoutStub.class, IFACE, 4, (layout, args) ->
        new LayerIteratorStub(layout.engine, layout.page, layerIds(layout.model())).handle());
    // addLayer(engine, target, charset, id)
    define(LayoutStub.class, IFACE, 5, (layout, args) -> {
      final LayoutModel model = layout.model();
      final String id = args.string(3);
      if (model.layer(id) != null)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      model.layers.add(new LayoutModel.Layer(id));
      layoutUpdated(layout.page, null);
      return 1L;
    });
    // getPenCount(engine, target)
    define(LayoutStub.class, IFACE, 6, (layout, args) ->
        count(layout.page, model -> model.pens.size()));
    // getPen(engine, target, charset, id)
    define(LayoutStub.class, IFACE, 7, (layout, args) ->
        new PenIteratorStub(layout.engine, layout.page,
                            from(new ArrayList<>(layout.model().pens.keySet()), args.string(3)))
            .handle());
    // getPens(engine, target)
    define(LayoutStub.class, IFACE, 8, (layout, args) ->
        new PenIteratorStub(layout.engine, layout.page, layout.model().pens.keySet()).handle());
    // addPen(engine, target, charset, id, data)
    define(LayoutStub.class, IFACE, 9, (layout, args) -> {
      final LayoutModel model = layout.model();
      final String id = args.string(3);
      if (model.pens.containsKey(id))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      model.pens.put(id, PenIteratorStub.read(args, 4));
      return 1L;
    });
    // getTransform(engine, target, charset, id, transform)
    define(LayoutStub.class, IFACE, 10, (layout, args) -> {
      final float[] t = layout.model().transforms.get(args.string(3));
      if (t == null)
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      final voTransform out = args.struct(4, new voTransform());
      out.xx.set(t[0]);
      out.yx.set(t[1]);
      out.tx.set(t[2]);
      out.xy.set(t[3]);
      out.yy.set(t[4]);
      out.ty.set(t[5]);
      return 1L;
    });
    // getFontCount(engine, target)
    define(LayoutStub.class, IFACE, 11, (layout, args) ->
        count(layout.page, model -> model.fonts.size()));
    // getFont(engine, target, charset, id)
    define(LayoutStub.class, IFACE, 12, (layout, args) ->
        new FontIteratorStub(layout.engine, layout.page,
                             from(new ArrayList<>(layout.model().fonts.keySet()), args.string(3)))
            .handle());
    // getFonts(engine, target)
    define(LayoutStub.class, IFACE, 13, (layout, args) ->
        new FontIteratorStub(layout.engine, layout.page, layout.model().fonts.keySet()).handle());
    // addFont(engine, target, charset, id, data)
    define(LayoutStub.class, IFACE, 14, (layout, args) -> {
      final LayoutModel model = layout.model();
      final String id = args.string(3);
      if (model.fonts.containsKey(id))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      model.fonts.put(id, FontIteratorStub.read(args, 4));
      return 1L;
    });
    // getExtent(engine, target, extent)
    define(LayoutStub.class, EXTENT, 0, (layout, args) ->
        putExtent(args, 2, layout.model().extent()));
  }
}
