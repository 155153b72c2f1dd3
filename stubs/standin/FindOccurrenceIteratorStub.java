/*
 * Stand-in for the native engine: an iterator over the occurrences a document search found, and
 * an occurrence: where it is (page, field), its text, score, ink segment and query index.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;

import java.util.List;

final class FindOccurrenceIteratorStub extends IteratorStub<FindOccurrenceIteratorStub.Occurrence>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocumentFindOccurrenceIterator.getValue();

  /**
   * An occurrence. Pages hold no strokes, so its ink segment is empty.
   */
  record Occurrence(String pageId, String fieldId, String label, float score, String inkSegment,
                    int queryIndex)
  {
  }

  FindOccurrenceIteratorStub(final long engine, final List<Occurrence> occurrences)
  {
    super(engine, VO_DOCUMENT_T.VO_DocumentFindOccurrenceIterator.getValue(), occurrences);
  }

  private static void defineString(final int slot, final java.util.function.Function<Occurrence, String> value)
  {
    // (engine, target, charset, string)
    define(FindOccurrenceIteratorStub.class, IFACE, slot, (it, args) -> {
      args.putString(3, value.apply(it.current()));
      return 1L;
    });
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_DocumentFindOccurrenceIterator.getValue(), 0, null);
    defineIterator(FindOccurrenceIteratorStub.class, IFACE);
    defineString(3, Occurrence::pageId);
    defineString(4, Occurrence::fieldId);
    defineString(5, Occurrence::inkSegment);
    defineString(6, Occurrence::label);
    // getScore(engine, target): a negative score is the failure signal.
    define(FindOccurrenceIteratorStub.class, IFACE, 7, (it, args) -> {
      try
      {
        return Float.floatToIntBits(it.current().score()) & 0xffffffffL;
      }
      catch (Failure e)
      {
        throw new Failure(e.code, Float.floatToIntBits(-1f) & 0xffffffffL);
      }
    });
    // getQueryIndex(engine, target): -1 on failure.
    define(FindOccurrenceIteratorStub.class, IFACE, 8, (it, args) -> {
      try
      {
        return it.current().queryIndex();
      }
      catch (Failure e)
      {
        throw new Failure(e.code, -1L);
      }
    });
  }
}
