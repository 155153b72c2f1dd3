/*
 * Stand-in for the native engine: a page's associations between objects and its ink (an ink
 * segment, an ink tag id). Pages hold no strokes (the ink module that writes them is not part of
 * this library), so no object is associated with ink: the "is" functions answer no and the "get"
 * functions refuse.
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;

final class PageInkStub
{
  private PageInkStub()
  {
  }

  /**
   * Checks the page and the object of the parameter.
   */
  private static void object(final PageStub page, final Args args)
  {
    page.model();
    args.object(2, NativeObject.class);
  }

  /**
   * Checks the page and the object of the parameter; a refusal returns -1, as the invokers of
   * the functions that answer a number read it.
   */
  private static void objectOrMinusOne(final PageStub page, final Args args)
  {
    try
    {
      object(page, args);
    }
    catch (Failure e)
    {
      throw new Failure(e.code, -1L);
    }
  }

  static void define()
  {
    // isObjectAssociatedWithInkSegment(engine, target, object): 1 yes, 0 no, -1 failure.
    NativeObject.define(PageStub.class, PageStub.IFACE, 20, (page, args) -> {
      objectOrMinusOne(page, args);
      return 0L;
    });
    // getInkSegmentForObject(engine, target, object)
    NativeObject.define(PageStub.class, PageStub.IFACE, 21, (page, args) -> {
      object(page, args);
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    });
    // isObjectAssociatedWithInkTagId(engine, target, object): 1 yes, 0 no, -1 failure.
    NativeObject.define(PageStub.class, PageStub.IFACE, 22, (page, args) -> {
      objectOrMinusOne(page, args);
      return 0L;
    });
    // getInkTagIdForObject(engine, target, object): -1 on failure.
    NativeObject.define(PageStub.class, PageStub.IFACE, 23, (page, args) -> {
      objectOrMinusOne(page, args);
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT, -1L);
    });
  }
}
