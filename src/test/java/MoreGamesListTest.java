/*
 * Scrolls the More games text list reached from a main-menu row, leaves it with back, then reopens
 * it and checks that the right soft key opens the fourth JAD link and ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** More games as a main-menu row showing the scrolling text list (mode 1, variant 0). */
public class MoreGamesListTest {
   @Test
   public void theListScrollsReturnsToTheMenuAndSelectOpensTheFourthLink() throws Exception {
      Phone.startAtMainMenu("GMG-Mode: 1", "GMG-Variant: 0", "GMG-Placement: 1", "GMG-Notice: 0");
      // Placement 1 adds a seventh row, More games.
      assertEquals(7, MenuCursor.itemCount);
      Phone.carouselTo(6);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(10, GameFlow.currentState);
      assertEquals(5, Controls.leftSoftKey);
      assertTrue("lines " + GameFlow.noticeLineCount, GameFlow.noticeLineCount > 4);
      for (int line = 0; line < 10; line++) {
         Phone.press(Phone.DOWN);
      }
      // Ten down presses stop at the line count minus four, the last offset the list allows; up
      // then steps back one.
      assertEquals(GameFlow.noticeLineCount - 4, GameFlow.scrollOffset);
      Phone.press(Phone.UP);
      assertEquals(GameFlow.noticeLineCount - 5, GameFlow.scrollOffset);

      Phone.press(Phone.LEFT_SOFT);
      assertEquals(3, GameFlow.currentState);
      Phone.carouselTo(6);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(10, GameFlow.currentState);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitFor(() -> !Main.running && !Phone.openedUrls.isEmpty());
      // gmgLinks[3] is read from the GMG-Link-4 property.
      assertEquals(Arrays.asList(Main.gmgLinks[3]), Phone.openedUrls);
      assertEquals("http://localhost/games", Main.gmgLinks[3]);
      assertFalse(Main.running);
   }
}
