/*
 * Walks guides: for the current guide it returns the id and the GuideData, or removes that guide.
 * Each call goes through a static invoker shared by all instances.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.internal.document.IGuideIteratorInvoker;

public class GuideIterator extends Iterator {

    public String getId() {
        return iGuideIteratorInvoker.getId(this);
    }

    public GuideData getData() {
        return iGuideIteratorInvoker.getData(this);
    }

    /**
     * Removes the guide the iterator currently points to.
     */
    public void remove() {
        iGuideIteratorInvoker.remove(this);
    }

    GuideIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static IGuideIteratorInvoker iGuideIteratorInvoker = new IGuideIteratorInvoker();

}
