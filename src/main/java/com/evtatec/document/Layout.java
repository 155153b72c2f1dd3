/*
 * Implements ILayout and IExtentProvider for an engine-owned layout. Each method passes this
 * object to a static ILayoutInvoker. The methods that list or look up layers, pens or fonts wrap
 * the returned reference in a new iterator bound to this layout's engine. The extent is read
 * through a separate static extent invoker.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.Extent;
import com.evtatec.geometry.Rectangle;
import com.evtatec.geometry.Transform;
import com.evtatec.internal.document.IExtentProviderInvoker;
import com.evtatec.internal.document.ILayoutInvoker;

public class Layout extends EngineObject implements ILayout, IExtentProvider {

    public Rectangle getViewport() {
        return iLayoutInvoker.getViewport(this);
    }

    public void setViewport(Rectangle viewport) {
        iLayoutInvoker.setViewport(this, viewport);
    }

    public int getLayerCount() {
        return iLayoutInvoker.getLayerCount(this);
    }

    /**
     * Each call gives a new iterator over all layers. Changes made through it, such as removing a
     * layer, act on this layout.
     */
    public LayerIterator getLayers() {
        return new LayerIterator(getEngine(), iLayoutInvoker.getLayers(this));
    }

    public LayerIterator getLayer(String id) {
        // A null id fails here with NullPointerException before the invoker is called. getPen and
        // getFont make the same check.
        if (id == null) {
            throw new NullPointerException("invalid id: null is not allowed");
        }
        return new LayerIterator(getEngine(), iLayoutInvoker.getLayer(this, id));
    }

    /**
     * The id and data are passed to the invoker as given. No Java-side null check is made here or
     * in addPen and addFont.
     */
    public void addLayer(String id) {
        iLayoutInvoker.addLayer(this, id);
    }

    public int getPenCount() {
        return iLayoutInvoker.getPenCount(this);
    }

    public PenIterator getPens() {
        return new PenIterator(getEngine(), iLayoutInvoker.getPens(this));
    }

    public PenIterator getPen(String id) {
        if (id == null) {
            throw new NullPointerException("invalid id: null is not allowed");
        }
        return new PenIterator(getEngine(), iLayoutInvoker.getPen(this, id));
    }

    public void addPen(String id, PenData data) {
        iLayoutInvoker.addPen(this, id, data);
    }

    public int getFontCount() {
        return iLayoutInvoker.getFontCount(this);
    }

    public FontIterator getFonts() {
        return new FontIterator(getEngine(), iLayoutInvoker.getFonts(this));
    }

    public FontIterator getFont(String id) {
        if (id == null) {
            throw new NullPointerException("invalid id: null is not allowed");
        }
        return new FontIterator(getEngine(), iLayoutInvoker.getFont(this, id));
    }

    public void addFont(String id, FontData data) {
        iLayoutInvoker.addFont(this, id, data);
    }

    /**
     * Unlike the other lookups, no null check is made on the id here, and the Transform comes back
     * directly rather than as an iterator.
     */
    public Transform getTransform(String id) {
        return iLayoutInvoker.getTransform(this, id);
    }

    /**
     * The extent comes from the extent invoker, not from the layout invoker.
     */
    public Extent getExtent() {
        return iExtentProviderInvoker.getExtent(this);
    }

    Layout(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static final ILayoutInvoker iLayoutInvoker = new ILayoutInvoker();

    private static final IExtentProviderInvoker iExtentProviderInvoker = new IExtentProviderInvoker();

}
