/*
 * JUnit 4 tests of Page: saving, metadata, ink, locking, discarding changes and edits on
 * selections, checked through the page's items and the events its listeners hear. Asynchronous
 * calls report to a Recorder, which collects each command, success flag and result in order, so a
 * test can compare whole lists. JUnit makes a new instance for each test, so the engine, the
 * temporary folder and the fixture page start fresh every time. The fixture page's items read
 * "a:A,B b:C": layer a holds A then B, and layer b holds C.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.document.DocumentTest.Recorder;
import com.evtatec.engine.Engine;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.geometry.Extent;
import com.evtatec.geometry.Rectangle;
import com.evtatec.geometry.Transform;
import com.evtatec.ink.Ink;
import com.evtatec.ink.SelectionModifier;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.VO_ENGINE_T;
import com.evtatec.json.Json;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageTest
{
  /**
   * JUnit makes this directory before each test and deletes it afterwards, so documents written by
   * one test never show up in another.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Engine engine = Engine.create();

  /**
   * Resolves a file name inside the per-test folder; the document tests reopen a file by asking
   * for the same name again.
   */
  private String path(String name)
  {
    return new File(folder.getRoot(), name).getPath();
  }

  @Test
  public void saveWritesThePageAloneAndClearsItsModifiedState()
  {
    // The null third argument means no temporary directory; only the save-to-temp test passes one.
    Document document = Document.create(engine, path("a.doc"), null);
    Page first = document.addPage();
    Page second = document.addPage();
    assertTrue(first.isModified());
    Recorder recorder = new Recorder();
    first.save(recorder);
    // Calls sync before the recorder is checked, so the assertions see the save after it has
    // finished.
    first.sync();
    assertEquals(List.of(AsyncCommand.SAVE), recorder.commands);
    assertEquals(List.of(true), recorder.successes);
    assertFalse(first.isModified());
    // The save covers one page only, so the unsaved second page is still modified.
    assertTrue(second.isModified());

    // Reopening the same path shows that the file holds only the saved page: one page, with the
    // first page's id.
    Document reopened = Document.create(engine, path("a.doc"), null);
    assertEquals(1, reopened.getPageCount());
    assertEquals(first.getId(), reopened.getPageAt(0).getId());
    // A document created without a path has nowhere to save to, so saving one of its pages fails
    // even when no handler is given.
    assertThrows(InvalidOperationException.class, () -> Document.create(engine).addPage().save(null));
  }

  @Test
  public void saveToTempWritesTheTemporaryFileAndKeepsThePageModified()
  {
    File temporary = new File(folder.getRoot(), "tmp");
    // The directory must exist before the document is given its path; the assertion fails the test
    // if mkdir could not make it.
    assertTrue(temporary.mkdir());
    Document document = Document.create(engine, path("a.doc"), temporary.getPath());
    Page page = document.addPage();
    Recorder recorder = new Recorder();
    page.saveToTemp(recorder);
    assertEquals(List.of(AsyncCommand.SAVE_TO_TEMP), recorder.commands);
    assertEquals(List.of(true), recorder.successes);
    // Exactly one file shows up in the temporary directory, yet the page stays modified, unlike
    // after a plain save.
    assertEquals(1, temporary.list().length);
    assertTrue(page.isModified());
  }

  @Test
  public void metadataIsSetAndGivenBackAsJson()
  {
    Page page = Document.create(engine).addPage();
    // Builds an empty Json object straight through the engine's object factory, with VO_Json as
    // the native type.
    Json metadata = (Json) EngineObjectFactory.create(
        engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_Json.getValue()));
    Recorder recorder = new Recorder();
    page.setMetadata(metadata, recorder);
    page.getMetadata(recorder);
    assertEquals(List.of(AsyncCommand.SET_METADATA, AsyncCommand.GET_METADATA),
                 recorder.commands);
    // Index 1 is the result of the get call; the set call's entry comes first.
    assertTrue(recorder.results.get(1) instanceof Json);
  }

  @Test
  public void getInkGivesTheInkToItsHandler()
  {
    Recorder recorder = new Recorder();
    Document.create(engine).addPage().getInk(recorder);
    assertEquals(List.of(AsyncCommand.GET_INK), recorder.commands);
    assertTrue(recorder.results.get(0) instanceof Ink);
  }

  @Test
  public void lockAndUnlockArePairedAndHistoryManagerIsGiven()
  {
    Page page = Document.create(engine).addPage();
    assertNotNull(page.getHistoryManager());
    page.lock();
    page.unlock();
    // The lock has already been undone, so a second unlock has no lock to match and is refused.
    assertThrows(InvalidOperationException.class, page::unlock);
  }

  /**
   * Tells each page event it hears in a line.
   */
  static final class Heard extends PageUpdateListener
  {
    /**
     * Each handler adds one line in the order the events arrive; the listener test compares the
     * whole list at once.
     */
    final List<String> events = new ArrayList<>();

    Heard(Engine engine)
    {
      super(engine);
    }

    /**
     * The listener test expects this event first, when the listener is added to the page.
     */
    protected void added(Page page)
    {
      events.add("added");
    }

    protected void removed(Page page)
    {
      events.add("removed");
    }

    protected void onLayerUpdate(Page page, int layer, Extent invalidated)
    {
      // Prints the extent through its toString, so the expected lines are built from the fixture's
      // extents PageSelectionTest.A and PageSelectionTest.C.
      events.add("layer " + layer + " " + invalidated);
    }

    protected void onLayoutUpdate(Page page, Extent invalidated)
    {
      events.add("layout");
    }

    protected void onContentFieldInputUpdate(Page page, ContentField field)
    {
      events.add("input " + field.getId());
    }

    protected void onContentFieldResultUpdate(Page page, ContentField field)
    {
      events.add("result " + field.getId());
    }
  }

  /**
   * A fresh fixture page for each test, with item A in roughly (0,0)–(10,10), B next to it in
   * layer a, and C lower down in layer b.
   */
  private final Page page = PageSelectionTest.newPage(engine);

  /**
   * A selection of the page's items that lie in the rectangle.
   */
  private PageSelection select(Page page, Rectangle rectangle)
  {
    PageSelection selection = PageSelection.create(page);
    // SET replaces whatever the new selection held, so the result is exactly the items inside the
    // rectangle.
    selection.selectRectangle(rectangle, SelectionModifier.SET);
    return selection;
  }

  private PageSelection selectA()
  {
    // The rectangle spans -1 to 11 on both axes: it encloses A but not B or C, as erasing it
    // leaves "a:B b:C".
    return select(page, new Rectangle(-1, -1, 12, 12));
  }

  @Test
  public void discardChangesPutsThePageBackAsLastSaved()
  {
    Page saved = Document.create(engine, path("a.doc"), null).addPage();
    // Layer "kept" goes in before the save and "dropped" after it, so only "dropped" is a change
    // not yet saved.
    PageSelectionTest.onLayout(saved, layout -> layout.addLayer("kept"));
    saved.save(null);
    PageSelectionTest.onLayout(saved, layout -> layout.addLayer("dropped"));
    assertTrue(saved.isModified());
    Recorder recorder = new Recorder();
    saved.discardChanges(recorder);
    assertEquals(List.of(AsyncCommand.DISCARD_CHANGES), recorder.commands);
    // "kept:" is the saved layer with no items; "dropped" is gone and the page no longer counts as
    // modified.
    assertEquals("kept:", PageSelectionTest.items(saved));
    assertFalse(saved.isModified());

    // The fixture page was never saved, so discarding its changes leaves no layer at all and items
    // gives "".
    page.discardChanges(null);
    assertEquals("", PageSelectionTest.items(page));
  }

  @Test
  public void eraseRemovesTheSelectedItems()
  {
    page.erase(selectA());
    assertEquals("a:B b:C", PageSelectionTest.items(page));
  }

  @Test
  public void transformMovesTheRectanglesOfTheSelectedObjects()
  {
    PageSelection selection = selectA();
    // The transform maps x to 2x + 5 and y to y + 100, so A's extent (0,0,10,10) becomes
    // (5,100,25,110).
    page.transform(selection, new Transform(2, 0, 5, 0, 1, 100));
    assertEquals(new Extent(5, 100, 25, 110), selection.getExtent());
    // B, found again at its old place, keeps its fixture extent, which shows that only the
    // selected item moved.
    assertEquals(PageSelectionTest.B,
                 select(page, new Rectangle(19, 4, 12, 12)).getExtent());
  }

  @Test
  public void pasteCopiesASelectionOfAnotherPage()
  {
    Page target = Document.create(engine).addPage();
    List<String> pasted = new ArrayList<>();
    // The rectangle reaches (31,16), so it covers A and B; the handler's result is the selection
    // of the pasted copies on the target.
    target.paste(select(page, new Rectangle(-1, -1, 32, 17)), (command, success, result) -> {
      assertSame(AsyncCommand.PASTE, command);
      assertTrue(success);
      pasted.add(((PageSelection) result).getExtent().toString());
    });
    // The pasted extent (0,0,30,15) is the union of A's and B's rectangles.
    assertEquals(List.of(new Extent(0, 0, 30, 15).toString()), pasted);
    assertEquals("a:A,B", PageSelectionTest.items(target));
    // The source page is unchanged, so pasting copies the items instead of moving them.
    assertEquals("a:A,B b:C", PageSelectionTest.items(page));
  }

  @Test
  public void bringToFrontAndPushToBackReorderTheSelectedItems()
  {
    PageSelection selection = selectA();
    page.bringToFront(selection);
    // Bringing A to the front moves it to the end of its layer's list; pushing it back puts it
    // first again.
    assertEquals("a:B,A b:C", PageSelectionTest.items(page));
    page.pushToBack(selection);
    assertEquals("a:A,B b:C", PageSelectionTest.items(page));
  }

  @Test
  public void moveToLayerMovesTheSelectedItems()
  {
    PageSelection selection = selectA();
    // Runs inside onLayout because the target layer comes from the layout; A is appended after C
    // in layer b.
    PageSelectionTest.onLayout(page, layout -> page.moveToLayer(selection, layout.getLayer("b")));
    assertEquals("a:B b:C,A", PageSelectionTest.items(page));
  }

  @Test
  public void editsRefuseSelectionsAndLayersOfAnotherPage()
  {
    Page other = PageSelectionTest.newPage(engine);
    PageSelection foreign = PageSelection.create(other);
    foreign.selectAll();
    // A selection or a layer from another page is refused with IllegalArgumentException, and a
    // null selection or transform with NullPointerException.
    assertThrows(IllegalArgumentException.class, () -> page.erase(foreign));
    assertThrows(IllegalArgumentException.class,
                 () -> page.transform(foreign, new Transform(1, 0, 0, 0, 1, 0)));
    assertThrows(IllegalArgumentException.class, () -> page.bringToFront(foreign));
    PageSelectionTest.onLayout(other, layout -> assertThrows(
        IllegalArgumentException.class, () -> page.moveToLayer(selectA(), layout.getLayer("b"))));
    assertThrows(NullPointerException.class, () -> page.erase(null));
    assertThrows(NullPointerException.class, () -> page.transform(selectA(), null));
    // None of the refused calls changed the page.
    assertEquals("a:A,B b:C", PageSelectionTest.items(page));
  }

  @Test
  public void listenersHearEachEventInOrderAndNoneAfterRemoval()
  {
    Heard heard = new Heard(engine);
    page.addListener(heard);
    PageSelectionTest.onLayout(page, layout -> layout.addLayer("c"));
    // Erasing A invalidates layer 0 with A's extent; moving C out of layer b (index 1) into the
    // new layer c (index 2) invalidates both with C's extent.
    page.erase(selectA());
    PageSelection c = select(page, new Rectangle(4, 19, 12, 12));
    PageSelectionTest.onLayout(page, layout -> page.moveToLayer(c, layout.getLayer("c")));
    ContentProcessor processor = ContentProcessor.create(engine);
    processor.addListener(new ContentTest.Heard(engine));
    // Adding, configuring and clearing the field and then recognizing it yield one input event and
    // one result event for "text".
    page.getContent((command, success, result) -> {
      ContentField field = ((Content) result).addNewField(ContentFieldType.TEXT, "text");
      field.setConfiguration("en_US", "text");
      field.clear();
      processor.process(field, ContentProcessorAction.RECOGNIZE);
    });
    page.removeListener(heard);
    // The listener was removed first, so this last erase adds nothing after "removed".
    page.erase(c);
    assertEquals(List.of("added", "layout", "layer 0 " + PageSelectionTest.A,
                         "layer 1 " + PageSelectionTest.C, "layer 2 " + PageSelectionTest.C,
                         "input text", "result text", "removed"), heard.events);
  }
}
