/*
 * Stand-in for the native engine: an iterator over the items of a layer, as they were when it
 * was made. Its extent is the current item's.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voLayoutItemData;

import java.util.List;

final class LayoutItemIteratorStub extends IteratorStub<LayoutModel.Item>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ILayoutItemIterator.getValue();

  LayoutItemIteratorStub(final long engine, final List<LayoutModel.Item> items)
  {
    super(engine, VO_DOCUMENT_T.VO_LayoutItemIterator.getValue(), items);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_LayoutItemIterator.getValue(), 0, null);
    defineIterator(LayoutItemIteratorStub.class, IFACE);
    // getData(engine, target, data): strings are handed out NUL-terminated, 0 where unset.
    define(LayoutItemIteratorStub.class, IFACE, 3, (it, args) -> {
      final LayoutModel.Item item = it.current();
      final voLayoutItemData data = args.struct(2, new voLayoutItemData());
      data.type.set(item.kind);
      switch (item.kind)
      {
        case LayoutModel.STROKES:
          data.data.strokes.tagId.set(item.tagId);
          data.data.strokes.penId.set(NativeEngine.newCString(item.penId));
          data.data.strokes.fontId.set(NativeEngine.newCString(item.fontId));
          break;
        case LayoutModel.OBJECT:
          final voLayoutItemData.Object object = data.data.object;
          object.url.set(NativeEngine.newCString(item.url));
          object.rect.x.set(item.rect[0]);
          object.rect.y.set(item.rect[1]);
          object.rect.width.set(item.rect[2]);
          object.rect.height.set(item.rect[3]);
          object.transformId.set(NativeEngine.newCString(item.transformId));
          object.mimeType.set(NativeEngine.newCString(item.mimeType));
          break;
        default:
          data.data.guide.guideId.set(NativeEngine.newCString(item.guideId));
          data.data.guide.penId.set(NativeEngine.newCString(item.penId));
          break;
      }
      return 1L;
    });
    // getExtent(engine, target, extent)
    define(LayoutItemIteratorStub.class, LayoutStub.EXTENT, 0, (it, args) ->
        LayoutStub.putExtent(args, 2, it.current().extent()));
  }
}
