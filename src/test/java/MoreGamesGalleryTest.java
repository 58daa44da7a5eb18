/*
 * Moves through the three-image More games gallery from a main-menu row, checking that it neither
 * wraps nor keeps its slot after back, and that select opens one URL and ends the loop.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** More games as a main-menu row showing a gallery of three images (mode 2, variant 0). */
public class MoreGamesGalleryTest {
   @Test
   public void leftAndRightMoveThroughThreeImagesAndSelectOpensTheShownOnesLink() throws Exception {
      Phone.startAtMainMenu("GMG-Mode: 2", "GMG-Variant: 0", "GMG-Placement: 1");
      Phone.carouselTo(6);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(10, GameFlow.currentState);
      assertEquals(0, GameFlow.slotIndex);
      // Left at the first slot stays at 0, and four right presses stop at the last, slot 2.
      Phone.press(Phone.LEFT);
      assertEquals(0, GameFlow.slotIndex);
      for (int image = 0; image < 4; image++) {
         Phone.press(Phone.RIGHT);
      }
      assertEquals(2, GameFlow.slotIndex);
      Phone.press(Phone.LEFT);
      assertEquals(1, GameFlow.slotIndex);
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(3, GameFlow.currentState);

      Phone.carouselTo(6);
      Phone.press(Phone.RIGHT_SOFT);
      // Reopening starts at slot 0 again.
      assertEquals(0, GameFlow.slotIndex);
      Phone.press(Phone.RIGHT);
      Phone.press(Phone.SELECT);
      Phone.waitFor(() -> !Main.running && !Phone.openedUrls.isEmpty());
      assertEquals(Arrays.asList("http://localhost/games/2"), Phone.openedUrls);
   }
}
