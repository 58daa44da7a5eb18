/*
 * With placement 0 the four-image gallery follows the sound question, and select leads on to the
 * main menu, which then has no More games row, without opening any URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** More games after the sound question (placement 0) as a gallery of four images (mode 2, variant 1). */
public class MoreGamesAtBootTest {
   @Test
   public void theGalleryFollowsTheSoundQuestionAndLeadsToTheMainMenu() throws Exception {
      Phone.startAtLanguageMenu("GMG-Mode: 2", "GMG-Variant: 1", "GMG-Placement: 0", "GMG-Location: Boot");
      Phone.press(Phone.RIGHT_SOFT);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(10, GameFlow.currentState);
      assertEquals(1, Controls.rightSoftKey);
      for (int image = 0; image < 5; image++) {
         // Five right presses stop at slot 3: the gallery does not wrap.
         Phone.press(Phone.RIGHT);
      }
      assertEquals(3, GameFlow.slotIndex);
      Phone.press(Phone.SELECT);
      assertEquals(3, GameFlow.currentState);
      assertEquals("no More games row", 6, MenuCursor.itemCount);
      assertTrue(Phone.openedUrls.isEmpty());
   }
}
