/*
 * Walks objects and returns the URL of the current one through a static invoker shared by all
 * instances.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.internal.document.IObjectIteratorInvoker;

public class ObjectIterator extends Iterator {

    public String getUrl() {
        return iObjectIteratorInvoker.getUrl(this);
    }

    ObjectIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static IObjectIteratorInvoker iObjectIteratorInvoker = new IObjectIteratorInvoker();

}
