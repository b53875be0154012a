/*
 * Loads one bundled audio or video resource into a looping MIDP Player and wraps start, stop and
 * close so that errors are printed rather than thrown. The constructor picks a MIME type from the
 * filename suffix, then creates, realizes and prefetches the player and closes the stream. After
 * that, play and pause act on the player until release closes it and drops the reference.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class AudioPlayer implements PlayerListener {

	private Player player;
	private String resourceName;
	private InputStream stream;
	private boolean stopped = false;

	public AudioPlayer(String filename) {
		this.resourceName = filename;
		try {
			stream = this.getClass().getResourceAsStream(resourceName);
			String formatString;
			// Only all-lowercase or all-uppercase suffixes match, so a name ending in "Mid"
			// reaches the else branch and leaves player null.
			if (resourceName.endsWith("wav") || resourceName.endsWith("WAV"))
				formatString = "audio/x-wav";
			else if (resourceName.endsWith("mid") || resourceName.endsWith("MID"))
				formatString = "audio/midi";
			else if (resourceName.endsWith("avi") || resourceName.endsWith("AVI"))
				formatString = "video/avi";
			else if (resourceName.endsWith("mpg") || resourceName.endsWith("MPG"))
				formatString = "video/mpeg";
			else {
				System.out.println("格式有误");
				stream.close();
				return;
			}
			player = Manager.createPlayer(stream, formatString);
			player.realize();
			player.prefetch();
			// A count of -1 loops indefinitely, so playback only ends through pause or release.
			player.setLoopCount(-1);
			stream.close();
		} catch (Exception e) {
			System.out.println("加载出错" + "  ---Player" + filename);
			try {
				stream.close();
			} catch (Exception closing) {
			}
		}
	}
	/** Starts playback, the counterpart of pause. */
	public final void play() {
		try {
			// If loading failed or release has run, player is null and the exception is caught and
			// only printed.
			player.start();
		} catch (Exception e) {
			System.out.println("播放出错---->");
		}
	}
/** Stops playback. */
	public final void pause() {
		try {
			player.stop();
		} catch (Exception e) {
			System.out.println("暂停出错---->");
		}
	}
	public final void playerUpdate(Player player, String event, Object eventData) {}
	/**
	 * The null check makes repeated calls do nothing after the first.
	 */
	public final void release() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
