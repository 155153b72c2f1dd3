/*
 * Stand-in for the native engine: a text interval: a field of a page and two positions in its
 * text, both included. It is not part of the page's model; it finds its field through its page
 * on each call (refused once the field is gone).
 */
package standin;

import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.engine.ExceptionFactory;

final class TextIntervalStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ITextInterval.getValue();

  final PageStub page;
  final String field;
  int begin;
  int end;

  TextIntervalStub(final PageStub page, final String field, final int begin, final int end)
  {
    super(page.engine, VO_DOCUMENT_T.VO_TextInterval.getValue());
    this.page = page;
    this.field = field;
    this.begin = begin;
    this.end = end;
  }

  /**
   * The text of a field: its result's label, none before it is processed.
   */
  static Text text(final FieldModel field)
  {
    return new Text(field.result == null ? "" : field.result.label);
  }

  FieldModel model()
  {
    final FieldModel model = page.model().content.field(field);
    if (model == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return model;
  }

  Text text()
  {
    return text(model());
  }

  /**
   * The position, refused outside the text (-1 returned).
   */
  private int position(final int position)
  {
    if (position < 0 || position > text().chars.length)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    return position;
  }

  /**
   * Runs a function that answers a position; a refusal returns -1.
   */
  private static long orMinusOne(final java.util.function.LongSupplier body)
  {
    try
    {
      return body.getAsLong();
    }
    catch (Failure e)
    {
      throw new Failure(e.code, -1L);
    }
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_TextInterval.getValue(), 0, null);
    // getField(engine, target)
    define(TextIntervalStub.class, IFACE, 0, (interval, args) -> {
      interval.model();
      return new ContentFieldStub(interval.page, interval.field).handle();
    });
    // getBeginPosition(engine, target)
    define(TextIntervalStub.class, IFACE, 1, (interval, args) -> orMinusOne(() -> {
      interval.model();
      return interval.begin;
    }));
    // getEndPosition(engine, target)
    define(TextIntervalStub.class, IFACE, 2, (interval, args) -> orMinusOne(() -> {
      interval.model();
      return interval.end;
    }));
    // setBeginPosition(engine, target, position)
    define(TextIntervalStub.class, IFACE, 3, (interval, args) -> {
      interval.begin = interval.position(args.i32(2));
      return 1L;
    });
    // setEndPosition(engine, target, position)
    define(TextIntervalStub.class, IFACE, 4, (interval, args) -> {
      interval.end = interval.position(args.i32(2));
      return 1L;
    });
  }
}
