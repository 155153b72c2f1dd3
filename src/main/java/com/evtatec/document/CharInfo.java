package com.evtatec.document;

import com.evtatec.geometry.Point;

import java.util.Arrays;

/**
 * Holds one character's word index, line index and grid points in final fields; instances come
 * only from code in this package through the package-private constructor, and equals, hashCode and
 * toString each combine the same three fields.
 */
public class CharInfo
{
    public final int getWordIndex()
    {
        return wordIndex;
    }

    public final int getLineIndex()
    {
        return lineIndex;
    }

    public final Point[] getGridPoints()
    {
        return gridPoints;
    }

    public final boolean equals(Object object)
    {
        return ((object == this) || ((object != null) && (object.getClass() == getClass()) && (wordIndex == ((CharInfo) object).wordIndex) && (lineIndex == ((CharInfo) object).lineIndex) && gridPoints.equals(((CharInfo) object).gridPoints)));
    }

    /**
     * Example: wordIndex 2 and lineIndex 1 give 37*17+2 = 631, then 631*37+1 = 23348, then
     * 23348*37 = 863876, plus gridPoints.hashCode(); int overflow wraps silently for large
     * indices.
     */
    public final int hashCode()
    {
        return 37 * (37 * (37 * 17 + wordIndex) + lineIndex) + gridPoints.hashCode();
    }

    public final String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CharInfo(");
        buffer.append(wordIndex);
        buffer.append(", ");
        buffer.append(lineIndex);
        buffer.append(", ");
        // Arrays.toString prints each Point in brackets, giving output such as CharInfo(2, 1,
        // [...]).
        buffer.append(Arrays.toString(gridPoints));
        buffer.append(")");
        return buffer.toString();
    }

    CharInfo(int wordIndex, int lineIndex, Point[] gridPoints)
    {
        this.wordIndex = wordIndex;
        this.lineIndex = lineIndex;
        this.gridPoints = gridPoints;
    }

    private final int wordIndex;
    private final int lineIndex;
    private final Point[] gridPoints;
}
