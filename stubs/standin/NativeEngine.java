/*
 * Stand-in for the native engine: its entry points, shaped like a C API on handles and
 * addresses (0 = NULL). It keeps a plain in-memory model of what it is given; it has no
 * recognizer, no ink search and no typesetting. Only com.evtatec.internal.engine calls it.
 */
package standin;

import com.evtatec.internal.engine.ExceptionFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.LongConsumer;

public final class NativeEngine
{
  /**
   * How an engine makes an object of a type, from the address of its initializer (0 = none).
   */
  public interface Creator
  {
    NativeObject create(long engine, long initializer);
  }

  private static final class Type
  {
    final int parent;
    final Creator creator;

    Type(final int parent, final Creator creator)
    {
      this.parent = parent;
      this.creator = creator;
    }
  }

  private static final Map<Integer, Type> types = new HashMap<>();
  private static final Map<Long, NativeObject> objects = new HashMap<>();
  private static final Map<Long, NativeObject> interfaceObjects = new HashMap<>();
  private static final Map<Long, Integer> interfaceIds = new HashMap<>();
  private static final Map<Long, Integer> errors = new HashMap<>();
  private static final Map<Long, LongConsumer> functions = new HashMap<>();
  private static long nextHandle = 1L;

  static
  {
    UserObjectStub.define();
    VersionedStub.define();
    JsonStub.define();
    InkStub.define();
    DocumentStub.define();
    PageStub.define();
    PageEvents.define();
    PageState.define();
    PageSelectionStub.define();
    PageEdits.define();
    ObjectIteratorStub.define();
    LayoutStub.define();
    LayerIteratorStub.define();
    LayoutItemIteratorStub.define();
    PenIteratorStub.define();
    FontIteratorStub.define();
    ContentStub.define();
    ContentFieldStub.define();
    FieldResultStub.define();
    GuideIteratorStub.define();
    ContentProcessorStub.define();
    PageChangeSetStub.define();
    ConfigurationManagerStub.define();
    ConfigurerStub.define();
    QueryStub.define();
    DocumentFinderStub.define();
    FindResultStub.define();
    FindOccurrenceIteratorStub.define();
    PageInkStub.define();
    TextInspectorStub.define();
    TextIntervalStub.define();
    SegmentIteratorStub.define();
    TypesetDataStub.define();
    TypesetItemStub.define();
  }

  private NativeEngine()
  {
  }

  // Memory

  public static long allocate(final long size)
  {
    return Heap.allocate(size);
  }

  public static void free(final long address)
  {
    Heap.free(address);
  }

  public static byte readInt8(final long address)
  {
    return Heap.at(address, 1).get(0);
  }

  public static int readInt32(final long address)
  {
    return Heap.at(address, 4).getInt(0);
  }

  public static long readInt64(final long address)
  {
    return Heap.at(address, 8).getLong(0);
  }

  public static float readFloat32(final long address)
  {
    return Heap.at(address, 4).getFloat(0);
  }

  public static void writeInt8(final long address, final byte value)
  {
    Heap.at(address, 1).put(0, value);
  }

  public static void writeInt32(final long address, final int value)
  {
    Heap.at(address, 4).putInt(0, value);
  }

  public static void writeInt64(final long address, final long value)
  {
    Heap.at(address, 8).putLong(0, value);
  }

  public static void writeFloat32(final long address, final float value)
  {
    Heap.at(address, 4).putFloat(0, value);
  }

  /**
   * A new NUL-terminated UTF-8 copy of the string in native memory, or 0 for null.
   */
  public static long newCString(final String value)
  {
    if (value == null)
      return 0L;
    final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    final long address = allocate(bytes.length + 1L);
    for (int i = 0; i < bytes.length; ++i)
      writeInt8(address + i, bytes[i]);
    return address;
  }

  /**
   * The NUL-terminated UTF-8 string at the address, or null for 0.
   */
  public static String cstr(final long address)
  {
    if (address == 0L)
      return null;
    int length = 0;
    while (readInt8(address + length) != 0)
      ++length;
    final byte[] bytes = new byte[length];
    for (int i = 0; i < length; ++i)
      bytes[i] = readInt8(address + i);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  // Engines, types and objects

  public static synchronized long createEngine()
  {
    final long engine = nextHandle++;
    errors.put(engine, 0);
    return engine;
  }

  /**
   * Makes objects of the type known, with its parent type (0 for none) and how to create one
   * (null where only the engine makes them).
   */
  public static synchronized void defineType(final int type, final int parent,
                                             final Creator creator)
  {
    types.put(type, new Type(parent, creator));
  }

  static synchronized long register(final NativeObject object)
  {
    final long handle = nextHandle++;
    objects.put(handle, object);
    return handle;
  }

  /**
   * The object of the handle; refused where the handle is unknown.
   */
  public static synchronized NativeObject object(final long handle)
  {
    final NativeObject object = objects.get(handle);
    if (object == null)
      throw new Failure(ExceptionFactory.INVALID_OBJECT);
    return object;
  }

  public static long createObject(final long engine, final int type, final long initializer)
  {
    return call(engine, 0L, () -> {
      final Type known;
      synchronized (NativeEngine.class)
      {
        known = types.get(type);
      }
      if (known == null || known.creator == null)
        throw new Failure(ExceptionFactory.INVALID_OPERATION);
      return known.creator.create(engine, initializer).handle();
    });
  }

  /**
   * A reference handed back; each object keeps its handle, so nothing is freed here.
   */
  public static void release(final long engine, final long object)
  {
    call(engine, 0L, () -> object(object).handle());
  }

  public static int getType(final long engine, final long object)
  {
    return (int) call(engine, -1L, () -> object(object).type);
  }

  public static synchronized boolean isCompatible(final long engine, final int type,
                                                  final int baseType)
  {
    for (int t = type; t != 0; )
    {
      if (t == baseType)
        return true;
      final Type known = types.get(t);
      t = known == null ? 0 : known.parent;
    }
    return false;
  }

  /**
   * A handle on the object's interface, or 0 where the object lacks it.
   */
  public static long getInterface(final long engine, final long object, final int iface)
  {
    return call(engine, 0L, () -> {
      final NativeObject target = object(object);
      if (!target.hasInterface(iface))
        throw new Failure(ExceptionFactory.INVALID_OBJECT);
      synchronized (NativeEngine.class)
      {
        // One handle per object and interface, made on first use.
        return target.interfaces.computeIfAbsent(iface, id -> {
          final long handle = nextHandle++;
          interfaceObjects.put(handle, target);
          interfaceIds.put(handle, id);
          return handle;
        });
      }
    });
  }

  /**
   * Calls the function in the slot of the interface with the parameter list at params.
   */
  public static long invoke(final long engine, final long iface, final int slot,
                            final long params)
  {
    return call(engine, 0L, () -> {
      final NativeObject target;
      final Integer id;
      synchronized (NativeEngine.class)
      {
        target = interfaceObjects.get(iface);
        id = interfaceIds.get(iface);
      }
      if (target == null)
        throw new Failure(ExceptionFactory.INVALID_OBJECT);
      return target.invoke(id, slot, new Args(params));
    });
  }

  public static boolean getProperty(final long engine, final long object, final int property,
                                    final long address)
  {
    return call(engine, 0L, () -> object(object).getProperty(property, address) ? 1L : 0L) != 0L;
  }

  public static boolean setProperty(final long engine, final long object, final int property,
                                    final long address)
  {
    return call(engine, 0L, () -> object(object).setProperty(property, address) ? 1L : 0L) != 0L;
  }

  public static synchronized int getError(final long engine)
  {
    final Integer code = errors.get(engine);
    return code == null ? ExceptionFactory.INVALID_OBJECT : code;
  }

  private interface Body
  {
    long run();
  }

  /**
   * Runs an entry point: a refusal records its code on the engine and returns the failure
   * result.
   */
  private static long call(final long engine, final long failure, final Body body)
  {
    synchronized (NativeEngine.class)
    {
      if (!errors.containsKey(engine))
        return failure;
      errors.put(engine, 0);
    }
    try
    {
      return body.run();
    }
    catch (Failure e)
    {
      synchronized (NativeEngine.class)
      {
        errors.put(engine, e.code);
      }
      return e.result != 0L ? e.result : failure;
    }
  }

  // Functions that Java hands to the engine

  public static synchronized long newFunction(final LongConsumer body)
  {
    final long address = allocate(1L);
    functions.put(address, body);
    return address;
  }

  public static synchronized void deleteFunction(final long address)
  {
    if (functions.remove(address) != null)
      free(address);
  }

  /**
   * Calls the function at the address with the arguments, in a frame whose slot 0 receives the
   * return value; returns that value.
   */
  public static long callFunction(final long function, final long... arguments)
  {
    final LongConsumer body;
    synchronized (NativeEngine.class)
    {
      body = functions.get(function);
    }
    if (body == null)
      throw new IllegalStateException("no function at address " + function);
    final long frame = allocate(8L * (arguments.length + 1));
    try
    {
      for (int i = 0; i < arguments.length; ++i)
        writeInt64(frame + 8L * (i + 1), arguments[i]);
      body.accept(frame);
      return readInt64(frame);
    }
    finally
    {
      free(frame);
    }
  }
}
