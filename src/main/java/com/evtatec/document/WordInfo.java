package com.evtatec.document;

/**
 * Structural information on word objects.
 * 
 * @see TextInspector#getWordAt
 * @see CharInfo
 * @see LineInfo
 * 
 */
public class WordInfo
{
   /**
    * Retrieve begin char index.
    */
   public final int getCharBeginIndex()
   {
      return charBeginIndex;
   }

   /**
    * Retrieve end char index.
    */
   public final int getCharEndIndex()
   {
      return charEndIndex;
   }

   /**
    * Retrieve begin line index.
    */
   public final int getLineBeginIndex()
   {
      return lineBeginIndex;
   }

   /**
    * Retrieve end line index.
    */
   public final int getLineEndIndex()
   {
      return lineEndIndex;
   }

   // Implements Object
   
   public final boolean equals(Object o)
   {
      // The same instance is equal to itself without comparing fields.
      if (o == this) return true;
      // Uses an exact class match, so instances of a subclass never equal a plain WordInfo.
      if ((o == null) || (o.getClass() != this.getClass())) return false;
      WordInfo info = (WordInfo)o;
      // Equality needs all four indexes to match.
      return (this.charBeginIndex == info.charBeginIndex)
         && (this.charEndIndex == info.charEndIndex)
         && (this.lineBeginIndex == info.lineBeginIndex)
         && (this.lineEndIndex == info.lineEndIndex);
   }

   public final int hashCode()
   {
      // Seed 17 and factor 37 mix the four indexes in order; (0,0,0,0) gives 17·37⁴ = 31,877,057,
      // and larger values may overflow int, which is harmless for a hash.
      int result = 17;
      result = 37 * result + this.charBeginIndex;
      result = 37 * result + this.charEndIndex;
      result = 37 * result + this.lineBeginIndex;
      result = 37 * result + this.lineEndIndex;
      return result;
   }

   /**
    * The format is WordInfo(charBegin, charEnd, lineBegin, lineEnd), for example WordInfo(0, 4, 0,
    * 0).
    */
   public final String toString()
   {
      StringBuffer buffer = new StringBuffer();
      buffer.append("WordInfo");
      buffer.append("(");
      buffer.append(charBeginIndex);
      buffer.append(", ");
      buffer.append(charEndIndex);
      buffer.append(", ");
      buffer.append(lineBeginIndex);
      buffer.append(", ");
      buffer.append(lineEndIndex);
      buffer.append(")");
      return buffer.toString();
   }

   /**
    * Package-private; values come from TextInspector.getWordAt and are fixed after construction.
    */
   WordInfo(int charBeginIndex, int charEndIndex, int lineBeginIndex, int lineEndIndex)
   {
      this.charBeginIndex = charBeginIndex;
      this.charEndIndex = charEndIndex;
      this.lineBeginIndex = lineBeginIndex;
      this.lineEndIndex = lineEndIndex;
   }

   /** Begin character index. */
   private final int charBeginIndex;
   
   /** End character index. */
   private final int charEndIndex;
   
   /** Begin line index. */
   private final int lineBeginIndex;
   
   /** End line index. */
   private final int lineEndIndex;
}
