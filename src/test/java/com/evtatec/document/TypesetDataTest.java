/*
 * Tests the typeset data that Page builds for a recognized text field. Each overload, with a page
 * selection or an ink selection and with or without a processor, gives data with no items.
 * Applying the data sends one result update for the field. A field that was never processed, or a
 * field or selection from another page, is refused.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evtatec.engine.Engine;
import com.evtatec.engine.InvalidOperationException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The stand-in has no typesetting: a processed field's result holds no typeset item.
 */
public class TypesetDataTest
{
  private final Engine engine = Engine.create();
  private final Document document = Document.create(engine);
  private final Page page = document.addPage();
  private final ContentField field = ProcessedFields.add(engine, page, "text");
  private final PageSelection selection = PageSelection.create(page);

  @Test
  public void aFieldsTypesetDataHoldsNoItemInEachForm()
  {
    ContentProcessor processor = ContentProcessor.create(engine);
    // The four overloads pair the page selection or its ink selection with or without a processor.
    for (TypesetData data : new TypesetData[] {
        page.getTypesetData(field, selection),
        page.getTypesetData(field, selection, processor),
        page.getTypesetData(field, selection.getInkSelection()),
        page.getTypesetData(field, selection.getInkSelection(), processor)})
    {
      assertEquals(0, data.getItemCount());
      assertThrows(IndexOutOfBoundsException.class, () -> data.getItemAt(0));
      assertThrows(IndexOutOfBoundsException.class, () -> data.getItemAt(-1));
    }
  }

  @Test
  public void applyingPutsTheItemsBackInTheFieldsResult()
  {
    List<String> heard = new ArrayList<>();
    // Overrides only the result-update handler, so the listener hears nothing but result updates.
    page.addListener(new PageUpdateListener(engine)
    {
      protected void onContentFieldResultUpdate(Page updated, ContentField changed)
      {
        heard.add(changed.getId());
      }
    });
    // A fresh empty selection is passed as the third argument.
    page.getTypesetData(field, selection).apply(false, selection, PageSelection.create(page));
    assertEquals(List.of("text"), heard);
    // The field's result still yields no items after applying.
    assertEquals(0, page.getTypesetData(field, selection).getItemCount());
  }

  @Test
  public void aFieldNotProcessedHasNoTypesetData()
  {
    ContentField[] raw = new ContentField[1];
    // This field is added but never processed, so it has no result to typeset.
    page.getContent((command, success, result) ->
        raw[0] = ((Content) result).addNewField(ContentFieldType.TEXT, "raw"));
    assertThrows(InvalidOperationException.class, () -> page.getTypesetData(raw[0], selection));
  }

  @Test
  public void fieldsAndSelectionsOfAnotherPageAreRefused()
  {
    Page other = document.addPage();
    ContentField elsewhere = ProcessedFields.add(engine, other, "text");
    PageSelection otherSelection = PageSelection.create(other);
    assertThrows(IllegalArgumentException.class, () -> page.getTypesetData(elsewhere, selection));
    assertThrows(IllegalArgumentException.class,
                 () -> page.getTypesetData(field, otherSelection));
    TypesetData data = page.getTypesetData(field, selection);
    // apply refuses another page's selection in either selection argument.
    assertThrows(IllegalArgumentException.class,
                 () -> data.apply(true, otherSelection, selection));
    assertThrows(IllegalArgumentException.class,
                 () -> data.apply(true, selection, otherSelection));
  }
}
