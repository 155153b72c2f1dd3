/*
 * Stand-in for the native engine: a user object, whose interfaces are function tables that Java
 * hands over; the engine calls their slots when the matching event happens.
 */
package standin;

import com.evtatec.internal.engine.VO_ENGINE_I;
import com.evtatec.internal.engine.VO_ENGINE_T;

import java.util.HashMap;
import java.util.Map;

public final class UserObjectStub extends NativeObject
{
  private static final int IFACE = VO_ENGINE_I.VO_IUserObject.getValue();

  private final Map<Integer, long[]> tables = new HashMap<>();

  private UserObjectStub(final long engine)
  {
    super(engine, VO_ENGINE_T.VO_UserObject.getValue());
  }

  static void define()
  {
    NativeEngine.defineType(VO_ENGINE_T.VO_UserObject.getValue(), 0,
                            (engine, initializer) -> new UserObjectStub(engine));
    // registerInterface(engine, target, iface, functions, count)
    define(UserObjectStub.class, IFACE, 0, (user, args) -> {
      final long[] table = new long[args.i32(4)];
      for (int i = 0; i < table.length; ++i)
        table[i] = NativeEngine.readInt64(args.ptr(3) + 8L * i);
      user.tables.put(args.i32(2), table);
      return 1L;
    });
  }

  /**
   * Whether Java registered the interface on this object.
   */
  public boolean implementsInterface(final int iface)
  {
    return tables.containsKey(iface);
  }

  /**
   * Calls the slot of a registered interface with (engine, this object, arguments...); a slot
   * left 0 is skipped. Returns the function's return value.
   */
  public long call(final int iface, final int slot, final long... arguments)
  {
    final long[] table = tables.get(iface);
    if (table == null || slot >= table.length || table[slot] == 0L)
      return 0L;
    final long[] all = new long[arguments.length + 2];
    all[0] = engine;
    all[1] = handle();
    System.arraycopy(arguments, 0, all, 2, arguments.length);
    return NativeEngine.callFunction(table[slot], all);
  }
}
