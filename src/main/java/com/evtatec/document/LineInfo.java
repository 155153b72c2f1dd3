package com.evtatec.document;

import com.evtatec.geometry.LineSegment;

/**
 * Line information in a {@link BlockIterator}: the baseline, shear angle and x-height,
 * together with the indices of the first and last character belonging to the line.
 *
 */
public class LineInfo {

    /**
     * Returns the index of the first character belonging to the line in
     * {@link BlockIterator#getAsciiText()} or {@link BlockIterator#getUtf8Text()}.
     *
     * @return the index of the first character belonging to the line in
     *         {@link BlockIterator#getAsciiText()} or
     *         {@link BlockIterator#getUtf8Text()}
     */
    public final int getCharBeginIndex() {
        return charBeginIndex;
    }

    /**
     * Returns the index of the last character belonging to the line in
     * {@link BlockIterator#getAsciiText()} or {@link BlockIterator#getUtf8Text()}.
     *
     * @return the index of the last character belonging to the line in
     *         {@link BlockIterator#getAsciiText()} or
     *         {@link BlockIterator#getUtf8Text()}
     */
    public final int getCharEndIndex() {
        return charEndIndex;
    }

    /**
     * Returns the line baseline.
     * <p>
     * The baseline is the line segment where the line geometry rests
     * most of the time.
     *
     * @return the line baseline
     */
    public final LineSegment getBaseline() {
        return baseline;
    }

    /**
     * Returns the height of the line characters without ascenders or
     * descenders.
     *
     * @return the height of the line characters without ascenders or
     *         descenders
     */
    public final float getXHeight() {
        return xHeight;
    }

    /**
     * Returns the shear angle in radians.
     *
     * @return the shear angle in radians
     */
    public final float getShearAngle() {
        return shearAngle;
    }

    /**
     * Floats are compared with Float.compare, as hashCode hashes their bits: NaN equals NaN, and
     * 0.0 and -0.0 differ.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        } else {
            final LineInfo lineInfo = (LineInfo) obj;
            // Throws NullPointerException when baseline is null.
            return (charBeginIndex == lineInfo.charBeginIndex)
                    && (charEndIndex == lineInfo.charEndIndex)
                    && (baseline.equals(lineInfo.baseline))
                    && (Float.compare(xHeight, lineInfo.xHeight) == 0)
                    && (Float.compare(shearAngle, lineInfo.shearAngle) == 0);
        }
    }

    public final int hashCode() {
        // Combines fields as 37 * result + field starting from 17; for example indices 2 and 5
        // alone give (17*37+2)*37+5 = 23352.
        int result = 17;
        result = 37 * result + charBeginIndex;
        result = 37 * result + charEndIndex;
        result = 37 * result + baseline.hashCode();
        // floatToIntBits keeps the hash consistent with equals, which compares the same bits.
        result = 37 * result + Float.floatToIntBits(xHeight);
        result = 37 * result + Float.floatToIntBits(shearAngle);

        return result;
    }

    public final String toString() {
        // Output looks like LineInfo(0, 4, baseline, 12.5, 0.0).
        StringBuffer sb = new StringBuffer();
        sb.append("LineInfo(");
        sb.append(charBeginIndex);
        sb.append(", ");
        sb.append(charEndIndex);
        sb.append(", ");
        sb.append(baseline);
        sb.append(", ");
        sb.append(xHeight);
        sb.append(", ");
        sb.append(shearAngle);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Package-private so that only document code builds line info; no argument is checked.
     */
    LineInfo(int beginIndex, int endIndex, LineSegment baseline, float xHeight, float shearAngle) {
        this.charBeginIndex = beginIndex;
        this.charEndIndex = endIndex;
        this.baseline = baseline;
        this.xHeight = xHeight;
        this.shearAngle = shearAngle;
    }

    private final int charBeginIndex;
    private final int charEndIndex;
    private final LineSegment baseline;
    private final float xHeight;
    private final float shearAngle;

}
