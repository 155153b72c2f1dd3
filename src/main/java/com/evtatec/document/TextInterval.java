package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;

public class TextInterval extends EngineObject
{
   /**
    * One shared invoker; each call passes the interval itself to select the native object.
    */
   private static final com.evtatec.internal.document.ITextIntervalInvoker iTextIntervalInvoker = new com.evtatec.internal.document.ITextIntervalInvoker();

   /**
    * Retrieve the field of the interval.
    * 
    * @return  The interval field.
    */
   public final ContentField getField() throws 
      IllegalStateException
   {
      // Returns a new ContentField wrapper on each call.
      return new ContentField(getEngine(), iTextIntervalInvoker.getField(this));
   }

   /**
    * Retrieve begin position.
    * 
    * @return First position (included).
    *
    * @throws IllegalStateException if the interval is disposed.
    */
   public final int getBeginPosition() throws
      IllegalStateException
   {
      // Both ends are inclusive, so an interval of one character has equal begin and end.
      return iTextIntervalInvoker.getBeginPosition(this);
   }

   /**
    * Retrieve end position.
    * 
    * @return Last position (included).
    *
    * @throws IllegalStateException if the interval is disposed.
    */
   public final int getEndPosition() throws
      IllegalStateException
   {
      // Inclusive end: begin 3 and end 5 cover three characters.
      return iTextIntervalInvoker.getEndPosition(this);
   }

   /**
    * Set begin position.
    * 
    * @param index First position (included).
    * 
    * @throws IllegalStateException if the interval is disposed.
    * @throws IllegalArgumentException if index is invalid.
    */
   public final void setBeginPosition(int index) throws
      IllegalStateException, IllegalArgumentException
   {
      // The native side checks the index; no order between begin and end is enforced in Java.
      iTextIntervalInvoker.setBeginPosition(this, index);
   }

   /**
    * Set end position.
    * 
    * @param index  Last position (included).
    * 
    * @throws IllegalStateException if the interval is disposed.
    * @throws IllegalArgumentException if index is invalid.
    */
   public final void setEndPosition(int index) throws
      IllegalStateException, IllegalArgumentException
   {
      // Inclusive, like getEndPosition.
      iTextIntervalInvoker.setEndPosition(this, index);
   }

   /**
    * Makes sure the native services are ready before any method here runs.
    */
   static
   {
      com.evtatec.internal.document.ServiceInitializer.initialize();
   }

   /**
    * Package-private; intervals come from TextInspector methods.
    */
   TextInterval(Engine engine, long nativeReference) throws
      NullPointerException, IllegalArgumentException
   {
      super(engine, nativeReference);
   }
}
