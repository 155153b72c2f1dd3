/*
 * Turns native object references into Java wrappers, choosing the wrapper class from the
 * reference's native type code. A concurrent map from type code to class is filled with six
 * built-in mappings when the class is initialized, and register can add or replace entries later.
 * The reference-only create asks the engine for the type code, the type-code create looks up the
 * class, and the class-based create calls its (Engine, long) constructor by reflection.
 */
package com.evtatec.internal.engine;

import com.evtatec.configurationmanager.ConfigurationManager;
import com.evtatec.configurationmanager.Configurer;
import com.evtatec.configurationmanager.VO_CONFIGURATIONMANAGER_T;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.HistoryManager;
import com.evtatec.engine.Iterator;
import com.evtatec.ink.Ink;
import com.evtatec.internal.ink.VO_INK_T;
import com.evtatec.json.Json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps a native reference in the Java class registered for its type.
 */
public final class EngineObjectFactory
{
  /**
   * Keyed by native type code; a second register for the same code replaces the earlier class.
   */
  private static final Map<Integer, Class<?>> classes = new ConcurrentHashMap<>();

  /**
   * Runs once on first use of the class, so these mappings exist before any create call.
   */
  static
  {
    register(VO_ENGINE_T.VO_HistoryManager.getValue(), HistoryManager.class);
    register(VO_ENGINE_T.VO_Iterator.getValue(), Iterator.class);
    register(VO_ENGINE_T.VO_Json.getValue(), Json.class);
    register(VO_INK_T.VO_Ink.getValue(), Ink.class);
    register(VO_CONFIGURATIONMANAGER_T.VO_ConfigurationManager.getValue(),
             ConfigurationManager.class);
    register(VO_CONFIGURATIONMANAGER_T.VO_Configurer.getValue(), Configurer.class);
  }

  private EngineObjectFactory()
  {
  }

  public static void register(final int type, final Class<?> objectClass)
  {
    // Nothing checks the class here; a class without an (Engine, long) constructor fails only when
    // create reaches it, with IllegalArgumentException.
    classes.put(type, objectClass);
  }

  /**
   * Wraps the reference in the class registered for the type, or in a plain EngineObject.
   */
  public static EngineObject create(final Engine engine, final int type, final long reference)
  {
    final Class<?> objectClass = classes.get(type);
    // Unregistered codes, such as VO_Engine or VO_UserObject here, get a plain EngineObject
    // wrapper.
    return create(engine, objectClass == null ? EngineObject.class : objectClass, reference);
  }

  /**
   * Wraps the reference in the class registered for its native type.
   */
  public static EngineObject create(final Engine engine, final long reference)
  {
    // Library.getType throws when the engine reports -1, so a failed lookup never reaches the map.
    return create(engine, Library.getType(engine.getNativeReference(), reference), reference);
  }

  public static EngineObject create(final Engine engine, final Class<?> objectClass,
                                    final long reference)
  {
    try
    {
      final Constructor<?> constructor =
          objectClass.getDeclaredConstructor(Engine.class, long.class);
      // Lets wrapper classes keep their constructor non-public.
      constructor.setAccessible(true);
      return (EngineObject) constructor.newInstance(engine, reference);
    }
    catch (InvocationTargetException e)
    {
      // Runtime exceptions from the constructor pass through unchanged; checked exceptions and
      // Errors are wrapped.
      if (e.getCause() instanceof RuntimeException)
        throw (RuntimeException) e.getCause();
      throw new IllegalStateException(e.getCause());
    }
    catch (ReflectiveOperationException e)
    {
      // This catch comes after the InvocationTargetException one because that type is also a
      // ReflectiveOperationException; swapping them would hide constructor failures behind this
      // message.
      throw new IllegalArgumentException("no engine object constructor in " + objectClass, e);
    }
  }
}
