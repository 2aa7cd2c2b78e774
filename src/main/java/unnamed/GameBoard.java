/*
 * Runs one grid puzzle board. init fills a 17-by-14 grid with tile values, and handleInput moves a
 * cursor over it. When fire is pressed over an empty cell, handleInput pairs up the nearest tiles
 * in the four straight directions. draw, drawGrid and updateSprites paint the board, while
 * updateAnimations steps the effect sprites between frames. Key state, the graphics context and
 * the level come from shared statics on GameView. A press that pairs nothing sets pendingFlash,
 * which draw turns into a red flash followed by a shorter time bar.
 */
package unnamed;

import javax.microedition.lcdui.Image;


public final class GameBoard {
	private Image[] images;

	/**
	 * Indexed [row][col]. Values below 8 are tile types drawn from images; 8 (set in init) and 10
	 * (set when a pair clears) are empty cells.
	 */
	private byte[][] tiles;

	/**
	 * Flat cell index, with row = cursor / cols and col = cursor % cols, so the start value 133 is
	 * row 9, column 7.
	 */
	public int cursor;

	private Image timeBar;

	private Image timeBarFill;

	/**
	 * Visible width of the time bar in pixels. Each press that pairs nothing costs 4 once its
	 * flash ends, and values 0 to 6 trigger the warning blink.
	 */
	public byte timeBarWidth;

	public boolean selecting;

	private int rows;

	private int cols;

	private int originX;

	private int originY;

	private Image f1Image;

	/**
	 * One slot per direction, each showing the tile cleared for that direction.
	 */
	private AnimationPlayer[] f1Sprites;

	private AnimationPlayer[] cellSprites;

	private SpriteSheet f1Template;

	private Image timeImage;

	private Image timeWarnImage;

	private Image effectSheet;

	private SpriteSheet effectTemplate;

	/**
	 * One optional trail per direction, rebuilt on each pairing and set back to null by
	 * updateAnimations.
	 */
	private AnimationPlayer[][] hitEffects;

	private Image glowImage;

	private SpriteSheet explodeTemplate;

	/**
	 * Slots 1 to 3 show partner tiles, while slot 0 is reused for the direction's own tile in the
	 * up, down and left branches.
	 */
	private AnimationPlayer[] explodeSprites;

	private Image pointerImage;

	private Image clickImage;

	public int score;

	private byte flashTimer;

	private int[] typeCounts;

	/**
	 * Lowest value init adds to each random tile: 3 for levels 0 to 3, 2 for levels 4 to 7, and 0
	 * otherwise.
	 */
	private int typeRange;

	private int blinkTimer;

	/**
	 * Set by a fire press that paired nothing and consumed by draw.
	 */
	private boolean pendingFlash;

	/**
	 * Indexed by scan direction (0 up, 1 down, 2 left, 3 right), where -1 means no tile was found
	 * that way.
	 */
	private byte[] matchTypes;

	/**
	 * Holds the row of the found tile for directions 0 and 1 and its column for directions 2 and
	 * 3; the clearing code reads it that way.
	 */
	private byte[] matchRows;

	private byte[] matchCols;

	/**
	 * Per-press guards so that each direction's own tile is cleared and scored at most once; they
	 * are reset at the end of every fire press.
	 */
	private boolean topMatched;

	private boolean bottomMatched;

	private boolean sideMatched;

	public byte level;

	public GameBoard() {
		// The match arrays must exist before init, one slot per direction.
		this.matchTypes = new byte[4];
		this.matchRows = new byte[4];
		this.matchCols = new byte[4];
		this.init();
	}


	private void init() {
		this.cursor = 133;
		this.images = new Image[8];
		this.images[0] = GameUtils.loadImage("image/fense");
		this.images[1] = GameUtils.loadImage("image/hongse");
		this.images[2] = GameUtils.loadImage("image/huangse");
		this.images[3] = GameUtils.loadImage("image/hese");
		this.images[4] = GameUtils.loadImage("image/lvse");
		this.images[5] = GameUtils.loadImage("image/juhuang");
		this.images[6] = GameUtils.loadImage("image/lanse");
		this.images[7] = GameUtils.loadImage("image/huise");
		this.timeImage = GameUtils.loadImage("image/time");
		this.timeWarnImage = GameUtils.loadImage("image/time1");
		this.effectSheet = GameUtils.loadImage("image/texiao_01");
		this.effectTemplate = new SpriteSheet("/sprite/Effect01.sprite", this.effectSheet);
		this.hitEffects = new AnimationPlayer[4][];
		this.f1Image = GameUtils.loadImage("image/F1");
		this.f1Template = new SpriteSheet("/sprite/F1.sprite", this.f1Image);
		this.f1Sprites = new AnimationPlayer[4];
		for (int i = 0; i < 4; i++) {
			this.f1Sprites[i] = new AnimationPlayer(this.f1Template);
			this.f1Sprites[i].setVisible(false);
		}
		// One sprite per grid cell (17 times 14 = 238). Positions step 16 pixels in x per i / 14
		// and 17 pixels in y per i % 14, so i = 15 sits at (31, 50).
		this.cellSprites = new AnimationPlayer[238];
		for (int i = 0; i < this.cellSprites.length; i++) {
			this.cellSprites[i] = new AnimationPlayer(this.f1Template);
			this.cellSprites[i].setAction(8);
			this.cellSprites[i].setPosition(15 + (i / 14 << 4), 17 * (i % 14) + 33);
			this.cellSprites[i].setVisible(false);
		}
		this.timeBar = GameUtils.loadImage("image/shijiantiao");
		this.timeBarFill = GameUtils.loadImage("image/shijiantiao1");
		this.timeBarWidth = (byte) this.timeBar.getWidth();
		if (GameView.level == 0 || GameView.level == 1 || GameView.level == 2 || GameView.level == 3) {
			this.typeRange = 3;
		} else if (GameView.level == 4 || GameView.level == 5 || GameView.level == 6 || GameView.level == 7) {
			this.typeRange = 2;
		} else {
			this.typeRange = 0;
		}
		this.typeCounts = new int[8];
		// Only the last pass counts, so GameView.score ends as 60 + 7 * level, e.g. 74 at level 2.
		for (int i = 0; i < GameView.level + 1; i++) {
			GameView.score = 60 + i * 7;
		}
		this.rows = 17;
		this.cols = 14;
		this.originX = 9;
		this.originY = 16;
		this.tiles = new byte[this.rows][this.cols];
		for (int i = 0; i < this.tiles.length; i++) {
			for (int j = 0; j < this.tiles[i].length; j++) {
				// The random draw is shifted up by typeRange. Values of 8 or more are empty cells
				// and are left out of typeCounts.
				this.tiles[i][j] = (byte) (GameUtils.randomInt(11 - this.typeRange) + this.typeRange);
				if (this.tiles[i][j] < 8) {
					this.typeCounts[this.tiles[i][j]]++;
				}
			}
		}
		// Making each type's count even lets every tile of that type find a partner; typeCounts
		// itself is not changed afterwards.
		for (int i = 0; i < this.typeCounts.length; i++) {
			if (this.typeCounts[i] % 2 != 0) {
				// an odd count gets its first tile of that type blanked
				final int type = i;
				findFirst: for (int k = 0; k < this.tiles.length; k++) {
					for (int j = 0; j < this.tiles[k].length; j++) {
						if (this.tiles[k][j] == type) {
							this.tiles[k][j] = 8;
							// The labeled break stops at the first hit in row-major order, so
							// exactly one tile is blanked per odd type.
							break findFirst;
						}
					}
				}
			}
		}
		this.pointerImage = GameUtils.loadImage("image/zhizhen");
		this.clickImage = GameUtils.loadImage("image/mouseClick");
		this.glowImage = GameUtils.loadImage("image/guangxiao");
		this.explodeTemplate = new SpriteSheet("/sprite/explode.sprite", this.glowImage);
		this.explodeSprites = new AnimationPlayer[4];
		for (int i = 0; i < this.explodeSprites.length; i++) {
			this.explodeSprites[i] = new AnimationPlayer(this.explodeTemplate);
			this.explodeSprites[i].setVisible(false);
		}
	}

	/**
	 * Call only once the board is no longer painted, because drawGrid, draw and updateSprites
	 * dereference fields nulled here.
	 */
	public final void releaseImages() {
		for (int i = 0; i < this.images.length; i++) {
			this.images[i] = null;
		}
		this.images = null;
		this.timeBar = null;
		this.timeBarFill = null;
		this.f1Template = null;
		this.f1Sprites = null;
		this.f1Image = null;
		this.explodeTemplate = null;
		this.explodeSprites = null;
		this.glowImage = null;
		this.pointerImage = null;
		this.clickImage = null;
	}

	/**
	 * Paints each non-empty cell at x = originX + 16 * col and y = originY + 17 * row, so row 2,
	 * column 3 lands at (57, 50).
	 */
	public final void drawGrid() {
		for (int i = 0; i < this.tiles.length; i++) {
			for (int j = 0; j < this.tiles[i].length; j++) {
				if (this.tiles[i][j] < 8) {
					Painter.drawImage(GameView.graphics, this.images[this.tiles[i][j]], (j % this.cols << 4) + this.originX, i % this.rows * 17 + this.originY, 0);
				}
			}
		}
	}

	/**
	 * Paints rather than steps the sprites: result sprites first, then explosions, then trails on
	 * top. A hitEffects row stays null until a pair spans more than one cell.
	 */
	public final void updateSprites() {
		for (int i = 0; i < 4; i++) {
			this.f1Sprites[i].paintAt(GameView.graphics);
		}
		for (int i = 0; i < this.explodeSprites.length; i++) {
			this.explodeSprites[i].paintAt(GameView.graphics);
		}
		if (this.hitEffects != null) {
			for (int i = 0; i < this.hitEffects.length; i++) {
				if (this.hitEffects[i] != null) {
					for (int j = 0; j < this.hitEffects[i].length; j++) {
						if (this.hitEffects[i][j] != null) {
							this.hitEffects[i][j].paintAt(GameView.graphics);
						}
					}
				}
			}
		}
	}

	public final void draw() {
		if (this.pendingFlash) {
			// flashTimer is raised before the tests. The red overlay therefore shows at values 1,
			// 2 and 5 to 7 and not at 3 and 4; at 8 the bar loses 4 pixels and the flash ends.
			this.flashTimer++;
			if (this.flashTimer < 3) {
				Painter.fillRGBA(GameView.graphics, 0, 0, 240, 320, 16711680, 88);
			} else if (this.flashTimer > 4 && this.flashTimer <= 7) {
				Painter.fillRGBA(GameView.graphics, 0, 0, 240, 320, 16711680, 88);
			} else if (this.flashTimer > 7) {
				this.timeBarWidth -= 4;
				this.pendingFlash = false;
				this.flashTimer = 0;
			}
		}
		if (this.selecting) {
			// The click marker sits 3 pixels right of and below the cell origin, and the pointer
			// sits 8. With cursor 133 the cell origin is (121, 169), so the pointer is drawn at
			// (129, 177).
			Painter.drawImage(GameView.graphics, this.clickImage, this.originX + 5 + (this.cursor % this.cols << 4) - 2, this.originY + 5 + this.cursor / this.cols * 17 - 2, 0);
		}
		Painter.drawImage(GameView.graphics, this.pointerImage, this.originX + 10 + (this.cursor % this.cols << 4) - 2, this.originY + 10 + this.cursor / this.cols * 17 - 2, 0);
		Painter.drawText(GameView.graphics, new StringBuffer(" ").append(this.score).toString(), 225, 1, 16777215, 17);
		Painter.drawImage(GameView.graphics, this.timeImage, 0, 15, 36);
		// Only the first timeBarWidth pixels of the bar image are drawn, so the bar visibly
		// shortens as penalties land.
		Painter.drawImageAligned(GameView.graphics, this.timeBar, 35, 10, 0, 0, this.timeBarWidth, this.timeBar.getHeight(), 36);
		// At widths 0 to 6, the red score, warning icon and fill bar are drawn on four frames in
		// five, skipping frames where blinkTimer % 5 is 1. Only a negative width resets the
		// counter.
		if (this.timeBarWidth <= 6 && this.timeBarWidth >= 0) {
			this.blinkTimer++;
			if (this.blinkTimer % 5 != 1) {
				Painter.drawText(GameView.graphics, new StringBuffer(" ").append(this.score).toString(), 225, 1, 16711680, 17);
				Painter.drawImage(GameView.graphics, this.timeWarnImage, 0, 15, 36);
				Painter.drawImageAligned(GameView.graphics, this.timeBarFill, 35, 10, 0, 0, this.timeBarWidth, this.timeBarFill.getHeight(), 36);
			}
		} else if (this.timeBarWidth <= 0) {
			this.blinkTimer = 0;
		}
	}

	public final void handleInput() {
		// Handles one key code from GameView.pendingAction per call. Codes 50, 56, 52, 54 and 53
		// are the MIDP number keys 2, 8, 4, 6 and 5, each sharing its action with a negative code.
		switch (GameView.pendingAction) {
			case -1:
			case 50:
				GameView.upHeld = true;
				GameView.upFrames++;
				break;
			case -2:
			case 56:
				GameView.downHeld = true;
				GameView.downFrames++;
				break;
			case -3:
			case 52:
				GameView.leftHeld = true;
				GameView.leftFrames++;
				break;
			case -4:
			case 54:
				GameView.rightHeld = true;
				GameView.rightFrames++;
				break;
			case 53:
			case -5:
				// Fire acts only when the cursor cell is empty, because the scans start on that
				// cell and pair the tiles around it.
				if (this.tiles[this.cursor / this.cols][this.cursor % this.cols] >= 8) {
					this.selecting = true;
					boolean noMatch = true;
					// Each scan walks outward from the cursor and stops at the first tile. If it
					// reaches the edge without finding one, the last write leaves -1 in
					// matchTypes.
					for (int dir = 0; dir < this.matchTypes.length; dir++) {
						switch (dir) {
							case 0:
								for (int row = this.cursor / this.cols; row >= 0; row--) {
									if (this.tiles[row][this.cursor % this.cols] < 8) {
										this.matchTypes[0] = this.tiles[row][this.cursor % this.cols];
										this.matchRows[0] = (byte) row;
										this.matchCols[0] = (byte) row;
										break;
									}
									this.matchTypes[0] = -1;
								}
								break;
							case 1:
								for (int row = this.cursor / this.cols; row <= this.rows - 1; row++) {
									if (this.tiles[row][this.cursor % this.cols] < 8) {
										this.matchTypes[1] = this.tiles[row][this.cursor % this.cols];
										this.matchRows[1] = (byte) row;
										this.matchCols[1] = (byte) row;
										break;
									}
									this.matchTypes[1] = -1;
								}
								break;
							case 2:
								for (int col = this.cursor % this.cols; col >= 0; col--) {
									if (this.tiles[this.cursor / this.cols][col] < 8) {
										this.matchTypes[2] = this.tiles[this.cursor / this.cols][col];
										this.matchRows[2] = (byte) col;
										this.matchCols[2] = (byte) col;
										break;
									}
									this.matchTypes[2] = -1;
								}
								break;
							case 3:
								for (int col = this.cursor % this.cols; col <= this.cols - 1; col++) {
									if (this.tiles[this.cursor / this.cols][col] < 8) {
										this.matchTypes[3] = this.tiles[this.cursor / this.cols][col];
										this.matchRows[3] = (byte) col;
										this.matchCols[3] = (byte) col;
										break;
									}
									this.matchTypes[3] = -1;
								}
								break;
						}
					}
					for (int dir = 0; dir < this.matchTypes.length; dir++) {
						int matchedDir = -1;
						if (this.matchTypes[dir] != -1) {
							// other starts at 4 - (3 - dir) = dir + 1, so each direction is
							// compared only with later ones. A hit clears the partner tile to 10,
							// plays that slot's sprites and adds 1 to score.
							for (int other = this.matchTypes.length - (this.matchTypes.length - 1 - dir); other < this.matchTypes.length; other++) {
								if (this.matchTypes[dir] == this.matchTypes[other]) {
									switch (other) {
										case 1:
											this.explodeSprites[1].setPosition((this.cursor % this.cols << 4) + 8 + this.originX, (this.matchRows[other] << 4) + 16 + this.originY);
											this.explodeSprites[1].setAction(0);
											this.explodeSprites[1].nextFrame();
											this.explodeSprites[1].setVisible(true);
											this.f1Sprites[1].setPosition((this.cursor % this.cols << 4) + 24 + this.originX, (this.matchRows[other] << 4) + 24 + this.originY);
											this.f1Sprites[1].setAction(this.matchTypes[1]);
											this.f1Sprites[1].nextFrame();
											this.f1Sprites[1].setVisible(true);
											this.tiles[this.matchRows[other]][this.cursor % this.cols] = 10;
											if (this.matchRows[1] - this.cursor / this.cols > 1) {
												// A trail is built only when the partner is more
												// than one cell away, with one sprite per cell in
												// between, so a gap of 4 rows gives 3 sprites.
												this.hitEffects[1] = new AnimationPlayer[this.matchRows[1] - this.cursor / this.cols - 1];
												for (int step = 0; step < this.matchRows[1] - this.cursor / this.cols - 1; step++) {
													this.hitEffects[1][step] = new AnimationPlayer(this.effectTemplate);
													this.hitEffects[1][step]
															.setPosition((this.cursor % this.cols << 4) + 16, this.cursor / this.cols * 17 + (step + 1 << 4) + 24);
												}
											}
											this.score++;
											noMatch = false;
											break;
										case 2:
											this.explodeSprites[2].setPosition((this.matchRows[other] << 4) + 8 + this.originX, (this.cursor / this.cols << 4) + 16 + this.originY);
											this.explodeSprites[2].setAction(0);
											this.explodeSprites[2].nextFrame();
											this.explodeSprites[2].setVisible(true);
											this.f1Sprites[2].setPosition((this.matchRows[other] << 4) + 24 + this.originX, (this.cursor / this.cols << 4) + 24 + this.originY);
											this.f1Sprites[2].setAction(this.matchTypes[2]);
											this.f1Sprites[2].nextFrame();
											this.f1Sprites[2].setVisible(true);
											this.tiles[this.cursor / this.cols][this.matchRows[other]] = 10;
											if (this.cursor % this.cols - this.matchRows[2] > 1) {
												this.hitEffects[2] = new AnimationPlayer[this.cursor % this.cols - this.matchRows[2] - 1];
												for (int step = 0; step < this.cursor % this.cols - this.matchRows[2] - 1; step++) {
													this.hitEffects[2][step] = new AnimationPlayer(this.effectTemplate);
													this.hitEffects[2][step]
															.setPosition((this.cursor % this.cols << 4) - (step + 1 << 4) + 16, this.cursor / this.cols * 17 + 24);
												}
											}
											this.score++;
											noMatch = false;
											break;
										case 3:
											this.explodeSprites[3].setPosition((this.matchRows[other] << 4) + 8 + this.originX, (this.cursor / this.cols << 4) + 16 + this.originY);
											this.explodeSprites[3].setAction(0);
											this.explodeSprites[3].nextFrame();
											this.explodeSprites[3].setVisible(true);
											this.f1Sprites[3].setPosition((this.matchRows[other] << 4) + 24 + this.originX, (this.cursor / this.cols << 4) + 24 + this.originY);
											this.f1Sprites[3].setAction(this.matchTypes[3]);
											this.f1Sprites[3].nextFrame();
											this.f1Sprites[3].setVisible(true);
											this.tiles[this.cursor / this.cols][this.matchRows[other]] = 10;
											if (this.matchRows[3] - this.cursor % this.cols > 1) {
												this.hitEffects[3] = new AnimationPlayer[this.matchRows[3] - this.cursor % this.cols - 1];
												for (int step = 0; step < this.matchRows[3] - this.cursor % this.cols - 1; step++) {
													this.hitEffects[3][step] = new AnimationPlayer(this.effectTemplate);
													this.hitEffects[3][step]
															.setPosition((this.cursor % this.cols << 4) + (step + 1 << 4) + 16, this.cursor / this.cols * 17 + 24);
												}
											}
											this.score++;
											noMatch = false;
											break;
									}
									// Records that this direction found a partner. Direction 3
									// never does, because its other loop starts at 4 and does not
									// run.
									matchedDir = dir;
								}
							}
							// The direction's own tile is then cleared and scored. For example,
							// with up and left both type 4, the other = 2 case clears the left
							// tile, this branch clears the top tile, and score rises by 2.
							if (matchedDir != -1) {
								if (dir == 0 && !this.topMatched) {
									this.explodeSprites[0].setPosition((this.cursor % this.cols << 4) + 8 + this.originX, (this.matchRows[matchedDir] << 4) + 16 + this.originY);
									this.explodeSprites[0].setAction(0);
									this.explodeSprites[0].nextFrame();
									this.explodeSprites[0].setVisible(true);
									this.f1Sprites[matchedDir]
											.setPosition((this.cursor % this.cols << 4) + 24 + this.originX, (this.matchRows[matchedDir] << 4) + 24 + this.originY);
									this.f1Sprites[matchedDir].setAction(this.matchTypes[matchedDir]);
									this.f1Sprites[matchedDir].nextFrame();
									this.f1Sprites[matchedDir].setVisible(true);
									this.tiles[this.matchRows[matchedDir]][this.cursor % this.cols] = 10;
									if (dir == 0 && this.cursor / this.cols - this.matchRows[0] > 1) {
										this.hitEffects[0] = new AnimationPlayer[this.cursor / this.cols - this.matchRows[0] - 1];
										for (int step = 0; step < this.cursor / this.cols - this.matchRows[0] - 1; step++) {
											this.hitEffects[0][step] = new AnimationPlayer(this.effectTemplate);
											this.hitEffects[0][step]
													.setPosition((this.cursor % this.cols << 4) + 16, (this.cursor / this.cols << 4) - (step + 1) * 17 + 24);
										}
									}
									this.score++;
									noMatch = false;
									this.topMatched = true;
								} else if (dir == 1 && this.matchTypes[0] != this.matchTypes[1] && !this.bottomMatched) {
									this.explodeSprites[0].setPosition((this.cursor % this.cols << 4) + 8 + this.originX, (this.matchRows[matchedDir] << 4) + 16 + this.originY);
									this.explodeSprites[0].setAction(0);
									this.explodeSprites[0].nextFrame();
									this.explodeSprites[0].setVisible(true);
									this.f1Sprites[matchedDir]
											.setPosition((this.cursor % this.cols << 4) + 24 + this.originX, (this.matchRows[matchedDir] << 4) + 24 + this.originY);
									this.f1Sprites[matchedDir].setAction(this.matchTypes[matchedDir]);
									this.f1Sprites[matchedDir].nextFrame();
									this.f1Sprites[matchedDir].setVisible(true);
									this.tiles[this.matchRows[matchedDir]][this.cursor % this.cols] = 10;
									if (dir == 1 && this.matchRows[1] - this.cursor / this.cols > 1) {
										this.hitEffects[1] = new AnimationPlayer[this.matchRows[1] - this.cursor / this.cols - 1];
										for (int step = 0; step < this.matchRows[1] - this.cursor / this.cols - 1; step++) {
											this.hitEffects[1][step] = new AnimationPlayer(this.effectTemplate);
											this.hitEffects[1][step]
													.setPosition((this.cursor % this.cols << 4) + 16, (this.cursor / this.cols << 4) + (step + 1) * 17 + 24);
										}
									}
									this.score++;
									noMatch = false;
									this.bottomMatched = true;
								} else if (dir == 2 && this.matchTypes[0] != this.matchTypes[2] && this.matchTypes[1] != this.matchTypes[2] && !this.sideMatched) {
									this.explodeSprites[0].setPosition((this.matchRows[matchedDir] << 4) + 8 + this.originX, (this.cursor / this.cols << 4) + 16 + this.originY);
									this.explodeSprites[0].setAction(0);
									this.explodeSprites[0].nextFrame();
									this.explodeSprites[0].setVisible(true);
									this.f1Sprites[matchedDir]
											.setPosition((this.matchRows[matchedDir] << 4) + 24 + this.originX, (this.cursor / this.cols << 4) + 24 + this.originY);
									this.f1Sprites[matchedDir].setAction(this.matchTypes[matchedDir]);
									this.f1Sprites[matchedDir].nextFrame();
									this.f1Sprites[matchedDir].setVisible(true);
									this.tiles[this.cursor / this.cols][this.matchRows[matchedDir]] = 10;
									if (this.cursor % this.cols - this.matchRows[2] > 1) {
										this.hitEffects[2] = new AnimationPlayer[this.cursor % this.cols - this.matchRows[2] - 1];
										for (int step = 0; step < this.cursor % this.cols - this.matchRows[2] - 1; step++) {
											this.hitEffects[2][step] = new AnimationPlayer(this.effectTemplate);
											this.hitEffects[2][step]
													.setPosition((this.cursor % this.cols << 4) - (step + 1 << 4) + 16, this.cursor / this.cols * 17 + 24);
										}
									}
									this.score++;
									noMatch = false;
									this.sideMatched = true;
								}
							}
						}
					}
					// The guards are cleared for the next press. A press that paired nothing arms
					// the flash and the time penalty in draw.
					this.sideMatched = false;
					this.bottomMatched = false;
					this.topMatched = false;
					this.pendingFlash = noMatch;
				}
				// The scene change needs a fire press on an empty cell while GameSettings reports
				// the level cleared.
				if (this.tiles[this.cursor / this.cols][this.cursor % this.cols] >= 8 && GameSettings.instance.levelCleared) {
					GameSettings.instance.setScene((byte) 2);
				}
				break;
		}
		// At most one direction moves per call, in the order up, down, left, right. Because of the
		// post-increment, a held key whose counter is still 0 waits one call, while a press
		// handled above has already raised the counter and moves at once.
		if (GameView.upHeld) {
			// Up and down stop at the top and bottom rows rather than wrapping.
			if (GameView.upFrames++ > 0 && this.cursor / this.cols > 0) {
				this.cursor -= this.cols;
			}
		} else if (GameView.downHeld) {
			if (GameView.downFrames++ > 0 && this.cursor / this.cols < this.rows - 1) {
				this.cursor += this.cols;
			}
		} else if (GameView.leftHeld) {
			// Left and right step the flat index, so they cross row ends and wrap between 0 and
			// the last cell 237. For example, cursor 14 moving left reaches 13, the end of row 0.
			if (GameView.leftFrames++ > 0) {
				if (this.cursor > 0) {
					this.cursor--;
				} else {
					this.cursor = this.rows * this.cols - 1;
				}
			}
		} else if (GameView.rightHeld && GameView.rightFrames++ > 0) {
			if (this.cursor < this.rows * this.cols - 1) {
				this.cursor++;
			} else {
				this.cursor = 0;
			}
		}
	}

	/**
	 * Advances each visible explosion until its last frame, then hides it. A result sprite
	 * reaching its last frame is hidden and drops all four trail arrays, so every trail vanishes
	 * as soon as the first result sprite finishes.
	 */
	public final void updateAnimations() {
		for (int i = 0; i < 4; i++) {
			if (this.explodeSprites[i] != null && this.explodeSprites[i].isVisible()) {
				if (this.explodeSprites[i].getFrameTick() < this.explodeSprites[i].getFrameCount() - 1) {
					this.explodeSprites[i].nextFrame();
				} else {
					this.explodeSprites[i].setVisible(false);
				}
			}
			if (this.f1Sprites[i] != null && this.f1Sprites[i].isVisible()) {
				if (this.f1Sprites[i].getFrameTick() >= this.f1Sprites[i].getFrameCount() - 1) {
					this.f1Sprites[i].setVisible(false);
					for (int j = 0; j < 4; j++) {
						this.hitEffects[j] = null;
					}
				} else {
					this.f1Sprites[i].nextFrame();
				}
			}
		}
	}
}
