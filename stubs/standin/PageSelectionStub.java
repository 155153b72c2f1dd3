/*
 * Stand-in for the native engine: a selection on a page. It is not part of the page's model: it
 * holds the layout items it selected and keeps only those still in the page's layout when used.
 * An object item is selected by a shape when its rectangle lies in the shape; a hit selects the
 * items whose rectangle the circle touches. Its ink part runs on the page's ink, which holds no
 * strokes, so it stays empty. Its layout view (viewport, layers, pens, fonts, transforms) is the
 * page's layout, as the layout gives it; its extent covers the selected items'.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voPageSelectionInitializer;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.geometry.voCircle;
import com.evtatec.internal.geometry.voPoint;
import com.evtatec.internal.geometry.voRectangle;
import com.evtatec.internal.ink.VO_INK_I;
import com.evtatec.internal.ink.VO_INK_T;
import com.evtatec.internal.ink.voInkInterval;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class PageSelectionStub extends NativeObject implements ContentItems
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IPageSelection.getValue();
  private static final int LAYOUT = VO_DOCUMENT_I.VO_ILayout.getValue();
  private static final int SELECTION = VO_INK_I.VO_ISelection.getValue();
  private static final int LISTENER = VO_INK_I.VO_ISelectionChangeListener.getValue();
  private static final int STROKES = VO_INK_I.VO_IInkStrokeSet.getValue();
  private static final int INK = VO_INK_I.VO_IInkSelection.getValue();

  private static final int SET = 0;
  private static final int UNION = 1;
  private static final int INTERSECT = 2;
  private static final int SUBTRACT = 3;
  private static final int XOR = 4;

  final PageStub page;
  private final List<LayoutModel.Item> items = new ArrayList<>();
  private final List<UserObjectStub> listeners = new ArrayList<>();
  /**
   * The page's layout, whose functions answer for the selection's layout view.
   */
  private LayoutStub layout;

  PageSelectionStub(final long engine, final PageStub page)
  {
    super(engine, VO_DOCUMENT_T.VO_PageSelection.getValue());
    this.page = page;
  }

  private static PageSelectionStub create(final long engine, final long initializer)
  {
    if (initializer == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    final voPageSelectionInitializer init = new voPageSelectionInitializer();
    init.mapAddress(initializer);
    return new PageSelectionStub(engine, PageStub.of(init.page.get()));
  }

  @Override
  protected boolean hasInterface(final int iface)
  {
    return iface == LAYOUT || super.hasInterface(iface);
  }

  @Override
  protected long invoke(final int iface, final int slot, final Args args)
  {
    if (iface != LAYOUT)
      return super.invoke(iface, slot, args);
    if (layout == null)
      layout = new LayoutStub(engine, page);
    return layout.invoke(iface, slot, args);
  }

  @Override
  public PageStub page()
  {
    return page;
  }

  /**
   * The selected items still in the page's layout, in the layout's order (layer by layer); as a
   * field's input, the items it adds or removes.
   */
  @Override
  public List<LayoutModel.Item> items()
  {
    final List<LayoutModel.Item> kept = matching(items::contains);
    items.retainAll(kept);
    return kept;
  }

  /**
   * Adds the items to the selection, without telling the listeners (a selection being made).
   */
  void add(final List<LayoutModel.Item> added)
  {
    items.addAll(added);
  }

  /**
   * The items of the page's layout that pass the test, in the layout's order.
   */
  private List<LayoutModel.Item> matching(final Predicate<LayoutModel.Item> test)
  {
    final List<LayoutModel.Item> found = new ArrayList<>();
    for (final LayoutModel.Layer layer : page.model().layout.layers)
      for (final LayoutModel.Item item : layer.items)
        if (test.test(item))
          found.add(item);
    return found;
  }

  /**
   * Combines the chosen items with the selection by the modifier; the listeners hear it when the
   * selection changed.
   */
  private long select(final List<LayoutModel.Item> chosen, final int modifier)
  {
    final List<LayoutModel.Item> old = items();
    final Predicate<LayoutModel.Item> kept;
    switch (modifier)
    {
      case SET:
        kept = chosen::contains;
        break;
      case UNION:
        kept = item -> old.contains(item) || chosen.contains(item);
        break;
      case INTERSECT:
        kept = item -> old.contains(item) && chosen.contains(item);
        break;
      case SUBTRACT:
        kept = item -> old.contains(item) && !chosen.contains(item);
        break;
      case XOR:
        kept = item -> old.contains(item) != chosen.contains(item);
        break;
      default:
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    }
    final List<LayoutModel.Item> now = matching(kept);
    items.clear();
    items.addAll(now);
    if (!now.equals(old))
      for (final UserObjectStub listener : new ArrayList<>(listeners))
        listener.call(LISTENER, 0, handle());
    return 1L;
  }

  /**
   * Checks that the modifier is one the engine knows, for the ink part (which stays empty).
   */
  private static long selectInk(final int modifier)
  {
    if (modifier < SET || modifier > XOR)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    return 1L;
  }

  /**
   * The layer an iterator stands on, which must be of this selection's page.
   */
  private LayoutModel.Layer layer(final LayerIteratorStub it)
  {
    if (it.page != page)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    final LayoutModel.Layer layer = page.model().layout.layer(it.current());
    if (layer == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return layer;
  }

  private static boolean within(final float[] e, final float xmin, final float ymin,
                                final float xmax, final float ymax)
  {
    return e != null && e[0] >= xmin && e[1] >= ymin && e[2] <= xmax && e[3] <= ymax;
  }

  private static float[][] corners(final float[] e)
  {
    return new float[][] {{e[0], e[1]}, {e[2], e[1]}, {e[2], e[3]}, {e[0], e[3]}};
  }

  private static boolean inCircle(final float[] e, final voCircle c)
  {
    if (e == null)
      return false;
    for (final float[] p : corners(e))
      if (Math.hypot(p[0] - c.x.get(), p[1] - c.y.get()) > c.r.get())
        return false;
    return true;
  }

  /**
   * Whether the circle touches the extent.
   */
  private static boolean touches(final float[] e, final voCircle c)
  {
    if (e == null)
      return false;
    final float x = Math.max(e[0], Math.min(c.x.get(), e[2]));
    final float y = Math.max(e[1], Math.min(c.y.get(), e[3]));
    return Math.hypot(x - c.x.get(), y - c.y.get()) <= c.r.get();
  }

  private static boolean inPolygon(final float x, final float y, final float[][] polygon)
  {
    boolean inside = false;
    for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++)
      if ((polygon[i][1] > y) != (polygon[j][1] > y)
          && x < (polygon[j][0] - polygon[i][0]) * (y - polygon[i][1])
                 / (polygon[j][1] - polygon[i][1]) + polygon[i][0])
        inside = !inside;
    return inside;
  }

  /**
   * Whether the extent lies in the polygon: its corners are in it and no vertex of the polygon is
   * strictly inside the extent.
   */
  private static boolean inPolygon(final float[] e, final float[][] polygon)
  {
    if (e == null)
      return false;
    for (final float[] p : corners(e))
      if (!inPolygon(p[0], p[1], polygon))
        return false;
    for (final float[] v : polygon)
      if (v[0] > e[0] && v[0] < e[2] && v[1] > e[1] && v[1] < e[3])
        return false;
    return true;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_PageSelection.getValue(), 0,
                            PageSelectionStub::create);
    NativeEngine.defineType(VO_INK_T.VO_InkSelection.getValue(), 0, null);
    // getPage(engine, target)
    define(PageSelectionStub.class, IFACE, 0, (sel, args) -> {
      sel.page.model();
      return sel.page.handle();
    });
    // hit(engine, target, circle, layer or NULL, modifier)
    define(PageSelectionStub.class, IFACE, 1, (sel, args) -> {
      final voCircle circle = args.struct(2, new voCircle());
      final LayoutModel.Layer layer = args.ptr(3) == 0L ? null
          : sel.layer(args.object(3, LayerIteratorStub.class));
      final List<LayoutModel.Item> hit = sel.matching(item -> touches(item.extent(), circle)
          && (layer == null || layer.items.contains(item)));
      return sel.select(hit, args.i32(4));
    });
    // selectLayer(engine, target, layer, modifier)
    define(PageSelectionStub.class, IFACE, 2, (sel, args) ->
        sel.select(sel.layer(args.object(2, LayerIteratorStub.class)).items, args.i32(3)));
    // selectItem(engine, target, item, modifier): the item must be in this page's layout.
    define(PageSelectionStub.class, IFACE, 3, (sel, args) -> {
      final LayoutModel.Item item = args.object(2, LayoutItemIteratorStub.class).current();
      final List<LayoutModel.Item> chosen = sel.matching(i -> i == item);
      if (chosen.isEmpty())
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      return sel.select(chosen, args.i32(3));
    });
    // getInkSelection(engine, target): the ink part, empty as the page's ink is.
    define(PageSelectionStub.class, IFACE, 4, (sel, args) -> {
      sel.page.model();
      return new NativeObject(sel.engine, VO_INK_T.VO_InkSelection.getValue())
      {
      }.handle();
    });
    // getExtent(engine, target, extent): the selected items' extent.
    define(PageSelectionStub.class, LayoutStub.EXTENT, 0, (sel, args) -> {
      float[] extent = null;
      for (final LayoutModel.Item item : sel.items())
        extent = LayoutModel.union(extent, item.extent());
      return LayoutStub.putExtent(args, 2, extent);
    });
    defineSelection();
    defineInk();
  }

  private static void defineSelection()
  {
    // addChangeListener(engine, target, listener)
    define(PageSelectionStub.class, SELECTION, 0, (sel, args) -> {
      final UserObjectStub listener = args.object(2, UserObjectStub.class);
      if (!listener.implementsInterface(LISTENER) || sel.listeners.contains(listener))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      sel.listeners.add(listener);
      return 1L;
    });
    // removeChangeListener(engine, target, listener)
    define(PageSelectionStub.class, SELECTION, 1, (sel, args) -> {
      if (!sel.listeners.remove(args.object(2, UserObjectStub.class)))
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      return 1L;
    });
    // selectRectangle(engine, target, rect, modifier)
    define(PageSelectionStub.class, SELECTION, 2, (sel, args) -> {
      final voRectangle r = args.struct(2, new voRectangle());
      final float x = r.x.get();
      final float y = r.y.get();
      final float w = r.width.get();
      final float h = r.height.get();
      return sel.select(sel.matching(item -> within(item.extent(), x, y, x + w, y + h)),
                        args.i32(3));
    });
    // selectPolygon(engine, target, vertices, count, modifier)
    define(PageSelectionStub.class, SELECTION, 3, (sel, args) -> {
      final int count = args.i32(3);
      if (count < 3)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      if (args.ptr(2) == 0L)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      final float[][] polygon = new float[count][];
      final long size = new voPoint().getSize();
      for (int i = 0; i < count; ++i)
      {
        final voPoint point = new voPoint();
        point.mapAddress(args.ptr(2) + i * size);
        polygon[i] = new float[] {point.x.get(), point.y.get()};
      }
      return sel.select(sel.matching(item -> inPolygon(item.extent(), polygon)), args.i32(4));
    });
    // selectCircle(engine, target, circle, modifier)
    define(PageSelectionStub.class, SELECTION, 4, (sel, args) -> {
      final voCircle circle = args.struct(2, new voCircle());
      return sel.select(sel.matching(item -> inCircle(item.extent(), circle)), args.i32(3));
    });
    // selectAll(engine, target)
    define(PageSelectionStub.class, SELECTION, 5, (sel, args) ->
        sel.select(sel.matching(item -> true), SET));
    // selectNone(engine, target)
    define(PageSelectionStub.class, SELECTION, 6, (sel, args) ->
        sel.select(new ArrayList<>(), SET));
    // combine(engine, target, other, modifier): another selection of the same page.
    define(PageSelectionStub.class, SELECTION, 7, (sel, args) -> {
      final PageSelectionStub other = args.object(2, PageSelectionStub.class);
      if (other.page != sel.page)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      return sel.select(other.items(), args.i32(3));
    });
    // isEmpty(engine, target): 1 empty, 0 not, -1 refused.
    define(PageSelectionStub.class, SELECTION, 8, (sel, args) -> {
      try
      {
        return sel.items().isEmpty() ? 1L : 0L;
      }
      catch (Failure e)
      {
        throw new Failure(e.code, -1L);
      }
    });
  }

  private static void defineInk()
  {
    // getStrokeCount(engine, target): the selected strokes, none.
    define(PageSelectionStub.class, STROKES, 0, (sel, args) -> {
      try
      {
        sel.page.model();
      }
      catch (Failure e)
      {
        throw new Failure(e.code, -1L);
      }
      return 0L;
    });
    // getStrokeAt(engine, target, index)
    define(PageSelectionStub.class, STROKES, 1, (sel, args) -> {
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    });
    // getInk(engine, target): the page's ink, empty.
    define(PageSelectionStub.class, INK, 0, (sel, args) -> {
      sel.page.model();
      return new InkStub(sel.engine).handle();
    });
    // parse(engine, target, charset, string, modifier): stroke indices and ranges, such as
    // "0,2-4"; each must be a stroke of the ink.
    define(PageSelectionStub.class, INK, 1, (sel, args) -> {
      final String string = args.string(3);
      if (string == null)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      final String[] parts = string.trim().isEmpty() ? new String[0] : string.split(",");
      for (final String part : parts)
        if (!part.trim().matches("\\d+(-\\d+)?"))
          throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      // The ink holds no strokes, so any index named is out of range.
      if (parts.length > 0)
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      sel.page.model();
      return selectInk(args.i32(4));
    });
    // selectInterval(engine, target, interval, modifier): its strokes must be of the ink.
    define(PageSelectionStub.class, INK, 2, (sel, args) -> {
      args.struct(2, new voInkInterval());
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    });
    // selectTag(engine, target, tag, modifier): the ink holds no tags.
    define(PageSelectionStub.class, INK, 3, (sel, args) -> {
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    });
    // selectStroke(engine, target, stroke, modifier): the ink holds no strokes, so a stroke is
    // of another ink.
    define(PageSelectionStub.class, INK, 4, (sel, args) -> {
      final NativeObject stroke = args.object(2, NativeObject.class);
      if (stroke.type != VO_INK_T.VO_InkStroke.getValue())
        throw new Failure(ExceptionFactory.INVALID_OBJECT);
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    });
    // selectIntervals(engine, target, intervals, modifier): no ink intervals are made here.
    define(PageSelectionStub.class, INK, 5, (sel, args) -> {
      args.object(2, NativeObject.class);
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    });
    // adjustToStrokeBoundaries(engine, target, margin): no ink is selected to adjust.
    define(PageSelectionStub.class, INK, 6, (sel, args) -> {
      sel.page.model();
      return 1L;
    });
    // adjustToTagBoundaries(engine, target, charset, tag, margin)
    define(PageSelectionStub.class, INK, 7, (sel, args) -> {
      if (args.string(3) == null)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      sel.page.model();
      return 1L;
    });
    // hitStroke(engine, target, circle, modifier): the circle hits no stroke.
    define(PageSelectionStub.class, INK, 8, (sel, args) -> {
      args.struct(2, new voCircle());
      sel.page.model();
      return selectInk(args.i32(3));
    });
    // hitTag(engine, target, charset, label, circle, tag, modifier): no tag is there to hit.
    define(PageSelectionStub.class, INK, 9, (sel, args) -> {
      args.struct(4, new voCircle());
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    });
  }
}
