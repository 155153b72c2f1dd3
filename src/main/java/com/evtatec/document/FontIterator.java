/*
 * Walks the fonts of a layout. For the current font it gives the id, and it reads or replaces the
 * FontData through a static invoker shared by all instances. Only Layout creates instances.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.internal.document.IFontIteratorInvoker;

public class FontIterator extends Iterator {

    public String getId() {
        return iFontIteratorInvoker.getId(this);
    }

    public FontData getData() {
        return iFontIteratorInvoker.getData(this);
    }

    /**
     * The font is replaced through the invoker, under the id this iterator currently points to.
     */
    public void setData(FontData data) {
        iFontIteratorInvoker.setData(this, data);
    }

    FontIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static IFontIteratorInvoker iFontIteratorInvoker = new IFontIteratorInvoker();

}
