/*
 * Stand-in for the native engine: the listeners of each page (Java PageUpdateListeners) and the
 * events they hear: added and removed (the listener added to or removed from the page), a layer
 * updated, a field's input or result updated, the layout updated.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.geometry.voExtent;

import java.util.ArrayList;
import java.util.List;

final class PageEvents
{
  private static final int LISTENER = VO_DOCUMENT_I.VO_IPageUpdateListener.getValue();

  private PageEvents()
  {
  }

  static void define()
  {
    // addListener(engine, target, listener)
    NativeObject.define(PageStub.class, PageStub.IFACE, 2, (page, args) -> {
      final UserObjectStub listener = args.object(2, UserObjectStub.class);
      if (!listener.implementsInterface(LISTENER) || page.listeners.contains(listener))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      page.listeners.add(listener);
      listener.call(LISTENER, 0, page.handle());
      return 1L;
    });
    // removeListener(engine, target, listener)
    NativeObject.define(PageStub.class, PageStub.IFACE, 3, (page, args) -> {
      final UserObjectStub listener = args.object(2, UserObjectStub.class);
      if (!page.listeners.remove(listener))
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      listener.call(LISTENER, 1, page.handle());
      return 1L;
    });
  }

  private static long extent(final float xmin, final float ymin, final float xmax,
                             final float ymax)
  {
    final voExtent extent = new voExtent();
    extent.xmin.set(xmin);
    extent.ymin.set(ymin);
    extent.xmax.set(xmax);
    extent.ymax.set(ymax);
    return extent.getAddress();
  }

  private static List<UserObjectStub> listeners(final PageStub page)
  {
    return new ArrayList<>(page.listeners);
  }

  static void layerUpdated(final PageStub page, final int layerIndex, final float xmin,
                           final float ymin, final float xmax, final float ymax)
  {
    for (final UserObjectStub listener : listeners(page))
      listener.call(LISTENER, 2, page.handle(), layerIndex, extent(xmin, ymin, xmax, ymax));
  }

  static void fieldInputUpdated(final PageStub page, final NativeObject field)
  {
    for (final UserObjectStub listener : listeners(page))
      listener.call(LISTENER, 3, page.handle(), field.handle());
  }

  static void fieldResultUpdated(final PageStub page, final NativeObject field)
  {
    for (final UserObjectStub listener : listeners(page))
      listener.call(LISTENER, 4, page.handle(), field.handle());
  }

  static void layoutUpdated(final PageStub page, final float xmin, final float ymin,
                            final float xmax, final float ymax)
  {
    for (final UserObjectStub listener : listeners(page))
      listener.call(LISTENER, 5, page.handle(), extent(xmin, ymin, xmax, ymax));
  }
}
