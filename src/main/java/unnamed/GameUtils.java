/*
 * Static helpers for resources and screen geometry: loading images and UTF-16LE text from the jar
 * root, non-negative random numbers, pixel-width line wrapping, centred text, point-in-rectangle
 * tests and rectangle transforms.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtils {

	private static Random random = new Random();

	/**
	 * Prepends '/' and appends '.png' to the name; if the image cannot be read, the error is
	 * printed and null is returned.
	 */
	public static Image loadImage(String name) {
		Image i = null;
		try {
			i = Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Clearing the sign bit keeps the result in 0 to bound-1. For example, a raw -7 becomes
	 * 2147483641, and with bound 10 that gives 1. bound must be positive.
	 */
	public static int randomInt(int bound) {
		return (random.nextInt() & 0x7FFFFFFF) % bound;
	}

	// Reads a UTF-16LE resource, skipping the two-byte header
	public static String readText(String name) {
		InputStream is = GameUtils.class.getResourceAsStream("/" + name);
		StringBuffer s = null;
		try {
			s = new StringBuffer();
			is.read();
			is.read();
			while (true) {
				int b1 = is.read();
				int b2 = is.read();
				// The OR is negative when either read hit end of stream, so a trailing odd byte is
				// dropped.
				if ((b1 | b2) < 0) {
					break;
				}
				// Low byte first: bytes 0x41 0x00 give 'A'.
				s.append((char) ((b2 << 8) | b1));
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s.toString();
	}

	/**
	 * Cuts at character positions, not at spaces. e carries the last line length forward as a
	 * first guess, then shrinks until the prefix fits t pixels or grows while one more character
	 * still fits. Example: with room for five characters, 'abcdefgh' becomes 'abcde' and 'fgh'.
	 * Every line is trimmed at the end.
	 */
	public static String[] wrapText(String str, Font font, int t) {
		String s = str;
		int e = 1;
		Vector metrics = new Vector();
		while (!s.equals("")) {
			int i;
			// new-line character
			if (((i = s.indexOf('\n')) > 0) && (font.stringWidth(s.substring(0, i)) < t)) {
				metrics.addElement(s.substring(0, i - 1));
				s = s.substring(i + 1);
				e = i + 1;
				continue;
			}

			if (e >= s.length()) {
				e = s.length();
			} else if (font.stringWidth(s.substring(0, e)) > t) {
				while (e < s.length() && font.stringWidth(s.substring(0, e)) > t) {
					e = e - 1;
				}
			} else {
				while (e < s.length() && font.stringWidth(s.substring(0, e + 1)) <= t) {
					e = e + 1;
				}
			}
			metrics.addElement(s.substring(0, e));
			s = s.substring(e);
		}
		String[] r = new String[metrics.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = (String) metrics.elementAt(i);
			r[i] = r[i].trim();
		}
		return r;
	}

	// text centred on the point, in the current font
	public static void drawCenteredText(Graphics g, String text, int x, int y) {
		// Shifts up by half the font height so the text's vertical middle sits on y.
		g.drawString(text, x, y - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Edges count as inside: a point at rx + rw still returns true.
	 */
	public static boolean isInside(int px, int py, int rx, int ry, int rw, int rh) {
		if (px < rx || px > (rx + rw) || py < ry || py > (ry + rh)) {
			return false;
		}
		return true;
	}

	/**
	 * Input is {x, y, width, height}. Odd transform codes swap width and height, and unknown codes
	 * return all zeros. Example: code 2 turns {2, 3, 4, 5} into {-6, -8, 4, 5}.
	 */
	public static int[] transformRect(int[] rect, int transform) {
		int[] r = new int[4];
		int outX = 0;
		int outY = 0;
		int outW = 0;
		int outH = 0;
		int x = rect[0];
		int y = rect[1];
		int width = rect[2];
		int height = rect[3];

		switch (transform) {
		case 0:
			outX = x;
			outY = y;
			outW = width;
			outH = height;
			break;

		case 1:
			outX = -(y + height);
			outY = x;
			outW = height;
			outH = width;
			break;

		case 2:
			outX = -(x + width);
			outY = -(y + height);
			outW = width;
			outH = height;
			break;

		case 3:
			outX = y;
			outY = -(x + width);
			outW = height;
			outH = width;
			break;

		case 4:
			outX = -(x + width);
			outY = y;
			outW = width;
			outH = height;
			break;

		case 5:
			outX = -(y + height);
			outY = -(x + width);
			outW = height;
			outH = width;
			break;

		case 6:
			outX = x;
			outY = -(y + height);
			outW = width;
			outH = height;
			break;

		case 7:
			outX = y;
			outY = x;
			outW = height;
			outH = width;
			break;
		}
		r[0] = outX;
		r[1] = outY;
		r[2] = outW;
		r[3] = outH;

		return r;
	}
}
