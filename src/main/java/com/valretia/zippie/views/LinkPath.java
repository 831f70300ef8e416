/*
 * A Path that collects highlight rectangles for a text span and clips each one to its line's text
 * extent. setCurrentLayout must be called first; addRect advances the line whenever a rectangle's
 * top changes.
 */
package com.valretia.zippie.views;

import android.graphics.Path;
import android.text.StaticLayout;

public class LinkPath extends Path{

	public StaticLayout currentLayout;
	public int currentLine;
	public float lastTop = -1;

	public void setCurrentLayout(StaticLayout layout, int startOffset){
		currentLayout = layout;
		currentLine = layout.getLineForOffset(startOffset);
		lastTop = -1;
	}

	@Override
	public void addRect(float left, float top, float right, float bottom, Direction dir) {
		// -1 marks that no rectangle has arrived since setCurrentLayout.
		if(lastTop == -1){
			lastTop = top;
		} else if(lastTop != top){
			lastTop = top;
			currentLine++;
		}
		
		float clampRight = currentLayout.getLineRight(currentLine);
		float clampLeft = currentLayout.getLineLeft(currentLine);

		// Rectangles starting at or past the line's right edge are dropped; the others are trimmed
		// to the line.
		if (left < clampRight) {
			if (left < clampLeft) {
				left = clampLeft;
			}
			if (right > clampRight) {
				right = clampRight;
			}

			super.addRect(left, top, right, bottom, dir);
		}
	}
}
