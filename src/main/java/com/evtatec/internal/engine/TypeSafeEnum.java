package com.evtatec.internal.engine;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the constant classes. A constant built without a value takes the previous constant's
 * value plus one (0 for the first of its class); a constant built with a value keeps it.
 */
public abstract class TypeSafeEnum implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Counters are per concrete class, so each constant class numbers from 0 independently.
   */
  private static final Map<Class<?>, Integer> lastValues = new HashMap<>();

  private static final Map<Class<?>, List<TypeSafeEnum>> registries = new HashMap<>();

  private final int value;

  protected TypeSafeEnum()
  {
    // Static initializers run in declaration order, so constants count up in the order they are
    // written. The lock matters because classes may initialize on different threads.
    synchronized (lastValues)
    {
      final Integer last = lastValues.get(getClass());
      value = last == null ? 0 : last + 1;
      lastValues.put(getClass(), value);
    }
  }

  protected TypeSafeEnum(final int value)
  {
    synchronized (lastValues)
    {
      this.value = value;
      // The count resumes from an explicit value: 100 followed by two constants without values
      // gives 100, 101, 102.
      lastValues.put(getClass(), value);
    }
  }

  public final int getValue()
  {
    return value;
  }

  /**
   * Records the constants that the class declares, so that valueOf finds them.
   */
  protected static void buildRegistries(final Class<?> enumClass)
  {
    final List<TypeSafeEnum> constants = new ArrayList<>();
    // getDeclaredFields has no guaranteed order, so the registry, and the order of valueOf
    // results, need not follow declaration order.
    for (final Field field : enumClass.getDeclaredFields())
    {
      final int modifiers = field.getModifiers();
      // Only static fields of the enum's own type count; serialVersionUID, a long, is skipped.
      if (Modifier.isStatic(modifiers) && enumClass.isAssignableFrom(field.getType()))
      {
        try
        {
          field.setAccessible(true);
          constants.add((TypeSafeEnum) field.get(null));
        }
        catch (IllegalAccessException e)
        {
          throw new AssertionError(e);
        }
      }
    }
    synchronized (registries)
    {
      registries.put(enumClass, constants);
    }
  }

  /**
   * The constants of the class that have the value.
   */
  @SuppressWarnings("unchecked")
  public static <T extends TypeSafeEnum> T[] valueOf(final Class<T> enumClass, final int value)
  {
    List<TypeSafeEnum> constants;
    try
    {
      // Initializing the class builds its constants, and its registry where it builds one.
      Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
    synchronized (registries)
    {
      constants = registries.get(enumClass);
    }
    // A class that builds no registry gets one on its first lookup. If two threads race, both
    // build the same list and the later put wins.
    if (constants == null)
    {
      buildRegistries(enumClass);
      synchronized (registries)
      {
        constants = registries.get(enumClass);
      }
    }
    // Null entries, from fields read before their initializer ran, are skipped. Values need not be
    // unique, so the result may hold several constants, or none as an empty array, but never null.
    final List<TypeSafeEnum> matches = new ArrayList<>();
    for (final TypeSafeEnum constant : constants)
      if (constant != null && constant.value == value)
        matches.add(constant);
    return matches.toArray((T[]) Array.newInstance(enumClass, matches.size()));
  }
}
