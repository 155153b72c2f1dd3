/*
 * JUnit tests of a page's content: fields, guides, field configuration, processing, selections,
 * persistence and refused input. Content is reached only inside withContent, which checks that the
 * getContent handler runs exactly once with success before getContent returns. Heard and PageHeard
 * turn processor and page callbacks into strings, so each test compares exact event sequences.
 * Heard's flags change how the processor's callbacks behave, letting one test drive refusal,
 * cancelling and clearing in turn.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.configurationmanager.ConfigurationManager;
import com.evtatec.configurationmanager.Configurer;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.engine.InvalidOperationException;
import com.evtatec.geometry.HorizontalLineSet;
import com.evtatec.geometry.VerticalLineSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentTest
{
  /**
   * Supplies the directory where contentLastsThroughSaveAndReopen writes its document. JUnit
   * creates and deletes it around each test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit 4 creates a new test instance for each test method, so each test gets its own engine.
   */
  private final Engine engine = Engine.create();

  /**
   * Field ids are built as "f" plus the type's value.
   * fieldsOfEachTypeAreAddedFoundCountedAndRemoved removes "f0" and expects the TEXT count to
   * drop, so it relies on TEXT's value being 0.
   */
  private static final ContentFieldType[] TYPES = {ContentFieldType.TEXT, ContentFieldType.SHAPE,
      ContentFieldType.MATH, ContentFieldType.ANALYZER, ContentFieldType.MUSIC};

  /**
   * The process test runs every action in turn and expects the same four events and one APPLIED
   * result for each.
   */
  private static final ContentProcessorAction[] ACTIONS = {ContentProcessorAction.RECOGNIZE,
      ContentProcessorAction.RECOGNIZE_THEN_BEAUTIFY, ContentProcessorAction.INDEX,
      ContentProcessorAction.RECOGNIZE_AND_INDEX};

  /**
   * Records what a content processor tells it; can refuse the configurer, cancel the processing
   * on progress, or clear the field before applying the result.
   */
  static final class Heard extends ContentProcessorListener
  {
    /**
     * Tests clear this list before each run, so it holds the events of that run alone.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Collects each PageChangeSet.apply result in order, and is never cleared by the tests.
     */
    final List<PageChangeSetResult> applied = new ArrayList<>();
    /**
     * When set, onConfigured throws, and the processor is expected to report an
     * InvalidOperationException to onError.
     */
    boolean refuseConfigurer;
    /**
     * When set, onProgress cancels this processor, which makes the run end in onError with
     * CanceledException instead of a result.
     */
    ContentProcessor cancelOnProgress;
    /**
     * When set, the field is cleared before the change set is applied, and the apply then gives
     * PROCESS_REQUIRED.
     */
    boolean clearBeforeApply;

    Heard(Engine engine)
    {
      super(engine);
    }

    /**
     * The process test expects "added" as soon as addListener returns.
     */
    protected void added(ContentProcessor processor)
    {
      events.add("added");
    }

    protected void removed(ContentProcessor processor)
    {
      events.add("removed");
    }

    protected void onCreated(ContentField field, EngineObject userObject)
    {
      events.add("created " + field.getId());
    }

    protected void onConfigured(ContentField field, Configurer configurer)
    {
      events.add("configured " + field.getId());
      // Every configured callback in these tests must receive a configurer.
      assertNotNull(configurer);
      if (refuseConfigurer)
        throw new IllegalStateException("refused");
    }

    protected void onProgress(ContentField field, float percentage)
    {
      // The float is printed with its decimal part, so full progress reads "progress 100.0".
      events.add("progress " + percentage);
      if (cancelOnProgress != null)
        cancelOnProgress.cancel();
    }

    protected void onResultAvailable(ContentField field, PageChangeSet changes)
    {
      events.add("result " + field.getId());
      if (clearBeforeApply)
        field.clear();
      // Applying happens inside the callback, so the result lands in applied before process
      // returns in the error test, which does not call sync.
      applied.add(changes.apply());
    }

    protected void onError(ContentField field, RuntimeException exception)
    {
      // The simple class name keeps the strings short, as in "error CanceledException".
      events.add("error " + exception.getClass().getSimpleName());
    }
  }

  /**
   * Records the field ids of the page events it hears.
   */
  static final class PageHeard extends PageUpdateListener
  {
    final List<String> events = new ArrayList<>();

    PageHeard(Engine engine)
    {
      super(engine);
    }

    /**
     * Clearing a field or adding or removing items is expected to arrive here.
     */
    protected void onContentFieldInputUpdate(Page page, ContentField field)
    {
      events.add("input " + field.getId());
    }

    /**
     * Each successful processing run is expected to arrive here once.
     */
    protected void onContentFieldResultUpdate(Page page, ContentField field)
    {
      events.add("result " + field.getId());
    }
  }

  /**
   * Runs the work on the page's content, inside the completion handler that receives it.
   */
  private static void withContent(Page page, Consumer<Content> work)
  {
    // A list stands in for a flag that the lambda can change.
    List<Boolean> ran = new ArrayList<>();
    page.getContent((command, success, result) -> {
      assertSame(AsyncCommand.GET_CONTENT, command);
      assertTrue(success);
      // GET_CONTENT's result is cast to Content before the work gets it.
      work.accept((Content) result);
      ran.add(true);
    });
    // Equality with one true proves the handler ran exactly once, and before this point.
    assertEquals(List.of(true), ran);
  }

  private static List<String> ids(GuideIterator it)
  {
    List<String> ids = new ArrayList<>();
    // The iterator is consumed from its current position, so a fresh iterator is needed to list
    // from the start.
    for (; !it.isAtEnd(); it.next())
      ids.add(it.getId());
    return ids;
  }

  /**
   * Tests build the expected guide line set with the same values and compare the two with equals.
   */
  private static HorizontalLineSet rows(float y, float gap)
  {
    HorizontalLineSet lines = new HorizontalLineSet(gap);
    lines.y = y;
    return lines;
  }

  private static VerticalLineSet columns(float x, float gap)
  {
    VerticalLineSet lines = new VerticalLineSet(gap);
    lines.x = x;
    return lines;
  }

  /**
   * Each call creates a new document, so pages from two calls share nothing.
   */
  private Page newPage()
  {
    return Document.create(engine).addPage();
  }

  @Test
  public void fieldsOfEachTypeAreAddedFoundCountedAndRemoved()
  {
    withContent(newPage(), content -> {
      for (ContentFieldType type : TYPES)
        content.addNewField(type, "f" + type.getValue());
      content.addNewField(ContentFieldType.TEXT, "second");
      for (ContentFieldType type : TYPES)
      {
        ContentField field = content.getField("f" + type.getValue());
        assertSame(type, field.getType());
        assertEquals("f" + type.getValue(), field.getId());
        // Index 0 of each type is its "f" field, because that field was added first.
        assertEquals("f" + type.getValue(), content.getFieldAt(type, 0).getId());
      }
      assertEquals(2, content.getFieldCount(ContentFieldType.TEXT));
      assertEquals(1, content.getFieldCount(ContentFieldType.MUSIC));
      // Fields of one type keep the order they were added in.
      assertEquals("second", content.getFieldAt(ContentFieldType.TEXT, 1).getId());

      content.removeField("f0");
      assertEquals(1, content.getFieldCount(ContentFieldType.TEXT));
      // Removing "f0" shifts "second" from index 1 to 0.
      assertEquals("second", content.getFieldAt(ContentFieldType.TEXT, 0).getId());
    });
  }

  @Test
  public void contentGuidesAreIteratedReadAndRemoved()
  {
    withContent(newPage(), content -> {
      content.addGuide("rows", new GuideData(rows(5f, 20f), GuidePurpose.TEXT_BASELINE));
      // No purpose is given here, so NONE is expected when the guide is read back.
      content.addGuide("columns", new GuideData(columns(7f, 30f)));

      // A new iterator starts at the first guide added.
      GuideIterator it = content.getGuides();
      assertEquals("rows", it.getId());
      GuideData data = it.getData();
      assertSame(GuideType.HORIZONTAL_LINE_SET, data.getType());
      assertSame(GuidePurpose.TEXT_BASELINE, data.getPurpose());
      assertEquals(rows(5f, 20f), data.getHorizontalLineSet());
      it.next();
      assertEquals("columns", it.getId());
      data = it.getData();
      assertSame(GuideType.VERTICAL_LINE_SET, data.getType());
      assertSame(GuidePurpose.NONE, data.getPurpose());
      assertEquals(columns(7f, 30f), data.getVerticalLineSet());
      it.next();
      assertTrue(it.isAtEnd());

      // one stays on "columns" while a separate iterator lists it, and remove then removes that
      // guide.
      GuideIterator one = content.getGuide("columns");
      assertEquals(List.of("columns"), ids(content.getGuide("columns")));
      one.remove();
      assertEquals(List.of("rows"), ids(content.getGuides()));
    });
  }

  @Test
  public void fieldGuidesComeFromTheContentAndAreRemovedWithIt()
  {
    withContent(newPage(), content -> {
      content.addGuide("rows", new GuideData(rows(0f, 10f)));
      content.addGuide("staff", new GuideData(rows(2f, 4f), GuidePurpose.MUSIC_STAFF));
      ContentField field = content.addNewField(ContentFieldType.MUSIC, "music");
      field.addGuide("staff");
      field.addGuide("rows");
      // A field lists its guides in the order they were added to it, not in the content's order.
      assertEquals(List.of("staff", "rows"), ids(field.getGuides()));
      assertSame(GuidePurpose.MUSIC_STAFF, field.getGuide("staff").getData().getPurpose());

      field.getGuide("staff").remove();
      assertEquals(List.of("rows"), ids(field.getGuides()));
      // Removing through the field's iterator leaves the guide in the content.
      assertEquals(List.of("rows", "staff"), ids(content.getGuides()));

      content.getGuide("rows").remove();
      // Removing a guide from the content also removes it from every field that used it.
      assertEquals(List.of(), ids(field.getGuides()));
    });
  }

  @Test
  public void configurationIsGivenBackInEachForm()
  {
    withContent(newPage(), content -> {
      ContentField field = content.addNewField(ContentFieldType.TEXT, "text");
      // A new field has no configuration.
      assertNull(field.getConfiguration());
      ContentFieldConfiguration full = new ContentFieldConfiguration("bundle", "conf", "script");
      field.setConfiguration(full);
      assertEquals(full, field.getConfiguration());
      // Each setter replaces the whole configuration, and the test checks all four forms
      // round-trip.
      field.setConfiguration("en_US", "text", "other script");
      assertEquals(new ContentFieldConfiguration("en_US", "text", "other script"),
                   field.getConfiguration());
      field.setConfiguration("en_US", "cursive");
      assertEquals(new ContentFieldConfiguration("en_US", "cursive"), field.getConfiguration());
      field.setConfiguration("script alone");
      assertEquals(new ContentFieldConfiguration("script alone"), field.getConfiguration());
    });
  }

  @Test
  public void processRunsTheListenerSequenceAndTheAppliedResultIsTheFieldsResult()
  {
    Page page = newPage();
    PageHeard pageHeard = new PageHeard(engine);
    page.addListener(pageHeard);
    ContentProcessor processor = ContentProcessor.create(engine);
    assertNotNull(processor.getConfigurationManager());
    assertSame(ConfigurationManager.class, processor.getConfigurationManager().getClass());
    Heard heard = new Heard(engine);
    processor.addListener(heard);
    assertEquals(List.of("added"), heard.events);

    withContent(page, content -> {
      ContentField field = content.addNewField(ContentFieldType.TEXT, "text");
      field.setConfiguration("en_US", "text");
      // Asking for a result before any processing throws.
      assertThrows(InvalidOperationException.class, field::getResult);
      for (ContentProcessorAction action : ACTIONS)
      {
        heard.events.clear();
        processor.process(field, action);
        // The listener events are checked only after sync.
        processor.sync();
        // Each action gives the same four events, and the progress event reports full progress.
        assertEquals(List.of("created text", "configured text", "progress 100.0", "result text"),
                     heard.events);
      }
      assertEquals(List.of(PageChangeSetResult.APPLIED, PageChangeSetResult.APPLIED,
                           PageChangeSetResult.APPLIED, PageChangeSetResult.APPLIED),
                   heard.applied);
      assertSame(EngineObject.class, field.getResult().getClass());
    });
    // Adding the field and configuring it produce no input events here, only one result event per
    // run.
    assertEquals(List.of("result text", "result text", "result text", "result text"),
                 pageHeard.events);

    heard.events.clear();
    processor.removeListener(heard);
    // After removal the processing reaches the listener no more, so the only event left is
    // "removed".
    withContent(page, content -> processor.process(content.getField("text"),
                                                   ContentProcessorAction.RECOGNIZE));
    assertEquals(List.of("removed"), heard.events);
  }

  @Test
  public void processingErrorsAndCancelReachTheListener()
  {
    ContentProcessor processor = ContentProcessor.create(engine);
    Heard heard = new Heard(engine);
    processor.addListener(heard);
    withContent(newPage(), content -> {
      ContentField field = content.addNewField(ContentFieldType.SHAPE, "shape");
      heard.events.clear();
      processor.process(field, ContentProcessorAction.RECOGNIZE);
      // With no configuration there is no configured event, and the processor reports
      // InvalidOperationException right after creation.
      assertEquals(List.of("created shape", "error InvalidOperationException"), heard.events);

      field.setConfiguration("shape script");
      heard.refuseConfigurer = true;
      heard.events.clear();
      processor.process(field, ContentProcessorAction.RECOGNIZE);
      // The IllegalStateException thrown by the listener is reported as InvalidOperationException.
      assertEquals(List.of("created shape", "configured shape", "error InvalidOperationException"),
                   heard.events);

      heard.refuseConfigurer = false;
      heard.cancelOnProgress = processor;
      heard.events.clear();
      processor.process(field, ContentProcessorAction.RECOGNIZE);
      assertEquals(List.of("created shape", "configured shape", "progress 100.0",
                           "error CanceledException"), heard.events);

      // The processing is over: cancel has nothing to stop and the next one runs to its end.
      processor.cancel();
      heard.cancelOnProgress = null;
      heard.clearBeforeApply = true;
      heard.events.clear();
      processor.process(field, ContentProcessorAction.RECOGNIZE);
      // Index 3 follows the created, configured and progress events.
      assertEquals("result shape", heard.events.get(3));
      // Only this run produced a result, so applied holds a single entry, and clearing the field
      // made the apply ask for processing again.
      assertEquals(List.of(PageChangeSetResult.PROCESS_REQUIRED), heard.applied);
      // The cleared field keeps no result.
      assertThrows(InvalidOperationException.class, field::getResult);
    });
  }

  @Test
  public void clearIsHeardAsAnInputUpdate()
  {
    Page page = newPage();
    PageHeard pageHeard = new PageHeard(engine);
    page.addListener(pageHeard);
    withContent(page, content -> content.addNewField(ContentFieldType.MATH, "math").clear());
    // Adding the field produced no page event, and clear produced one input update.
    assertEquals(List.of("input math"), pageHeard.events);
  }

  @Test
  public void aSelectionsItemsAreAddedToAndRemovedFromAFieldsInput()
  {
    Page page = PageSelectionTest.newPage(engine);
    PageHeard pageHeard = new PageHeard(engine);
    page.addListener(pageHeard);
    PageSelection selection = PageSelection.create(page);
    selection.selectAll();
    // This selection belongs to a different document's page.
    PageSelection elsewhere = PageSelection.create(newPage());
    withContent(page, content -> {
      ContentField field = content.addNewField(ContentFieldType.TEXT, "text");
      field.addItems(selection);
      field.removeItems(selection);
      // Items from another page are refused, and the refusal produces no page event.
      assertThrows(IllegalArgumentException.class, () -> field.addItems(elsewhere));
    });
    // One input event for adding the items and one for removing them.
    assertEquals(List.of("input text", "input text"), pageHeard.events);
  }

  @Test
  public void contentLastsThroughSaveAndReopen()
  {
    String path = new File(folder.getRoot(), "content.doc").getPath();
    Document document = Document.create(engine, path, null);
    Page page = document.addPage();
    ContentProcessor processor = ContentProcessor.create(engine);
    processor.addListener(new Heard(engine));
    withContent(page, content -> {
      content.addGuide("rows", new GuideData(rows(3f, 12f), GuidePurpose.TEXT_MIDLINE));
      ContentField text = content.addNewField(ContentFieldType.TEXT, "text");
      text.addGuide("rows");
      text.setConfiguration("en_US", "text");
      // The run is not synced, yet the reopened field is expected to have a result.
      processor.process(text, ContentProcessorAction.RECOGNIZE);
      content.addNewField(ContentFieldType.SHAPE, "shape").setConfiguration("shape script");
    });
    document.save(null);

    // The document is reopened from the same path with the same engine.
    Page reopened = Document.create(engine, path, null).getPageAt(0);
    withContent(reopened, content -> {
      assertEquals(1, content.getFieldCount(ContentFieldType.TEXT));
      assertEquals("shape", content.getFieldAt(ContentFieldType.SHAPE, 0).getId());
      ContentField text = content.getField("text");
      assertSame(ContentFieldType.TEXT, text.getType());
      assertEquals(new ContentFieldConfiguration("en_US", "text"), text.getConfiguration());
      assertEquals(new ContentFieldConfiguration("shape script"),
                   content.getField("shape").getConfiguration());
      assertNotNull(text.getResult());
      GuideData data = text.getGuide("rows").getData();
      assertSame(GuidePurpose.TEXT_MIDLINE, data.getPurpose());
      assertEquals(rows(3f, 12f), data.getHorizontalLineSet());
      // The field's guide is still also a content guide after reopening.
      assertEquals(List.of("rows"), ids(content.getGuides()));
    });
  }

  @Test
  public void contentRefusesDuplicateAndUnknownIdsAndBadIndexes()
  {
    withContent(newPage(), content -> {
      ContentField field = content.addNewField(ContentFieldType.TEXT, "text");
      // An id already used is refused even for a different field type.
      assertThrows(IllegalArgumentException.class,
                   () -> content.addNewField(ContentFieldType.SHAPE, "text"));
      assertThrows(NoSuchElementException.class, () -> content.getField("other"));
      assertThrows(NoSuchElementException.class, () -> content.removeField("other"));
      assertThrows(IndexOutOfBoundsException.class,
                   () -> content.getFieldAt(ContentFieldType.TEXT, 1));
      assertThrows(IndexOutOfBoundsException.class,
                   () -> content.getFieldAt(ContentFieldType.TEXT, -1));
      // Index 0 is out of range for a type with no fields.
      assertThrows(IndexOutOfBoundsException.class,
                   () -> content.getFieldAt(ContentFieldType.SHAPE, 0));

      content.addGuide("rows", new GuideData(rows(0f, 10f)));
      assertThrows(IllegalArgumentException.class,
                   () -> content.addGuide("rows", new GuideData(columns(0f, 10f))));
      assertThrows(NoSuchElementException.class, () -> content.getGuide("other"));
      // Adding an unknown guide to a field throws IllegalArgumentException, while getting one
      // throws NoSuchElementException.
      assertThrows(IllegalArgumentException.class, () -> field.addGuide("other"));
      field.addGuide("rows");
      assertThrows(IllegalArgumentException.class, () -> field.addGuide("rows"));
      content.addGuide("columns", new GuideData(columns(0f, 10f)));
      // A content guide is not reachable from a field it was never added to.
      assertThrows(NoSuchElementException.class, () -> field.getGuide("columns"));

      GuideIterator removed = content.getGuide("columns");
      removed.remove();
      // An iterator whose guide was removed has no data left to read.
      assertThrows(NoSuchElementException.class, removed::getData);

      content.removeField("text");
      // A removed field's handle is no longer valid.
      assertThrows(InvalidObjectException.class, field::getType);
    });
  }

  @Test
  public void processorRefusesAListenerTwiceAndOneItDoesNotHave()
  {
    ContentProcessor processor = ContentProcessor.create(engine);
    Heard heard = new Heard(engine);
    // Removing a listener that was never added throws NoSuchElementException, while adding one
    // twice throws IllegalArgumentException.
    assertThrows(NoSuchElementException.class, () -> processor.removeListener(heard));
    processor.addListener(heard);
    assertThrows(IllegalArgumentException.class, () -> processor.addListener(heard));
  }
}
