/*
 * Stand-in for the native engine: an iterator over the layers of a page's layout, by id. It finds
 * each layer in the page's LayoutModel on each call; a layer that is gone is refused. Removing
 * the current layer leaves the iterator on the next one. Its extent is the current layer's.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voLayoutItemData2;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.List;

final class LayerIteratorStub extends IteratorStub<String>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ILayerIterator.getValue();

  final PageStub page;

  LayerIteratorStub(final long engine, final PageStub page, final List<String> ids)
  {
    super(engine, VO_DOCUMENT_T.VO_LayerIterator.getValue(), ids);
    this.page = page;
  }

  private LayoutModel.Layer layer()
  {
    final LayoutModel.Layer layer = page.model().layout.layer(current());
    if (layer == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return layer;
  }

  private int index(final LayoutModel.Layer layer)
  {
    return page.model().layout.layers.indexOf(layer);
  }

  /**
   * The item that the voLayoutItemData2 the parameter points to describes.
   */
  private static LayoutModel.Item read(final Args args, final int index)
  {
    final voLayoutItemData2 data = args.struct(index, new voLayoutItemData2());
    final LayoutModel.Item item = new LayoutModel.Item(data.type.get());
    switch (item.kind)
    {
      case LayoutModel.STROKES:
        item.tagId = data.data.strokes.tagId.get();
        item.penId = NativeEngine.cstr(data.data.strokes.penId.get());
        item.fontId = NativeEngine.cstr(data.data.strokes.fontId.get());
        break;
      case LayoutModel.OBJECT:
        final voLayoutItemData2.Object object = data.data.object;
        item.url = NativeEngine.cstr(object.url.get());
        item.rect = new float[] {object.rect.x.get(), object.rect.y.get(),
                                 object.rect.width.get(), object.rect.height.get()};
        item.transformId = NativeEngine.cstr(object.transformId.get());
        item.mimeType = NativeEngine.cstr(object.mimeType.get());
        break;
      case LayoutModel.GUIDE:
        item.guideId = NativeEngine.cstr(data.data.guide.guideId.get());
        item.penId = NativeEngine.cstr(data.data.guide.penId.get());
        break;
      default:
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    }
    return item;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_LayerIterator.getValue(), 0, null);
    defineIterator(LayerIteratorStub.class, IFACE);
    // getId(engine, target, charset, string)
    define(LayerIteratorStub.class, IFACE, 3, (it, args) -> {
      args.putString(3, it.layer().id);
      return 1L;
    });
    // getBackgroundColor(engine, target, color)
    define(LayerIteratorStub.class, IFACE, 4, (it, args) -> {
      args.putInt32(2, it.layer().backgroundColor);
      return 1L;
    });
    // setBackgroundColor(engine, target, color)
    define(LayerIteratorStub.class, IFACE, 5, (it, args) -> {
      final LayoutModel.Layer layer = it.layer();
      layer.backgroundColor = args.i32(2);
      LayoutStub.layerUpdated(it.page, it.index(layer), layer.extent());
      return 1L;
    });
    // remove(engine, target)
    define(LayerIteratorStub.class, IFACE, 6, (it, args) -> {
      final LayoutModel.Layer layer = it.layer();
      it.page.model().layout.layers.remove(layer);
      it.removeCurrent();
      LayoutStub.layoutUpdated(it.page, layer.extent());
      return 1L;
    });
    // getItemCount(engine, target)
    define(LayerIteratorStub.class, IFACE, 7, (it, args) -> {
      try
      {
        return it.layer().items.size();
      }
      catch (Failure e)
      {
        throw new Failure(e.code, -1L);
      }
    });
    // getItems(engine, target)
    define(LayerIteratorStub.class, IFACE, 8, (it, args) ->
        new LayoutItemIteratorStub(it.engine, it.layer().items).handle());
    // addItem(engine, target, data): an object item that names a transform the layout lacks
    // gives the layout that transform, as the identity.
    define(LayerIteratorStub.class, IFACE, 9, (it, args) -> {
      final LayoutModel.Layer layer = it.layer();
      final LayoutModel.Item item = read(args, 2);
      if (item.transformId != null)
        it.page.model().layout.transforms.putIfAbsent(item.transformId,
                                                      new float[] {1f, 0f, 0f, 0f, 1f, 0f});
      layer.items.add(item);
      LayoutStub.layerUpdated(it.page, it.index(layer), item.extent());
      return 1L;
    });
    // getExtent(engine, target, extent)
    define(LayerIteratorStub.class, LayoutStub.EXTENT, 0, (it, args) ->
        LayoutStub.putExtent(args, 2, it.layer().extent()));
  }
}
