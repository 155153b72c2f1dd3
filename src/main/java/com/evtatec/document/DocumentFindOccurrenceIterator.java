/*
 * Gives read access to one match found by a document search: the page, field, label, score, ink
 * segment and query index of the current occurrence. Each getter passes this object to a single
 * static invoker shared by all instances, which returns the value. Instances are built only inside
 * this package, by DocumentFindResult and by the finder's progress callback, from a native
 * reference owned by the engine.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.Iterator;
import com.evtatec.internal.document.IDocumentFindOccurrenceIteratorInvoker;

public class DocumentFindOccurrenceIterator extends Iterator {

    public String getPageId() {
        return iDocumentFindOccurrenceIteratorInvoker.getPageId(this);
    }

    public String getFieldId() {
        return iDocumentFindOccurrenceIteratorInvoker.getFieldId(this);
    }

    public String getLabel() {
        return iDocumentFindOccurrenceIteratorInvoker.getLabel(this);
    }

    public float getScore() {
        return iDocumentFindOccurrenceIteratorInvoker.getScore(this);
    }

    public String getInkSegment() {
        return iDocumentFindOccurrenceIteratorInvoker.getInkSegment(this);
    }

    public int getQueryIndex() {
        return iDocumentFindOccurrenceIteratorInvoker.getQueryIndex(this);
    }

    DocumentFindOccurrenceIterator(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    /**
     * One stateless invoker serves every instance, because each call receives the iterator whose
     * values it reads.
     */
    private static IDocumentFindOccurrenceIteratorInvoker iDocumentFindOccurrenceIteratorInvoker = new IDocumentFindOccurrenceIteratorInvoker();

}
