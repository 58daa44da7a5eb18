/*
 * Starts the game once for the whole class and checks the running MIDlet: the splash sequence, the
 * pause handling and the key map. A watcher thread records each splash index while the game is
 * still in state 0; after start-up the tests run in name order on that same game, so each test
 * begins where the one before it left the phone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The MIDlet starts in the headless phone, and its loop, pause and key map work. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
   static final List<String> seen = new ArrayList<String>();

   @BeforeClass
   public static void startTheGame() throws Exception {
      // Polls without sleeping so that a short splash is not missed, and stops by itself once the
      // state leaves 0.
      Thread watcher = new Thread(() -> {
         while (GameFlow.currentState == 0) {
            String splash = "splash " + GameFlow.splashIndex;
            // Each index is recorded only once, in the order it first appears.
            if (!seen.contains(splash)) {
               seen.add(splash);
            }
            Thread.yield();
         }
      });
      watcher.start();
      Phone.start();
      // Waits at most 30 s for the watcher to end; once it has ended, its additions to seen are
      // visible to this thread.
      watcher.join(30000);
      Phone.waitForState(1);
   }

   @Test
   public void a_startShowsTheFourSplashesThenLoadsTheLanguageMenu() {
      assertEquals("[splash 0, splash 1, splash 2, splash 3, splash 4]", seen.toString());
      assertFalse("the menu's sheets were loaded with the progress bar", GfxCache.splashLoading);
      assertEquals(1, Main.mode);
      assertFalse(MenuCursor.previewMode);
      assertEquals(7, MenuCursor.itemCount);
      assertEquals(128, Controls.instance.getWidth());
      assertTrue("the handset has a vibrator", Controls.vibrationAvailable);
   }

   @Test
   public void b_pauseStopsTheGameUntilTheBackKey() throws Exception {
      Phone.press(Phone.DOWN);
      assertEquals(1, MenuCursor.current);
      // Simulates the phone hiding the MIDlet, which pauses the loop.
      Controls.instance.hideNotify();
      assertTrue(Main.ms_bPause);
      int frame = Main.ms_iFrame;
      // These presses come while the game is paused; the assertions below show that the cursor and
      // the state ignore them.
      Phone.press(Phone.DOWN);
      Phone.press(Phone.RIGHT_SOFT);
      Controls.instance.showNotify();
      // Gives a running loop time to advance frames, so the unchanged frame count shows the game
      // is still paused.
      Thread.sleep(300);
      assertTrue("still paused after showNotify", Main.ms_bPause);
      assertTrue("the overlay is drawn", Controls.pauseShown);
      assertEquals(frame, Main.ms_iFrame);
      assertEquals(1, MenuCursor.current);
      assertEquals(1, GameFlow.currentState);
      // Only this key ends the pause; showNotify alone did not.
      Phone.press(Phone.LEFT_SOFT);
      assertFalse(Main.ms_bPause);
      assertTrue(Main.ms_iFrame > frame);
      Phone.waitFor(() -> !Controls.pauseShown);
   }

   @Test
   public void c_theKeyMapJoinsKeysActionsAndSoftKeys() {
      Main.inputLocked = true;
      // Each pair holds a phone key code and the logical key it must raise; for example, UP and 50
      // both give 0, and SELECT, 53 and RIGHT_SOFT all give 4.
      int[][] keys = {{Phone.UP, 0}, {50, 0}, {Phone.DOWN, 1}, {56, 1}, {Phone.LEFT, 2}, {52, 2}, {Phone.RIGHT, 3},
            {54, 3}, {Phone.SELECT, 4}, {53, 4}, {Phone.RIGHT_SOFT, 4}, {Phone.LEFT_SOFT, 5}, {Phone.CLEAR, 11}};
      for (int[] key : keys) {
         Controls.instance.keyPressed(key[0]);
         for (int logical : new int[] {0, 1, 2, 3, 4, 5, 11}) {
            assertEquals(key[0] + " as " + logical, logical == key[1], Main.isKeyPressed(logical, false));
         }
         // Reading with true consumes the key, so the read with false just after it must fail.
         assertTrue(Main.isKeyPressed(key[1], true));
         assertFalse("cleared once read", Main.isKeyPressed(key[1], false));
         Controls.instance.keyReleased(key[0]);
      }
      // Holds two sources of logical key 0 at once, so the test can show that one consuming read
      // clears both.
      Controls.instance.keyPressed(50);
      Controls.instance.keyPressed(Phone.UP);
      assertTrue(Main.isKeyPressed(0, true));
      assertFalse("clearing clears every source", Main.isKeyPressed(0, false));
      Controls.instance.keyReleased(Phone.UP);
      Controls.instance.keyReleased(50);
      Main.inputLocked = false;
   }
}
