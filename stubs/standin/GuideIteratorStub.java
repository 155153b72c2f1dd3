/*
 * Stand-in for the native engine: an iterator over guide ids, those of a page's content or those
 * a field uses. It reads each guide's data from the content's model on each call; remove takes
 * the guide it is on out of the content (and so out of every field) or out of its field alone.
 */
package standin;

import com.evtatec.document.GuideType;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voGuideData;
import com.evtatec.internal.engine.ExceptionFactory;

import java.util.List;

final class GuideIteratorStub extends IteratorStub<String>
{
  private static final int IFACE = VO_DOCUMENT_I.VO_IGuideIterator.getValue();

  private final PageStub page;
  /**
   * The field whose guides these are, or null for the content's own.
   */
  private final String field;

  GuideIteratorStub(final PageStub page, final String field, final List<String> ids)
  {
    super(page.engine, VO_DOCUMENT_T.VO_GuideIterator.getValue(), ids);
    this.page = page;
    this.field = field;
  }

  /**
   * The guide the iterator is on; refused where it was removed.
   */
  private GuideModel guide()
  {
    final GuideModel guide = page.model().content.guides.get(current());
    if (guide == null)
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return guide;
  }

  private void remove()
  {
    final ContentModel content = page.model().content;
    final String id = current();
    guide();
    if (field == null)
    {
      content.guides.remove(id);
      for (final FieldModel each : content.fields)
        each.guides.remove(id);
      return;
    }
    final FieldModel owner = content.field(field);
    if (owner == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    if (!owner.guides.remove(id))
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_GuideIterator.getValue(), 0, null);
    defineIterator(GuideIteratorStub.class, IFACE);
    // getId(engine, target, charset, id)
    define(GuideIteratorStub.class, IFACE, 3, (it, args) -> {
      args.putString(3, it.current());
      return 1L;
    });
    // getData(engine, target, data)
    define(GuideIteratorStub.class, IFACE, 4, (it, args) -> {
      final GuideModel guide = it.guide();
      final voGuideData data = args.struct(2, new voGuideData());
      data.type.set(guide.type);
      data.purpose.set(guide.purpose);
      if (guide.type == GuideType.HORIZONTAL_LINE_SET.getValue())
      {
        data.data.horizontalLineSet.y.set(guide.position);
        data.data.horizontalLineSet.gap.set(guide.gap);
      }
      else
      {
        data.data.verticalLineSet.x.set(guide.position);
        data.data.verticalLineSet.gap.set(guide.gap);
      }
      return 1L;
    });
    // remove(engine, target)
    define(GuideIteratorStub.class, IFACE, 5, (it, args) -> {
      it.remove();
      return 1L;
    });
  }
}
