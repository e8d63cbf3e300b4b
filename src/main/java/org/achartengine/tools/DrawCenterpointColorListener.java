/*
 * Returns an int color for a point given by x and y offsets.
 */
package org.achartengine.tools;

public interface DrawCenterpointColorListener {
	public int drawColor(double xOffset, double yOffset);
}
