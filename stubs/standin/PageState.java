/*
 * Stand-in for the native engine: a page's part of its document's saved state. isModified
 * compares the page's model with the page as last saved; save writes the document's file with the
 * page's current state in place of its saved one (the other pages stay as last saved);
 * saveToTemp writes the same to the document's temporary file; discardChanges puts the page back
 * as last saved (a page never saved goes back to empty). Also the page's metadata and sync.
 */
package standin;

import com.evtatec.document.AsyncCommand;
import com.evtatec.internal.engine.ExceptionFactory;

import java.io.Serializable;
import java.nio.file.Files;
import java.util.Arrays;

final class PageState
{
  private PageState()
  {
  }

  private static DocumentModel savedDocument(final PageStub page)
  {
    return (DocumentModel) DocumentModel.fromBytes(page.document.saved);
  }

  /**
   * The page as last saved, or null where it never was.
   */
  private static PageModel savedPage(final PageStub page)
  {
    return savedDocument(page).page(page.id);
  }

  /**
   * The document as last saved, with the page's current state in place of its saved one (added
   * at the page's index where it was never saved).
   */
  private static byte[] savedWithPage(final PageStub page)
  {
    final DocumentModel saved = savedDocument(page);
    final PageModel current = page.model();
    final PageModel old = saved.page(page.id);
    if (old != null)
      saved.pages.set(saved.pages.indexOf(old), current);
    else
      saved.pages.add(Math.min(page.document.model.pages.indexOf(current), saved.pages.size()),
                      current);
    return DocumentModel.toBytes(saved);
  }

  static void define()
  {
    final int iface = PageStub.IFACE;
    // isModified(engine, target)
    NativeObject.define(PageStub.class, iface, 4, (page, args) -> {
      final PageModel saved = savedPage(page);
      return saved != null && Arrays.equals(DocumentModel.toBytes(saved),
                                            DocumentModel.toBytes(page.model())) ? 0L : 1L;
    });
    // save(engine, target, callback, userParam)
    NativeObject.define(PageStub.class, iface, 5, (page, args) -> {
      if (page.document.file == null)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      final byte[] bytes = savedWithPage(page);
      return Async.run(page.engine, AsyncCommand.SAVE, args.ptr(2), args.ptr(3), () -> {
        Files.write(page.document.file.toPath(), bytes);
        page.document.saved = bytes;
        return 0L;
      });
    });
    // saveToTemp(engine, target, callback, userParam)
    NativeObject.define(PageStub.class, iface, 6, (page, args) -> {
      final byte[] bytes = savedWithPage(page);
      return Async.run(page.engine, AsyncCommand.SAVE_TO_TEMP, args.ptr(2), args.ptr(3), () -> {
        Files.write(page.document.temporaryFile().toPath(), bytes);
        return 0L;
      });
    });
    // discardChanges(engine, target, callback, userParam)
    NativeObject.define(PageStub.class, iface, 7, (page, args) -> {
      final PageModel current = page.model();
      return Async.run(page.engine, AsyncCommand.DISCARD_CHANGES, args.ptr(2), args.ptr(3),
                       () -> {
                         final PageModel saved = savedPage(page);
                         final int index = page.document.model.pages.indexOf(current);
                         page.document.model.pages.set(index, saved != null ? saved
                             : new PageModel(page.id));
                         return 0L;
                       });
    });
    // getMetadata(engine, target, callback, userParam)
    NativeObject.define(PageStub.class, iface, 8, (page, args) -> {
      final Serializable metadata = page.model().metadata;
      return Async.run(page.engine, AsyncCommand.GET_METADATA, args.ptr(2), args.ptr(3),
                       () -> new JsonStub(page.engine, metadata).handle());
    });
    // setMetadata(engine, target, metadata, callback, userParam)
    NativeObject.define(PageStub.class, iface, 9, (page, args) -> {
      final Serializable value = args.object(2, JsonStub.class).copy();
      final PageModel model = page.model();
      return Async.run(page.engine, AsyncCommand.SET_METADATA, args.ptr(3), args.ptr(4), () -> {
        model.metadata = value;
        return 0L;
      });
    });
    // sync(engine, target): commands have all run to completion already.
    NativeObject.define(PageStub.class, iface, 19, (page, args) -> {
      page.model();
      return 1L;
    });
  }
}
