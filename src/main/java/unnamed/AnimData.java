/*
 * Plain holder of public short and int tables, an images flag, a Vector of image sets and a
 * setStart table, with no logic of its own.
 */
package unnamed;

import java.util.Vector;

/**
 * Animation tables read by SpriteAnimator.
 */
public class AnimData {
    public short[] seqRanges;
    public short[] frameData;
    public short[] elementRanges;
    public short[] elementData;
    public short[] clipData;
    public int[] lineData;
    public int[] rectData;
    public int[] arcData;
    public int[] roundRectData;
    public boolean hasImages;
    public Vector imageSets;
    public int[] setStart;
}
