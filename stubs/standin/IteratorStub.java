/*
 * Stand-in for the native engine: an iterator over a copy of a list, taken when the iterator is
 * made. Its interface keeps the base iterator's functions in slots 0 to 2 (0 isAtEnd, 1 next;
 * 2 is not called).
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.engine.VO_ENGINE_I;

import java.util.ArrayList;
import java.util.List;

public abstract class IteratorStub<E> extends NativeObject
{
  private final List<E> items;
  private int index;

  protected IteratorStub(final long engine, final int type, final List<? extends E> items)
  {
    super(engine, type);
    this.items = new ArrayList<>(items);
  }

  /**
   * The element at the iterator's position; refused past the end.
   */
  public final E current()
  {
    if (index >= items.size())
      throw new Failure(ExceptionFactory.NO_SUCH_ELEMENT);
    return items.get(index);
  }

  /**
   * Drops the element at the iterator's position: the iterator then stands on the next one.
   */
  final void removeCurrent()
  {
    current();
    items.remove(index);
  }

  final boolean atEnd()
  {
    return index >= items.size();
  }

  final void next()
  {
    current();
    ++index;
  }

  /**
   * Defines the base iterator's functions for the class, under the base iterator interface and
   * under the class's own interface.
   */
  protected static <T extends IteratorStub<?>> void defineIterator(final Class<T> objectClass,
                                                                 final int iface)
  {
    for (final int id : new int[] {VO_ENGINE_I.VO_IIterator.getValue(), iface})
    {
      define(objectClass, id, 0, (it, args) -> it.atEnd() ? 1L : 0L);
      define(objectClass, id, 1, (it, args) -> {
        it.next();
        return 1L;
      });
    }
  }
}
