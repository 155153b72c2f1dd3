package com.evtatec.document;

/**
 * This class is a representation for a pen data.
 */
public class PenData {

	/**
	 * Values are fixed at construction; there are no setters.
	 */
	private String brush;
	private String smoothing;
	private float width;
	private int color;

	/*---------------------
	 * Getters 
	 *--------------------*/

	/**
	 * Brush Data label.
	 */
	public String getBrush() {
		return brush;
	}

	/**
	 * Smoothing Data label.
	 */
	public String getSmoothing() {
		return smoothing;
	}

	/**
	 * Width data.
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * Color data in integer form.
	 */
	public int getColor() {
		return color;
	}
	
	
	/*---------------------
	 * Constructor
	 *--------------------*/

	/**
	 * Initialize the pen data with the given parameters
	 * 
	 * @param brush Brush Data label
	 * @param smoothing Smoothing Data label
	 * @param width Width data
	 * @param color Color data in integer form
	 */
	public PenData(String brush, String smoothing, float width, int color) {
		this.brush = brush;
		this.smoothing = smoothing;
		this.width = width;
		this.color = color;
	}
}
