package sylalio.games.reactor.livescores;

/**
 * Client of the live game server: whether a live game runs, its timing, the shared seed and the
 * player's live button.
 */
public class LiveMode {
	public static final int BUTTON_READY = 0;
	public static final int BUTTON_DISABLED = 1;
	public static final int BUTTON_PRESSED_GOOD = 2;
	public static final int BUTTON_PRESSED_WRONG = 3;

	public int buttonState = BUTTON_READY;
	public int currentr = 70, currentg = 70, currentb = 70;

	private long serverMode = -1;
	private int serverSeconds = 0;
	private long randomSeed = 0;

	/** -1 while no live game is running, else the number of gamers. */
	public long getServerMode() {
		return serverMode;
	}

	public int getMoaiServerSeconds() {
		return serverSeconds;
	}

	public long getRandomSeed() {
		return randomSeed;
	}

	public int getRemainingTime(int modeIndex) {
		return 0;
	}

	public int getRemainingTimeCurrentMode() {
		return 0;
	}

	public void hitRight() {
		buttonState = BUTTON_PRESSED_GOOD;
	}

	public void hitWrong() {
		buttonState = BUTTON_PRESSED_WRONG;
	}

	public void clearButtonState() {
		buttonState = BUTTON_READY;
	}

	public void tick() {
	}
}
