/*
 * Stand-in for the native engine: the result of a document search: the occurrences it found.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;

import java.util.ArrayList;
import java.util.List;

final class FindResultStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IDocumentFindResult.getValue();

  private final List<FindOccurrenceIteratorStub.Occurrence> occurrences;

  FindResultStub(final long engine, final List<FindOccurrenceIteratorStub.Occurrence> occurrences)
  {
    super(engine, VO_DOCUMENT_T.VO_DocumentFindResult.getValue());
    this.occurrences = new ArrayList<>(occurrences);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_DocumentFindResult.getValue(), 0, null);
    // getOccurrences(engine, target)
    define(FindResultStub.class, IFACE, 0, (result, args) ->
        new FindOccurrenceIteratorStub(result.engine, result.occurrences).handle());
  }
}
