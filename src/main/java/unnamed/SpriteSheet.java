/*
 * Reads a sprite description from a resource stream into three tables, in this order: regions,
 * frames, actions. Each number comes from next, which skips whitespace and '#' comment lines, then
 * parses an optional minus sign and decimal digits. Frame and action rows keep their count in slot
 * 1 and their data after a fixed header.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * A sprite file: whitespace-separated integers, '#' starts a comment line.
 * regionCount, then x y w h for each region;
 * frameCount, then for each frame its clip count and region x y transform per clip;
 * actionCount, then for each action its frame count and frame indices.
 */
public final class SpriteSheet {
    public int actionCount;
    public int frameCount;
    public int[][] actionTable;
    public int[][] frameTable;
    public int[][] regions;
    public Image image;
    private InputStream in;

    public SpriteSheet(String path, Image image) {
        this.image = image;
        in = getClass().getResourceAsStream(path);
        try {
            // Each region keeps its four numbers in file order.
            regions = new int[next()][4];
            for (int i = 0; i < regions.length; i++) {
                for (int j = 0; j < 4; j++) {
                    regions[i][j] = next();
                }
            }
            frameCount = next();
            frameTable = new int[frameCount][];
            for (int i = 0; i < frameCount; i++) {
                int clips = next();
                // A frame of 2 clips takes 8 + 2 * 4 = 16 slots, with clip data starting at slot
                // 8.
                frameTable[i] = new int[8 + clips * 4];
                frameTable[i][1] = clips;
                for (int j = 0; j < clips * 4; j++) {
                    frameTable[i][8 + j] = next();
                }
            }
            actionCount = next();
            actionTable = new int[actionCount][];
            for (int i = 0; i < actionCount; i++) {
                int frames = next();
                // Frame indices start at slot 4, so an action of 3 frames takes 7 slots.
                actionTable[i] = new int[4 + frames];
                actionTable[i][1] = frames;
                for (int j = 0; j < frames; j++) {
                    actionTable[i][4 + j] = next();
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int next() throws Exception {
        int c = in.read();
        while (c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '#') {
            if (c == '#') {
                // A comment runs to the end of the line or of the stream.
                while (c != '\n' && c != -1) {
                    c = in.read();
                }
            }
            c = in.read();
        }
        boolean negative = c == '-';
        if (negative) {
            c = in.read();
        }
        int value = 0;
        // The loop stops at the first non-digit, including -1 at end of stream; that character is
        // consumed, and no digits gives 0.
        for (; c >= '0' && c <= '9'; c = in.read()) {
            value = value * 10 + c - '0';
        }
        return negative ? -value : value;
    }
}
