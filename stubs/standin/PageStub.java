/*
 * Stand-in for the native engine: a page of a document. It holds its document and its id, and
 * finds its model through them on each call, so that it follows the document's model when that
 * is replaced (discardChanges).
 */
package standin;

import com.evtatec.document.AsyncCommand;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.ArrayList;
import java.util.List;

final class PageStub extends VersionedStub
{
  static final int IFACE = VO_DOCUMENT_I.VO_IPage.getValue();

  final DocumentStub document;
  final String id;
  /**
   * The Java listeners of the page, in the order they were added.
   */
  final List<UserObjectStub> listeners = new ArrayList<>();

  PageStub(final long engine, final DocumentStub document, final String id)
  {
    super(engine, VO_DOCUMENT_T.VO_Page.getValue());
    this.document = document;
    this.id = id;
  }

  /**
   * The page of the handle; refused where the handle is 0, of another kind, or of a page no
   * longer in its document.
   */
  static PageStub of(final long handle)
  {
    if (handle == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    final NativeObject page = NativeEngine.object(handle);
    if (!(page instanceof PageStub))
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    ((PageStub) page).model();
    return (PageStub) page;
  }

  /**
   * The page's model; refused once the page is no longer in its document.
   */
  PageModel model()
  {
    final PageModel page = document.model.page(id);
    if (page == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return page;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_Page.getValue(), 0, null);
    // getDocument(engine, target)
    define(PageStub.class, IFACE, 0, (page, args) -> page.document.handle());
    // getId(engine, target, charset, string)
    define(PageStub.class, IFACE, 1, (page, args) -> {
      args.putString(3, page.model().id);
      return 1L;
    });
    // getInk(engine, target, callback, userParam): pages hold no strokes, so the ink is empty.
    define(PageStub.class, IFACE, 10, (page, args) -> {
      page.model();
      return Async.run(page.engine, AsyncCommand.GET_INK, args.ptr(2), args.ptr(3),
                       () -> new InkStub(page.engine).handle());
    });
  }
}
