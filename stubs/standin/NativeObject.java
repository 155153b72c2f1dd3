/*
 * Stand-in for the native engine: the base of every object it hands out. An object has one
 * handle for its whole life and a type; it answers to the interfaces whose functions are defined
 * for its class, each function in its slot.
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeObject
{
  /**
   * The function in one slot of an interface, run on the object the interface belongs to.
   */
  public interface Function<T extends NativeObject>
  {
    long call(T target, Args args);
  }

  private static final Map<Class<?>, Map<Integer, Map<Integer, Function<?>>>> tables =
      new HashMap<>();

  public final long engine;
  public final int type;
  private final long handle;
  /**
   * The handles on the object's interfaces, by interface id.
   */
  final Map<Integer, Long> interfaces = new HashMap<>();

  protected NativeObject(final long engine, final int type)
  {
    this.engine = engine;
    this.type = type;
    this.handle = NativeEngine.register(this);
  }

  public final long handle()
  {
    return handle;
  }

  /**
   * Defines the function in the slot of the interface for the objects of the class (and its
   * subclasses).
   */
  public static synchronized <T extends NativeObject> void define(
      final Class<T> objectClass, final int iface, final int slot, final Function<T> function)
  {
    tables.computeIfAbsent(objectClass, c -> new HashMap<>())
        .computeIfAbsent(iface, i -> new HashMap<>()).put(slot, function);
  }

  private static synchronized Map<Integer, Function<?>> table(final Class<?> objectClass,
                                                              final int iface)
  {
    for (Class<?> c = objectClass; c != null; c = c.getSuperclass())
    {
      final Map<Integer, Map<Integer, Function<?>>> byInterface = tables.get(c);
      if (byInterface != null && byInterface.containsKey(iface))
        return byInterface.get(iface);
    }
    return null;
  }

  /**
   * Whether the object answers to the interface.
   */
  protected boolean hasInterface(final int iface)
  {
    return table(getClass(), iface) != null;
  }

  /**
   * Runs the function in the slot of the interface and returns its raw result.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected long invoke(final int iface, final int slot, final Args args)
  {
    final Map<Integer, Function<?>> table = table(getClass(), iface);
    final Function function = table == null ? null : table.get(slot);
    if (function == null)
      throw new Failure(ExceptionFactory.INVALID_OPERATION);
    return function.call(this, args);
  }

  protected boolean getProperty(final int property, final long address)
  {
    throw new Failure(ExceptionFactory.INVALID_OPERATION);
  }

  protected boolean setProperty(final int property, final long address)
  {
    throw new Failure(ExceptionFactory.INVALID_OPERATION);
  }
}
