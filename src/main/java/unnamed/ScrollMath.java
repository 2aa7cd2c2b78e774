package unnamed;

/**
 * Small scrolling helper used by list and spinner components.
 */
public final class ScrollMath {
    /**
     * Returns a first-visible index between 0 and length - viewport. With wrap, moving forward
     * from the last page goes to 0 and moving back from 0 goes to the last page; a delta of 0
     * returns position untouched. Example: length 10, viewport 4, position 6 and delta +1 gives 0
     * with wrap, otherwise 7 capped to 6.
     */
    public static int clampScroll(boolean wrap, int position, int delta, int viewport, int length) {
        if (delta > 0) {
            if (position == length - viewport && wrap) {
                return 0;
            }
        } else if (delta == 0) {
            return position;
        } else if (position == 0 && wrap) {
            return length - viewport;
        }
        int n = position + delta;
        if (n + viewport >= length) {
            n = length - viewport;
        }
        // When length is smaller than viewport, the cap above is negative, and this pulls the
        // result back to 0.
        if (n < 0) {
            n = 0;
        }
        return n;
    }

}
