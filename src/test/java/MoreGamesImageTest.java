/*
 * Opens the More games image page from a main-menu row and checks that only back leaves it,
 * returning to the menu without opening a URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** More games as a main-menu row showing the image page (mode 1, variant 1). */
public class MoreGamesImageTest {
   @Test
   public void theImagePageShowsUntilBack() throws Exception {
      Phone.startAtMainMenu("GMG-Mode: 1", "GMG-Variant: 1", "GMG-Placement: 1", "GMG-Location: Menu");
      // The image at GfxCache.imagePaths[46] loaded at startApp.
      assertTrue(Main.gmgImageMode);
      Phone.carouselTo(6);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(10, GameFlow.currentState);
      assertEquals(0, Controls.rightSoftKey);
      assertEquals(2, Controls.leftSoftKey);
      // Neither select nor down leaves the page.
      Phone.press(Phone.SELECT);
      Phone.press(Phone.DOWN);
      assertEquals(10, GameFlow.currentState);
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(3, GameFlow.currentState);
      assertTrue(Phone.openedUrls.isEmpty());
   }
}
