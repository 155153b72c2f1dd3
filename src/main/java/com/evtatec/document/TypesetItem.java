package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.geometry.CenterEllipticArc;
import com.evtatec.geometry.EndpointEllipticArc;
import com.evtatec.geometry.LineSegment;
import com.evtatec.geometry.Parallelogram;
import com.evtatec.ink.DecorationType;
import com.evtatec.ink.Glyph;
import com.evtatec.ink.InkSegment;

/**
 * Describes an item of a typeset data.
 * 
 *@see TypesetData
 *@see #getType
 */
public final class TypesetItem extends EngineObject
{
   /** Typeset item of type glyph. */
   public static final int GLYPH = 3109;
   
   /** Typeset item of type arc primitive. */
   public static final int ARC_PRIMITIVE = 3110;
   
   /** Typeset item of type line primitive. */
   public static final int LINE_PRIMITIVE = 3111;
   
   /**
    * The same item is driven through three invokers: item, glyph and primitive. Which calls are
    * valid depends on getType.
    */
   private static final com.evtatec.internal.document.ITypesetItemInvoker iTypesetItemInvoker = new com.evtatec.internal.document.ITypesetItemInvoker();
   /**
    * The glyph calls below are meaningful only when getType returns GLYPH.
    */
   private static final com.evtatec.internal.ink.IGlyphInvoker iGlyphInvoker = new com.evtatec.internal.ink.IGlyphInvoker();
   /**
    * The primitive calls below apply to ARC_PRIMITIVE and LINE_PRIMITIVE items.
    */
   private static final com.evtatec.internal.ink.IPrimitiveInvoker iPrimitiveInvoker = new com.evtatec.internal.ink.IPrimitiveInvoker();

   /**
    * Get the type of this item.
    * 
    * @return An integer from its type constant.
    * 
    * @throws IllegalStateException if the item is disposed.
    */
   public final int getType() throws 
      IllegalStateException {
      // Compare the result with GLYPH, ARC_PRIMITIVE or LINE_PRIMITIVE before calling glyph or
      // primitive methods.
      return iTypesetItemInvoker.getType(this);
   }
   
   /**
    * Retrieve the ink segment of the item.
    * 
    * @return The ink segment of this typeset item.
    * 
    * @throws IllegalStateException if the item is disposed.
    */
   public final InkSegment getInkSegment() throws
      IllegalStateException
   {
      return iTypesetItemInvoker.getInkSegment(this);
   }

   /**
    * Set the geometry of a glyph item.
    * 
    * @param parallelogram  Geometry of the glyph.
    * @param lines          Baseline and meanline to set.
    *
    * @throws NullPointerException if a provided parallelogram is {@code null}.
    * @throws IllegalStateException if the item is disposed.
    * 
    * @see #getType
    */
   public void setGlyphGeometry(Parallelogram parallelogram, com.evtatec.ink.Glyph.Lines lines) throws
      NullPointerException, IllegalStateException
   {
      if (parallelogram == null) throw new NullPointerException("invalid parallelogram: null is not allowed");
      // Lines may be null; only the parallelogram is required.
      iTypesetItemInvoker.setGlyphGeometry(this, parallelogram, lines);
   }

   /**
    * Set the geometry of a glyph item.
    * 
    * @param parallelogram  Geometry of the glyph.
    *
    * @throws NullPointerException if a provided parallelogram is {@code null}.
    * @throws IllegalStateException if the item is disposed.
    */
   public void setGlyphGeometry(Parallelogram parallelogram) throws
      NullPointerException, IllegalStateException
   {
      if (parallelogram == null) throw new NullPointerException("invalid parallelogram: null is not allowed");
      // Passes null lines, so only the glyph parallelogram is set.
      iTypesetItemInvoker.setGlyphGeometry(this, parallelogram, null);
   }

   /**
    * Set the data of a line primitive item.
    * 
    * @param data Geometry of the line to set.
    *
    * @throws NullPointerException if provided data is {@code null}.
    * @throws IllegalStateException if the item is disposed.
    * 
    * @see #getType
    */
   public final void setPrimitiveData(LineSegment data) throws
      NullPointerException, IllegalStateException
   {
      if (data == null) throw new NullPointerException("invalid data: null is not allowed");
      // The geometry is converted to the native struct before the call; data changes made after
      // this line are not seen.
      com.evtatec.internal.geometry.voLineSegment vo = new com.evtatec.internal.geometry.voLineSegment(data);
      iTypesetItemInvoker.setPrimitiveData(this, vo);
   }
   
   /**
    * Set the data of an arc primitive item.
    * 
    * @param data  Geometry of the arc to set.
    *
    * @throws NullPointerException if provided data is {@code null}.
    * @throws IllegalStateException if the item is disposed.
    * 
    * @see #getType
    */
   public final void setPrimitiveData(CenterEllipticArc data) throws
      NullPointerException, IllegalStateException
   {
      if (data == null) throw new NullPointerException("invalid data: null is not allowed");
      // Same conversion as the line overload, for a center-form arc.
      com.evtatec.internal.geometry.voCenterEllipticArc vo = new com.evtatec.internal.geometry.voCenterEllipticArc(data);
      iTypesetItemInvoker.setPrimitiveData(this, vo);
   }
   
   /**
    *Set the data of an arc primitive item.
    * 
    * @param data Geometry of the arc to set.
    *
    * @throws NullPointerException if provided data is {@code null}.
    * @throws IllegalStateException if the item is disposed.
    */
   public final void setPrimitiveData(EndpointEllipticArc data) throws
      NullPointerException, IllegalStateException
   {
      if (data == null) throw new NullPointerException("invalid data: null is not allowed");
      // Same conversion, for an endpoint-form arc.
      com.evtatec.internal.geometry.voEndpointEllipticArc vo = new com.evtatec.internal.geometry.voEndpointEllipticArc(data);
      iTypesetItemInvoker.setPrimitiveData(this, vo);
   }

   /**
    * Produce a label from split characters, if any.
    * 
    * @return The label for this glyph.
    */
   public final String getLabel()
   {
      // Goes through the glyph invoker, so it applies only to GLYPH items.
      return iGlyphInvoker.getLabel(this);
   }

   /**
    * Retrieve the geometry of the item in item the glyph space.
    * 
    * @return Geometry of the item.
    */
   public final Parallelogram getParallelogram()
   {
      // Glyph-only, like getLabel.
      return iGlyphInvoker.getParallelogram(this);
   }

   /**
    * Determine if glyph has lines data attached
    * 
    * @return {@code true} if glyph contains lines data.
    */
   public final boolean hasLines()
   {
      // Check this before getLines when the lines may be absent.
      return iGlyphInvoker.hasLines(this);
   }

   /**
    * Retrieve the geometry of the baseline and meanline.
    * 
    * @return lines of item (baseline and meanline).
    */
   public final Glyph.Lines getLines()
   {
      return iGlyphInvoker.getLines(this);
   }

   /**
    * Get the number of alternatives of this glyph.
    * 
    * @return Number of alternatives.
    */
   public final int getAlternateCount()
   {
      // Valid indexes for getAlternateAt are 0 to this value minus 1.
      return iGlyphInvoker.getAlternateCount(this);
   }

   /**
    * Retrieve an alternative of the glyph.
    * 
    * @param alternateIndex Index [0..[{@code getAlternateCount()} - 1]] of the associated alternative.
    * 
    * @return Alternative at the given index.
    * 
    * @throws IndexOutOfBoundsException if the index is out of bounds.
    */
   public final Glyph.Alternate getAlternateAt(int alternateIndex)
   {
      return iGlyphInvoker.getAlternateAt(this, alternateIndex);
   }

   /**
    * Retrieve the geometry of a line.
    * 
    * @param coordinates Geometry of the line.
    * 
    * @throws NullPointerException if a provided coordinate holder is {@code null}.
    * @throws ClassCastException if the item is not a line primitive.
    * @throws IllegalStateException if the item is disposed.
    * 
    * @see #getType
    */
   public final void getData(LineSegment coordinates)
   {
      // The native call fills a temporary struct, which is then copied into the caller's holder. A
      // null holder fails only at the copy, after the native call.
      com.evtatec.internal.geometry.voLineSegment vo = new com.evtatec.internal.geometry.voLineSegment(); 
      iPrimitiveInvoker.getData(this, vo);
      vo.copyTo(coordinates);
   }

   /**
    * Retrieve the geometry of an arc.
    * 
    * @param coordinates Geometry of the arc.
    * 
    * @throws NullPointerException if a provided coordinate holder is {@code null}.
    * @throws ClassCastException if the item is not an arc primitive.
    * @throws IllegalStateException if the item is disposed.
    * 
    * @see #getType
    */
   public final void getData(CenterEllipticArc coordinates)
   {
      // Same fill-then-copy pattern, for a center arc.
      com.evtatec.internal.geometry.voCenterEllipticArc vo = new com.evtatec.internal.geometry.voCenterEllipticArc(); 
      iPrimitiveInvoker.getData(this, vo);
      vo.copyTo(coordinates);
   }

   /**
    * Retrieve the geometry of an arc.
    * 
    * @param coordinates Geometry of the arc.
    * 
    * @throws NullPointerException if a provided coordinate holder is {@code null}.
    * @throws ClassCastException if the item is not an arc primitive.
    * @throws IllegalStateException if the item is disposed.
    * 
    * @see #getType
    */
   public final void getData(EndpointEllipticArc coordinates)
   {
      // Same fill-then-copy pattern, for an endpoint arc.
      com.evtatec.internal.geometry.voEndpointEllipticArc vo = new com.evtatec.internal.geometry.voEndpointEllipticArc(); 
      iPrimitiveInvoker.getData(this, vo);
      vo.copyTo(coordinates);
   }

   /**
    * Get decoration type of first point.
    * 
    * @return Decoration type of first point.
    */
   public DecorationType getFirstDecoration()
   {
      int decorationType = iPrimitiveInvoker.getFirstDecoration(this);
      // The native integer is mapped to a DecorationType constant.
      return (DecorationType)com.evtatec.internal.engine.TypeSafeEnum.valueOf(DecorationType.class, decorationType)[0];
   }

   /**
    * Get tangent angle at first point in radians.
    * 
    * @return Tangent angle at first point.
    * 
    * @throws IllegalStateException if primitive doesn't have first point tangent.
    */
   public float getFirstTangentAngle()
   {
      // The native call throws IllegalStateException when the primitive has no first tangent.
      return iPrimitiveInvoker.getFirstTangentAngle(this);
   }

   /**
    * Get decoration type of last point.
    * 
    * @return Decoration type of last point.
    */
   public DecorationType getLastDecoration()
   {
      int decorationType = iPrimitiveInvoker.getLastDecoration(this);
      // Same mapping as getFirstDecoration.
      return (DecorationType)com.evtatec.internal.engine.TypeSafeEnum.valueOf(DecorationType.class, decorationType)[0];
   }

   /**
    * Get tangent angle at last point in radians.
    * 
    * @return Tangent angle at last point.
    * 
    * @throws IllegalStateException if primitive doesn't have last point tangent.
    */
   public float getLastTangentAngle()
   {
      // The native call throws IllegalStateException when the primitive has no last tangent.
      return iPrimitiveInvoker.getLastTangentAngle(this);
   }

   /**
    * Native services are initialized before any method here runs.
    */
   static
   {
      com.evtatec.internal.document.ServiceInitializer.initialize();
   }

   TypesetItem(Engine engine, long nativeReference) throws
      NullPointerException, IllegalArgumentException
   {
      super(engine, nativeReference);
   }
}
