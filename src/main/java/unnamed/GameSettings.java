/*
 * Keeps the game's scene state, the wrapped text of the about and help pages, two media players
 * and the saved data held in three record stores. attachCanvas must run first: it stores the view
 * that setScene writes to, and it loads the payment and score stores. setScene records a scene
 * change, while loadScene fills page geometry and lines and clearPages drops them. preparePlayer
 * builds a player, startPlayer and stopPlayer act only while soundEnabled is set, and closePlayer
 * releases it. addScore keeps the five-entry score table in descending order and saves it through
 * saveData.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameSettings {

	public byte phase;

	public byte stage;

	private GameView view;

	public int rankIndex;

	/**
	 * -1 until the first setScene call, which copies this value into previousScene before
	 * overwriting it.
	 */
	public static byte currentScene = -1; // Current scene

	public static byte previousScene;

	public static byte pendingScene;

	/**
	 * Cleared by every setScene call, marking the new scene as not yet set up.
	 */
	public static boolean sceneInitialized;

	/**
	 * One array of wrapped lines per page; loadScene fills it and clearPages sets it to null.
	 */
	public String[][] pageLines;

	public byte pageCount;

	private RecordStore recordStore;

	/**
	 * Gates startPlayer and stopPlayer; players are still prepared while it is false.
	 */
	public boolean soundEnabled;
	public boolean optionEnabled;

	public final void attachCanvas(GameView gameView) {
		view = gameView;

		// Load payment data
		loadData((byte) 3);

		// Load score table
		loadData((byte) 1);
	}

	/**
	 * Needs attachCanvas to have run, since it resets view.scrollOffset. Scenes 2, 8 and 9 start
	 * at phase 10, 5 and 1; every other scene starts at phase 0, and stage and rankIndex restart
	 * at 0.
	 */
	public final void setScene(byte scene) {
		previousScene = currentScene;
		pendingScene = -1;
		stage = 0;
		phase = 0;

		// Scene-specific phase adjustments
		switch (scene) {
		case 0:
			stage = 0;
			break;
		case 2:
			phase = 10;
			break;
		case 8:
			phase = 5;
			break;
		case 9:
			phase = 1;
			break;
		}

		view.scrollOffset = 0;

		stage = 0;
		rankIndex = 0;

		currentScene = scene;

		sceneInitialized = false;
	}

	public int innerX;
	public int innerY;
	public int innerWidth;
	public int innerHeight;

	public int boxX;
	public int boxY;

	public int scrollOffset;

	/**
	 * Only scenes 1 and 2 are handled. Each reads one UTF-16LE text resource and wraps it to boxX
	 * pixels as a single page, so pageCount is 1. Any other scene value leaves every field
	 * unchanged.
	 */
	public final void loadScene(byte scene) {
		switch (scene) {
		case 2:
			innerX = 35;
			innerY = 63;
			innerWidth = 35;
			innerHeight = 13;

			boxX = 180;
			boxY = 300;

			pageCount = 1;
			pageLines = new String[pageCount][];
			String txt = GameUtils.readText("info_about.bmt");
			pageLines[0] = GameUtils.wrapText(txt, MainCanvas.font, boxX);
			break;

		// Help pages
		case 1:
			innerX = 30;
			innerY = 30;
			innerWidth = 30;
			innerHeight = 30;

			boxX = 170;
			boxY = 240;
			pageCount = 1;
			String helpText = GameUtils.readText("info_help.bmt");
			pageLines = new String[pageCount][];
			pageLines[0] = GameUtils.wrapText(helpText, MainCanvas.font, boxX);
			break;
		}
	}

	/**
	 * Resets the page geometry and releases the line arrays; afterwards pageLines is null, so
	 * pages must be loaded again with loadScene.
	 */
	public final void clearPages() {
		innerX = 0;
		innerY = 0;
		boxX = 0;
		boxY = 0;
		pageCount = 0;
		scrollOffset = 0;

		if (pageLines != null) {
			for (int i = 0; i < pageLines.length; i++) {
				if (pageLines[i] != null) {
					int l = pageLines[i].length;
					for (int j = 0; j < l; j++) {
						pageLines[i][j] = null;
					}
				}
			}
			pageLines = null;
		}
	}

	public Player musicPlayer;
	public Player sfxPlayer;

	/**
	 * Type 1 builds the MIDI music player only when none exists, so a second call keeps the
	 * current track. Id 3 plays once and any other id loops without end (loop count -1). Type 2
	 * closes the previous effect player and loads a fresh one that plays once. Exceptions are
	 * printed, not rethrown.
	 */
	public final void preparePlayer(byte type, byte id) {
		try {
			switch (type) {
			case 1:
				if (musicPlayer != null)
					return;

				String musicFile = null;
				switch (id) {
				case 3:
					musicFile = "music/music_logo.mid";
					break;
				case 1:
					musicFile = "music/pm328.mid";
					break;
				}

				InputStream musicStream = getClass()
						.getResourceAsStream(musicFile);
				musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
				musicPlayer.prefetch();

				if (id == 3) {
					musicPlayer.setLoopCount(1);
				} else {
					musicPlayer.setLoopCount(-1);
				}
				break;

			case 2:
				String sfxFile = null;
				switch (id) {
				case 1:
					sfxFile = "music/sound_game.wav";
					break;
				}

				closePlayer((byte) 2);
				InputStream sfxStream = getClass()
						.getResourceAsStream(sfxFile);
				sfxPlayer = Manager.createPlayer(sfxStream, "audio/x-wav");
				sfxPlayer.prefetch();
				sfxPlayer.setLoopCount(1);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startPlayer(byte type) {
		try {
			switch (type) {
			case 1:
				if (soundEnabled && musicPlayer != null) {
					musicPlayer.start();
				}
				break;
			case 2:
				if (soundEnabled && sfxPlayer != null) {
					sfxPlayer.start();
				}
				break;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like startPlayer, calls are skipped while sound is off.
	 */
	public final void stopPlayer(byte type) {
		try {
			switch (type) {
			case 1:
				if (soundEnabled) {
					musicPlayer.stop();
				}
				break;
			case 2:
				if (soundEnabled && sfxPlayer != null) {
					sfxPlayer.stop();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting the field to null lets preparePlayer build a new music player.
	 */
	public final void closePlayer(byte type) {
		if (type == 1 && musicPlayer != null) {
			musicPlayer.close();
			musicPlayer = null;
		} else if (type == 2 && sfxPlayer != null) {
			sfxPlayer.close();
			sfxPlayer = null;
		}
	}

	/**
	 * Returns null for names over 32 characters or on any record store error, and callers then
	 * skip the load or save. A new store gets one record holding the byte 0xFF, so record 1 exists
	 * and loadData reads that byte as nothing saved yet.
	 */
	private static RecordStore openRecordStore(String name) {
		if (name.length() > 32) {
			return null;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(name, true); // auto create

			if (store.getNumRecords() == 0) { // initialize when still empty
				byte[] init = { (byte) -1 }; // init value = unsigned char 255
				store.addRecord(init, 0, init.length);
			}

			return store;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Each type serialises its values into a byte array and overwrites record 1 of its own store.
	 * Type 1 writes five score and level int pairs (40 bytes), type 2 the level int and the
	 * levels-menu flag (5 bytes), and type 3 an empty record. Write errors are swallowed.
	 */
	public final void saveData(byte type) {
		switch (type) {
		case 0x01:
			recordStore = openRecordStore("dataAlways");
			if (recordStore != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					for (int i = 0; i < 5; i++) {
						dos.writeInt(topScores[i]);
						dos.writeInt(topLevels[i]);
					}

					dos.close();
					byte[] data = baos.toByteArray();
					recordStore.setRecord(1, data, 0, data.length);
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
			break;

		case 2:
			recordStore = openRecordStore("dataToGame");
			if (recordStore != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeInt(GameView.level);
					dos.writeBoolean(GameView.showLevelsMenu);

					dos.close();
					byte[] data = baos.toByteArray();
					recordStore.setRecord(1, data, 0, data.length);
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
			break;

		case 3:
			recordStore = openRecordStore("dataPay");
			if (recordStore != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.close();
					byte[] data = baos.toByteArray();
					recordStore.setRecord(1, data, 0, data.length);
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	/**
	 * Reads record 1 of the chosen store back in the order saveData wrote it. When the first byte
	 * is the 0xFF marker seeded by openRecordStore, the fields keep their current values. Read
	 * errors are swallowed.
	 */
	public final void loadData(byte type) {
		switch (type) {
		case 0x01:
			recordStore = openRecordStore("dataAlways");
			if (recordStore != null) {
				try {
					byte[] data = recordStore.getRecord(1);

					if (data[0] != (byte) -1) {
						DataInputStream dis = new DataInputStream(
								new ByteArrayInputStream(data));

						for (int i = 0; i < 5; i++) {
							topScores[i] = dis.readInt();
							topLevels[i] = dis.readInt();
						}

						dis.close();
					}
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
			break;

		case 2:
			recordStore = openRecordStore("dataToGame");
			if (recordStore != null) {
				try {
					byte[] data = recordStore.getRecord(1);
					if (data[0] != (byte) -1) {
						DataInputStream dis = new DataInputStream(
								new ByteArrayInputStream(data));
						GameView.level = dis.readInt();
						GameView.showLevelsMenu = dis.readBoolean();
						dis.close();
					}
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
			break;

		case 3:
			recordStore = openRecordStore("dataPay");
			if (recordStore != null) {
				try {
					byte[] data = recordStore.getRecord(1);

					if (data[0] != (byte) -1) {
						DataInputStream dis = new DataInputStream(
								new ByteArrayInputStream(data));

						dis.close();
						recordStore.closeRecordStore();
					}
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	/**
	 * Hands the URL to the platform, then shuts the application down right after the request.
	 */
	public static void openUrl(String url) {
		try {
			_Project.instance.platformRequest(url);
			_Project.instance.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Score table with the best score at index 0; topLevels holds GameView.level + 1 as it was
	 * when the score at the same index was added.
	 */
	public int[] topScores = new int[5];
	public int[] topLevels = new int[5];

	/**
	 * Works from the last slot upward: the score first replaces the lowest entry, then moves up
	 * one slot per step while it beats the entry above, carrying its level along. Example:
	 * [50,40,30,20,10] with 35 becomes [50,40,35,30,20]. A score equal to or below the lowest
	 * entry returns without saving.
	 */
	public final void addScore(int score) {
		for (int i = 0; i < topScores.length; i++) {
			if (i == 0) {
				if (score > topScores[topScores.length - 1 - i]) {
					topScores[topScores.length - 1 - i] = score;
					topLevels[topLevels.length - 1 - i] = GameView.level + 1;
				} else {
					return;
				}
			} else {
				if (score > topScores[topScores.length - 1 - i]) {
					int tempScore = topScores[topScores.length - 1 - i];
					int tempLevel = topLevels[topLevels.length - 1 - i];
					topScores[topScores.length - 1 - i] = score;
					topLevels[topLevels.length - 1 - i] = GameView.level + 1;
					// The displaced entry drops into the slot the new score just left.
					topScores[topScores.length - i] = tempScore;
					topLevels[topLevels.length - i] = tempLevel;
				}
			}
		}
		saveData((byte) 1);
	}

	public String[] buttonLabels;

	public byte menuOffset;

	public static GameSettings instance;

	public boolean levelCleared;

	public String[] mainMenuLabels;

	public String[] pauseMenuLabels;

	/**
	 * Registers itself as the shared instance and builds the menu label arrays.
	 */
	public GameSettings() {
		instance = this;
		mainMenuLabels = new String[] { "Играть", "Настройки",
				"Справка", "Игра по сети",
				"Еще интереснее", "Выход" };
		pauseMenuLabels = new String[] { "Продолжить", "Настройки",
				"Справка", "Гл. Меню" };
		this.buttonLabels = new String[] { "Звук" };
	}
}
