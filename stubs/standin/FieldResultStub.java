/*
 * Stand-in for the native engine: the result of a content field (a plain engine object on the
 * Java side). It holds its page and the field's id, and finds the result's model (the field's
 * FieldResultModel) through them on each call.
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.engine.VO_ENGINE_T;

final class FieldResultStub extends NativeObject
{
  final PageStub page;
  final String field;

  FieldResultStub(final PageStub page, final String field)
  {
    super(page.engine, VO_ENGINE_T.VO_EngineObject.getValue());
    this.page = page;
    this.field = field;
  }

  /**
   * The result's model; refused once the field, or its result, is gone.
   */
  FieldResultModel model()
  {
    final FieldModel model = page.model().content.field(field);
    if (model == null || model.result == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return model.result;
  }

  static void define()
  {
    NativeEngine.defineType(VO_ENGINE_T.VO_EngineObject.getValue(), 0, null);
  }
}
