/*
 * Declares a single callback that receives an attributes object and an int action code.
 */
package com.zalvenex.map.tools;

public interface GenericFeedback {
	public void actionDone(Object attributes, int action);
}
