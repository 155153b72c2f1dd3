/*
 * Walks the items of one layer. For the current item it returns the item's data as a
 * LayoutItemData subclass and its extent, each through a static invoker shared by all instances.
 * Only LayerIterator.getItems creates instances.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.geometry.Extent;
import com.evtatec.internal.document.IExtentProviderInvoker;
import com.evtatec.internal.document.ILayoutItemIteratorInvoker;

public class LayoutItemIterator extends Iterator implements IExtentProvider {

    /**
     * The result is typed only as LayoutItemData. Pass an ILayoutItemDataVisitor to accept() to
     * tell strokes, object and guide items apart.
     */
    public LayoutItemData getData() {
        return iLayoutItemIteratorInvoker.getData(this);
    }

    public Extent getExtent() {
        return iExtentProviderInvoker.getExtent(this);
    }

    LayoutItemIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static ILayoutItemIteratorInvoker iLayoutItemIteratorInvoker = new ILayoutItemIteratorInvoker();

    private static final IExtentProviderInvoker iExtentProviderInvoker = new IExtentProviderInvoker();

}
