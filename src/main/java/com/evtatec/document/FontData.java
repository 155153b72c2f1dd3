/*
 * Immutable font description that pairs a family, style and variant (strings) with a weight, size
 * and line height (floats). Layout.addFont and FontIterator.setData take it as input, and
 * FontIterator.getData returns it.
 */
package com.evtatec.document;

public class FontData {

    public String getFamily() {
        return family;
    }

    public float getWeight() {
        return weight;
    }

    public float getSize() {
        return size;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public String getStyle() {
        return style;
    }

    public String getVariant() {
        return variant;
    }

    /**
     * Values are stored exactly as given, with no checks, so null strings or negative sizes are
     * kept unchanged.
     */
    public FontData(String family, float weight, float size, float lineHeight, String style, String variant) {
        super();
        this.family = family;
        this.weight = weight;
        this.size = size;
        this.lineHeight = lineHeight;
        this.style = style;
        this.variant = variant;
    }

    private String family;
    private float weight;
    private float size;
    private float lineHeight;
    private String style;
    private String variant;

}
