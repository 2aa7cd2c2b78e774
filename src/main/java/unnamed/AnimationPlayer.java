/*
 * Plays a SpriteSheet animation: actionTable rows list each action's frames, frameTable rows list
 * each frame's clips, and regions give the source rectangles in the sheet image. nextFrame steps
 * the tick within the current action and picks the frame from the action row; the paint methods
 * draw that frame's clips at the stored or given position. The no-argument constructor leaves
 * sprite null, so setAction, nextFrame and painting need the other constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AnimationPlayer {
	private SpriteSheet sprite;
	private boolean visible;
	private int posX;
	private int posY;
	private int actionIndex;
	private int frameIndex;
	private int frameTick;

	public AnimationPlayer() {
	}

	/**
	 * Uses no instance state; returns true whenever GameState.assets is non-null.
	 */
	public static boolean isCommunityShown() {
		return GameState.assets != null;
	}

	public AnimationPlayer(SpriteSheet sprite) {
		this.sprite = sprite;
		this.visible = true;
	}

	public void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * An out-of-range index prints a message and leaves the action unchanged; a valid one resets
	 * frameTick but keeps frameIndex until nextFrame runs.
	 */
	public void setAction(int index) {
		if ((index >= 0) && (index < this.sprite.actionCount)) {
			this.actionIndex = index;
			this.frameTick = 0;
		} else {
			System.out.println("设置动作索引越界");
		}
	}

	public int getAction() {
		return this.actionIndex;
	}

	public void setFrame(int index) {
		if ((index >= 0) && (index < this.sprite.frameCount)) {
			this.frameIndex = index;
		} else {
			System.out.println("设置单帧索引越界");
		}
	}

	public int getFrameTick() {
		return this.frameTick;
	}

	public int getFrameAt(int index) {
		// Frame numbers in an action row start at column 4, so tick 2 reads column 6.
		return this.sprite.actionTable[this.actionIndex][(index + 4)];
	}

	public int getFrameCount() {
		// Column 1 of the action row holds its frame count.
		return this.sprite.actionTable[this.actionIndex][1];
	}

	public void nextFrame() {
		// The tick wraps around; with 3 frames, tick 2 becomes 0.
		this.frameTick = ((this.frameTick + 1) % getFrameCount());
		setFrame(getFrameAt(this.frameTick));
	}

	public void paintAt(Graphics g) {
		if (this.visible) {
			paintXY(g, this.posX, this.posY);
		}
	}

	public void paintXY(Graphics g, int x, int y) {
		paintFrame(g, x, y, this.frameIndex, (byte) 0);
	}

	/**
	 * In a frameTable row, column 1 holds the clip count, and the clips start at column 8 in
	 * groups of four: region id, x offset, y offset and stored transform.
	 */
	public void paintFrame(Graphics g, int x, int y, int frameIndex,
			byte transform) {
		int trsX = 0, trsY = 0;

		int index = 8;
		for (int i = 0; i < this.sprite.frameTable[frameIndex][1]; ++i) {
			int regionID = this.sprite.frameTable[frameIndex][index];
			int cX = this.sprite.frameTable[frameIndex][(index + 1)];
			int cY = this.sprite.frameTable[frameIndex][(index + 2)];
			int cT = this.sprite.frameTable[frameIndex][(index + 3)];

			// map the stored clip transform to the drawing transform
			byte newTransform = 0;
			switch (cT) {
			case 1:
				newTransform = 6;
				break;
			case 2:
				newTransform = 4;
				break;
			case 3:
				newTransform = 2;
				break;
			case 4:
				newTransform = 7;
				break;
			case 5:
				newTransform = 1;
				break;
			case 6:
				newTransform = 3;
				break;
			case 7:
				newTransform = 5;
				break;
			default:
				break;
			}
			int srcX = this.sprite.regions[regionID][0];
			int srcY = this.sprite.regions[regionID][1];
			int srcW = this.sprite.regions[regionID][2];
			int srcH = this.sprite.regions[regionID][3];

			// With no extra transform, the offsets are used as stored; otherwise width and height
			// are swapped for odd drawing transforms before transformRect moves the offset, and
			// the two transforms are combined through Painter.rotationTable.
			if (transform == 0) {
				trsX = cX;
				trsY = cY;
			} else {
				int tmpW = srcW;
				int tmpH = srcH;
				switch (newTransform) {
				case 1:
				case 3:
				case 5:
				case 7:
					tmpW = srcH;
					tmpH = srcW;
				}

				newTransform = Painter.rotationTable[newTransform][transform];
				int[] trsRect = GameUtils.transformRect(new int[] { cX, cY,
						tmpW, tmpH }, transform);
				trsX = trsRect[0];
				trsY = trsRect[1];
			}
			Painter.drawImageRegionRotated(g, this.sprite.image, x + trsX, y
					+ trsY, srcX, srcY, srcW, srcH, newTransform,
					Graphics.TOP | Graphics.LEFT);

			index += 4;
		}
	}
}
