/*
 * Tests check the ink-association queries of `Page` between two pages of a new document. With no
 * strokes, both "is associated" queries answer false and both getters throw
 * `IllegalArgumentException`. Once the page is removed from its document, all four queries throw
 * `InvalidObjectException` instead. JUnit builds a new instance for each test, so the removal in
 * one test leaves the other's pages intact.
 */
package com.evtatec.document;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.evtatec.engine.Engine;
import com.evtatec.engine.InvalidObjectException;

import org.junit.Test;

public class InkAssociationTest
{
  private final Engine engine = Engine.create();
  private final Document document = Document.create(engine);
  private final Page page = document.addPage();
  private final Page other = document.addPage();

  @Test
  public void pagesHoldNoStrokesSoNoObjectIsAssociatedWithInk()
  {
    assertFalse(page.isObjectAssociatedWithInkSegment(other));
    assertFalse(page.isObjectAssociatedWithInkTagId(other));
    assertThrows(IllegalArgumentException.class, () -> page.getInkSegmentForObject(other));
    assertThrows(IllegalArgumentException.class, () -> page.getInkTagIdForObject(other));
  }

  @Test
  public void aPageNoLongerInItsDocumentIsRefused()
  {
    // The Java `Page` object stays reachable after index 0 is removed, but the document no longer
    // holds it.
    document.removePage(0);
    assertThrows(InvalidObjectException.class, () -> page.isObjectAssociatedWithInkSegment(other));
    assertThrows(InvalidObjectException.class, () -> page.isObjectAssociatedWithInkTagId(other));
    assertThrows(InvalidObjectException.class, () -> page.getInkSegmentForObject(other));
    assertThrows(InvalidObjectException.class, () -> page.getInkTagIdForObject(other));
  }
}
