/*
 * Tests run a DocumentFinder over a two-page document and check the order of events that a
 * recording handler hears. Only the first page holds processed fields. `process` runs
 * synchronously here: when it returns, the handler has heard "start" and then either "done" or
 * "cancelled". Before any search, or while one is running, `getResult(false)` returns null and
 * `getResult(true)` throws. After a cancelled search, `getResult(false)` throws
 * `CanceledException`. `dispose` ends the finder's use.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.engine.CanceledException;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class DocumentFinderTest
{
  /**
   * JUnit builds a new test instance for each test method, so each test gets its own engine.
   */
  private final Engine engine = Engine.create();

  /**
   * Records the events it hears; a test may give it something to run on start.
   */
  static class Handler implements IDocumentFinderHandler
  {
    /**
     * Event names in the order the finder called them, so tests can compare the whole sequence.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Defaults to a no-op so `onStart` can always call `run` without a null check; tests replace
     * it to act from inside a running search.
     */
    Runnable onStart = () -> {
    };

    public void onStart()
    {
      events.add("start");
      // The hook runs after "start" is recorded, so the list shows the start even when the hook
      // cancels the search.
      onStart.run();
    }

    public void onNewOccurrences(DocumentFindOccurrenceIterator occurrenceIterator)
    {
      events.add("occurrences");
    }

    public void onDone()
    {
      events.add("done");
    }

    public void onCancelled()
    {
      events.add("cancelled");
    }
  }

  /**
   * A query of the ink search module, which a caller hands in.
   */
  private EngineObject query()
  {
    // Wraps a newly created native object of the engine as a Java `EngineObject`; this is the only
    // argument kind `process` accepts in these tests.
    return EngineObjectFactory.create(engine, Library.createObject(engine.getNativeReference(), 806));
  }

  private Document document()
  {
    Document document = Document.create(engine);
    // Only the first page gets processed fields and the second stays bare, so the search covers a
    // page with fields and one without.
    ProcessedFields.add(engine, document.addPage(), "text");
    document.addPage();
    return document;
  }

  @Test
  public void aSearchFindsNoOccurrenceInFieldsWithNoRecognizedText()
  {
    Handler handler = new Handler();
    DocumentFinder finder = DocumentFinder.create(document(), handler);
    finder.process(query());
    // No "occurrences" event appears: with nothing found, the handler hears only start and done.
    assertEquals(List.of("start", "done"), handler.events);
    DocumentFindResult result = finder.getResult(true);
    assertTrue(result.getOccurrences().isAtEnd());
    // Once a search has finished, both forms of `getResult` give a result; the flag only matters
    // when none is available.
    assertNotNull(finder.getResult(false));
    finder.dispose();
  }

  @Test
  public void aFinderWithNoHandlerStillGivesItsResult()
  {
    DocumentFinder finder = DocumentFinder.create(document(), null);
    finder.process(query());
    // A null handler is accepted and the result is still kept on the finder.
    assertTrue(finder.getResult(false).getOccurrences().isAtEnd());
  }

  @Test
  public void onlyAQueryIsProcessed()
  {
    Document document = document();
    DocumentFinder finder = DocumentFinder.create(document, new Handler());
    // A `Document` is an engine object but not a query, so it is refused as an invalid object
    // rather than as a type error.
    assertThrows(InvalidObjectException.class, () -> finder.process(document));
    assertThrows(NullPointerException.class, () -> finder.process(null));
  }

  @Test
  public void thereIsNoResultBeforeTheFirstSearch()
  {
    DocumentFinder finder = DocumentFinder.create(document(), new Handler());
    assertNull(finder.getResult(false));
    // With no result yet, the flag chooses between getting null and getting
    // `InvalidOperationException`.
    assertThrows(InvalidOperationException.class, () -> finder.getResult(true));
  }

  @Test
  public void cancellingFromTheHandlerEndsTheSearchWithoutResult()
  {
    Handler handler = new Handler();
    DocumentFinder finder = DocumentFinder.create(document(), handler);
    // Cancels from inside `onStart`, that is, while the search is running.
    handler.onStart = finder::cancel;
    finder.process(query());
    assertEquals(List.of("start", "cancelled"), handler.events);
    // The finder keeps the cancellation: reading the result afterwards raises rather than
    // returning null.
    assertThrows(CanceledException.class, () -> finder.getResult(false));

    // With no search running, cancel has nothing to stop.
    handler.events.clear();
    handler.onStart = () -> {
    };
    // Cancel with no search running is ignored and does not affect the next search, which ends
    // with done.
    finder.cancel();
    finder.process(query());
    assertEquals(List.of("start", "done"), handler.events);
  }

  @Test
  public void aRunningSearchHasNoResultYetAndTakesNoOtherQuery()
  {
    Handler handler = new Handler();
    DocumentFinder finder = DocumentFinder.create(document(), handler);
    List<Object> seen = new ArrayList<>();
    handler.onStart = () -> {
      // Inside `onStart` the search is running, so `getResult(false)` gives null, while
      // `getResult(true)` and a second `process` both throw `InvalidOperationException`.
      seen.add(finder.getResult(false));
      seen.add(assertThrows(InvalidOperationException.class, () -> finder.getResult(true)));
      seen.add(assertThrows(InvalidOperationException.class, () -> finder.process(query())));
    };
    finder.process(query());
    assertNull(seen.get(0));
    // Three entries show that the hook ran to its end; the refused nested `process` did not stop
    // the outer search, which still ended with done.
    assertEquals(3, seen.size());
    assertEquals(List.of("start", "done"), handler.events);
  }

  @Test
  public void readingAnOccurrencePastTheEndIsRefused()
  {
    DocumentFinder finder = DocumentFinder.create(document(), null);
    finder.process(query());
    // A search with no occurrences yields an occurrence iterator that is already at its end.
    DocumentFindOccurrenceIterator it = finder.getResult(true).getOccurrences();
    // At the end, every accessor and `next` refuse with `NoSuchElementException`.
    assertThrows(NoSuchElementException.class, it::getPageId);
    assertThrows(NoSuchElementException.class, it::getFieldId);
    assertThrows(NoSuchElementException.class, it::getLabel);
    assertThrows(NoSuchElementException.class, it::getInkSegment);
    assertThrows(NoSuchElementException.class, it::getScore);
    assertThrows(NoSuchElementException.class, it::getQueryIndex);
    assertThrows(NoSuchElementException.class, it::next);
  }

  @Test
  public void aDisposedFinderIsNoLongerUsable()
  {
    DocumentFinder finder = DocumentFinder.create(document(), new Handler());
    finder.dispose();
    // After `dispose`, further calls fail with `IllegalStateException`.
    assertThrows(IllegalStateException.class, () -> finder.process(query()));
  }
}
