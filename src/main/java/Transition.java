/*
 * Plays one MIDI resource at a time. play only records a request: the sound, a loop flag and a
 * start time. update, called repeatedly, acts on it once that time is reached, releasing the old
 * player if flagged, then lazily creating, realizing and starting the new one. Without a new
 * request, a looping sound is restarted whenever its player is not in the STARTED state. stop
 * cancels both, and nothing runs while Main.ms_bPause is set.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Transition {
   /**
    * Indexed by the sound id passed to play; players caches one Player per id.
    */
   public static final String[] soundFiles;
   public static final int[] soundFlags;
   public static final int soundCount;
   public static byte current;
   public static boolean looping;
   public static byte pending;
   public static boolean pendingLoop;
   /**
    * Long.MAX_VALUE means nothing is scheduled.
    */
   public static long startAt;
   public static boolean requested;
   public static Player[] players;
   public static boolean enabled;
   public static boolean updating;

   public static void update() {
      if(!Main.ms_bPause) {
         updating = true;
         // A request waits until startAt and is cleared once the time passes, even if it was not
         // played.
         if(System.currentTimeMillis() >= startAt) {
            if(enabled && (requested || looping)) {
               // a request for another sound does not wait for the playing one to stop
               if(current == -1 || requested && pending != current || players[current] == null || players[current].getState() != Player.STARTED) {
                  Player player;
                  if(requested) {
                     // Flagged sounds are closed and dropped so they are rebuilt on next use;
                     // unflagged players stay cached and are restarted.
                     if(current != -1 && (soundFlags[current] & 1) != 0) {
                        try {
                           players[current].close();
                        } catch (Exception ex) {
                           ;
                        }

                        if((soundFlags[current] & 1) != 0) {
                           players[current] = null;
                        }
                     }

                     current = pending;
                     looping = pendingLoop;
                     player = players[current];
                  } else {
                     player = players[current];
                  }

                  // If creation fails, player stays null, and the start below throws into its
                  // empty catch, so the sound is skipped.
                  if(players[current] == null) {
                     try {
                        InputStream stream = Main.ms_Main.getClass().getResourceAsStream(soundFiles[current]);
                        player = players[current] = Manager.createPlayer(stream, "audio/midi");
                     } catch (Exception ex) {
                        ;
                     }
                  }

                  if(player != null && player.getState() != Player.REALIZED) {
                     // A failed realize is retried once with a player built from a fresh stream.
                     try {
                        player.realize();
                     } catch (Exception ex) {
                        try {
                           player.close();
                           Player retry = Manager.createPlayer(Main.ms_Main.getClass().getResourceAsStream(soundFiles[current]), "audio/midi");
                           players[current] = retry;
                           player = retry;
                           retry.realize();
                        } catch (Exception retryEx) {
                           ;
                        }
                     }
                  }

                  try {
                     player.start();
                  } catch (Exception ex) {
                     ;
                  }
               }
            }

            requested = false;
         }

         updating = false;
      }

   }

   /**
    * delay is in milliseconds: with 500 the sound starts on the first update at least 500 ms
    * later. A later call before then replaces the pending request, and nothing is recorded while
    * disabled.
    */
   public static void play(byte sound, boolean loop, int delay) {
      System.out.println("Playing");
      if(enabled) {
         pending = sound;
         pendingLoop = loop;
         startAt = System.currentTimeMillis() + delay;
         requested = true;
      }

   }

   public static void stop() {
      if(current != -1) {
         requested = false;
         if(current != -1 && players[current] != null && players[current].getState() != Player.REALIZED) {
            try {
               players[current].close();
            } finally {
               if((soundFlags[current] & 1) != 0) {
                  players[current] = null;
               }

            }
         }

         pendingLoop = false;
         looping = false;
         // Pushing startAt to the maximum keeps update from acting until play schedules again.
         startAt = Long.MAX_VALUE;
      }
   }

   static {
      soundFiles = new String[]{"/tangomenu.mid", "/tangogameover.mid", "/destroy.mid", "/throw.mid", "/tangodj.mid", "/tangowin.mid", "/tangoupgrade.mid"};
      // bit 1: release the player when another sound starts
      soundFlags = new int[]{1, 1, 0, 0, 1, 1, 1};
      soundCount = soundFiles.length;
      current = -1;
      pending = -1;
      startAt = Long.MAX_VALUE;
      players = new Player[soundCount];
      enabled = true;
      updating = false;
   }
}
