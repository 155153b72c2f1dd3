/*
 * Stand-in for the native engine: the typeset data of a field of a page: copies of the typeset
 * items of the field's result (none, as there is no typesetting). Pages hold no strokes, so a
 * selection does not narrow them. Applying the data puts its items, as changed, back in the
 * field's result (the page's listeners hear it). Typeset data is not part of the page's model.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.ink.VO_INK_T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class TypesetDataStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ITypesetData.getValue();

  final PageStub page;
  final String field;
  final List<TypesetItemModel> items = new ArrayList<>();

  private TypesetDataStub(final PageStub page, final String field)
  {
    super(page.engine, VO_DOCUMENT_T.VO_TypesetData.getValue());
    this.page = page;
    this.field = field;
  }

  /**
   * The result of the field; refused once the field is gone, and before it is processed.
   */
  private static FieldResultModel result(final PageStub page, final String id)
  {
    final FieldModel field = page.model().content.field(id);
    if (field == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    if (field.result == null)
      throw new Failure(ExceptionFactory.INVALID_OPERATION);
    return field.result;
  }

  /**
   * Checks that the parameter is a selection (a page selection, or a selection of ink) and, for
   * a page selection, that it is on the page.
   */
  static void selection(final PageStub page, final Args args, final int index)
  {
    final NativeObject selection = args.object(index, NativeObject.class);
    if (selection instanceof PageSelectionStub)
    {
      if (((PageSelectionStub) selection).page != page)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    }
    else if (selection.type != VO_INK_T.VO_InkSelection.getValue())
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_TypesetData.getValue(), 0, null);
    // The page's getTypesetData(engine, target, field, selection, processor): the processor is
    // optional.
    define(PageStub.class, PageStub.IFACE, 24, (page, args) -> {
      final ContentFieldStub field = args.object(2, ContentFieldStub.class);
      if (field.page != page)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      selection(page, args, 3);
      if (args.ptr(4) != 0L)
        args.object(4, ContentProcessorStub.class);
      final TypesetDataStub data = new TypesetDataStub(page, field.id);
      for (final Serializable item : result(page, field.id).items)
        if (item instanceof TypesetItemModel)
          data.items.add(((TypesetItemModel) item).copy());
      return data.handle();
    });
    // getItemCount(engine, target)
    define(TypesetDataStub.class, IFACE, 0, (data, args) -> data.items.size());
    // getItemAt(engine, target, index)
    define(TypesetDataStub.class, IFACE, 1, (data, args) -> {
      final int index = args.i32(2);
      if (index < 0 || index >= data.items.size())
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      return new TypesetItemStub(data, index).handle();
    });
    // apply(engine, target, interpret, selection, crossings): there is no recognizer to
    // interpret the drawing with, and no strokes to cross items.
    define(TypesetDataStub.class, IFACE, 2, (data, args) -> {
      selection(data.page, args, 3);
      selection(data.page, args, 4);
      final FieldResultModel result = result(data.page, data.field);
      result.items.removeIf(item -> item instanceof TypesetItemModel);
      for (final TypesetItemModel item : data.items)
        result.items.add(item.copy());
      PageEvents.fieldResultUpdated(data.page, new ContentFieldStub(data.page, data.field));
      return 1L;
    });
  }
}
