/*
 * Each public method calls one function of the native selection interface on a target engine
 * object. It reads the engine's and target's native references and gets the interface with
 * Library.getInterface. It then fills a ParameterList subclass for that function and invokes the
 * function by its index. When the call reports failure, Library.getError is called on the engine.
 * The static initializer makes sure the ink object types are registered before any selection call
 * runs. Every function goes through invokeBooleanInterfaceFunction except IS_EMPTY, which goes
 * through invokeIntInterfaceFunction.
 */
package com.evtatec.internal.ink;

import com.evtatec.engine.EngineObject;
import com.evtatec.ink.SelectionChangeListener;
import com.evtatec.ink.SelectionModifier;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.Structure;
import com.evtatec.internal.geometry.voCircle;
import com.evtatec.internal.geometry.voPoint;
import com.evtatec.internal.geometry.voRectangle;

/**
 * Calls the native selection interface: change listeners, selecting by shape, combining and
 * emptiness. A boolean function returns false on failure.
 */
public final class ISelectionInvoker
{
  /**
   * The VO_ISelection identifier, read once when the class loads, is what Library.getInterface
   * uses to find the selection interface of each target.
   */
  private static final int IFACE = VO_INK_I.VO_ISelection.getValue();

  /**
   * Each constant is the index of a function within the selection interface. It is passed as the
   * function argument of the Library invoke calls, so each value picks which native function runs.
   */
  private static final int ADD_CHANGE_LISTENER = 0;
  private static final int REMOVE_CHANGE_LISTENER = 1;
  private static final int SELECT_RECTANGLE = 2;
  private static final int SELECT_POLYGON = 3;
  private static final int SELECT_CIRCLE = 4;
  private static final int SELECT_ALL = 5;
  private static final int SELECT_NONE = 6;
  private static final int COMBINE = 7;
  private static final int IS_EMPTY = 8;

  /**
   * Calling the empty ServiceInitializer.initialize forces that class to initialize, by the rules
   * of the language, so its registration block runs once before any method here can be reached.
   */
  static
  {
    ServiceInitializer.initialize();
  }

  /**
   * @throws NullPointerException if listener is null.
   */
  public final void addChangeListener(final EngineObject target,
                                      final SelectionChangeListener listener)
  {
    // Function index 0. The null check in invokeWithListener runs before any native reference is
    // read.
    invokeWithListener(target, listener, ADD_CHANGE_LISTENER);
  }

  /**
   * @throws NullPointerException if listener is null.
   */
  public final void removeChangeListener(final EngineObject target,
                                         final SelectionChangeListener listener)
  {
    // Function index 1, with the same null check and the same parameter layout as adding a
    // listener.
    invokeWithListener(target, listener, REMOVE_CHANGE_LISTENER);
  }

  /**
   * The rectangle is passed as a pointer to its structure, and the modifier as its int value.
   */
  public final void selectRectangle(final EngineObject target, final voRectangle rectangle,
                                    final SelectionModifier modifier)
  {
    invokeWithShape(target, rectangle, modifier, SELECT_RECTANGLE);
  }

  /**
   * The vertices lie in one native array, as voPoint.newArray lays them out.
   */
  public final void selectPolygon(final EngineObject target, final voPoint[] vertices,
                                  final SelectionModifier modifier)
  {
    // invokeWithShape is not used here because the native function also needs a vertex count next
    // to the array pointer.
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final SelectPolygonParameters parameters = new SelectPolygonParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // With an empty array a null pointer is passed, so vertices[0] is never read. Indexing it
    // would throw ArrayIndexOutOfBoundsException. With three vertices, the pointer is to
    // vertices[0] and the count is 3.
    parameters.vertices.set(vertices.length == 0 ? null : vertices[0]);
    parameters.vertexCount.set(vertices.length);
    parameters.modifier.set(modifier.getValue());

    // A false result means the native call failed, so the engine's error is fetched.
    if (!Library.invokeBooleanInterfaceFunction(engine, iface, SELECT_POLYGON, parameters))
      Library.getError(engine);
  }

  public final void selectCircle(final EngineObject target, final voCircle circle,
                                 final SelectionModifier modifier)
  {
    invokeWithShape(target, circle, modifier, SELECT_CIRCLE);
  }

  /**
   * SELECT_ALL takes only the engine and target, so the shared DefaultParameters layout is enough.
   */
  public final void selectAll(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    if (!Library.invokeBooleanInterfaceFunction(engine, getInterface(target), SELECT_ALL,
                                                defaultParameters(target)))
      Library.getError(engine);
  }

  /**
   * Same layout and error handling as selectAll, with the SELECT_NONE function index.
   */
  public final void selectNone(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    if (!Library.invokeBooleanInterfaceFunction(engine, getInterface(target), SELECT_NONE,
                                                defaultParameters(target)))
      Library.getError(engine);
  }

  /**
   * Combines the other selection into the target.
   */
  public final void combine(final EngineObject target, final EngineObject other,
                            final SelectionModifier modifier)
  {
    // The target's interface and engine are used. Only the native reference of other is passed.
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final CombineParameters parameters = new CombineParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    parameters.other.set(other.getNativeReference());
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, COMBINE, parameters))
      Library.getError(engine);
  }

  /**
   * The native function returns 1 for empty, 0 for not empty and -1 on failure.
   */
  public final boolean isEmpty(final EngineObject target)
  {
    final long engine = target.getEngine().getNativeReference();
    // Unlike the other calls, this one returns an int result rather than a boolean.
    final int result = Library.invokeIntInterfaceFunction(engine, getInterface(target), IS_EMPTY,
                                                          defaultParameters(target));
    if (result == -1)
      Library.getError(engine);
    // Only 1 maps to true, so 0 gives false.
    return result == 1;
  }

  /**
   * Resolves the selection interface from the target's engine reference and its own reference.
   */
  private static long getInterface(final EngineObject target)
  {
    return Library.getInterface(target.getEngine().getNativeReference(),
                                target.getNativeReference(), IFACE);
  }

  /**
   * Builds the two-pointer argument list shared by SELECT_ALL, SELECT_NONE and IS_EMPTY.
   */
  private static DefaultParameters defaultParameters(final EngineObject target)
  {
    final DefaultParameters parameters = new DefaultParameters();
    parameters.engine.set(target.getEngine().getNativeReference());
    parameters.target.set(target.getNativeReference());
    return parameters;
  }

  private static void invokeWithListener(final EngineObject target,
                                         final SelectionChangeListener listener,
                                         final int function)
  {
    // The listener is checked before the target, so a null target with a null listener still gives
    // this message.
    if (listener == null)
      throw new NullPointerException("invalid listener: null is not allowed");

    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final ListenerParameters parameters = new ListenerParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The native side receives the listener's native reference, not the Java object.
    parameters.listener.set(listener.getNativeReference());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, function, parameters))
      Library.getError(engine);
  }

  /**
   * Shared by SELECT_RECTANGLE and SELECT_CIRCLE. Taking a Structure lets either a voRectangle or
   * a voCircle be passed, and the function index tells which shape is meant.
   */
  private static void invokeWithShape(final EngineObject target,
                                      final Structure shape,
                                      final SelectionModifier modifier, final int function)
  {
    final long engine = target.getEngine().getNativeReference();
    final long reference = target.getNativeReference();
    final long iface = Library.getInterface(engine, reference, IFACE);

    final ShapeParameters parameters = new ShapeParameters();
    parameters.engine.set(engine);
    parameters.target.set(reference);
    // The pointer field is set to the shape structure itself, not to a copy of its fields.
    parameters.shape.set(shape);
    parameters.modifier.set(modifier.getValue());

    if (!Library.invokeBooleanInterfaceFunction(engine, iface, function, parameters))
      Library.getError(engine);
  }

  /**
   * Engine and target only. Each field takes this list as its owner when it is created.
   */
  private static final class DefaultParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
  }

  /**
   * ADD_CHANGE_LISTENER and REMOVE_CHANGE_LISTENER: the listener is a user object.
   */
  private static final class ListenerParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer listener = new OpaquePointer(this);
  }

  /**
   * SELECT_RECTANGLE (a voRectangle) and SELECT_CIRCLE (a voCircle).
   */
  private static final class ShapeParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Pointer shape = new Pointer(this);
    final Int32 modifier = new Int32(this);
  }

  /**
   * Used only by SELECT_POLYGON. It carries the pointer to the first vertex, the vertex count,
   * then the modifier value.
   */
  private static final class SelectPolygonParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final Pointer vertices = new Pointer(this);
    final Int32 vertexCount = new Int32(this);
    final Int32 modifier = new Int32(this);
  }

  /**
   * Used only by COMBINE. Both selections travel as opaque native references.
   */
  private static final class CombineParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer other = new OpaquePointer(this);
    final Int32 modifier = new Int32(this);
  }
}
