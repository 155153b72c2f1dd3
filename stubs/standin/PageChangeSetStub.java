/*
 * Stand-in for the native engine: the changes a processing of a content field yields, handed to
 * the processor's listeners. Applying them sets the field's result, unless the field's input or
 * configuration changed since the processing (then it must be processed again).
 */
package standin;

import com.evtatec.document.PageChangeSetResult;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;

final class PageChangeSetStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IPageChangeSet.getValue();

  private final ContentFieldStub field;
  /**
   * The field's revision when it was processed.
   */
  private final int revision;

  PageChangeSetStub(final ContentFieldStub field, final int revision)
  {
    super(field.engine, VO_DOCUMENT_T.VO_PageChangeSet.getValue());
    this.field = field;
    this.revision = revision;
  }

  private PageChangeSetResult apply()
  {
    final FieldModel model = field.model();
    if (model.revision != revision)
      return PageChangeSetResult.PROCESS_REQUIRED;
    model.result = new FieldResultModel(model.type);
    PageEvents.fieldResultUpdated(field.page, field);
    return PageChangeSetResult.APPLIED;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_PageChangeSet.getValue(), 0, null);
    // apply(engine, target): a PageChangeSetResult value, -1 on failure.
    define(PageChangeSetStub.class, IFACE, 0, (changes, args) -> {
      try
      {
        return changes.apply().getValue();
      }
      catch (Failure e)
      {
        throw new Failure(e.code, -1L);
      }
    });
  }
}
