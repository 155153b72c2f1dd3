package com.evtatec.document;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.NotPermittedFromThisThreadException;

/**
 * Describes what was changed in a typeset data structure.
 * It is defined by a list of items being added and removed from the data.
 *
 *@see TypesetModifier
 */
public final class TypesetData extends EngineObject
{
   /**
    * One shared invoker; each call passes this object to pick the native data.
    */
   private static final com.evtatec.internal.document.ITypesetDataInvoker iTypesetDataInvoker = new com.evtatec.internal.document.ITypesetDataInvoker();

   /**
    * Get the number of items of this typeset data.
    * 
    * @return The number of items of a non-null typeset data.
    *
    * @throws IllegalStateException if the typeset data is disposed.
    *  
    * @see TypesetItem
    * @see #getItemAt
    */
   public final int getItemCount() throws
      IllegalStateException
   {
      // Together with getItemAt, this gives index-based iteration over 0 to count minus 1.
      return iTypesetDataInvoker.getItemCount(this);
   }

   /**
    * Retrieve an item of this typeset data.
    * 
    * @param itemIndex  Index of the item to retrieve.
    *
    * @return The item at the provided index in this typeset data.
    *
    * @throws IllegalStateException if the typeset data is disposed.
    * @throws IndexOutOfBoundsException if the specified item index exceeds the number of items in the typeset data.
    *  
    * @see TypesetItem
    * @see #getItemCount
    */
   public final TypesetItem getItemAt(int itemIndex) throws
      IllegalStateException, IndexOutOfBoundsException
   {
      // The index is checked natively against getItemCount.
      return iTypesetDataInvoker.getItemAt(this, itemIndex);
   }

   /**
    * Apply typeset data to a typeset selection.
    * 
    * @param interpret            Specify if the drawing of typeset elements corresponding to added input data must be analyzed.
    * @param selection            Typeset selection to which data must apply.
    * @param crossings            List of typeset items crossed by input strokes.
    * 
    * @throws NotPermittedFromThisThreadException if called from a Java UI thread.
    * @throws NullPointerException if a provided selection is {@code null}.
    * @throws IllegalStateException if the typeset data or selection is disposed.
    *                                             
    * @see #getItemAt
    * @see #getItemCount
    */
   public final void apply(boolean interpret, PageSelection selection, PageSelection crossings) throws
      NotPermittedFromThisThreadException, NullPointerException, IllegalStateException
   {
      // Both selections are required, even though crossings is described as a list that may be
      // empty.
      if (selection == null) throw new NullPointerException("invalid oldData: null is not allowed");
      if (crossings == null) throw new NullPointerException("invalid newData: null is not allowed");
      // The native apply must not run on a UI thread and throws
      // NotPermittedFromThisThreadException there.
      iTypesetDataInvoker.apply(this, interpret, selection, crossings);
   }

   /**
    * Native services are initialized before this class is used.
    */
   static
   {
      com.evtatec.internal.document.ServiceInitializer.initialize();
   }

   /**
    * Package-private; instances are created by engine code.
    */
   TypesetData(Engine engine, long nativeReference) throws
      NullPointerException, IllegalArgumentException
   {
      super(engine, nativeReference);
   }
}
