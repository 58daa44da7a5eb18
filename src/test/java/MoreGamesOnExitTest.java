import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** More games on exit (placement 2): the notice leads to the list, whose back key quits. */
public class MoreGamesOnExitTest {
   @Test
   public void theExitNoticeLeadsToTheListAndBackQuits() throws Exception {
      Phone.startAtMainMenu("GMG-Mode: 1", "GMG-Variant: 0", "GMG-Placement: 2");
      assertEquals(6, MenuCursor.itemCount);
      Phone.exitWithYes();
      assertEquals(17, GameFlow.currentState);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(10, GameFlow.currentState);
      assertTrue(Main.running);
      Phone.press(Phone.LEFT_SOFT);
      Phone.waitFor(() -> !Main.running);
      assertEquals(99, GameFlow.currentState);
      assertTrue(Phone.openedUrls.isEmpty());
   }
}
