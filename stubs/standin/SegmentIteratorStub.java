/*
 * Stand-in for the native engine: an iterator over the segments of a text interval (each a first
 * and last character index), as a text inspector cuts them.
 */
package standin;

import com.evtatec.internal.engine.VO_ENGINE_I;
import com.evtatec.internal.engine.VO_ENGINE_T;

import java.util.List;

final class SegmentIteratorStub extends IteratorStub<int[]>
{
  SegmentIteratorStub(final long engine, final List<int[]> segments)
  {
    super(engine, VO_ENGINE_T.VO_Iterator.getValue(), segments);
  }

  static void define()
  {
    NativeEngine.defineType(VO_ENGINE_T.VO_Iterator.getValue(), 0, null);
    defineIterator(SegmentIteratorStub.class, VO_ENGINE_I.VO_IIterator.getValue());
  }
}
