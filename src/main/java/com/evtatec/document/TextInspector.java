package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.engine.Iterator;
import com.evtatec.engine.LimitExceededException;
import com.evtatec.engine.OutOfMemoryException;
import com.evtatec.geometry.Point;
import com.evtatec.ink.SelectionModifier;

/**
 * The <code>TextInspector</code> class provides methods to retrieve information about text elements hierarchy - char, word, line - and obtain contextual text intervals.
 * Intervals hold a range of continuous characters within a field (typeset or raw content). You use intervals to get information about text elements (e.g. position of a character in a line),
 * to navigate within text elements (e.g. get the next word from a given character) or to modify properties of text elements (e.g. invert background color of a range of characters).
 * 
 * An inspector is always created from a given {@link Page}. Several inspectors per page can be created and managed simultaneously.
 * 
 * @see PageInspector
 * @see Hyperlink
 * @see TypesetInspector
 */
public class TextInspector extends EngineObject
{
   /**
    * One invoker is shared by every inspector; each call passes the inspector itself to say which
    * native object to act on.
    */
   private static final com.evtatec.internal.document.ITextInspectorInvoker iTextInspectorInvoker = new com.evtatec.internal.document.ITextInspectorInvoker();

   /**
    * Instantiate a new inspector for a given page.
    * 
    * @param page Parent page of the inspector.
    * 
    * @return A newly created inspector.
    * 
    * @throws NullPointerException if the provided page is {@code null}.
    * @throws IllegalStateException if the provided page previously been disposed.
    * @throws LimitExceededException if creation of the object would cause the maximum number of objects that can concurrently exist -
    *    per class and/or per engine instance - to be exceeded.
    * @throws OutOfMemoryException if object allocation failed.
    */
   public static final TextInspector create(Page page) throws
      NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
   {
      // Checked first because the page's engine and native reference are read right after.
      if (page == null) throw new NullPointerException("invalid page: null is not allowed");
      long engineReference = page.getEngine().getNativeReference();
      com.evtatec.internal.document.voTextInspectorInitializer initializer = new com.evtatec.internal.document.voTextInspectorInitializer();
      // The initializer carries the parent page's native reference, which ties the new inspector
      // to that page.
      initializer.page.set(page.getNativeReference()); 
      // The new inspector is created in the same engine as its page, so both share engine-level
      // object limits and disposal state.
      return new TextInspector(page.getEngine(), com.evtatec.internal.engine.Library.createObject(engineReference, com.evtatec.internal.document.VO_DOCUMENT_T.VO_TextInspector.getValue(), new com.evtatec.internal.engine.Pointer(initializer)));
   }

   /**
    * Retrieve the page the inspector belongs to.
    * 
    * @return The parent page.
    * 
    * @throws IllegalStateException if the inspector is disposed or its parent page is disposed.
    */
   public final Page getPage() throws 
      IllegalStateException
   {
      // Wraps the returned native reference in a new Page object each time, so two calls give two
      // Java objects for one page.
      return new Page(getEngine(), iTextInspectorInvoker.getPage(this));
   }

   /**
    * Retrieve the interval of text to which a given point belongs in the raw content.
    * 
    * @param position  Position to inspect (page reference).
    * @param hitField  Optional field on which to perform hitting, otherwise default field of the page part the position belongs to is used.
    * 
    * @return An interval whose field and begin and end positions are set, {@code null} if there is no character at the given position in the selected field.
    * 
    * @throws NullPointerException if a provided position is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    * @throws InvalidObjectException if a provided field is on an invalid part or does not correspond to a raw ink field.
    * @throws IllegalArgumentException if a provided field belongs to another page.
    * 
    * @see Page#hit
    */
   public final TextInterval hitCursor(Point position, ContentField hitField) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      // The field may be null, which means the default field of the page part holding the
      // position; only the position is required.
      if (position == null) throw new NullPointerException("invalid position: null is not allowed");
      long result = iTextInspectorInvoker.hitCursor(this, position, hitField);
      // A native result of 0 means no character is at the point, and it is returned as null rather
      // than wrapped.
      return ((result == 0) ? null : new TextInterval(getEngine(), result));
   }

   /**
    * Retrieve the interval of text to which a given point belongs in the raw content.
    * 
    * @param position  Position to inspect (page reference).
    * 
    * @return An interval whose field and begin and end positions are set, {@code null} if there is no character at the given position in the selected field.
    * 
    * @throws NullPointerException if a provided position is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    * 
    * @see Page#hit
    */
   public final TextInterval hitCursor(Point position) throws
      NullPointerException, IllegalStateException
   {
      // Checked here as well so the message names this overload's argument before delegating.
      if (position == null) throw new NullPointerException("invalid position: null is not allowed");
      // A null field selects the default field of the page part under the position.
      return hitCursor(position, null);
   }

   /**
    * Retrieve the interval of character to which a point belongs in the raw content.
    * 
    * @param position  Position to inspect (page reference).
    * @param hitField  Optional field on which to perform hitting, otherwise default field of the page part the position belongs to is used.
    * 
    * @return An interval whose field and begin and end positions are set, {@code null} if there is no character at the given position in the selected field.
    * 
    * @throws NullPointerException if a provided position is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    * @throws InvalidObjectException if a provided field is on an invalid part or does not correspond to a raw ink field.
    * @throws IllegalArgumentException if a provided field belongs to another page.
    * 
    * @see Page#hit
    */
   public final TextInterval hitChar(Point position, ContentField hitField) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      if (position == null) throw new NullPointerException("invalid position: null is not allowed");
      // Same contract as hitCursor: a native result of 0 becomes null when nothing is hit.
      long result = iTextInspectorInvoker.hitChar(this, position, hitField);
      return ((result == 0) ? null : new TextInterval(getEngine(), result));
   }

   /**
    * Retrieve the interval of character to which a point belongs in the raw content.
    * 
    * @param position  Position to inspect (page reference).
    * 
    * @return An interval whose field and begin and end positions are set, {@code null} if there is no character at the given position in the selected field.
    * 
    * @throws NullPointerException if a provided position is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    * 
    * @see Page#hit
    */
   public final TextInterval hitChar(Point position) throws
      NullPointerException, IllegalStateException
   {
      if (position == null) throw new NullPointerException("invalid position: null is not allowed");
      return hitChar(position, null);
   }

   /**
    * Create an interval spanning a whole field.
    * 
    * @param field Field to be interpreted as text.
    *
    * @return A new interval.
    * 
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    * @throws InvalidObjectException if a provided field is on an invalid part or does not correspond to a raw ink field.
    * @throws IllegalArgumentException if a provided field belongs to another page.
    */
   public final TextInterval fromField(ContentField field) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      // Unlike the hit methods, the native result is always wrapped with no check for 0.
      return new TextInterval(getEngine(), iTextInspectorInvoker.fromField(this, field));
   }

   /**
    * Create an interval spanning a selection of ink on a page.
    * The method automatically chooses which field interpretation is best suitable for the intersectant raw ink strokes:
    * in palm rest, paste or main zone, or - if the selection is within a typeset item - in the typeset item main zone.
    * 
    * @param selectedInk  Selected strokes to interpret.
    * 
    * @return A new interval.
    *
    * @throws NullPointerException if a provided selection is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    */
   public final TextInterval fromSelection(PageSelection selectedInk) throws
      NullPointerException, IllegalStateException
   {
      // A null field lets the engine pick the zone: palm rest, paste, main zone, or a typeset item
      // main zone.
      return new TextInterval(getEngine(), iTextInspectorInvoker.fromSelection(this, selectedInk, null));
   }

   /**
    * Create an interval spanning a text selection on a page.
    * The method automatically chooses which field interpretation is best suitable for the selection: palm rest or main zone.
    * 
    * @param selectedInk Selected strokes to interpret.
    * 
    * @return A new interval.
    * 
    * @throws NullPointerException if a provided selection is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    */
   public final TextInterval fromSelection(com.evtatec.ink.InkSelection selectedInk) throws
      NullPointerException, IllegalStateException
   {
      // A null field lets the engine pick between palm rest and main zone.
      return new TextInterval(getEngine(), iTextInspectorInvoker.fromSelection(this, selectedInk, null));
   }

   /**
    * Create an interval spanning a selection of ink on a page.
    * 
    * @param selectedInk  Selected strokes to interpret.
    * @param field        Optional in which to interpret intersectant raw ink strokes (this method allows to create an interval in a typeset item main zone).
    * 
    * @return A new interval.
    *   
    * @throws NullPointerException if a provided selection is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if a provided field is on an invalid part or does not correspond to a raw ink field.
    * @throws IllegalArgumentException if a provided field belongs to another page.
    */
   public final TextInterval fromSelection(PageSelection selectedInk, ContentField field) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      // The field is optional; only the selection is checked here.
      if (selectedInk == null) throw new NullPointerException("invalid selection: null is not allowed");
      // A non-null field forces interpretation in that field, for example a typeset item main
      // zone.
      return new TextInterval(getEngine(), iTextInspectorInvoker.fromSelection(this, selectedInk, field));
   }

   /**
    * Create an interval spanning a text selection on a page.
    * 
    * @param selectedInk Selected strokes to interpret.
    * @param field       Optional in which to interpret intersectant raw ink strokes (this method allows to create an interval in a typeset item main zone).
    * 
    * @return A new interval.
    *
    * @throws NullPointerException if a provided selection is {@code null}.
    * @throws IllegalStateException if inspector or page is disposed.
    * @throws InvalidObjectException if a provided field is on an invalid part or does not correspond to a raw ink field.
    * @throws IllegalArgumentException if a provided field belongs to another page.
    */
   public final TextInterval fromSelection(com.evtatec.ink.InkSelection selectedInk, ContentField field) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      if (selectedInk == null) throw new NullPointerException("invalid selection: null is not allowed");
      return new TextInterval(getEngine(), iTextInspectorInvoker.fromSelection(this, selectedInk, field));
   }

   /**
    * Expand an interval till boundaries of given nature are found.
    * Applications use this method to expand the initial <i>touched char</i> intervals
    * - obtained through hitting methods - to the word, line or whole field. It is as well possible to impose custom expansion operations.
    * 
    * @param interval    Initial interval (which becomes the result interval).
    * @param begBoundary Boundary type of the beginning of the interval.
    * @param endBoundary Boundary type of the end of the interval.
    *
    * @throws NullPointerException if a provided interval is {@code null}.
    * @throws IllegalStateException if inspector or interval is disposed.
    * @throws InvalidObjectException if a provided interval is invalid.
    * @throws IndexOutOfBoundsException if the inspector cannot find the start boundary or end boundary element.
    * 
    * @see TextBoundary
    * @see ContentField
    */
   public final void expand(TextInterval interval, TextBoundary begBoundary, TextBoundary endBoundary) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IndexOutOfBoundsException
   {
      // Boundaries are passed through unchecked. The interval is changed in place, so callers that
      // need the original must copy its positions first.
      if (interval == null) throw new NullPointerException("invalid interval: null is not allowed");
      iTextInspectorInvoker.expand(this, interval, begBoundary, endBoundary);
   }

   /**
    * Select all characters of an interval delimited by boundaries.
    * 
    * @param interval  Initial interval.
    * @param result    Result selection.
    * @param mode      Mode of selection (how new selection should be combined with current selection).
    *
    * @throws NullPointerException if a provided interval or selection is {@code null}.
    * @throws IllegalStateException if inspector or interval is disposed.
    * @throws IndexOutOfBoundsException if the inspector cannot find the start boundary or end boundary element.
    * 
    * @see SelectionModifier
    */
   public final void select(TextInterval interval, PageSelection result, com.evtatec.ink.SelectionModifier mode) throws
      NullPointerException, IllegalStateException, IllegalArgumentException, IndexOutOfBoundsException 
   {
      // Both the interval and the selection are required. The mode decides how the new selection
      // is merged with what the selection already holds.
      if (interval == null) throw new NullPointerException("invalid interval: null is not allowed");
      if (result == null) throw new NullPointerException("invalid selection: null is not allowed");
      iTextInspectorInvoker.select(this, interval, result, mode);
   }

   /**
    * Retrieve contiguous character segments, separated by word, line or other typographic cuts.
    * 
    * @param interval Initial interval.
    * 
    * @return A char segment iterator.
    * 
    * @throws NullPointerException if a provided interval is {@code null}.
    * @throws IllegalStateException if the inspector or interval is disposed.
    * @throws IndexOutOfBoundsException if the cursor doesn't point to a character.
    * 
    * @see Iterator
    * @see Segment
    */
   public final com.evtatec.engine.Iterator getCharSegment(TextInterval interval) throws
      NullPointerException, IllegalStateException, IndexOutOfBoundsException
   {
      if (interval == null) throw new NullPointerException("invalid cursor: null is not allowed");
      // The factory builds the Java wrapper from the native handle; the cast relies on that handle
      // being an iterator.
      return (com.evtatec.engine.Iterator)com.evtatec.internal.engine.EngineObjectFactory.create(getEngine(), iTextInspectorInvoker.getCharSegment(this, interval));
   }

   /**
    * Retrieve contiguous word segments, separated by line or other typographic cuts.
    * 
    * @param interval Initial interval.
    * 
    * @return A word segment iterator.
    * 
    * @throws NullPointerException if a provided interval is {@code null}.
    * @throws IllegalStateException if the inspector or interval is disposed.
    * @throws IndexOutOfBoundsException if the cursor doesn't point to a word.
    * 
    * @see Iterator
    * @see Segment
    */
   public final com.evtatec.engine.Iterator getWordSegment(TextInterval interval) throws
      NullPointerException, IllegalStateException, IndexOutOfBoundsException
   {
      if (interval == null) throw new NullPointerException("invalid cursor: null is not allowed");
      // Same construction as getCharSegment, but the segments are separated by line and
      // typographic cuts only, not by words.
      return (com.evtatec.engine.Iterator)com.evtatec.internal.engine.EngineObjectFactory.create(getEngine(), iTextInspectorInvoker.getWordSegment(this, interval));
   }

   /**
    * Retrieve sequence of text contained in an interval.
    * 
    * @param interval Starting interval.
    *
    * @return UTF-8 string.
    * 
    * @throws NullPointerException if a provided interval is {@code null}.
    * @throws IllegalStateException if inspector or interval is disposed.
    * @throws IndexOutOfBoundsException if the interval doesn't point to characters within the field content.
    */
   public final String getLabel(TextInterval interval) throws
      NullPointerException, IllegalStateException, IndexOutOfBoundsException
   {
      if (interval == null) throw new NullPointerException("invalid cursor: null is not allowed");
      // Returned as a Java String; the native side reports an error when the interval lies outside
      // the field content.
      return iTextInspectorInvoker.getLabel(this, interval);
   }

   /**
    * Retrieve the number of characters in a given field.
    * 
    * @param field  Field to be inspected.
    *
    * @return A number of characters, or 0 if the field is an empty raw content.
    * 
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if the field is on an invalid part.
    * @throws IllegalArgumentException if the field does not corresponfd to a raw content field or belongs to another page.
    * 
    * @see ContentField
    */
   public final int getCharCount(ContentField field) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      // Returns 0 for an empty raw content field, so a count of 0 is not an error.
      return iTextInspectorInvoker.getCharCount(this, field);
   }

   /**
    * Retrieve structural information about a character.
    * 
    * @param field      Field to be inspected.
    * @param charIndex  Index of the character of interest.
    *
    * @return A structural information.
    *
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if the field is on an invalid part.
    * @throws IllegalArgumentException if the field does not corresponfd to a raw content field or belongs to another page.
    * @throws IndexOutOfBoundsException if the character index is out of bounds.
    *
    * @see CharInfo
    * @see #getWordAt
    * @see #getLineAt
    */
   public final CharInfo getCharAt(ContentField field, int charIndex) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException, IndexOutOfBoundsException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      // The index is not checked here; out-of-range values are rejected by the native call.
      com.evtatec.internal.document.voCharInfo vo = iTextInspectorInvoker.getCharAt(this, field, charIndex);
      // The four native grid points are copied into a fresh array in a fixed 0 to 3 order, so
      // later native changes do not affect the returned CharInfo.
      return new CharInfo(vo.wordIndex.get(), vo.lineIndex.get(), new com.evtatec.geometry.Point[] { new com.evtatec.geometry.Point(vo.gridPoints_0.x.get(), vo.gridPoints_0.y.get()), new com.evtatec.geometry.Point(vo.gridPoints_1.x.get(), vo.gridPoints_1.y.get()), new com.evtatec.geometry.Point(vo.gridPoints_2.x.get(), vo.gridPoints_2.y.get()), new com.evtatec.geometry.Point(vo.gridPoints_3.x.get(), vo.gridPoints_3.y.get()) });
   }

   /**
    * Retrieve the number of words in a given field.
    * 
    * @param field Field to be inspected.
    *
    * @return A number of words, or 0 if the field is an empty raw content.
    * 
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if the field is on an invalid part.
    * @throws IllegalArgumentException if the field does not corresponfd to a raw content field or belongs to another page.
    * 
    * @see ContentField
    */
   public final int getWordCount(ContentField field) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      // Returns 0 for an empty raw content field.
      return iTextInspectorInvoker.getWordCount(this, field);
   }

   /**
    * Retrieve structural information about a word.
    * 
    * @param field      Field to be inspected.
    * @param wordIndex  Index of the word of interest.
    *
    * @return A structural information.
    *
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if the field is on an invalid part.
    * @throws IllegalArgumentException if the field does not corresponfd to a raw content field or belongs to another page.
    * @throws IndexOutOfBoundsException if the word index is out of bounds.
    *
    * @see WordInfo
    * @see #getCharAt
    * @see #getLineAt
    */
   public final WordInfo getWordAt(ContentField field, int wordIndex) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException, IndexOutOfBoundsException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      com.evtatec.internal.document.voWordInfo vo = iTextInspectorInvoker.getWordAt(this, field, wordIndex);
      // Copies the begin and end indexes out of the native struct into an immutable WordInfo.
      return new WordInfo(vo.charBeginIndex.get(), vo.charEndIndex.get(), vo.lineBeginIndex.get(), vo.lineEndIndex.get());
   }

   /**
    * Retrieve the number of lines in a given field.
    * 
    * @param field Field to be inspected.
    *
    * @return A number of lines, or 0 if the field is an empty raw content.
    * 
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if the field is on an invalid part.
    * @throws IllegalArgumentException if the field does not corresponfd to a raw content field or belongs to another page.
    * 
    * @see ContentField
    */
   public final int getLineCount(ContentField field) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      // Returns 0 for an empty raw content field.
      return iTextInspectorInvoker.getLineCount(this, field);
   }

   /**
    * Retrieve structural information about a line.
    * 
    * @param field      Field to be inspected.
    * @param lineIndex  Index of the line of interest.
    *
    * @return A structural information.
    *
    * @throws NullPointerException if a provided field is {@code null}.
    * @throws IllegalStateException if the inspector or page is disposed.
    * @throws InvalidObjectException if the field is on an invalid part.
    * @throws IllegalArgumentException if the field does not corresponfd to a raw content field or belongs to another page.
    * @throws IndexOutOfBoundsException if the line index is out of bounds.
    *
    * @see LineInfo
    * @see #getWordAt
    * @see #getCharAt
    */
   public final LineInfo getLineAt(ContentField field, int lineIndex) throws
      NullPointerException, IllegalStateException, InvalidObjectException, IllegalArgumentException, IndexOutOfBoundsException
   {
      if (field == null) throw new NullPointerException("invalid field: null is not allowed");
      com.evtatec.internal.document.voLineInfo vo = iTextInspectorInvoker.getLineAt(this, field, lineIndex);
      // The baseline is rebuilt from its two native end points; the x-height and shear angle are
      // copied unchanged.
      return new LineInfo(vo.charBeginIndex.get(), vo.charEndIndex.get(), new com.evtatec.geometry.LineSegment(vo.baseline.p1.x.get(), vo.baseline.p1.y.get(), vo.baseline.p2.x.get(), vo.baseline.p2.y.get()), vo.xHeight.get(), vo.shearAngle.get());
   }

   /**
    * Runs once per class load, before any instance can reach the native invoker.
    */
   static
   {
      com.evtatec.internal.document.ServiceInitializer.initialize();
   }

   /**
    * Package-private so inspectors are built only through create or internal factories.
    */
   TextInspector(Engine engine, long nativeReference) throws
      NullPointerException, IllegalArgumentException
   {
      super(engine, nativeReference);
   }
}
