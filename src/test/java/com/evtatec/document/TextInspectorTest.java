/*
 * Tests TextInspector on a page with one recognized text field, "text", whose text is empty.
 * Counts are zero, every index is out of range, intervals span [0, 0], and hit tests find nothing.
 * Fields, intervals and selections from another page are refused with IllegalArgumentException. An
 * interval whose field has been removed fails with InvalidObjectException. Each test builds its
 * own engine, document, page, field and inspector.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.engine.Engine;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.geometry.Point;
import com.evtatec.ink.SelectionModifier;

import org.junit.Test;

/**
 * The stand-in has no recognizer: a processed field's text is empty, so its only position is 0.
 */
public class TextInspectorTest
{
  private final Engine engine = Engine.create();
  private final Document document = Document.create(engine);
  private final Page page = document.addPage();
  /**
   * Made through ProcessedFields so the field has been recognized; a field that was never
   * processed has no result to inspect.
   */
  private final ContentField field = ProcessedFields.add(engine, page, "text");
  private final TextInspector inspector = TextInspector.create(page);

  @Test
  public void anInspectorBelongsToItsPage()
  {
    // The page is compared by id.
    assertEquals(page.getId(), inspector.getPage().getId());
  }

  @Test
  public void aFieldWithNoRecognizedTextHasNoCharWordOrLine()
  {
    assertEquals(0, inspector.getCharCount(field));
    assertEquals(0, inspector.getWordCount(field));
    assertEquals(0, inspector.getLineCount(field));
    // With a count of 0, even index 0 is past the end, and a negative index is refused the same
    // way.
    assertThrows(IndexOutOfBoundsException.class, () -> inspector.getCharAt(field, 0));
    assertThrows(IndexOutOfBoundsException.class, () -> inspector.getWordAt(field, 0));
    assertThrows(IndexOutOfBoundsException.class, () -> inspector.getLineAt(field, 0));
    assertThrows(IndexOutOfBoundsException.class, () -> inspector.getCharAt(field, -1));
  }

  @Test
  public void anIntervalFromAFieldSpansItsText()
  {
    TextInterval interval = inspector.fromField(field);
    assertEquals("text", interval.getField().getId());
    assertEquals(0, interval.getBeginPosition());
    assertEquals(0, interval.getEndPosition());
    assertEquals("", inspector.getLabel(interval));
  }

  @Test
  public void positionsOutsideTheTextAreRefused()
  {
    TextInterval interval = inspector.fromField(field);
    interval.setBeginPosition(0);
    interval.setEndPosition(0);
    // The text is empty, so 1 is past the end and -1 is below the start; the failed set leaves the
    // end at 0.
    assertThrows(IllegalArgumentException.class, () -> interval.setBeginPosition(1));
    assertThrows(IllegalArgumentException.class, () -> interval.setEndPosition(-1));
    assertEquals(0, interval.getEndPosition());
  }

  @Test
  public void pagesHoldNoStrokesSoNoCharacterIsHit()
  {
    Point point = new Point(10, 20);
    assertNull(inspector.hitCursor(point));
    assertNull(inspector.hitCursor(point, field));
    assertNull(inspector.hitChar(point));
    assertNull(inspector.hitChar(point, field));
  }

  @Test
  public void expandingFindsTheFieldButNoCharWordOrLine()
  {
    TextInterval interval = inspector.fromField(field);
    // Expanding to field boundaries on both sides gives the whole text, still [0, 0] here.
    inspector.expand(interval, TextBoundary.FIELD, TextBoundary.FIELD);
    assertEquals(0, interval.getBeginPosition());
    assertEquals(0, interval.getEndPosition());
    for (TextBoundary boundary : new TextBoundary[] {TextBoundary.CHAR, TextBoundary.WORD,
                                                     TextBoundary.LINE})
    {
      // A char, word or line boundary needs such a unit at the position, so it fails on either
      // side of the interval.
      assertThrows(IndexOutOfBoundsException.class,
                   () -> inspector.expand(interval, boundary, TextBoundary.FIELD));
      assertThrows(IndexOutOfBoundsException.class,
                   () -> inspector.expand(interval, TextBoundary.FIELD, boundary));
    }
  }

  @Test
  public void aSelectionCoversNoCharacterSoItsIntervalIsTheEndOfTheFieldsText()
  {
    PageSelection selection = PageSelection.create(page);
    // Covers both overloads: one takes the page selection itself, the other its ink selection.
    for (TextInterval interval : new TextInterval[] {
        inspector.fromSelection(selection, field),
        inspector.fromSelection(selection.getInkSelection(), field)})
    {
      assertEquals("text", interval.getField().getId());
      assertEquals(0, interval.getBeginPosition());
      assertEquals(0, interval.getEndPosition());
    }
    // With no field, there is no ink to find one by.
    assertThrows(IllegalArgumentException.class, () -> inspector.fromSelection(selection));
    assertThrows(IllegalArgumentException.class,
                 () -> inspector.fromSelection(selection.getInkSelection()));
  }

  @Test
  public void selectingAnIntervalAddsNoInkToTheSelection()
  {
    PageSelection selection = PageSelection.create(page);
    inspector.select(inspector.fromField(field), selection, SelectionModifier.SET);
    // The interval covers no characters, so setting the selection from it leaves the selection
    // empty.
    assertTrue(selection.isEmpty());
  }

  @Test
  public void segmentsNeedACharacterAtTheCursor()
  {
    TextInterval interval = inspector.fromField(field);
    // A segment needs a character at the interval's cursor, and the empty text has none.
    assertThrows(IndexOutOfBoundsException.class, () -> inspector.getCharSegment(interval));
    assertThrows(IndexOutOfBoundsException.class, () -> inspector.getWordSegment(interval));
  }

  @Test
  public void fieldsAndIntervalsOfAnotherPageAreRefused()
  {
    Page other = document.addPage();
    ContentField elsewhere = ProcessedFields.add(engine, other, "text");
    // This interval is made by the other page's own inspector, so it is valid in itself but
    // refused by this inspector.
    TextInterval interval = TextInspector.create(other).fromField(elsewhere);
    assertThrows(IllegalArgumentException.class, () -> inspector.fromField(elsewhere));
    assertThrows(IllegalArgumentException.class, () -> inspector.getCharCount(elsewhere));
    assertThrows(IllegalArgumentException.class, () -> inspector.getLineAt(elsewhere, 0));
    assertThrows(IllegalArgumentException.class,
                 () -> inspector.hitChar(new Point(0, 0), elsewhere));
    assertThrows(IllegalArgumentException.class, () -> inspector.getLabel(interval));
    assertThrows(IllegalArgumentException.class,
                 () -> inspector.expand(interval, TextBoundary.FIELD, TextBoundary.FIELD));
    PageSelection selection = PageSelection.create(other);
    assertThrows(IllegalArgumentException.class, () -> inspector.fromSelection(selection, field));
    assertThrows(IllegalArgumentException.class, () -> inspector.select(
        inspector.fromField(field), selection, SelectionModifier.UNION));
  }

  @Test
  public void anIntervalOfARemovedFieldIsRefused()
  {
    TextInterval interval = inspector.fromField(field);
    // Removing the field through the page content leaves the interval pointing at nothing, so
    // every use of it throws InvalidObjectException.
    page.getContent((command, success, result) -> ((Content) result).removeField("text"));
    assertThrows(InvalidObjectException.class, interval::getBeginPosition);
    assertThrows(InvalidObjectException.class, interval::getField);
    assertThrows(InvalidObjectException.class, () -> inspector.getLabel(interval));
  }
}
