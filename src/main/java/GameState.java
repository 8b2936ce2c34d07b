// The game's state, its settings and the saved record, shared by all the screens
public class GameState {
	// Frames per second of the game loop (a frame every 40 ms)
	public static final int ticksPerSecond = 25;

	// The splash screen stays idleFrames * 2 frames
	public static final int idleFrames = 50;

	// Glyphs of the title font (image 2, 10 pixels high) and their widths
	public static final char[] titleFontChars = " !$'(),-./0123456789:;=?ABCDEFGHIJKLMNOPQRSTUVWXYZ[]abcdefghijklmnopqrstuvwxyz"
			.toCharArray();

	public static final byte[] titleFontWidths = { 3, 2, 6, 2, 3, 3, 2, 4, 2, 5,
			6, 4, 6, 6, 6, 6, 6, 6, 6, 6,
			2, 2, 5, 6,
			7, 7, 7, 7, 6, 6, 7, 7, 3, 5, 7, 6, 9, 7, 7, 7, 7, 7, 6, 7, 7, 7, 9, 7, 7, 6,
			3, 3,
			6, 6, 5, 6, 6, 4, 6, 6, 2, 3, 6, 2, 8, 6, 6, 6, 6, 4, 5, 4, 6, 6, 8, 6, 6, 5 };

	// Glyphs of the text font (image 3, 8 pixels high) and their widths
	public static final char[] textFontChars = titleFontChars;

	public static final byte[] textFontWidths = { 2, 2, 5, 2, 3, 3, 2, 4, 2, 4,
			5, 3, 5, 5, 5, 5, 5, 5, 5, 5,
			2, 2, 4, 5,
			5, 5, 5, 5, 5, 5, 5, 5, 2, 4, 5, 4, 6, 5, 5, 5, 5, 5, 5, 6, 5, 6, 6, 5, 6, 5,
			3, 3,
			5, 5, 4, 5, 5, 4, 5, 5, 2, 3, 5, 2, 6, 5, 5, 5, 5, 4, 4, 4, 5, 5, 6, 5, 5, 4 };

	// The nine pieces {x, y, width, height} of each panel style in image 19,
	// a 3x3 grid: rows 0, 2, 6 and 8 are the corners
	public static final byte[][] defaultPanelFrames = { { 0, 0, 3, 3 }, { 3, 0, 1, 3 }, { 4, 0, 3, 3 },
			{ 0, 3, 3, 1 }, { 3, 3, 1, 1 }, { 4, 3, 3, 1 },
			{ 0, 4, 3, 3 }, { 3, 4, 1, 3 }, { 4, 4, 3, 3 } };

	public static final byte[][] alternatePanelFrames = { { 7, 0, 3, 4 }, { 10, 0, 1, 4 }, { 11, 0, 3, 4 },
			{ 7, 4, 3, 1 }, { 10, 4, 1, 1 }, { 11, 4, 3, 1 },
			{ 7, 5, 3, 2 }, { 10, 5, 1, 2 }, { 11, 5, 3, 2 } };

	public static final byte[][] warningPanelFrames = { { 14, 0, 3, 3 }, { 17, 0, 1, 3 }, { 18, 0, 3, 3 },
			{ 14, 3, 3, 1 }, { 17, 3, 1, 1 }, { 18, 3, 3, 1 },
			{ 14, 4, 3, 2 }, { 17, 4, 1, 2 }, { 18, 4, 3, 2 } };

	// The fishing screen's phase
	private byte state;

	// 0 to 3
	private byte weather;

	// The chosen location, 0 to 3
	private byte mapIndex;

	// The lure that fishing starts with
	private byte lure;

	private boolean tipsEnabled = true;

	// The saved record: "Player" holds the money (record 1), the lures owned
	// (record 2) and the weights and catches of each species (record 3)
	private int money;

	private boolean[] lureOwned = new boolean[12];

	private int[] recordWeight = new int[15];

	private int[] totalWeight = new int[15];

	private int[] catchCount = new int[15];

	/**
	 * Loads the saved settings
	 */
	public void load() {
		if (StorageUtil.storeExists("GameTips")) {
			tipsEnabled = StorageUtil.readRecord("GameTips", 1)[0] != 0;
		} else {
			StorageUtil.createStore("GameTips");
			StorageUtil.addRecord("GameTips", new byte[] { 1 });
		}
	}

	public boolean isTipsEnabled() {
		return tipsEnabled;
	}

	/**
	 * Sets the tips box of the fishing screen to be shown or not.
	 * 
	 * @param enabled
	 *            true to show the tips, false otherwise
	 */
	public void setTipsEnabled(boolean enabled) {
		StorageUtil.writeRecord("GameTips", 1, new byte[] { (byte) (enabled ? 1 : 0) });
		tipsEnabled = enabled;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getWeather() {
		return weather;
	}

	public void setWeather(byte weather) {
		this.weather = weather;
	}

	public byte getMapIndex() {
		return mapIndex;
	}

	public void selectLocation(byte location) {
		mapIndex = location;
	}

	public void selectLure(byte lure) {
		this.lure = lure;
	}

	/**
	 * Sets the fresh values of a game in memory, writing nothing
	 */
	public void initialize() {
		money = 500;
		clearLureOwnership();
		for (int i = 0; i < 15; i++) {
			recordWeight[i] = 0;
			totalWeight[i] = 0;
			catchCount[i] = 0;
		}
	}

	/**
	 * Starts a game with the fresh values, saved over the old record
	 */
	public void startNewGame() {
		initialize();
		StorageUtil.createStore("Player");
		saveRecord(1, StorageUtil.intToBytes(money));
		saveMarket();
		saveFishRecord();
	}

	// Writes a record of the saved game, adding it if the store does not hold
	// it yet
	private static void saveRecord(int recordId, byte[] data) {
		if (!StorageUtil.writeRecord("Player", recordId, data)) {
			StorageUtil.addRecord("Player", data);
		}
	}

	public void loadSave() {
		byte[] data = StorageUtil.readRecord("Player", 1);
		if (data.length == 4) {
			money = StorageUtil.bytesToInt(data[0], data[1], data[2], data[3]);
		}
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
		saveRecord(1, StorageUtil.intToBytes(money));
	}

	public void loadMarket() {
		byte[] data = StorageUtil.readRecord("Player", 2);
		for (int i = 0; i < data.length && i < 12; i++) {
			lureOwned[i] = data[i] == 1;
		}
	}

	private void saveMarket() {
		byte[] data = new byte[12];
		for (int i = 0; i < 12; i++) {
			data[i] = (byte) (lureOwned[i] ? 1 : 0);
		}
		saveRecord(2, data);
	}

	public void clearLureOwnership() {
		for (int i = 0; i < 12; i++) {
			lureOwned[i] = false;
		}
	}

	public boolean isLureOwned(byte lure) {
		return lureOwned[lure];
	}

	public void setLureOwned(byte lure, boolean owned) {
		lureOwned[lure] = owned;
		saveMarket();
	}

	public void loadFishRecord() {
		byte[] data = StorageUtil.readRecord("Player", 3);
		if (data.length == 15 * 12) {
			for (int i = 0; i < 15; i++) {
				recordWeight[i] = StorageUtil.bytesToInt(data[i * 12], data[i * 12 + 1], data[i * 12 + 2],
						data[i * 12 + 3]);
				totalWeight[i] = StorageUtil.bytesToInt(data[i * 12 + 4], data[i * 12 + 5], data[i * 12 + 6],
						data[i * 12 + 7]);
				catchCount[i] = StorageUtil.bytesToInt(data[i * 12 + 8], data[i * 12 + 9], data[i * 12 + 10],
						data[i * 12 + 11]);
			}
		}
	}

	private void saveFishRecord() {
		byte[] data = new byte[15 * 12];
		for (int i = 0; i < 15; i++) {
			System.arraycopy(StorageUtil.intToBytes(recordWeight[i]), 0, data, i * 12, 4);
			System.arraycopy(StorageUtil.intToBytes(totalWeight[i]), 0, data, i * 12 + 4, 4);
			System.arraycopy(StorageUtil.intToBytes(catchCount[i]), 0, data, i * 12 + 8, 4);
		}
		saveRecord(3, data);
	}

	public int getRecordWeight(int fish) {
		return recordWeight[fish];
	}

	public void setRecordWeight(int fish, int weight) {
		recordWeight[fish] = weight;
		saveFishRecord();
	}

	public int getTotalWeight(int fish) {
		return totalWeight[fish];
	}

	public void setTotalWeight(int fish, int weight) {
		totalWeight[fish] = weight;
		saveFishRecord();
	}

	public int getCatchCount(int fish) {
		return catchCount[fish];
	}

	public void setCatchCount(int fish, int count) {
		catchCount[fish] = count;
		saveFishRecord();
	}
}
