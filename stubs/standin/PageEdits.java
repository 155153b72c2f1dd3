/*
 * Stand-in for the native engine: a page's edits by selection: erase, transform, paste,
 * bringToFront, pushToBack and moveToLayer. The selection must be of the page (paste takes one of
 * any page). Each edit tells the page's listeners of each layer it changed, with the layer's index
 * and the extent it invalidated.
 */
package standin;

import com.evtatec.document.AsyncCommand;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.geometry.voTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class PageEdits
{
  private PageEdits()
  {
  }

  /**
   * The selection of the parameter, which must be of the page.
   */
  private static PageSelectionStub selection(final PageStub page, final Args args)
  {
    final PageSelectionStub selection = args.object(2, PageSelectionStub.class);
    if (selection.page != page)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    return selection;
  }

  private static float[] extent(final List<LayoutModel.Item> items)
  {
    float[] extent = null;
    for (final LayoutModel.Item item : items)
      extent = LayoutModel.union(extent, item.extent());
    return extent;
  }

  /**
   * The selected items of each layer, the layer's index being the list's index.
   */
  private static List<List<LayoutModel.Item>> byLayer(final PageStub page,
                                                     final List<LayoutModel.Item> selected)
  {
    final List<List<LayoutModel.Item>> result = new ArrayList<>();
    for (final LayoutModel.Layer layer : page.model().layout.layers)
    {
      final List<LayoutModel.Item> items = new ArrayList<>();
      for (final LayoutModel.Item item : layer.items)
        if (selected.contains(item))
          items.add(item);
      result.add(items);
    }
    return result;
  }

  /**
   * Moves the selected items of each layer to its front (the end of its items) or its back.
   */
  private static long reorder(final PageStub page, final Args args, final boolean front)
  {
    final List<List<LayoutModel.Item>> selected = byLayer(page, selection(page, args).items());
    final List<LayoutModel.Layer> layers = page.model().layout.layers;
    for (int i = 0; i < layers.size(); ++i)
    {
      final List<LayoutModel.Item> items = layers.get(i).items;
      final List<LayoutModel.Item> moved = selected.get(i);
      final List<LayoutModel.Item> order = new ArrayList<>(items);
      order.removeAll(moved);
      order.addAll(front ? order.size() : 0, moved);
      if (!order.equals(items))
      {
        items.clear();
        items.addAll(order);
        LayoutStub.layerUpdated(page, i, extent(moved));
      }
    }
    return 1L;
  }

  /**
   * Moves the item by the transform where it is an object: its rectangle becomes the box that
   * holds its transformed corners.
   */
  private static void transform(final LayoutModel.Item item, final float[] t)
  {
    if (item.kind != LayoutModel.OBJECT)
      return;
    final float[] e = item.extent();
    float xmin = Float.POSITIVE_INFINITY;
    float ymin = Float.POSITIVE_INFINITY;
    float xmax = Float.NEGATIVE_INFINITY;
    float ymax = Float.NEGATIVE_INFINITY;
    for (final float[] p : new float[][] {{e[0], e[1]}, {e[2], e[1]}, {e[2], e[3]}, {e[0], e[3]}})
    {
      final float x = t[0] * p[0] + t[1] * p[1] + t[2];
      final float y = t[3] * p[0] + t[4] * p[1] + t[5];
      xmin = Math.min(xmin, x);
      ymin = Math.min(ymin, y);
      xmax = Math.max(xmax, x);
      ymax = Math.max(ymax, y);
    }
    item.rect = new float[] {xmin, ymin, xmax - xmin, ymax - ymin};
  }

  @SuppressWarnings("unchecked")
  private static <T extends Serializable> T copy(final T value)
  {
    return (T) DocumentModel.fromBytes(DocumentModel.toBytes(value));
  }

  static void define()
  {
    final int iface = PageStub.IFACE;
    // erase(engine, target, selection)
    NativeObject.define(PageStub.class, iface, 13, (page, args) -> {
      final List<List<LayoutModel.Item>> selected =
          byLayer(page, selection(page, args).items());
      final List<LayoutModel.Layer> layers = page.model().layout.layers;
      for (int i = 0; i < layers.size(); ++i)
        if (layers.get(i).items.removeAll(selected.get(i)))
          LayoutStub.layerUpdated(page, i, extent(selected.get(i)));
      return 1L;
    });
    // transform(engine, target, selection, transform)
    NativeObject.define(PageStub.class, iface, 14, (page, args) -> {
      final PageSelectionStub selection = selection(page, args);
      final voTransform vo = args.struct(3, new voTransform());
      final float[] t = {vo.xx.get(), vo.yx.get(), vo.tx.get(), vo.xy.get(), vo.yy.get(),
                         vo.ty.get()};
      final List<List<LayoutModel.Item>> selected = byLayer(page, selection.items());
      for (int i = 0; i < selected.size(); ++i)
      {
        final List<LayoutModel.Item> items = selected.get(i);
        final float[] before = extent(items);
        for (final LayoutModel.Item item : items)
          transform(item, t);
        if (!items.isEmpty())
          LayoutStub.layerUpdated(page, i, LayoutModel.union(before, extent(items)));
      }
      return 1L;
    });
    // paste(engine, target, scrap, callback, userParam): copies of the scrap's items go into the
    // layers of the same ids (added where missing), with the pens, fonts and transforms they name
    // that the layout lacks; the result is a selection of the copies.
    NativeObject.define(PageStub.class, iface, 15, (page, args) -> {
      final PageSelectionStub scrap = args.object(2, PageSelectionStub.class);
      final LayoutModel source = scrap.page.model().layout;
      final LayoutModel target = page.model().layout;
      final List<List<LayoutModel.Item>> selected = byLayer(scrap.page, scrap.items());
      return Async.run(page.engine, AsyncCommand.PASTE, args.ptr(3), args.ptr(4), () -> {
        final PageSelectionStub pasted = new PageSelectionStub(page.engine, page);
        final List<LayoutModel.Item> copies = new ArrayList<>();
        for (int i = 0; i < selected.size(); ++i)
        {
          if (selected.get(i).isEmpty())
            continue;
          final String id = source.layers.get(i).id;
          LayoutModel.Layer layer = target.layer(id);
          if (layer == null)
          {
            layer = new LayoutModel.Layer(id);
            target.layers.add(layer);
          }
          final List<LayoutModel.Item> items = copy(new ArrayList<>(selected.get(i)));
          for (final LayoutModel.Item item : items)
          {
            if (item.penId != null && source.pens.containsKey(item.penId))
              target.pens.putIfAbsent(item.penId, copy(source.pens.get(item.penId)));
            if (item.fontId != null && source.fonts.containsKey(item.fontId))
              target.fonts.putIfAbsent(item.fontId, copy(source.fonts.get(item.fontId)));
            if (item.transformId != null && source.transforms.containsKey(item.transformId))
              target.transforms.putIfAbsent(item.transformId,
                                            source.transforms.get(item.transformId).clone());
          }
          layer.items.addAll(items);
          copies.addAll(items);
          LayoutStub.layerUpdated(page, target.layers.indexOf(layer), extent(items));
        }
        pasted.add(copies);
        return pasted.handle();
      });
    });
    // bringToFront(engine, target, selection)
    NativeObject.define(PageStub.class, iface, 16, (page, args) -> reorder(page, args, true));
    // pushToBack(engine, target, selection)
    NativeObject.define(PageStub.class, iface, 17, (page, args) -> reorder(page, args, false));
    // moveToLayer(engine, target, selection, layer): the layer must be of the page.
    NativeObject.define(PageStub.class, iface, 18, (page, args) -> {
      final PageSelectionStub selection = selection(page, args);
      final LayerIteratorStub it = args.object(3, LayerIteratorStub.class);
      if (it.page != page)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      final LayoutModel layout = page.model().layout;
      final LayoutModel.Layer target = layout.layer(it.current());
      if (target == null)
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      final List<List<LayoutModel.Item>> selected = byLayer(page, selection.items());
      final List<LayoutModel.Item> moved = new ArrayList<>();
      for (int i = 0; i < selected.size(); ++i)
      {
        if (layout.layers.get(i) == target || selected.get(i).isEmpty())
          continue;
        layout.layers.get(i).items.removeAll(selected.get(i));
        moved.addAll(selected.get(i));
        LayoutStub.layerUpdated(page, i, extent(selected.get(i)));
      }
      if (!moved.isEmpty())
      {
        target.items.addAll(moved);
        LayoutStub.layerUpdated(page, layout.layers.indexOf(target), extent(moved));
      }
      return 1L;
    });
  }
}
