/*
 * Walks the layers of a layout. For the current layer it reads or sets the background color,
 * removes the layer, counts and lists its items, adds an item, and reports its extent. Layer calls
 * go through one static invoker and the extent goes through a separate static invoker, with both
 * shared by all instances. Only Layout creates instances.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.geometry.Extent;
import com.evtatec.internal.document.IExtentProviderInvoker;
import com.evtatec.internal.document.ILayerIteratorInvoker;

public class LayerIterator extends Iterator implements IExtentProvider {

    public String getId() {
        return iLayerIteratorInvoker.getId(this);
    }

    public int getBackgroundColor() {
        return iLayerIteratorInvoker.getBackgroundColor(this);
    }

    public void setBackgroundColor(int color) {
        iLayerIteratorInvoker.setBackgroundColor(this, color);
    }

    public void remove() {
        iLayerIteratorInvoker.remove(this);
    }

    public int getItemCount() {
        return iLayerIteratorInvoker.getItemCount(this);
    }

    /**
     * Each call wraps a new reference from the invoker in a new LayoutItemIterator that uses this
     * layer's engine.
     */
    public LayoutItemIterator getItems() {
        return new LayoutItemIterator(getEngine(), iLayerIteratorInvoker.getItems(this));
    }

    public void addItem(LayoutItemData item) {
        iLayerIteratorInvoker.addItem(this, item);
    }

    /**
     * Satisfies IExtentProvider by passing this iterator to the shared extent invoker.
     */
    public Extent getExtent() {
        return iExtentProviderInvoker.getExtent(this);
    }

    LayerIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static ILayerIteratorInvoker iLayerIteratorInvoker = new ILayerIteratorInvoker();

    /**
     * This extent invoker is the same type that Layout and LayoutItemIterator use, so all extent
     * requests take a single path.
     */
    private static final IExtentProviderInvoker iExtentProviderInvoker = new IExtentProviderInvoker();

}
