/*
 * Stand-in for the native engine: a text inspector of a page. It inspects the text of the page's
 * fields (their results' labels: empty, as there is no recognizer) and hands out intervals of it.
 * Pages hold no strokes, so no character lies at any point and a selection of ink covers none.
 */
package standin;

import com.evtatec.document.TextBoundary;
import com.evtatec.ink.SelectionModifier;
import com.evtatec.internal.document.VO_DOCUMENT_I;
import com.evtatec.internal.document.VO_DOCUMENT_T;
import com.evtatec.internal.document.voCharInfo;
import com.evtatec.internal.document.voLineInfo;
import com.evtatec.internal.document.voTextInspectorInitializer;
import com.evtatec.internal.document.voWordInfo;
import com.evtatec.internal.engine.ExceptionFactory;
import com.evtatec.internal.geometry.voPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongSupplier;

final class TextInspectorStub extends NativeObject
{
  private static final int IFACE = VO_DOCUMENT_I.VO_ITextInspector.getValue();

  final PageStub page;

  private TextInspectorStub(final long engine, final PageStub page)
  {
    super(engine, VO_DOCUMENT_T.VO_TextInspector.getValue());
    this.page = page;
  }

  private static TextInspectorStub create(final long engine, final long initializer)
  {
    if (initializer == 0L)
      throw new Failure(ExceptionFactory.NULL_ARGUMENT);
    final voTextInspectorInitializer init = new voTextInspectorInitializer();
    init.mapAddress(initializer);
    return new TextInspectorStub(engine, PageStub.of(init.page.get()));
  }

  /**
   * The field of the parameter; refused where it is on another page.
   */
  ContentFieldStub field(final Args args, final int index)
  {
    final ContentFieldStub field = args.object(index, ContentFieldStub.class);
    if (field.page != page)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    field.model();
    return field;
  }

  /**
   * The interval of the parameter; refused where its field is on another page.
   */
  TextIntervalStub interval(final Args args, final int index)
  {
    final TextIntervalStub interval = args.object(index, TextIntervalStub.class);
    if (interval.page != page)
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    return interval;
  }

  private Text text(final Args args)
  {
    return TextIntervalStub.text(field(args, 2).model());
  }

  /**
   * The element at the index; refused out of range.
   */
  private static <E> E at(final List<E> elements, final int index)
  {
    if (index < 0 || index >= elements.size())
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    return elements.get(index);
  }

  /**
   * Runs a function that answers a count; a refusal returns -1.
   */
  private static long count(final LongSupplier body)
  {
    try
    {
      return body.getAsLong();
    }
    catch (Failure e)
    {
      throw new Failure(e.code, -1L);
    }
  }

  /**
   * The hit functions: pages hold no strokes, so no character lies at the point (0, no error).
   */
  private long hit(final Args args)
  {
    args.struct(2, new voPoint());
    if (args.ptr(3) != 0L)
      field(args, 3);
    page.model();
    return 0L;
  }

  /**
   * The new begin of an interval expanded to the boundary, or its new end; refused where no
   * element of that kind is at the position.
   */
  private static int expand(final Text text, final int position, final int boundary,
                            final boolean begin)
  {
    final int side = begin ? 0 : 1;
    if (boundary == TextBoundary.FIELD.getValue())
      return begin ? 0 : text.chars.length;
    if (boundary != TextBoundary.CHAR.getValue() && boundary != TextBoundary.WORD.getValue()
        && boundary != TextBoundary.LINE.getValue())
      throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
    if (position < 0 || position >= text.chars.length)
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    if (boundary == TextBoundary.CHAR.getValue())
      return position;
    if (boundary == TextBoundary.LINE.getValue())
      return text.lines.get(text.line(position))[side];
    final int word = text.word(position);
    if (word < 0)
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    return text.words.get(word)[side];
  }

  /**
   * The segments of the interval, cut where the next character is on another line or, for char
   * segments, in another word; refused where the interval does not begin at a character.
   */
  private static List<int[]> segments(final TextIntervalStub interval, final boolean words)
  {
    final Text text = interval.text();
    if (interval.begin >= text.chars.length)
      throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
    final int last = Math.min(interval.end, text.chars.length - 1);
    final List<int[]> segments = new ArrayList<>();
    int first = interval.begin;
    for (int i = interval.begin; i <= last; ++i)
      if (i == last || text.line(i) != text.line(i + 1)
          || (!words && text.word(i) != text.word(i + 1)))
      {
        segments.add(new int[] {first, i});
        first = i + 1;
      }
    return segments;
  }

  static void define()
  {
    NativeEngine.defineType(VO_DOCUMENT_T.VO_TextInspector.getValue(), 0,
                            TextInspectorStub::create);
    // getPage(engine, target)
    define(TextInspectorStub.class, IFACE, 0, (inspector, args) -> {
      inspector.page.model();
      return inspector.page.handle();
    });
    // hitCursor(engine, target, point, field)
    define(TextInspectorStub.class, IFACE, 1, (inspector, args) -> inspector.hit(args));
    // hitChar(engine, target, point, field)
    define(TextInspectorStub.class, IFACE, 2, (inspector, args) -> inspector.hit(args));
    // fromField(engine, target, field): the whole text.
    define(TextInspectorStub.class, IFACE, 3, (inspector, args) -> {
      final ContentFieldStub field = inspector.field(args, 2);
      return new TextIntervalStub(inspector.page, field.id, 0,
                                  TextIntervalStub.text(field.model()).chars.length).handle();
    });
    // fromSelection(engine, target, selection, field): the selection (a page selection or a
    // selection of ink) covers no character, pages holding no strokes: the interval is the end of
    // the field's text; with no field, there is no ink to find one by.
    define(TextInspectorStub.class, IFACE, 4, (inspector, args) -> {
      TypesetDataStub.selection(inspector.page, args, 2);
      if (args.ptr(3) == 0L)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      final ContentFieldStub field = inspector.field(args, 3);
      final int end = TextIntervalStub.text(field.model()).chars.length;
      return new TextIntervalStub(inspector.page, field.id, end, end).handle();
    });
    // expand(engine, target, interval, beginBoundary, endBoundary)
    define(TextInspectorStub.class, IFACE, 5, (inspector, args) -> {
      final TextIntervalStub interval = inspector.interval(args, 2);
      final Text text = interval.text();
      final int begin = expand(text, interval.begin, args.i32(3), true);
      final int end = expand(text, interval.end, args.i32(4), false);
      interval.begin = begin;
      interval.end = end;
      return 1L;
    });
    // select(engine, target, interval, selection, modifier): the characters have no ink, so the
    // page selection's ink part, empty as the page's ink is, stays so; the modifier must be one
    // the engine knows.
    define(TextInspectorStub.class, IFACE, 6, (inspector, args) -> {
      final TextIntervalStub interval = inspector.interval(args, 2);
      final int length = interval.text().chars.length;
      if (interval.begin > length || interval.end > length)
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      final PageSelectionStub selection = args.object(3, PageSelectionStub.class);
      if (selection.page != inspector.page)
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      final int modifier = args.i32(4);
      if (modifier < SelectionModifier.SET.getValue() || modifier > SelectionModifier.XOR.getValue())
        throw new Failure(ExceptionFactory.INVALID_ARGUMENT);
      return 1L;
    });
    // getCharSegment(engine, target, cursor)
    define(TextInspectorStub.class, IFACE, 7, (inspector, args) ->
        new SegmentIteratorStub(inspector.engine, segments(inspector.interval(args, 2), false))
            .handle());
    // getWordSegment(engine, target, cursor)
    define(TextInspectorStub.class, IFACE, 8, (inspector, args) ->
        new SegmentIteratorStub(inspector.engine, segments(inspector.interval(args, 2), true))
            .handle());
    // getLabel(engine, target, interval, charset, string): refused where the interval reaches
    // past the text.
    define(TextInspectorStub.class, IFACE, 9, (inspector, args) -> {
      final TextIntervalStub interval = inspector.interval(args, 2);
      final Text text = interval.text();
      if (interval.begin > text.chars.length || interval.end > text.chars.length)
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      args.putString(4, text.label(interval.begin, interval.end));
      return 1L;
    });
    // getCharCount(engine, target, field)
    define(TextInspectorStub.class, IFACE, 10, (inspector, args) ->
        count(() -> inspector.text(args).chars.length));
    // getCharAt(engine, target, field, index, info): characters have no grid points (no ink).
    define(TextInspectorStub.class, IFACE, 11, (inspector, args) -> {
      final Text text = inspector.text(args);
      final int index = args.i32(3);
      if (index < 0 || index >= text.chars.length)
        throw new Failure(ExceptionFactory.INDEX_OUT_OF_BOUNDS);
      final voCharInfo info = args.struct(4, new voCharInfo());
      info.wordIndex.set(text.word(index));
      info.lineIndex.set(text.line(index));
      return 1L;
    });
    // getWordCount(engine, target, field)
    define(TextInspectorStub.class, IFACE, 12, (inspector, args) ->
        count(() -> inspector.text(args).words.size()));
    // getWordAt(engine, target, field, index, info)
    define(TextInspectorStub.class, IFACE, 13, (inspector, args) -> {
      final int[] word = at(inspector.text(args).words, args.i32(3));
      final voWordInfo info = args.struct(4, new voWordInfo());
      info.charBeginIndex.set(word[0]);
      info.charEndIndex.set(word[1]);
      info.lineBeginIndex.set(word[2]);
      info.lineEndIndex.set(word[3]);
      return 1L;
    });
    // getLineCount(engine, target, field)
    define(TextInspectorStub.class, IFACE, 14, (inspector, args) ->
        count(() -> inspector.text(args).lines.size()));
    // getLineAt(engine, target, field, index, info): lines have no baseline, x-height or shear
    // (no ink).
    define(TextInspectorStub.class, IFACE, 15, (inspector, args) -> {
      final int[] line = at(inspector.text(args).lines, args.i32(3));
      final voLineInfo info = args.struct(4, new voLineInfo());
      info.charBeginIndex.set(line[0]);
      info.charEndIndex.set(line[1]);
      return 1L;
    });
  }
}
