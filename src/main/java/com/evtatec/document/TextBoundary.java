package com.evtatec.document;

import com.evtatec.internal.engine.TypeSafeEnum;

/**
 * Boundary value for text interval.
 * To use a <code>TextBoundary</code> value, sample the corresponding static instances. For example: <code>TextBoundary.CHAR</code>.
 * Because this class is a "typesafe enum" it is possible to make compile-time verification of passed values and therefore to avoid numeric errors.
 * 
 * @see TextInspector#expand
 */
public class TextBoundary extends TypeSafeEnum
{
   /**
    * Pinned so the serialized form stays compatible as long as the set of constants is unchanged.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Private so the four static instances below are the only values that can exist.
    */
   private TextBoundary()
   {
   }
   
   /**
    * The instances below use the no-argument constructor, so this one has no callers in this file.
    */
   private TextBoundary(int value)
   {
      super(value);
   }
   
   /** Char position */
   public static final TextBoundary CHAR = new TextBoundary();
   
   /** Word position */
   public static final TextBoundary WORD = new TextBoundary();
   
   /** Line position */
   public static final TextBoundary LINE = new TextBoundary();
   
   /** Field position (typeset field) */
   public static final TextBoundary FIELD = new TextBoundary();
}
