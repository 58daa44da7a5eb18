/*
 * Plays MIDI tracks from resources through MMAPI players, one active at a time. queueTrack records
 * a pending track and a start time; updatePlayback, called repeatedly, acts once that time has
 * passed, switching to the pending track or restarting a looping one that has stopped, and creates
 * and realizes players on demand. Tracks whose flag has bit value 1 lose their player when
 * replaced or stopped, while the others keep theirs in players for reuse. stopTrack ends the
 * current track and cancels pending and looping playback.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Background music and sound effect playback. */
public final class MusicPlayer {
  public static final String[] trackPaths;
  /**
   * Parallel to trackPaths; bit value 1 marks tracks whose player is dropped when the track
   * changes or stops.
   */
  public static final int[] trackFlags;
  public static final int trackCount;
  /**
   * -1 means no track has been chosen yet.
   */
  public static byte currentTrack;
  public static boolean currentLoops;
  public static byte pendingTrack;
  public static boolean pendingLoops;
  /**
   * Long.MAX_VALUE means nothing is scheduled, so updatePlayback skips its body.
   */
  public static long playAt;
  public static boolean hasPending;
  public static Player[] players;
  public static boolean enabled;
  /**
   * True only while updatePlayback is running.
   */
  public static boolean ticking;
  public static Player activePlayer;
  static {
    trackPaths = new String[] {"/tangomenu.mid", "/tangogameover.mid",
        "/destroy.mid", "/throw.mid", "/tangodj.mid", "/tangowin.mid",
        "/tangoupgrade.mid"};
    trackFlags = new int[] {1, 1, 0, 0, 1, 1, 1};
    trackCount = trackPaths.length;
    currentTrack = -1;
    pendingTrack = -1;
    playAt = Long.MAX_VALUE;
    players = new Player[trackCount];
    enabled = true;
    ticking = false;
  }

  public static void updatePlayback() {
    // While paused nothing happens and any pending request is kept.
    if (Main.ms_bPause) {
      return;
    }
    ticking = true;
    if (System.currentTimeMillis() >= playAt) {
      // Acts only when enabled and there is a pending request or a looping current track.
      if (enabled && (hasPending || currentLoops)) {
        // A request for another track does not wait for the playing one to stop.
        if ((!hasPending || pendingTrack == currentTrack) && currentTrack != -1 &&
            players[currentTrack] != null &&
            players[currentTrack].getState() == Player.STARTED) {
        } else {
          if (hasPending) {
            if (currentTrack != -1 &&
                (trackFlags[currentTrack] & 1) != 0) {
              try {
                players[currentTrack].close();
              } catch (Exception e) {
              }
              if ((trackFlags[currentTrack] & 1) != 0) {
                players[currentTrack] = null;
              }
            }
            currentTrack = pendingTrack;
            currentLoops = pendingLoops;
            activePlayer = players[currentTrack];
          } else {
            activePlayer = players[currentTrack];
          }
          // A player that was dropped or never made is created from the track's resource.
          if (players[currentTrack] == null) {
            try {
              InputStream is = Main.ms_Main.getClass()
                                   .getResourceAsStream(trackPaths[currentTrack]);
              players[currentTrack] = Manager.createPlayer(is, "audio/midi");
              activePlayer = players[currentTrack];
            } catch (Exception e) {
            }
          }
          // A failed realize closes the player and retries once with a freshly created one.
          if (activePlayer != null &&
              activePlayer.getState() != Player.REALIZED) {
            try {
              activePlayer.realize();
            } catch (Exception e) {
              try {
                activePlayer.close();
                InputStream is = Main.ms_Main.getClass()
                                     .getResourceAsStream(
                                         trackPaths[currentTrack]);
                players[currentTrack] = Manager.createPlayer(is, "audio/midi");
                activePlayer = players[currentTrack];
                activePlayer.realize();
              } catch (Exception ex) {
              }
            }
          }
          try {
            activePlayer.start();
          } catch (Exception e) {
          }
        }
      }
      // The request is consumed even if nothing started; playAt is left as is, so a looping track
      // is rechecked on every later call.
      hasPending = false;
    }
    ticking = false;
  }

  /**
   * Replaces any earlier request: delayMs 500 makes updatePlayback switch no sooner than 500 ms
   * from now. Ignored while disabled.
   */
  public static void queueTrack(byte trackIndex, boolean loop, int delayMs) {
    if (enabled) {
      pendingTrack = trackIndex;
      pendingLoops = loop;
      playAt = System.currentTimeMillis() + delayMs;
      hasPending = true;
    }
  }

  public static void stopTrack() {
    if (currentTrack == -1) {
      return;
    }
    hasPending = false;
    // Only a player not in the REALIZED state is closed; the finally drops flagged players even if
    // close throws.
    if (currentTrack != -1 && players[currentTrack] != null &&
        players[currentTrack].getState() != Player.REALIZED) {
      try {
        players[currentTrack].close();
      } finally {
        if ((trackFlags[currentTrack] & 1) != 0) {
          players[currentTrack] = null;
        }
      }
    }
    pendingLoops = false;
    currentLoops = false;
    // Long.MAX_VALUE also ends the per-call loop check.
    playAt = Long.MAX_VALUE;
  }
}
