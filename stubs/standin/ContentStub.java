/*
 * Stand-in for the native engine: the content of a page (its fields and guides), handed out by
 * the page's getContent. It holds its page and finds the content's model through it on each call.
 */
package standin;

import com.evtatec.document.AsyncCommand;
import com.evtatec.document.GuideType;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voGuideData;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.ArrayList;
import java.util.List;

final class ContentStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IContent.getValue();

  final PageStub page;

  ContentStub(final PageStub page)
  {
    super(page.engine, VO_DOCUMENT_T.VO_Content.getValue());
    this.page = page;
  }

  ContentModel model()
  {
    return page.model().content;
  }

  /**
   * The field with the id; refused where the content has none.
   */
  FieldModel field(final String id)
  {
    final FieldModel field = model().field(id);
    if (field == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return field;
  }

  private ContentFieldStub stub(final FieldModel field)
  {
    return new ContentFieldStub(page, field.id);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_Content.getValue(), 0, null);
    // The page's getContent(engine, target, callback, userParam).
    define(PageStub.class, PageStub.IFACE, 12, (page, args) -> {
      page.model();
      return Async.run(page.engine, AsyncCommand.GET_CONTENT, args.ptr(2), args.ptr(3),
                       () -> new ContentStub(page).handle());
    });
    // addNewField(engine, target, type, charset, id)
    define(ContentStub.class, IFACE, 0, (content, args) -> {
      final String id = args.string(4);
      if (id == null)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      if (content.model().field(id) != null)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      final FieldModel field = new FieldModel(id, args.i32(2));
      content.model().fields.add(field);
      return content.stub(field).handle();
    });
    // getField(engine, target, charset, id)
    define(ContentStub.class, IFACE, 1, (content, args) ->
        content.stub(content.field(args.string(3))).handle());
    // removeField(engine, target, charset, id)
    define(ContentStub.class, IFACE, 2, (content, args) -> {
      content.model().fields.remove(content.field(args.string(3)));
      return 1L;
    });
    // getFieldCount(engine, target, type): -1 on failure.
    define(ContentStub.class, IFACE, 3, (content, args) -> {
      try
      {
        return content.model().fields(args.i32(2)).size();
      }
      catch (Failure e)
      {
        throw new Failure(e.code, -1L);
      }
    });
    // getFieldAt(engine, target, type, index)
    define(ContentStub.class, IFACE, 4, (content, args) -> {
      final List<FieldModel> fields = content.model().fields(args.i32(2));
      final int index = args.i32(3);
      if (index < 0 || index >= fields.size())
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      return content.stub(fields.get(index)).handle();
    });
    // addGuide(engine, target, charset, id, data)
    define(ContentStub.class, IFACE, 5, (content, args) -> {
      final String id = args.string(3);
      if (id == null)
        throw new Failure(ExceptionFactory.NULL_ARGUMENT);
      final voGuideData data = args.struct(4, new voGuideData());
      final int type = data.type.get();
      final GuideModel guide;
      if (type == GuideType.HORIZONTAL_LINE_SET.getValue())
        guide = new GuideModel(type, data.purpose.get(), data.data.horizontalLineSet.y.get(),
                               data.data.horizontalLineSet.gap.get());
      else if (type == GuideType.VERTICAL_LINE_SET.getValue())
        guide = new GuideModel(type, data.purpose.get(), data.data.verticalLineSet.x.get(),
                               data.data.verticalLineSet.gap.get());
      else
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      if (content.model().guides.containsKey(id))
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      content.model().guides.put(id, guide);
      return 1L;
    });
    // getGuide(engine, target, charset, id): an iterator on that guide alone.
    define(ContentStub.class, IFACE, 6, (content, args) -> {
      final String id = args.string(3);
      if (!content.model().guides.containsKey(id))
        throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
      return new GuideIteratorStub(content.page, null, List.of(id)).handle();
    });
    // getGuides(engine, target)
    define(ContentStub.class, IFACE, 7, (content, args) ->
        new GuideIteratorStub(content.page, null,
                              new ArrayList<>(content.model().guides.keySet())).handle());
  }
}
