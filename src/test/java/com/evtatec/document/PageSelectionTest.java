/*
 * Tests drive `PageSelection` over a page whose layout holds three image items: A and B in layer
 * "a", C in layer "b". Each set of items has a distinct extent, so comparing `getExtent` with
 * unions of A, B and C shows which items a selection holds. Shape selections pick items lying
 * wholly inside the shape, while `hit` picks items a circle touches, across all layers or in one.
 * A selection also answers layout queries for its page and has an ink part, which holds no strokes
 * here. Arguments from another page, or of another `ISelection` kind, are refused.
 */
package com.evtatec.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evtatec.engine.Engine;
import com.evtatec.geometry.Circle;
import com.evtatec.geometry.Extent;
import com.evtatec.geometry.Point;
import com.evtatec.geometry.Rectangle;
import com.evtatec.ink.ISelection;
import com.evtatec.ink.Ink;
import com.evtatec.ink.InkInterval;
import com.evtatec.ink.InkSelection;
import com.evtatec.ink.SelectionChangeListener;
import com.evtatec.ink.SelectionModifier;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.junit.Test;

public class PageSelectionTest
{
  /**
   * A new test instance, and so a new engine and page, is built for each test.
   */
  private final Engine engine = Engine.create();

  // The items of the page: A and B in layer "a", C in layer "b". Each set of them has its own
  // extent, so a selection's extent tells which items it holds.
  static final Extent A = new Extent(0, 0, 10, 10);
  static final Extent B = new Extent(20, 5, 30, 15);
  static final Extent C = new Extent(5, 20, 15, 30);

  static void onLayout(Page page, Consumer<Layout> body)
  {
    // Unlike the helper in `LayoutTest`, this one does not check which command completed or that
    // the handler ran.
    page.getLayout((command, success, result) -> body.accept((Layout) result));
  }

  private static void add(LayerIterator layer, String url, Extent e)
  {
    // Turns the extent's corners into origin and size: B, from (20,5) to (30,15), becomes
    // Rectangle(20, 5, 10, 10).
    layer.addItem(new LayoutObjectData(url, new Rectangle(e.xmin, e.ymin, e.xmax - e.xmin,
                                                          e.ymax - e.ymin), null, "image/png"));
  }

  /**
   * A page of a new document whose layout holds A and B in layer "a" and C in layer "b".
   */
  static Page newPage(Engine engine)
  {
    Page page = Document.create(engine).addPage();
    onLayout(page, layout -> {
      layout.addLayer("a");
      layout.addLayer("b");
      add(layout.getLayer("a"), "A", A);
      add(layout.getLayer("a"), "B", B);
      add(layout.getLayer("b"), "C", C);
    });
    return page;
  }

  /**
   * The page's layers and their object items, such as "a:A,B b:C".
   */
  static String items(Page page)
  {
    StringBuilder text = new StringBuilder();
    onLayout(page, layout -> {
      for (LayerIterator layers = layout.getLayers(); !layers.isAtEnd(); layers.next())
      {
        // Puts a space before each layer but the first; an emptied layer still writes its id and
        // colon, as in "a: b:C".
        text.append(text.length() == 0 ? "" : " ").append(layers.getId()).append(':');
        List<String> urls = new ArrayList<>();
        for (LayoutItemIterator it = layers.getItems(); !it.isAtEnd(); it.next())
          urls.add(((LayoutObjectData) it.getData()).getUrl());
        text.append(String.join(",", urls));
      }
    });
    return text.toString();
  }

  private static Extent union(Extent a, Extent b)
  {
    // The smallest box that covers both extents.
    return new Extent(Math.min(a.xmin, b.xmin), Math.min(a.ymin, b.ymin),
                      Math.max(a.xmax, b.xmax), Math.max(a.ymax, b.ymax));
  }

  /**
   * Each test gets its own page, so an erase in one test cannot affect another.
   */
  private final Page page = newPage(engine);

  @Test
  public void aNewSelectionIsEmptyOnItsPage()
  {
    PageSelection selection = PageSelection.create(page);
    assertEquals(page.getId(), selection.getPage().getId());
    assertTrue(selection.isEmpty());
    assertThrows(NullPointerException.class, () -> PageSelection.create(null));
  }

  @Test
  public void selectRectangleSelectsTheItemsLyingInIt()
  {
    PageSelection selection = PageSelection.create(page);
    // The rectangle spans x -1..31 and y -1..16, wholly containing A and B while C (y 20..30) lies
    // below it.
    selection.selectRectangle(new Rectangle(-1, -1, 32, 17), SelectionModifier.SET);
    assertEquals(union(A, B), selection.getExtent());
    // `erase` removes the selected items from the layout, which leaves layer "a" empty.
    page.erase(selection);
    assertEquals("a: b:C", items(page));
    // This rectangle spans x 10..20 and y 25..35, so it only partly overlaps C (x 5..15, y 20..30)
    // and selects nothing. A null modifier is accepted here.
    selection.selectRectangle(new Rectangle(10, 25, 10, 10), null);
    assertTrue(selection.isEmpty());
  }

  @Test
  public void selectPolygonSelectsTheItemsLyingInIt()
  {
    PageSelection selection = PageSelection.create(page);
    // The triangle lies under the line x+y=24. A's farthest corner (10,10) sums to 20, so A is
    // inside, while B and C both have a smallest x+y of 25 and lie outside.
    selection.selectPolygon(new Point[] {new Point(-1, -1), new Point(25, -1), new Point(-1, 25)},
                            SelectionModifier.SET);
    assertEquals(A, selection.getExtent());
  }

  @Test
  public void selectCircleSelectsTheItemsLyingInIt()
  {
    PageSelection selection = PageSelection.create(page);
    // The circle's centre (5,5) is about 7.07 from each corner of A, inside the radius 8, while B
    // and C lie at least 15 away.
    selection.selectCircle(new Circle(5, 5, 8), SelectionModifier.SET);
    assertEquals(A, selection.getExtent());
  }

  @Test
  public void selectAllAndSelectNone()
  {
    PageSelection selection = PageSelection.create(page);
    selection.selectAll();
    assertEquals(union(A, union(B, C)), selection.getExtent());
    selection.selectNone();
    assertTrue(selection.isEmpty());
  }

  @Test
  public void combineAppliesEachModifier()
  {
    PageSelection other = PageSelection.create(page);
    other.selectAll();
    // Subtracting the circle drops A, so `other` holds B and C.
    other.selectCircle(new Circle(5, 5, 8), SelectionModifier.SUBTRACT);
    SelectionModifier[] modifiers = {SelectionModifier.SET, SelectionModifier.UNION,
                                     SelectionModifier.INTERSECT, SelectionModifier.SUBTRACT,
                                     SelectionModifier.XOR};
    // The selection starts with A and B and is combined with {B, C}: SET gives B and C, UNION
    // gives all three, INTERSECT gives B, SUBTRACT gives A and XOR gives A and C.
    Extent[] expected = {union(B, C), union(A, union(B, C)), B, A, union(A, C)};
    for (int i = 0; i < modifiers.length; ++i)
    {
      PageSelection selection = PageSelection.create(page);
      selection.selectRectangle(new Rectangle(-1, -1, 32, 17), SelectionModifier.SET);
      selection.combine(other, modifiers[i]);
      assertEquals(expected[i], selection.getExtent());
    }
  }

  @Test
  public void hitSelectsTheItemsTheCircleTouchesInAllLayersOrInOne()
  {
    PageSelection selection = PageSelection.create(page);
    Circle circle = new Circle(12, 15, 6);
    // The circle at (12,15) with radius 6 touches A at corner (10,10), about 5.39 away, and C at
    // (12,20), 5 away. B's nearest point (20,15) is 8 away, and no item lies wholly inside the
    // circle.
    selection.hit(circle, SelectionModifier.SET);
    assertEquals(union(A, C), selection.getExtent());
    // Limited to layer "b" only C is touched, and SET replaces the earlier selection.
    onLayout(page, layout -> selection.hit(circle, layout.getLayer("b"), SelectionModifier.SET));
    assertEquals(C, selection.getExtent());
  }

  @Test
  public void selectLayerAndSelectItem()
  {
    PageSelection selection = PageSelection.create(page);
    onLayout(page, layout -> {
      selection.selectLayer(layout.getLayer("a"), SelectionModifier.SET);
      assertEquals(union(A, B), selection.getExtent());
      // A new item iterator stands at the layer's first item, C, which UNION adds to A and B.
      selection.selectItem(layout.getLayer("b").getItems(), SelectionModifier.UNION);
    });
    assertEquals(union(A, union(B, C)), selection.getExtent());
  }

  @Test
  public void changeListenersHearEachChangeUntilRemoved()
  {
    List<Boolean> heard = new ArrayList<>();
    SelectionChangeListener listener = new SelectionChangeListener(engine)
    {
      @Override
      protected void onSelectionChanged(ISelection selection)
      {
        heard.add(selection.isEmpty());
      }
    };
    PageSelection selection = PageSelection.create(page);
    selection.addChangeListener(listener);
    selection.selectAll();
    // The second `selectAll` changes nothing, so the listener is not called; only real changes are
    // reported.
    selection.selectAll();
    selection.selectNone();
    assertEquals(List.of(false, true), heard);
    selection.removeChangeListener(listener);
    selection.selectAll();
    assertEquals(2, heard.size());
    // Removing a listener that is not registered throws.
    assertThrows(NoSuchElementException.class, () -> selection.removeChangeListener(listener));
    assertThrows(NullPointerException.class, () -> selection.addChangeListener(null));
  }

  @Test
  public void theLayoutViewIsThePagesLayout()
  {
    onLayout(page, layout -> layout.setViewport(new Rectangle(0, 0, 100, 200)));
    PageSelection selection = PageSelection.create(page);
    assertEquals(new Rectangle(0, 0, 100, 200), selection.getViewport());
    // The selection answers layout queries from its page's layout: two layers, and no pens or
    // fonts.
    assertEquals(2, selection.getLayerCount());
    assertEquals("b", selection.getLayer("b").getId());
    assertEquals(0, selection.getPenCount());
    assertEquals(0, selection.getFontCount());
    assertThrows(NoSuchElementException.class, () -> selection.getTransform("none"));
  }

  @Test
  public void theInkPartRunsOnTheEmptyInkOfThePage()
  {
    PageSelection selection = PageSelection.create(page);
    assertTrue(selection.getInkSelection() instanceof InkSelection);
    assertTrue(selection.getInk() instanceof Ink);
    assertEquals(0, selection.getStrokeCount());
    assertThrows(IndexOutOfBoundsException.class, () -> selection.getStrokeAt(0));
    // With no strokes, an empty parse, both adjustments and `hitStroke` run without throwing and
    // leave the selection empty.
    selection.parse("", SelectionModifier.SET);
    selection.adjustToStrokeBoundaries(1);
    selection.adjustToTagBoundaries("word", 1);
    selection.hitStroke(new Circle(5, 5, 8), SelectionModifier.SET);
    assertTrue(selection.isEmpty());
  }

  @Test
  public void inkThePageLacksIsRefused()
  {
    PageSelection selection = PageSelection.create(page);
    // The text names stroke indices the page lacks, so they are out of range; a non-numeric text
    // is malformed and gets `IllegalArgumentException` instead.
    assertThrows(IndexOutOfBoundsException.class,
                 () -> selection.parse("0,2-3", SelectionModifier.SET));
    assertThrows(IllegalArgumentException.class, () -> selection.parse("x", null));
    assertThrows(IndexOutOfBoundsException.class, () -> selection.selectInterval(
        new InkInterval(new InkInterval.Bound(0, 0, true), new InkInterval.Bound(0, 1, true)),
        SelectionModifier.SET));
    // Asking for tag 7, or a null tag, finds no such tag.
    assertThrows(NoSuchElementException.class, () -> selection.selectTag(7, null));
    assertThrows(NoSuchElementException.class,
                 () -> selection.hitTag(null, new Circle(5, 5, 8), SelectionModifier.SET));
    assertThrows(NullPointerException.class, () -> selection.selectStroke(null, null));
    assertThrows(NullPointerException.class, () -> selection.selectIntervals(null, null));
  }

  @Test
  public void nullShapesAndModifiersAndShortPolygonsAreRefused()
  {
    PageSelection selection = PageSelection.create(page);
    Circle circle = new Circle(0, 0, 1);
    assertThrows(NullPointerException.class, () -> selection.selectRectangle(null, null));
    assertThrows(NullPointerException.class, () -> selection.selectCircle(null, null));
    assertThrows(NullPointerException.class, () -> selection.selectPolygon(null, null));
    assertThrows(NullPointerException.class,
                 () -> selection.selectPolygon(new Point[] {origin(), null, origin()}, null));
    // Two points are refused, while the three-point triangle in an earlier test is accepted; with
    // three points, a null among them fails as a null argument.
    assertThrows(IllegalArgumentException.class,
                 () -> selection.selectPolygon(new Point[] {origin(), origin()}, null));
    assertThrows(NullPointerException.class, () -> selection.hit(null, SelectionModifier.SET));
    assertThrows(NullPointerException.class, () -> selection.hit(circle, null));
    onLayout(page, layout -> {
      assertThrows(NullPointerException.class, () -> selection.hit(circle, null, null));
      assertThrows(NullPointerException.class,
                   () -> selection.selectLayer(layout.getLayer("a"), null));
      assertThrows(NullPointerException.class,
                   () -> selection.selectItem(null, SelectionModifier.SET));
    });
  }

  private static Point origin()
  {
    return new Point(0, 0);
  }

  @Test
  public void selectionsLayersAndItemsOfAnotherPageOrKindAreRefused()
  {
    PageSelection selection = PageSelection.create(page);
    Page otherPage = newPage(engine);
    // A dynamic proxy whose methods all return null gives an `ISelection` that is not a
    // `PageSelection`.
    ISelection otherKind = (ISelection) Proxy.newProxyInstance(
        ISelection.class.getClassLoader(), new Class<?>[] {ISelection.class}, (p, m, a) -> null);
    assertThrows(IllegalArgumentException.class,
                 () -> selection.combine(otherKind, SelectionModifier.SET));
    assertThrows(IllegalArgumentException.class,
                 () -> selection.combine(PageSelection.create(otherPage), SelectionModifier.SET));
    // Layers and items taken from another page's layout are refused as arguments.
    onLayout(otherPage, layout -> {
      assertThrows(IllegalArgumentException.class,
                   () -> selection.selectLayer(layout.getLayer("a"), SelectionModifier.SET));
      assertThrows(IllegalArgumentException.class, () -> selection.hit(
          new Circle(0, 0, 1), layout.getLayer("a"), SelectionModifier.SET));
      assertThrows(IllegalArgumentException.class, () -> selection.selectItem(
          layout.getLayer("a").getItems(), SelectionModifier.SET));
    });
  }
}
