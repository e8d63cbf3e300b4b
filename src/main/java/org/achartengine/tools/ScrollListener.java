/*
 * One callback, scrollApplied(), taking no arguments and returning nothing.
 */
package org.achartengine.tools;

public interface ScrollListener {
	void scrollApplied();
}
