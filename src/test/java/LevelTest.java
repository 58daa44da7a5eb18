import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The level (game mode 2) as the menus start it, and the records and progress it leaves. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest {
   @BeforeClass
   public static void startTheGame() throws Exception {
      Phone.startAtMainMenu();
   }

   @Before
   public void backToTheMainMenu() {
      // Left soft acts as back, so repeated presses climb to state 3 from a level list, the
      // selector or a level, which back leaves with nothing recorded.
      while (GameFlow.currentState != 3) {
         Phone.press(Phone.LEFT_SOFT);
      }
   }

   /** Opens a category's level list from the main menu: Play, or a row of More modes. */
   static void openList(int moreModesRow) {
      if (moreModesRow < 0) {
         Phone.carouselTo(0);
         Phone.press(Phone.RIGHT_SOFT);
      } else {
         Phone.carouselTo(1);
         Phone.press(Phone.RIGHT_SOFT);
         Phone.listTo(moreModesRow);
         Phone.press(Phone.RIGHT_SOFT);
      }
   }

   /** Picks a row of the level list and waits for the level. */
   static void play(int row) {
      Phone.listTo(row);
      // In the lists of states 12 and 13 every row selects a chosen level (subMode 2); elsewhere
      // subMode follows the row, so the wait ends once the list has taken the highlighted row.
      Phone.waitFor(() -> GameFlow.subMode == (GameFlow.currentState == 12 || GameFlow.currentState == 13 ? 2 : row));
      Phone.press(Phone.RIGHT_SOFT);
      // State 15 is the level selector; the second press plays the level it shows.
      if (GameFlow.currentState == 15) {
         Phone.press(Phone.RIGHT_SOFT);
      }
      assertEquals(2, Main.mode);
   }

   /** Clears the level after the given number of seconds of play. */
   static void clear(int seconds) {
      // hideNotify pauses the game, as g relies on, so the first left soft key ends the pause
      // instead of leaving the level. The time set here is what select records, since paint adds
      // nothing while paused and the saved frame time is reset when the pause ends.
      Controls.instance.hideNotify();
      ColorTables.playTime = seconds * 1000L;
      Phone.press(Phone.LEFT_SOFT);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(1, Main.mode);
   }

   static String level() {
      return (ColorTables.world + 1) + "-" + (ColorTables.level + 1);
   }

   @Test
   public void a_aNewGamePlaysTheFirstLevelAndClearingItOpensContinueAndSelectLevel() {
      openList(-1);
      assertEquals(1, MenuCursor.itemCount);
      play(0);
      assertEquals("1-1", level());
      assertEquals(0, ColorTables.stage);
      // 3 seconds give 1000 - 30 = 970 points, and the progress moves to world 0, level 0.
      clear(3);
      assertEquals(4, GameFlow.currentState);
      assertEquals(3, MenuCursor.itemCount);
      assertEquals(970, GameFlow.scores[0][0][0]);
      assertEquals(3, GameFlow.times[0][0][0]);
      assertEquals(0, GameFlow.rowLevelCounts[0]);
      assertEquals(0, GameFlow.rowExtras[0]);
   }

   @Test
   public void b_continuePlaysTheNextLevelAndCrossesIntoTheNextWorld() {
      openList(-1);
      // Row 0 has five levels a world: after 1-5, continue adds one to level 4, reaches the count
      // and moves to world 1, level 0, so 2-1 follows.
      for (int level = 2; level <= 5; level++) {
         play(1);
         assertEquals("1-" + level, level());
         clear(10);
      }
      play(1);
      assertEquals("2-1", level());
      // At 100 seconds, 1000 - 1000 leaves 0 points.
      clear(100);
      assertEquals(1, GameFlow.rowLevelCounts[0]);
      assertEquals(0, GameFlow.rowExtras[0]);
      assertEquals(0, GameFlow.scores[0][1][0]);
      assertEquals(100, GameFlow.times[0][1][0]);
   }

   @Test
   public void c_selectLevelBrowsesOnlyClearedLevelsAndPlaysTheChosenOne() {
      openList(-1);
      Phone.listTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(15, GameFlow.currentState);
      String seen = "1-1";
      for (int step = 0; step < 6; step++) {
         Phone.press(Phone.RIGHT);
         seen += " " + (GameFlow.levelIndex + 1) + "-" + (GameFlow.levelSub + 1);
      }
      // The selector offers only cleared levels and wraps from 2-1 back to 1-1.
      assertEquals("1-1 1-2 1-3 1-4 1-5 2-1 1-1", seen);
      Phone.press(Phone.LEFT);
      assertEquals(1, GameFlow.levelIndex);
      assertEquals(0, GameFlow.levelSub);
      Phone.press(Phone.LEFT);
      Phone.press(Phone.LEFT);
      // A chosen level plays as shown, and back returns to the list without recording.
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(2, Main.mode);
      assertEquals("1-4", level());
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(4, GameFlow.currentState);
   }

   @Test
   public void d_theBestTimeAndScoreAreKeptAndBackRecordsNothing() {
      openList(-1);
      play(2);
      assertEquals("1-1", level());
      // 20 seconds would give 800 points and a time of 20, so the 970 and 3 already kept stay.
      clear(20);
      assertEquals(970, GameFlow.scores[0][0][0]);
      assertEquals(3, GameFlow.times[0][0][0]);
      Phone.listTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals("1-2", level());
      // 1-2 lies before the progress 2-1, so only its own score of 980 and time of 2 change.
      clear(2);
      assertEquals(980, GameFlow.scores[0][0][1]);
      assertEquals(2, GameFlow.times[0][0][1]);

      byte[] counts = GameFlow.rowLevelCounts.clone();
      byte[] extras = GameFlow.rowExtras.clone();
      play(1);
      assertEquals("2-2", level());
      // Back with 5 seconds played leaves the tables and the progress as they were.
      ColorTables.playTime = 5000;
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(1, Main.mode);
      assertEquals(4, GameFlow.currentState);
      assertEquals(0, GameFlow.scores[0][1][1]);
      assertEquals(0, GameFlow.times[0][1][1]);
      assertArrayEquals(counts, GameFlow.rowLevelCounts);
      assertArrayEquals(extras, GameFlow.rowExtras);
   }

   @Test
   public void e_theSingleLevelsOfTwoModesKeepScoresOnlyAndTheTimeModesTimesOnly() {
      openList(1);
      assertEquals(12, GameFlow.currentState);
      play(2);
      assertEquals("1-3", level());
      // 50 seconds give 500 points, and this category's progress moves to level index 2.
      clear(50);
      assertEquals(12, GameFlow.currentState);
      Phone.listTo(2);
      Phone.waitFor(() -> GameFlow.levelSub == 2);
      assertEquals(500, GameFlow.scores[2][GameFlow.levelIndex][GameFlow.levelSub]);
      assertEquals(2, GameFlow.rowExtras[2]);

      Phone.press(Phone.LEFT_SOFT);
      Phone.listTo(0);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(11, GameFlow.currentState);
      play(0);
      clear(7);
      assertEquals(11, GameFlow.currentState);
      assertEquals(7, GameFlow.times[1][0][0]);
   }

   @Test
   public void f_continuePastTheLastLevelOfTheLastWorldPlaysItAgain() {
      // Progress at world 5, level 4: continue adds one, reaches the level count, finds no further
      // world and steps back to 6-5.
      GameFlow.rowLevelCounts[4] = 5;
      GameFlow.rowExtras[4] = 4;
      openList(3);
      assertEquals(14, GameFlow.currentState);
      play(1);
      assertEquals("6-5", level());
      // The level loads sheet 13 + world, here 18.
      assertEquals(18, 13 + ColorTables.world);
      Phone.press(Phone.LEFT_SOFT);
   }

   @Test
   public void g_pausedTimeIsNotCounted() throws Exception {
      openList(-1);
      play(0);
      Controls.instance.hideNotify();
      // The 1500 ms slept while paused must not count; only the moments around the key presses
      // may.
      Thread.sleep(1500);
      Phone.press(Phone.LEFT_SOFT);
      Thread.sleep(300);
      assertTrue("played " + ColorTables.playTime, ColorTables.playTime < 1000);
      Phone.press(Phone.LEFT_SOFT);
   }

   @Test
   public void h_selectLevelWrapsToTheFirstLevelOfAWorldWithNoneCleared() {
      // A level value of -1 leaves world index 1 with no level cleared.
      GameFlow.rowLevelCounts[1] = 1;
      GameFlow.rowExtras[1] = -1;
      openList(0);
      Phone.listTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(15, GameFlow.currentState);
      // Left from 1-1 wraps to 2-1 even though no level there is cleared.
      Phone.press(Phone.LEFT);
      assertEquals("2-1", (GameFlow.levelIndex + 1) + "-" + (GameFlow.levelSub + 1));
      Phone.press(Phone.LEFT_SOFT);
   }
}
