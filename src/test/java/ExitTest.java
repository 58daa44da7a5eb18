/*
 * Walks the exit path from the main menu with the More games mode off: No returns to the menu, the
 * notice after Yes ignores every key but select, and select ends the loop without opening any URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit from the main menu: the question, the notice, and the end of the MIDlet. */
public class ExitTest {
   @Test
   public void noReturnsToTheMenuAndYesShowsTheNoticeThenQuits() throws Exception {
      Phone.startAtMainMenu("GMG-Mode: 0");
      // Mode 0 leaves six rows, with no More games row.
      assertEquals(6, MenuCursor.itemCount);
      Phone.carouselTo(5);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(9, GameFlow.currentState);
      assertEquals("No is chosen first", 1, MenuCursor.current);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(3, GameFlow.currentState);

      Phone.exitWithYes();
      assertEquals(17, GameFlow.currentState);
      Phone.press(Phone.LEFT_SOFT);
      Phone.press(Phone.DOWN);
      assertEquals("the notice takes only select", 17, GameFlow.currentState);
      // Sets the back key's flag and runs one input step directly.
      Controls.softKeys[1] = true;
      GameFlow.handleInput();
      assertEquals("the notice has no back target", 17, GameFlow.currentState);
      assertTrue(Main.running);
      Phone.press(Phone.SELECT);
      Phone.waitFor(() -> !Main.running);
      assertEquals(99, GameFlow.currentState);
      assertTrue(Phone.openedUrls.isEmpty());
   }
}
