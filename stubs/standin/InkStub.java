/*
 * Stand-in for the native engine: the ink of a page. The ink module that writes strokes is not
 * part of this library, so pages hold no strokes and their ink is empty.
 */
package standin;

import com.evtatec.internal.ink.VO_INK_T;

final class InkStub extends NativeObject
{
  InkStub(final long engine)
  {
    super(engine, VO_INK_T.VO_Ink.getValue());
  }

  static void define()
  {
    NativeEngine.defineType(VO_INK_T.VO_Ink.getValue(), 0, null);
  }
}
