package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.document.DocumentTest.Recorder;
import com.evtatec.engine.Engine;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.ink.Ink;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.VO_ENGINE_T;
import com.evtatec.json.Json;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Engine engine = Engine.create();

  private String path(String name)
  {
    return new File(folder.getRoot(), name).getPath();
  }

  @Test
  public void saveWritesThePageAloneAndClearsItsModifiedState()
  {
    Document document = Document.create(engine, path("a.doc"), null);
    Page first = document.addPage();
    Page second = document.addPage();
    assertTrue(first.isModified());
    Recorder recorder = new Recorder();
    first.save(recorder);
    first.sync();
    assertEquals(List.of(AsyncCommand.SAVE), recorder.commands);
    assertEquals(List.of(true), recorder.successes);
    assertFalse(first.isModified());
    assertTrue(second.isModified());

    Document reopened = Document.create(engine, path("a.doc"), null);
    assertEquals(1, reopened.getPageCount());
    assertEquals(first.getId(), reopened.getPageAt(0).getId());
    assertThrows(InvalidOperationException.class, () -> Document.create(engine).addPage().save(null));
  }

  @Test
  public void saveToTempWritesTheTemporaryFileAndKeepsThePageModified()
  {
    File temporary = new File(folder.getRoot(), "tmp");
    assertTrue(temporary.mkdir());
    Document document = Document.create(engine, path("a.doc"), temporary.getPath());
    Page page = document.addPage();
    Recorder recorder = new Recorder();
    page.saveToTemp(recorder);
    assertEquals(List.of(AsyncCommand.SAVE_TO_TEMP), recorder.commands);
    assertEquals(List.of(true), recorder.successes);
    assertEquals(1, temporary.list().length);
    assertTrue(page.isModified());
  }

  @Test
  public void metadataIsSetAndGivenBackAsJson()
  {
    Page page = Document.create(engine).addPage();
    Json metadata = (Json) EngineObjectFactory.create(
        engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_Json.getValue()));
    Recorder recorder = new Recorder();
    page.setMetadata(metadata, recorder);
    page.getMetadata(recorder);
    assertEquals(List.of(AsyncCommand.SET_METADATA, AsyncCommand.GET_METADATA),
                 recorder.commands);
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
    assertThrows(InvalidOperationException.class, page::unlock);
  }
}
