/*
 * Stand-in for the native engine: an iterator over the pens of a page's layout, by id. It finds
 * each pen in the page's LayoutModel on each call; a pen that is gone is refused.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voPenData;
import com.evtatec.internal.document.voPenData2;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.ArrayList;
import java.util.Collection;

final class PenIteratorStub extends IteratorStub<String>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IPenIterator.getValue();

  private final PageStub page;

  PenIteratorStub(final long engine, final PageStub page, final Collection<String> ids)
  {
    super(engine, VO_DOCUMENT_T.VO_PenIterator.getValue(), new ArrayList<>(ids));
    this.page = page;
  }

  private LayoutModel.Pen pen()
  {
    final LayoutModel.Pen pen = page.model().layout.pens.get(current());
    if (pen == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return pen;
  }

  /**
   * The pen that the voPenData2 the parameter points to describes.
   */
  static LayoutModel.Pen read(final Args args, final int index)
  {
    final voPenData2 data = args.struct(index, new voPenData2());
    final LayoutModel.Pen pen = new LayoutModel.Pen();
    pen.brush = NativeEngine.cstr(data.brush.get());
    pen.smoothing = NativeEngine.cstr(data.smoothing.get());
    pen.width = data.width.get();
    pen.color = data.color.get();
    return pen;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_PenIterator.getValue(), 0, null);
    defineIterator(PenIteratorStub.class, IFACE);
    // getId(engine, target, charset, string)
    define(PenIteratorStub.class, IFACE, 3, (it, args) -> {
      it.pen();
      args.putString(3, it.current());
      return 1L;
    });
    // getData(engine, target, data)
    define(PenIteratorStub.class, IFACE, 4, (it, args) -> {
      final LayoutModel.Pen pen = it.pen();
      final voPenData data = args.struct(2, new voPenData());
      data.brush.set(NativeEngine.newCString(pen.brush));
      data.smoothing.set(NativeEngine.newCString(pen.smoothing));
      data.width.set(pen.width);
      data.color.set(pen.color);
      return 1L;
    });
    // setData(engine, target, data)
    define(PenIteratorStub.class, IFACE, 5, (it, args) -> {
      it.pen();
      it.page.model().layout.pens.put(it.current(), read(args, 2));
      return 1L;
    });
  }
}
