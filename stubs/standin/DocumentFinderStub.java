/*
 * Stand-in for the native engine: a document finder. The stand-in has no ink search: processing
 * a query looks for its terms in the labels the document's processed fields hold (empty, as
 * there is no recognizer). The search runs to completion inside process; the callback hears
 * start (0), the new occurrences of each page that has any (1, with an iterator), then done (2),
 * or cancelled (3) where the handler cancelled the search meanwhile.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voDocumentFinderInitializer;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentFinderStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocumentFinder.getValue();

  private static final int START = 0;
  private static final int NEW_OCCURRENCES = 1;
  private static final int DONE = 2;
  private static final int CANCELLED = 3;

  private final DocumentStub document;
  private final long callback;
  private final long userParam;
  private boolean running;
  private boolean cancelled;
  /**
   * The result of the latest search, or null before the first one or after a cancelled one.
   */
  private FindResultStub result;
  private boolean processed;

  private DocumentFinderStub(final long engine, final DocumentStub document, final long callback,
                             final long userParam)
  {
    super(engine, VO_DOCUMENT_T.VO_DocumentFinder.getValue());
    this.document = document;
    this.callback = callback;
    this.userParam = userParam;
  }

  private static DocumentFinderStub create(final long engine, final long initializer)
  {
    if (initializer == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    final voDocumentFinderInitializer init = new voDocumentFinderInitializer();
    init.mapAddress(initializer);
    final long handle = init.document.get();
    if (handle == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    if (!(NativeEngine.object(handle) instanceof DocumentStub))
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return new DocumentFinderStub(engine, (DocumentStub) NativeEngine.object(handle),
                                  init.callback.get(), init.userParam.get());
  }

  private void event(final int event, final long iterator)
  {
    if (callback != 0L)
      NativeEngine.callFunction(callback, event, iterator, userParam);
  }

  /**
   * The labels of the page's processed fields, by field id.
   */
  private static Map<String, String> labels(final PageModel page)
  {
    final Map<String, String> labels = new LinkedHashMap<>();
    for (final FieldModel field : page.content.fields)
      if (field.result != null)
        labels.put(field.id, field.result.label);
    return labels;
  }

  private void process(final QueryStub query)
  {
    running = true;
    cancelled = false;
    result = null;
    processed = true;
    final List<FindOccurrenceIteratorStub.Occurrence> found = new ArrayList<>();
    try
    {
      event(START, 0L);
      for (final PageModel page : new ArrayList<>(document.model.pages))
      {
        if (cancelled)
          break;
        final List<FindOccurrenceIteratorStub.Occurrence> onPage = new ArrayList<>();
        for (final Map.Entry<String, String> field : labels(page).entrySet())
          for (int i = 0; i < query.terms.size(); ++i)
            if (!query.terms.get(i).isEmpty() && field.getValue().contains(query.terms.get(i)))
              onPage.add(new FindOccurrenceIteratorStub.Occurrence(
                  page.id, field.getKey(), query.terms.get(i), 1f, "", i));
        if (!onPage.isEmpty())
        {
          found.addAll(onPage);
          event(NEW_OCCURRENCES, new FindOccurrenceIteratorStub(engine, onPage).handle());
        }
      }
    }
    finally
    {
      running = false;
    }
    if (cancelled)
    {
      event(CANCELLED, 0L);
      return;
    }
    result = new FindResultStub(engine, found);
    event(DONE, 0L);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_DocumentFinder.getValue(), 0,
                            DocumentFinderStub::create);
    // process(engine, target, query): not while a search runs (from the handler).
    define(DocumentFinderStub.class, IFACE, 0, (finder, args) -> {
      final QueryStub query = args.object(2, QueryStub.class);
      if (finder.running)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      finder.process(query);
      return 1L;
    });
    // getResult(engine, target, wait): none while a search runs (waiting for it from its own
    // handler is refused) or before any search; a cancelled search has none.
    define(DocumentFinderStub.class, IFACE, 1, (finder, args) -> {
      final boolean wait = args.u8(2) != 0;
      if (finder.result != null)
        return finder.result.handle();
      if (finder.running || !finder.processed)
      {
        if (wait)
          throw new Failure(ExceptionFactory.INVALID_OPERATION);
        return 0L;
      }
      throw new Failure(ExceptionFactory.CANCELED);
    });
    // cancel(engine, target): stops the running search; with none running, nothing to do.
    define(DocumentFinderStub.class, IFACE, 2, (finder, args) -> {
      if (finder.running)
        finder.cancelled = true;
      return 1L;
    });
  }
}
