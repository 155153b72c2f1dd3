/*
 * Receives a finder's progress events: a start, each batch of occurrences found, and then either
 * done or cancelled.
 */
package com.evtatec.document;

public interface IDocumentFinderHandler {

    void onStart();

    void onNewOccurrences(DocumentFindOccurrenceIterator occurrenceIterator);

    void onDone();

    void onCancelled();

}
