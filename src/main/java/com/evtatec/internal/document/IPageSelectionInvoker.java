/*
 * Wraps the native IPageSelection interface of an engine object as five Java calls. Two of them
 * read the selected page or ink selection, and three change the selection by hit circle, by layer
 * or by item. Each method takes the engine and target handles from the EngineObject, looks up the
 * interface with Library.getInterface, fills a newly built parameter list and invokes one
 * virtual-table slot. No state is kept between calls. A false result or a zero handle is passed to
 * Library.getError with the engine handle.
 */
package com.evtatec.internal.document;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.geometry.voCircle;

public final class IPageSelectionInvoker
{
    /**
     * Interface identifier read once from the VO_DOCUMENT_I enumeration and passed to every
     * Library.getInterface call in this class.
     */
    private final static int IFACE = VO_DOCUMENT_I.VO_IPageSelection.getValue();

    //IPageSelection virtual table indexes
    private final static int GET_PAGE             = 0;
    private final static int HIT                  = 1;
    private final static int SELECT_LAYER         = 2;
    private final static int SELECT_ITEM          = 3;
    private final static int GET_INK_SELECTION    = 4;

    // Parameter list helpers
    private final static class DefaultParameters extends ParameterList
    {
        final OpaquePointer engine;
        final OpaquePointer target;

        DefaultParameters()
        {
            engine = new OpaquePointer(this);
            target = new OpaquePointer(this);
        }
    }

    /**
     * circle is a plain Pointer because it carries a voCircle structure rather than a handle, and
     * layer may hold 0 when hit is called without a layer.
     */
    private final static class HitParameters extends ParameterList
    {
        final OpaquePointer engine;
        final OpaquePointer target;
        final Pointer       circle;
        final OpaquePointer layer;
        final Int32         modifier;

        /**
         * Every list here starts with engine then target, and each slot is created with this list
         * as owner, so reordering these constructions may change the argument layout.
         */
        HitParameters()
        {
            engine   = new OpaquePointer(this);
            target   = new OpaquePointer(this);
            circle   = new Pointer(this);
            layer    = new OpaquePointer(this);
            modifier = new Int32(this);
        }
    }

    private final static class SelectLayerParameters extends ParameterList
    {
        final OpaquePointer engine;
        final OpaquePointer target;
        final OpaquePointer layer;
        final Int32         modifier;

        SelectLayerParameters()
        {
            engine   = new OpaquePointer(this);
            target   = new OpaquePointer(this);
            layer    = new OpaquePointer(this);
            modifier = new Int32(this);
        }
    }

    private final static class SelectItemParameters extends ParameterList
    {
        final OpaquePointer engine;
        final OpaquePointer target;
        final OpaquePointer item;
        final Int32         modifier;

        SelectItemParameters()
        {
            engine   = new OpaquePointer(this);
            target   = new OpaquePointer(this);
            item     = new OpaquePointer(this);
            modifier = new Int32(this);
        }
    }

    /**
     * Returns the native page handle, or 0 when the call failed and Library.getError returned.
     */
    public final long getPage(EngineObject target)
    {
        long engineHandle = target.getEngine()
                                  .getNativeReference();

        long targetHandle = target.getNativeReference();
        long interfaceHandle = Library.getInterface(engineHandle, targetHandle, IFACE);

        DefaultParameters parameters = new DefaultParameters();
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        // The pointer-returning invoke yields the handle directly, so a zero handle is the only
        // failure signal checked.
        long page = Library.invokePointerInterfaceFunction(engineHandle, interfaceHandle, GET_PAGE, parameters);
        if (page == 0L)
        {
            Library.getError(engineHandle);
        }

        return page;
    }

    public final void hit(EngineObject target, voCircle circle, EngineObject layer, int modifier)
    {
        long engineHandle = target.getEngine().getNativeReference();
        long targetHandle = target.getNativeReference();
        // A null layer is sent as handle 0 instead of being dereferenced, so hit(t, c, null, m)
        // passes layer = 0.
        long layerHandle  = layer == null ? 0L : layer.getNativeReference();

        // The interface is looked up again on every call rather than cached, which keeps the class
        // free of per-target state.
        long interfaceHandle = Library.getInterface(engineHandle, targetHandle, IFACE);

        HitParameters parameters = new HitParameters();
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        parameters.circle.set(circle);
        parameters.layer.set(layerHandle);
        parameters.modifier.set(modifier);

        // Boolean slots report failure as false, and the void method returns normally once
        // Library.getError returns.
        if (!Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle, HIT, parameters))
        {
            Library.getError(engineHandle);
        }
    }

    public final void selectLayer(EngineObject target, EngineObject layer, int modifier)
    {
        long engineHandle = target.getEngine().getNativeReference();
        long targetHandle = target.getNativeReference();
        // The same null-to-zero rule as in hit lets a caller pass no layer.
        long layerHandle  = layer == null ? 0L : layer.getNativeReference();

        long interfaceHandle = Library.getInterface(engineHandle, targetHandle, IFACE);

        SelectLayerParameters parameters = new SelectLayerParameters();
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        parameters.layer.set(layerHandle);
        parameters.modifier.set(modifier);

        if (!Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle, SELECT_LAYER, parameters))
        {
            Library.getError(engineHandle);
        }
    }

    /**
     * Unlike layer, item has no null check, so a null item throws NullPointerException when its
     * handle is read.
     */
    public final void selectItem(EngineObject target, EngineObject item, int modifier)
    {
        long engineHandle = target.getEngine().getNativeReference();
        long targetHandle = target.getNativeReference();
        long itemHandle = item.getNativeReference();

        long interfaceHandle = Library.getInterface(engineHandle, targetHandle, IFACE);

        SelectItemParameters parameters = new SelectItemParameters();
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);
        parameters.item.set(itemHandle);
        parameters.modifier.set(modifier);

        if (!Library.invokeBooleanInterfaceFunction(engineHandle, interfaceHandle, SELECT_ITEM, parameters))
        {
            Library.getError(engineHandle);
        }
    }

    /**
     * Follows the getPage pattern on slot GET_INK_SELECTION and returns 0 for a failed call.
     */
    public final long getInkSelection(EngineObject target)
    {
        long engineHandle = target.getEngine()
                .getNativeReference();

        long targetHandle = target.getNativeReference();
        long interfaceHandle = Library.getInterface(engineHandle, targetHandle, IFACE);

        DefaultParameters parameters = new DefaultParameters();
        parameters.engine.set(engineHandle);
        parameters.target.set(targetHandle);

        long inkSelection = Library.invokePointerInterfaceFunction(engineHandle, interfaceHandle, GET_INK_SELECTION, parameters);
        if (inkSelection == 0L)
        {
            Library.getError(engineHandle);
        }

        return inkSelection;
    }
}
