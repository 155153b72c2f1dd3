/*
 * Tests exercise `Document`: creation bound to a file and reading it back, the save variants
 * reported through `IAsyncCommandHandler`, page order and lookup, embedded objects, metadata,
 * auto-save and paired locking. Files go in a JUnit temporary folder, so each test starts with an
 * empty directory. A `Recorder` keeps the command, success flag and result of each completion in
 * the order they arrive. Some tests call `sync` before reading it; others read it right after the
 * call, so those commands have completed when the call returns. A failing async command, such as
 * saving into a missing folder, reports `false` to its handler instead of throwing.
 */
package com.evtatec.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IOFailureException;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.ink.Ink;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.VO_ENGINE_T;
import com.evtatec.json.Json;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentTest
{
  /**
   * `TemporaryFolder` is created before each test and deleted after it, giving each test its own
   * directory.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Engine engine = Engine.create();

  /**
   * Records each completion it is told of.
   */
  static final class Recorder implements IAsyncCommandHandler
  {
    /**
     * The three lists run in parallel: index i of each describes the i-th completion.
     */
    final List<AsyncCommand> commands = new ArrayList<>();
    final List<Boolean> successes = new ArrayList<>();
    final List<EngineObject> results = new ArrayList<>();

    public void onCompletion(AsyncCommand command, boolean success, EngineObject result)
    {
      commands.add(command);
      successes.add(success);
      results.add(result);
    }
  }

  private String path(String name)
  {
    // Resolves a name inside the test's temporary folder; the file need not exist yet.
    return new File(folder.getRoot(), name).getPath();
  }

  private List<String> uris(Document document)
  {
    List<String> uris = new ArrayList<>();
    // `isAtEnd` is checked before `getUrl` because reading at the end throws
    // `NoSuchElementException`.
    for (ObjectIterator it = document.getObjects(); !it.isAtEnd(); it.next())
      uris.add(it.getUrl());
    return uris;
  }

  @Test
  public void savedPagesAndObjectsAreReadBackFromTheFile() throws Exception
  {
    File source = folder.newFile("source.txt");
    Files.writeString(source.toPath(), "object bytes");
    // Passing a path binds the document to that file; the null third argument is the handler.
    Document document = Document.create(engine, path("a.doc"), null);
    String first = document.addPage().getId();
    String second = document.addPage().getId();
    document.addObject("obj/one", source.getPath(), null);
    document.save(null);
    // `sync` is called before reopening, so the save has finished when the file is read again.
    document.sync();

    Document reopened = Document.create(engine, path("a.doc"), null);
    // Page order and ids survive the save, and the object keeps its URI even though its bytes came
    // from another file.
    assertEquals(2, reopened.getPageCount());
    assertEquals(first, reopened.getPageAt(0).getId());
    assertEquals(second, reopened.getPageAt(1).getId());
    assertEquals(List.of("obj/one"), uris(reopened));
  }

  @Test
  public void overwriteStartsEmptyAndCreateDirectoryMakesTheFolder()
  {
    Document document = Document.create(engine, path("a.doc"), null);
    document.addPage();
    document.save(null);
    // In the five-argument form the fourth flag creates the folder and the fifth overwrites. With
    // overwrite true, the existing one-page file is ignored and the document starts with zero
    // pages.
    assertEquals(0, Document.create(engine, path("a.doc"), null, false, true).getPageCount());

    // Without the create-folder flag, a path whose folder is missing fails at creation with
    // `IOFailureException`.
    assertThrows(IOFailureException.class,
                 () -> Document.create(engine, path("missing/b.doc"), null, false, false));
    Document created = Document.create(engine, path("made/b.doc"), null, true, false);
    // The folder exists right after creation, before any save; the file itself appears once `save`
    // runs.
    assertTrue(new File(folder.getRoot(), "made").isDirectory());
    created.save(null);
    assertTrue(new File(folder.getRoot(), "made/b.doc").isFile());
  }

  @Test
  public void createRefusesNullArguments()
  {
    assertThrows(NullPointerException.class, () -> Document.create(null));
    assertThrows(NullPointerException.class, () -> Document.create(engine, null, null));
  }

  @Test
  public void saveReportsToItsHandlerAndClearsTheModifiedState()
  {
    Document document = Document.create(engine, path("a.doc"), null);
    // A new document is unmodified, adding a page sets the flag, and a successful save clears it
    // again.
    assertFalse(document.isModified());
    document.addPage();
    assertTrue(document.isModified());
    Recorder recorder = new Recorder();
    document.save(recorder);
    document.sync();
    assertEquals(List.of(AsyncCommand.SAVE), recorder.commands);
    assertEquals(List.of(true), recorder.successes);
    // `SAVE` completes with a null result object.
    assertNull(recorder.results.get(0));
    assertFalse(document.isModified());
  }

  @Test
  public void saveWithoutAFileIsRefused()
  {
    // A document made from the engine alone has no file, so plain `save` has nowhere to write.
    assertThrows(InvalidOperationException.class, () -> Document.create(engine).save(null));
  }

  @Test
  public void saveAsWritesTheNewFileAndFailsOnAMissingFolder()
  {
    Document document = Document.create(engine);
    document.addPage();
    Recorder recorder = new Recorder();
    document.saveAs(path("other.doc"), recorder);
    // This call fails because the folder is missing, and the failure reaches the handler as
    // `false` rather than as an exception.
    document.saveAs(path("missing/other.doc"), recorder);
    assertEquals(List.of(AsyncCommand.SAVE_AS, AsyncCommand.SAVE_AS), recorder.commands);
    assertEquals(List.of(true, false), recorder.successes);
    // The first `saveAs` wrote the document's single page to other.doc.
    assertEquals(1, Document.create(engine, path("other.doc"), null).getPageCount());
  }

  @Test
  public void saveToTempWritesIntoTheTemporaryDirectory() throws Exception
  {
    File temporary = folder.newFolder("tmp");
    Document document = Document.create(engine, path("a.doc"), null);
    // The temporary directory is set before `saveToTemp`, which writes exactly one file into it.
    document.setTemporaryDirectory(temporary.getPath());
    Recorder recorder = new Recorder();
    document.saveToTemp(recorder);
    assertEquals(List.of(AsyncCommand.SAVE_TO_TEMP), recorder.commands);
    assertEquals(1, temporary.list().length);
    // A null handler is accepted too.
    document.saveToTemp(null);
  }

  @Test
  public void discardChangesGoesBackToTheLastSave()
  {
    Document document = Document.create(engine, path("a.doc"), null);
    document.addPage();
    document.save(null);
    document.addPage();
    Recorder recorder = new Recorder();
    // Discarding returns to the one-page state of the last save, dropping the page added after it.
    document.discardChanges(recorder);
    assertEquals(List.of(AsyncCommand.DISCARD_CHANGES), recorder.commands);
    assertEquals(1, document.getPageCount());
    document.addPage();
    // Discard with a null handler has the same effect.
    document.discardChanges(null);
    assertEquals(1, document.getPageCount());
  }

  @Test
  public void metadataIsSetAndGivenBackAsJson()
  {
    Document document = Document.create(engine);
    // Creates a native object from the engine's Json type code and wraps it as a Java object,
    // which the cast then relies on.
    long reference = Library.createObject(engine.getNativeReference(),
                                          VO_ENGINE_T.VO_Json.getValue());
    Json metadata = (Json) EngineObjectFactory.create(engine, reference);
    Recorder recorder = new Recorder();
    document.setMetadata(metadata, recorder);
    document.getMetadata(recorder);
    document.sync();
    assertEquals(List.of(AsyncCommand.SET_METADATA, AsyncCommand.GET_METADATA),
                 recorder.commands);
    // Index 1 is the `GET_METADATA` completion, whose result is a `Json` object.
    assertTrue(recorder.results.get(1) instanceof Json);
    assertThrows(NullPointerException.class, () -> document.setMetadata(null, null));
  }

  @Test
  public void pagesAreFoundByIndexAndById()
  {
    Document document = Document.create(engine);
    Page first = document.addPage();
    Page second = document.addPage();
    // `getPage` finds a page by id, and each page added to a document gets a distinct id.
    assertEquals(second.getId(), document.getPage(second.getId()).getId());
    assertEquals(1, document.indexOfPage(second));
    assertEquals(first.getId(), document.getPageAt(0).getId());
    // A page links back to its document, which gives the same page order.
    assertEquals(first.getId(), first.getDocument().getPageAt(0).getId());
    assertNotEquals(first.getId(), second.getId());
  }

  @Test
  public void unknownPagesAreRefused()
  {
    Document document = Document.create(engine);
    document.addPage();
    assertThrows(IndexOutOfBoundsException.class, () -> document.getPageAt(1));
    assertThrows(IndexOutOfBoundsException.class, () -> document.getPageAt(-1));
    assertThrows(IndexOutOfBoundsException.class, () -> document.removePage(3));
    // With one page, index 1 is out of range as a target even though the source index 0 is valid.
    assertThrows(IndexOutOfBoundsException.class, () -> document.movePage(0, 1));
    assertThrows(NoSuchElementException.class, () -> document.getPage("no such page"));
    assertThrows(NullPointerException.class, () -> document.indexOfPage(null));
    Page other = Document.create(engine).addPage();
    // A page of another document is not found in this one and is refused as an argument instead of
    // giving an index.
    assertThrows(IllegalArgumentException.class, () -> document.indexOfPage(other));
  }

  @Test
  public void addPageWithInkAddsAPage()
  {
    Document document = Document.create(engine);
    Page page = document.addPage();
    // The `getInk` handler runs before the call returns, so the page count is checked right after
    // it without `sync`.
    page.getInk((command, success, result) -> {
      assertSame(AsyncCommand.GET_INK, command);
      document.addPage((Ink) result);
    });
    assertEquals(2, document.getPageCount());
  }

  @Test
  public void removeAndMovePageChangeTheOrder()
  {
    Document document = Document.create(engine);
    String a = document.addPage().getId();
    String b = document.addPage().getId();
    String c = document.addPage().getId();
    document.movePage(0, 2);
    assertEquals(List.of(b, c, a), List.of(document.getPageAt(0).getId(),
                                           document.getPageAt(1).getId(),
                                           document.getPageAt(2).getId()));
    document.removePage(1);
    assertEquals(2, document.getPageCount());
    assertEquals(a, document.getPageAt(1).getId());
  }

  @Test
  public void importPageCopiesAPageOfAnotherDocument()
  {
    Document source = Document.create(engine);
    Page page = source.addPage();
    Document target = Document.create(engine);
    Recorder recorder = new Recorder();
    target.importPage(page, recorder);
    target.sync();
    assertEquals(List.of(AsyncCommand.IMPORT_PAGE), recorder.commands);
    assertTrue(recorder.results.get(0) instanceof Page);
    // The first import keeps the source page's id; the second import of the same page gets a new
    // id, so ids stay distinct in the target.
    assertEquals(page.getId(), target.getPageAt(0).getId());
    target.importPage(page, null);
    assertEquals(2, target.getPageCount());
    assertNotEquals(page.getId(), target.getPageAt(1).getId());
  }

  @Test
  public void objectsAreAddedExtractedAndRemoved() throws Exception
  {
    File source = folder.newFile("source.bin");
    Files.write(source.toPath(), new byte[] {1, 2, 3});
    Document document = Document.create(engine);
    Recorder recorder = new Recorder();
    document.addObject("a", source.getPath(), recorder);
    // A missing source file completes with success `false` and adds no object.
    document.addObject("b", path("missing.bin"), recorder);
    assertEquals(List.of(true, false), recorder.successes);
    assertTrue(document.containsObject("a"));
    assertFalse(document.containsObject("b"));

    document.extractObjectTo("a", path("out.bin"), recorder);
    // Index 2 is the third completion, after the two `addObject` calls.
    assertEquals(AsyncCommand.EXTRACT_OBJECT_TO, recorder.commands.get(2));
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(path("out.bin")).toPath()));
    // Only "a" is listed, because adding "b" failed.
    assertEquals(List.of("a"), uris(document));

    document.removeObject("a");
    assertFalse(document.containsObject("a"));
    // Removing or extracting a URI that is absent throws `NoSuchElementException`.
    assertThrows(NoSuchElementException.class, () -> document.removeObject("a"));
    assertThrows(NoSuchElementException.class,
                 () -> document.extractObjectTo("a", path("out.bin"), null));
  }

  @Test
  public void objectIteratorRefusesReadingPastItsEnd()
  {
    ObjectIterator objects = Document.create(engine).getObjects();
    // A new document has no objects, so its iterator starts at the end.
    assertTrue(objects.isAtEnd());
    assertThrows(NoSuchElementException.class, objects::getUrl);
    assertThrows(NoSuchElementException.class, objects::next);
  }

  @Test
  public void autoSaveIsSetAndReset()
  {
    Document document = Document.create(engine);
    assertFalse(document.getAutoSave());
    document.setAutoSave(true);
    assertTrue(document.getAutoSave());
    // `resetAutoSave` goes back to the starting value, false here.
    document.resetAutoSave();
    assertFalse(document.getAutoSave());
  }

  @Test
  public void lockAndUnlockArePairedAndHistoryManagerIsGiven()
  {
    Document document = Document.create(engine);
    assertNotNull(document.getHistoryManager());
    document.lock();
    document.unlock();
    // An unlock with no lock held is refused, so `lock` and `unlock` must be paired.
    assertThrows(InvalidOperationException.class, document::unlock);
  }
}
