/*
 * Stand-in for the native engine: a field of a page's content. It holds its page and the field's
 * id, and finds the field's model through them on each call (refused once the field is removed).
 * Its input is the list of items added to it; its result is the one a page change set applied.
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class ContentFieldStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IContentField.getValue();

  final PageStub page;
  final String id;

  ContentFieldStub(final PageStub page, final String id)
  {
    super(page.engine, VO_DOCUMENT_T.VO_ContentField.getValue());
    this.page = page;
    this.id = id;
  }

  /**
   * The field's model; refused once the field or its page is gone.
   */
  FieldModel model()
  {
    final FieldModel field = page.model().content.field(id);
    if (field == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return field;
  }

  /**
   * The items of an object handed as a field's input; refused where it holds none or they are on
   * another page.
   */
  private ContentItems items(final Args args)
  {
    final NativeObject object = args.object(2, NativeObject.class);
    if (!(object instanceof ContentItems))
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    final ContentItems items = (ContentItems) object;
    if (items.page() != null && items.page() != page)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    return items;
  }

  /**
   * Records a change of the field's input and tells the page's listeners.
   */
  private void inputUpdated(final FieldModel field)
  {
    ++field.revision;
    PageEvents.fieldInputUpdated(page, this);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_ContentField.getValue(), 0, null);
    // getType(engine, target, type)
    define(ContentFieldStub.class, IFACE, 0, (field, args) -> {
      args.putInt32(2, field.model().type);
      return 1L;
    });
    // getId(engine, target, charset, id)
    define(ContentFieldStub.class, IFACE, 1, (field, args) -> {
      args.putString(3, field.model().id);
      return 1L;
    });
    // clear(engine, target): empties the input.
    define(ContentFieldStub.class, IFACE, 2, (field, args) -> {
      final FieldModel model = field.model();
      model.input.clear();
      field.inputUpdated(model);
      return 1L;
    });
    // addItems(engine, target, items): each item the input lacks is added, in order.
    define(ContentFieldStub.class, IFACE, 3, (field, args) -> {
      final FieldModel model = field.model();
      for (final Serializable item : field.items(args).items())
        if (!model.input.contains(item))
          model.input.add(item);
      field.inputUpdated(model);
      return 1L;
    });
    // removeItems(engine, target, items)
    define(ContentFieldStub.class, IFACE, 4, (field, args) -> {
      final FieldModel model = field.model();
      model.input.removeAll(field.items(args).items());
      field.inputUpdated(model);
      return 1L;
    });
    // getResult(engine, target): refused until a change set applied one.
    define(ContentFieldStub.class, IFACE, 5, (field, args) -> {
      if (field.model().result == null)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      return new FieldResultStub(field.page, field.id).handle();
    });
    // addGuide(engine, target, charset, id): a guide of the content, once.
    define(ContentFieldStub.class, IFACE, 6, (field, args) -> {
      final FieldModel model = field.model();
      final String guide = args.string(3);
      if (guide == null)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      if (!field.page.model().content.guides.containsKey(guide) || model.guides.contains(guide))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      model.guides.add(guide);
      return 1L;
    });
    // getGuide(engine, target, charset, id): an iterator on that guide alone.
    define(ContentFieldStub.class, IFACE, 7, (field, args) -> {
      final String guide = args.string(3);
      if (!field.model().guides.contains(guide))
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      return new GuideIteratorStub(field.page, field.id, List.of(guide)).handle();
    });
    // getGuides(engine, target)
    define(ContentFieldStub.class, IFACE, 8, (field, args) ->
        new GuideIteratorStub(field.page, field.id, new ArrayList<>(field.model().guides))
            .handle());
    // setConfiguration(engine, target, charset, bundleName, configurationName, script): a part
    // left NULL is unset.
    define(ContentFieldStub.class, IFACE, 9, (field, args) -> {
      final FieldModel model = field.model();
      model.bundleName = args.string(3);
      model.configurationName = args.string(4);
      model.configurationScript = args.string(5);
      ++model.revision;
      return 1L;
    });
    // getConfiguration(engine, target, charset, bundleName, configurationName, script): an unset
    // part has no bytes.
    define(ContentFieldStub.class, IFACE, 10, (field, args) -> {
      final FieldModel model = field.model();
      args.putString(3, model.bundleName == null ? "" : model.bundleName);
      args.putString(4, model.configurationName == null ? "" : model.configurationName);
      args.putString(5, model.configurationScript == null ? "" : model.configurationScript);
      return 1L;
    });
  }
}
