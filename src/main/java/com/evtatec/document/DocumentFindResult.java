/*
 * Holds the outcome of a finished search and hands out the matches it contains as a
 * DocumentFindOccurrenceIterator bound to the same engine.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.document.IDocumentFindResultInvoker;

public class DocumentFindResult extends EngineObject {

    public DocumentFindOccurrenceIterator getOccurrences() {
        // Each call asks the invoker for a new reference and wraps it in a new iterator, so
        // repeated calls give separate iterator objects.
        return new DocumentFindOccurrenceIterator(getEngine(), iDocumentFindResultInvoker.getOccurrences(this));
    }

    DocumentFindResult(Engine engine, long nativeReference) throws NullPointerException, IllegalArgumentException {
        super(engine, nativeReference);
    }

    private static final IDocumentFindResultInvoker iDocumentFindResultInvoker = new IDocumentFindResultInvoker();

}
