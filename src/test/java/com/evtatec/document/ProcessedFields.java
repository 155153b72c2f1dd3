/*
 * Test helper that adds a text field with the given id to a page and runs recognition on it, so
 * the field has a result by the time it is returned.
 */
package com.evtatec.document;

import com.evtatec.engine.Engine;

/**
 * Makes text fields on a page and has a content processor process them, applying each result.
 */
final class ProcessedFields
{
  private ProcessedFields()
  {
  }

  static ContentField add(Engine engine, Page page, String id)
  {
    // A one-element array lets the lambda hand the field out, and the next line reads it right
    // away, so getContent must have called the handler before it returns.
    ContentField[] field = new ContentField[1];
    page.getContent((command, success, result) ->
        field[0] = ((Content) result).addNewField(ContentFieldType.TEXT, id));
    field[0].setConfiguration("en_US", "text");
    ContentProcessor processor = ContentProcessor.create(engine);
    processor.addListener(new ContentProcessorListener(engine)
    {
      protected void onResultAvailable(ContentField processed, PageChangeSet changes)
      {
        changes.apply();
      }
    });
    processor.process(field[0], ContentProcessorAction.RECOGNIZE);
    // The sync makes sure the result has been applied before the field is returned.
    processor.sync();
    return field[0];
  }
}
