/*
 * Holds one private audio duration value, with no accessors or other members.
 */
package com.yixia.camera;

public class AudioInfo {

	private long audioDuration;
}
