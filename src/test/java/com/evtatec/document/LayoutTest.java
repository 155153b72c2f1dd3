/*
 * Tests build a page's layout (viewport, layers, items, pens and fonts) and check each value both
 * live and after the document is saved and opened again. A `Layout` is reached only through the
 * handler of `Page.getLayout`, so every test works inside `onLayout`. That helper also checks that
 * the handler reported `GET_LAYOUT` exactly once before returning. `checkAndReopen` runs a check
 * on the live layout, then on the page with the same id in a new `Document` read from a.doc.
 * Iterators here are cursors that read at their current position and throw
 * `NoSuchElementException` at their end.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.engine.Engine;
import com.evtatec.geometry.Extent;
import com.evtatec.geometry.Rectangle;
import com.evtatec.geometry.Transform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LayoutTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Engine engine = Engine.create();

  /**
   * Tells each item it visits in a line.
   */
  static final class Describer implements ILayoutItemDataVisitor
  {
    /**
     * One line per visited item, in visit order; the overload is chosen by the data's own `accept`
     * call.
     */
    final List<String> lines = new ArrayList<>();

    public void visit(LayoutStrokesData data)
    {
      // Null ids print as "null", which the expected strings rely on.
      lines.add("strokes " + data.getTagId() + " " + data.getPenId() + " " + data.getFontId());
    }

    public void visit(LayoutObjectData data)
    {
      lines.add("object " + data.getUrl() + " " + data.getRectangle() + " "
                + data.getTransformId() + " " + data.getMimeType());
    }

    public void visit(LayoutGuideData data)
    {
      lines.add("guide " + data.getGuideId() + " " + data.getPenId());
    }
  }

  private Page newPage()
  {
    // Each page comes from a new document bound to a.doc in the test folder, so `checkAndReopen`
    // can read the file back.
    return Document.create(engine, new File(folder.getRoot(), "a.doc").getPath(), null).addPage();
  }

  /**
   * Runs the body on the page's layout, which lives while the handler runs.
   */
  private static void onLayout(Page page, Consumer<Layout> body)
  {
    // Commands are collected so that the assertion below proves the handler ran before `getLayout`
    // returned; if it had not, the list would be empty.
    List<AsyncCommand> commands = new ArrayList<>();
    page.getLayout((command, success, result) -> {
      commands.add(command);
      body.accept((Layout) result);
    });
    assertEquals(List.of(AsyncCommand.GET_LAYOUT), commands);
  }

  /**
   * Runs the check on the page's layout, then on the same page of its document saved and opened
   * again.
   */
  private void checkAndReopen(Page page, Consumer<Layout> check)
  {
    onLayout(page, check);
    page.getDocument().save(null);
    Document reopened = Document.create(engine, new File(folder.getRoot(), "a.doc").getPath(), null);
    // Looking the page up by id, not by index, also checks that the id survived the save.
    onLayout(reopened.getPage(page.getId()), check);
  }

  private static List<String> layerIds(LayerIterator layers)
  {
    List<String> ids = new ArrayList<>();
    // Advances the caller's own iterator to its end, so it is used up afterwards.
    for (; !layers.isAtEnd(); layers.next())
      ids.add(layers.getId());
    return ids;
  }

  private static List<String> describe(LayoutItemIterator items)
  {
    Describer describer = new Describer();
    for (; !items.isAtEnd(); items.next())
      items.getData().accept(describer);
    return describer.lines;
  }

  @Test
  public void viewportIsSetAndGivenBack()
  {
    Page page = newPage();
    onLayout(page, layout -> layout.setViewport(new Rectangle(1, 2, 300, 400)));
    checkAndReopen(page, layout ->
        assertEquals(new Rectangle(1, 2, 300, 400), layout.getViewport()));
  }

  @Test
  public void layersAreAddedAndIteratedInOrder()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addLayer("back");
      layout.addLayer("middle");
      layout.addLayer("front");
    });
    checkAndReopen(page, layout -> {
      assertEquals(3, layout.getLayerCount());
      assertEquals(List.of("back", "middle", "front"), layerIds(layout.getLayers()));
      // `getLayer` gives an iterator placed at that layer, so iterating from it yields that layer
      // and the later ones only.
      assertEquals(List.of("middle", "front"), layerIds(layout.getLayer("middle")));
    });
  }

  @Test
  public void aLayerKeepsItsBackgroundColor()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addLayer("back");
      // The colour is an int packing four bytes, and it must come back unchanged.
      layout.getLayer("back").setBackgroundColor(0x11223344);
    });
    checkAndReopen(page, layout ->
        assertEquals(0x11223344, layout.getLayer("back").getBackgroundColor()));
  }

  @Test
  public void removeDropsTheLayerAndMovesToTheNext()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addLayer("a");
      layout.addLayer("b");
      layout.addLayer("c");
      LayerIterator layers = layout.getLayers();
      // `remove` drops the current layer and leaves the iterator on the next one. Removing "a"
      // lands on "b"; after `next` moves to "c", removing that last layer leaves the iterator at
      // its end.
      layers.remove();
      assertEquals("b", layers.getId());
      layers.next();
      layers.remove();
      assertTrue(layers.isAtEnd());
    });
    checkAndReopen(page, layout -> assertEquals(List.of("b"), layerIds(layout.getLayers())));
  }

  @Test
  public void itemsOfEachKindAreGivenBackAsAdded()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addLayer("layer");
      LayerIterator layer = layout.getLayer("layer");
      layer.addItem(new LayoutStrokesData(7, "pen", null));
      layer.addItem(new LayoutObjectData("obj/a", new Rectangle(1, 2, 3, 4), "t", "image/png"));
      // A null transform and a null MIME type are allowed and read back as null.
      layer.addItem(new LayoutObjectData("obj/b", new Rectangle(0, 0, 1, 1), null, null));
      layer.addItem(new LayoutGuideData("guide", "pen"));
    });
    checkAndReopen(page, layout -> {
      LayerIterator layer = layout.getLayer("layer");
      assertEquals(4, layer.getItemCount());
      // Items come back in insertion order, and `Rectangle`'s text shows float values, so 1 prints
      // as 1.0.
      assertEquals(List.of("strokes 7 pen null",
                           "object obj/a Rectangle(1.0, 2.0, 3.0, 4.0) t image/png",
                           "object obj/b Rectangle(0.0, 0.0, 1.0, 1.0) null null",
                           "guide guide pen"),
                   describe(layer.getItems()));
    });
  }

  @Test
  public void extentsCoverObjectsLayersAndTheLayout()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addLayer("one");
      layout.addLayer("two");
      // Each rectangle is origin then size: a spans 10..15 on both axes, b spans x 0..5 and y
      // 20..25, and c spans x 30..40 and y 0..2.
      layout.getLayer("one").addItem(new LayoutObjectData("a", new Rectangle(10, 10, 5, 5), null, null));
      layout.getLayer("one").addItem(new LayoutObjectData("b", new Rectangle(0, 20, 5, 5), null, null));
      layout.getLayer("two").addItem(new LayoutObjectData("c", new Rectangle(30, 0, 10, 2), null, null));
    });
    checkAndReopen(page, layout -> {
      LayoutItemIterator items = layout.getLayer("one").getItems();
      // An item iterator's extent covers only its current item, here the first one, a.
      assertEquals(new Extent(10, 10, 15, 15), items.getExtent());
      // The layer's extent is the box around a and b: x from 0 to 15, y from 10 to 25.
      assertEquals(new Extent(0, 10, 15, 25), layout.getLayer("one").getExtent());
      // The layout's extent adds c from layer two, widening it to x 0..40 and y 0..25.
      assertEquals(new Extent(0, 0, 40, 25), layout.getExtent());
    });
  }

  @Test
  public void anObjectGivesTheLayoutTheTransformItNames()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addLayer("layer");
      layout.getLayer("layer").addItem(new LayoutObjectData("a", new Rectangle(0, 0, 1, 1), "t", null));
    });
    // The transform named by the object's data can be read from the layout by that id, both live
    // and after reopening.
    checkAndReopen(page, layout ->
        assertEquals(new Transform(1, 0, 0, 0, 1, 0), layout.getTransform("t")));
  }

  @Test
  public void pensAreAddedIteratedAndSet()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      layout.addPen("thin", new PenData("round", null, 0.5f, 0xff000000));
      layout.addPen("thick", new PenData("square", "smooth", 3f, 0xff00ff00));
      // `setData` replaces every value of "thick" while the pens keep their order.
      layout.getPen("thick").setData(new PenData("flat", "none", 4f, 0x12345678));
    });
    checkAndReopen(page, layout -> {
      assertEquals(2, layout.getPenCount());
      List<String> pens = new ArrayList<>();
      for (PenIterator it = layout.getPens(); !it.isAtEnd(); it.next())
      {
        PenData data = it.getData();
        // `toHexString` prints the colour unsigned, so 0xff000000 shows as ff000000 rather than as
        // a negative number.
        pens.add(it.getId() + " " + data.getBrush() + " " + data.getSmoothing() + " "
                 + data.getWidth() + " " + Integer.toHexString(data.getColor()));
      }
      assertEquals(List.of("thin round null 0.5 ff000000", "thick flat none 4.0 12345678"), pens);
    });
  }

  @Test
  public void fontsAreAddedIteratedAndSet()
  {
    Page page = newPage();
    onLayout(page, layout -> {
      // The arguments follow the getters read below: family, weight, size, line height, style,
      // variant.
      layout.addFont("body", new FontData("serif", 400, 12, 14, null, null));
      layout.addFont("title", new FontData("sans", 700, 20, 24, "italic", "small-caps"));
      layout.getFont("body").setData(new FontData("mono", 300, 10, 12, "normal", null));
    });
    checkAndReopen(page, layout -> {
      assertEquals(2, layout.getFontCount());
      List<String> fonts = new ArrayList<>();
      for (FontIterator it = layout.getFonts(); !it.isAtEnd(); it.next())
      {
        FontData data = it.getData();
        fonts.add(it.getId() + " " + data.getFamily() + " " + data.getWeight() + " "
                  + data.getSize() + " " + data.getLineHeight() + " " + data.getStyle() + " "
                  + data.getVariant());
      }
      // Weight, size and line height come back as floats, for example 300.0.
      assertEquals(List.of("body mono 300.0 10.0 12.0 normal null",
                           "title sans 700.0 20.0 24.0 italic small-caps"), fonts);
    });
  }

  @Test
  public void unknownAndTwiceAddedIdsAreRefused()
  {
    onLayout(newPage(), layout -> {
      layout.addLayer("layer");
      layout.addPen("pen", new PenData(null, null, 1, 0));
      layout.addFont("font", new FontData(null, 400, 12, 14, null, null));
      // Unknown ids are refused with `NoSuchElementException`, while ids added twice get
      // `IllegalArgumentException`.
      assertThrows(NoSuchElementException.class, () -> layout.getLayer("other"));
      assertThrows(NoSuchElementException.class, () -> layout.getPen("other"));
      assertThrows(NoSuchElementException.class, () -> layout.getFont("other"));
      assertThrows(NoSuchElementException.class, () -> layout.getTransform("other"));
      assertThrows(IllegalArgumentException.class, () -> layout.addLayer("layer"));
      assertThrows(IllegalArgumentException.class,
                   () -> layout.addPen("pen", new PenData(null, null, 2, 0)));
      assertThrows(IllegalArgumentException.class,
                   () -> layout.addFont("font", new FontData(null, 400, 12, 14, null, null)));
    });
  }

  @Test
  public void iteratorsRefuseReadingPastTheirEnd()
  {
    onLayout(newPage(), layout -> {
      layout.addLayer("layer");
      LayerIterator layers = layout.getLayers();
      // With one layer, a single `next` reaches the end.
      layers.next();
      assertThrows(NoSuchElementException.class, layers::getId);
      assertThrows(NoSuchElementException.class, layers::next);
      assertThrows(NoSuchElementException.class, layers::getItemCount);
      assertThrows(NoSuchElementException.class,
                   () -> layers.addItem(new LayoutGuideData("g", "p")));
      // A layer with no items gives an item iterator that is already at its end.
      LayoutItemIterator items = layout.getLayer("layer").getItems();
      assertThrows(NoSuchElementException.class, items::getData);
      assertThrows(NoSuchElementException.class, items::getExtent);
      // A new layout has no pens or fonts, so those iterators start at their end.
      assertThrows(NoSuchElementException.class, () -> layout.getPens().getData());
      assertThrows(NoSuchElementException.class, () -> layout.getFonts().getId());
    });
  }
}
