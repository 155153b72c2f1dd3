/*
 * Stand-in for the native engine: a document. It lives in its file: created on a file that
 * exists, it opens it (unless told to overwrite); save, saveAs and saveToTemp write the model,
 * discardChanges goes back to the last saved state, isModified compares with it.
 */
package standin;

import com.evtatec.document.AsyncCommand;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_PROP;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voDocumentInitializer;
import com.evtatec.internal.engine.ExceptionFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class DocumentStub extends VersionedStub
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocument.getValue();

  File file;
  private File temporaryDirectory;
  DocumentModel model = new DocumentModel();
  byte[] saved = DocumentModel.toBytes(model);
  private boolean autoSave;
  private final Map<String, PageStub> pageStubs = new HashMap<>();

  private DocumentStub(final long engine)
  {
    super(engine, VO_DOCUMENT_T.VO_Document.getValue());
  }

  /**
   * Creates a document from its initializer (0 for none).
   */
  private static DocumentStub create(final long engine, final long initializer) throws IOException
  {
    final DocumentStub document = new DocumentStub(engine);
    if (initializer == 0L)
      return document;
    final voDocumentInitializer init = new voDocumentInitializer();
    init.mapAddress(initializer);
    final String fileName = Args.string(init.fileName);
    if (fileName == null || fileName.isEmpty())
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    document.file = new File(fileName);
    final String temporary = Args.string(init.temporaryDirectoryName);
    document.temporaryDirectory = temporary == null ? null : new File(temporary);
    final File directory = document.file.getAbsoluteFile().getParentFile();
    if (!directory.isDirectory())
    {
      if (init.createDirectory.get() == 0 || !directory.mkdirs())
        throw new Failure(ExceptionFactory.IO_FAILURE);
    }
    if (document.file.exists() && init.overwrite.get() == 0)
    {
      document.saved = Files.readAllBytes(document.file.toPath());
      document.model = (DocumentModel) DocumentModel.fromBytes(document.saved);
    }
    return document;
  }

  /**
   * The stand-in object of a page of this document, the same for the page's whole life.
   */
  PageStub page(final PageModel page)
  {
    return pageStubs.computeIfAbsent(page.id, id -> new PageStub(engine, this, id));
  }

  private PageModel pageAt(final int index)
  {
    if (index < 0 || index >= model.pages.size())
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    return model.pages.get(index);
  }

  private PageModel addPage()
  {
    final PageModel page = new PageModel(UUID.randomUUID().toString());
    model.pages.add(page);
    return page;
  }

  private void write(final File target) throws IOException
  {
    final byte[] bytes = DocumentModel.toBytes(model);
    Files.write(target.toPath(), bytes);
    saved = bytes;
  }

  File temporaryFile()
  {
    final File directory = temporaryDirectory != null ? temporaryDirectory
        : new File(System.getProperty("java.io.tmpdir"));
    final String name = file != null ? file.getName() : "document-" + handle();
    return new File(directory, name + ".tmp");
  }

  private byte[] object(final String uri)
  {
    final byte[] bytes = model.objects.get(uri);
    if (bytes == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return bytes;
  }

  @Override
  protected boolean getProperty(final int property, final long address)
  {
    if (property != VO_DOCUMENT_PROP.VO_DOCUMENT_AUTO_SAVE.getValue())
      return super.getProperty(property, address);
    NativeEngine.writeInt8(address, (byte) (autoSave ? 1 : 0));
    return true;
  }

  @Override
  protected boolean setProperty(final int property, final long address)
  {
    if (property != VO_DOCUMENT_PROP.VO_DOCUMENT_AUTO_SAVE.getValue())
      return super.setProperty(property, address);
    // NULL resets the property to its default, off.
    autoSave = address != 0L && NativeEngine.readInt8(address) != 0;
    return true;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_Document.getValue(), 0, (engine, initializer) -> {
      try
      {
        return create(engine, initializer);
      }
      catch (IOException | UncheckedIOException | ClassCastException e)
      {
        throw new Failure(ExceptionFactory.IO_FAILURE);
      }
    });
    // setTemporaryDirectory(engine, target, charset, path)
    define(DocumentStub.class, IFACE, 0, (doc, args) -> {
      doc.temporaryDirectory = new File(args.string(3));
      return 1L;
    });
    // isModified(engine, target)
    define(DocumentStub.class, IFACE, 1, (doc, args) ->
        java.util.Arrays.equals(DocumentModel.toBytes(doc.model), doc.saved) ? 0L : 1L);
    // save(engine, target, callback, userParam)
    define(DocumentStub.class, IFACE, 2, (doc, args) -> {
      if (doc.file == null)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      return Async.run(doc.engine, AsyncCommand.SAVE, args.ptr(2), args.ptr(3), () -> {
        doc.write(doc.file);
        return 0L;
      });
    });
    // saveAs(engine, target, charset, fileName, callback, userParam)
    define(DocumentStub.class, IFACE, 3, (doc, args) -> {
      final File target = new File(args.string(3));
      return Async.run(doc.engine, AsyncCommand.SAVE_AS, args.ptr(4), args.ptr(5), () -> {
        doc.write(target);
        doc.file = target;
        return 0L;
      });
    });
    // saveToTemp(engine, target, callback, userParam)
    define(DocumentStub.class, IFACE, 4, (doc, args) ->
        Async.run(doc.engine, AsyncCommand.SAVE_TO_TEMP, args.ptr(2), args.ptr(3), () -> {
          Files.write(doc.temporaryFile().toPath(), DocumentModel.toBytes(doc.model));
          return 0L;
        }));
    // discardChanges(engine, target, callback, userParam)
    define(DocumentStub.class, IFACE, 5, (doc, args) ->
        Async.run(doc.engine, AsyncCommand.DISCARD_CHANGES, args.ptr(2), args.ptr(3), () -> {
          doc.model = (DocumentModel) DocumentModel.fromBytes(doc.saved);
          return 0L;
        }));
    // getMetadata(engine, target, callback, userParam)
    define(DocumentStub.class, IFACE, 6, (doc, args) ->
        Async.run(doc.engine, AsyncCommand.GET_METADATA, args.ptr(2), args.ptr(3),
                  () -> new JsonStub(doc.engine, doc.model.metadata).handle()));
    // setMetadata(engine, target, metadata, callback, userParam)
    define(DocumentStub.class, IFACE, 7, (doc, args) -> {
      final Serializable value = args.object(2, JsonStub.class).copy();
      return Async.run(doc.engine, AsyncCommand.SET_METADATA, args.ptr(3), args.ptr(4), () -> {
        doc.model.metadata = value;
        return 0L;
      });
    });
    // getPageCount(engine, target)
    define(DocumentStub.class, IFACE, 8, (doc, args) -> doc.model.pages.size());
    // getPageAt(engine, target, index)
    define(DocumentStub.class, IFACE, 9, (doc, args) ->
        doc.page(doc.pageAt(args.i32(2))).handle());
    // getPage(engine, target, charset, id)
    define(DocumentStub.class, IFACE, 10, (doc, args) -> {
      final PageModel page = doc.model.page(args.string(3));
      if (page == null)
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      return doc.page(page).handle();
    });
    // indexOfPage(engine, target, page)
    define(DocumentStub.class, IFACE, 11, (doc, args) -> {
      final PageStub page = args.object(2, PageStub.class);
      if (page.document != doc || doc.model.page(page.id) == null)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT, -1L);
      return doc.model.pages.indexOf(doc.model.page(page.id));
    });
    // addPage(engine, target)
    define(DocumentStub.class, IFACE, 12, (doc, args) -> doc.page(doc.addPage()).handle());
    // addPageWithInk(engine, target, ink): pages hold no strokes, so the ink adds none.
    define(DocumentStub.class, IFACE, 13, (doc, args) -> {
      args.object(2, InkStub.class);
      return doc.page(doc.addPage()).handle();
    });
    // removePage(engine, target, index)
    define(DocumentStub.class, IFACE, 14, (doc, args) -> {
      doc.model.pages.remove(doc.pageAt(args.i32(2)));
      return 1L;
    });
    // movePage(engine, target, from, to)
    define(DocumentStub.class, IFACE, 15, (doc, args) -> {
      final PageModel page = doc.pageAt(args.i32(2));
      doc.pageAt(args.i32(3));
      doc.model.pages.remove(page);
      doc.model.pages.add(args.i32(3), page);
      return 1L;
    });
    // containsObject(engine, target, charset, uri)
    define(DocumentStub.class, IFACE, 16, (doc, args) ->
        doc.model.objects.containsKey(args.string(3)) ? 1L : 0L);
    // removeObject(engine, target, charset, uri)
    define(DocumentStub.class, IFACE, 17, (doc, args) -> {
      doc.object(args.string(3));
      doc.model.objects.remove(args.string(3));
      return 1L;
    });
    // addObject(engine, target, charset, uri, fileName, callback, userParam)
    define(DocumentStub.class, IFACE, 18, (doc, args) -> {
      final String uri = args.string(3);
      final File source = new File(args.string(4));
      return Async.run(doc.engine, AsyncCommand.ADD_OBJECT, args.ptr(5), args.ptr(6), () -> {
        doc.model.objects.put(uri, Files.readAllBytes(source.toPath()));
        return 0L;
      });
    });
    // extractObjectTo(engine, target, charset, uri, fileName, callback, userParam)
    define(DocumentStub.class, IFACE, 19, (doc, args) -> {
      final byte[] bytes = doc.object(args.string(3));
      final File target = new File(args.string(4));
      return Async.run(doc.engine, AsyncCommand.EXTRACT_OBJECT_TO, args.ptr(5), args.ptr(6),
                       () -> {
                         Files.write(target.toPath(), bytes);
                         return 0L;
                       });
    });
    // sync(engine, target): commands have all run to completion already.
    define(DocumentStub.class, IFACE, 20, (doc, args) -> 1L);
    // getObjects(engine, target)
    define(DocumentStub.class, IFACE, 21, (doc, args) ->
        new ObjectIteratorStub(doc.engine, doc.model.objects.keySet()).handle());
    // importPage(engine, target, page, callback, userParam): a copy of the page, under a new id
    // where this document has its id already.
    define(DocumentStub.class, IFACE, 22, (doc, args) -> {
      final PageStub source = args.object(2, PageStub.class);
      final PageModel copy = (PageModel) DocumentModel.fromBytes(
          DocumentModel.toBytes(source.model()));
      return Async.run(doc.engine, AsyncCommand.IMPORT_PAGE, args.ptr(3), args.ptr(4), () -> {
        if (doc.model.page(copy.id) != null)
          copy.id = UUID.randomUUID().toString();
        doc.model.pages.add(copy);
        return doc.page(copy).handle();
      });
    });
  }
}
