/*
 * Checks the language, sound, Help and About screens, starting at the language menu with "Cheat:
 * yes" added to the JAD. The tests run in name order on one game, and each leaves the state the
 * next one needs: state 1, the language menu, leads to state 2, the sound question, then to state
 * 3, the main menu, then to options (6), Help (7) and About (8).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Languages, the sound question, Help and About, with the JAD property Cheat: yes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TextsTest {
   @BeforeClass
   public static void startTheGame() throws Exception {
      Phone.startAtLanguageMenu("Cheat: yes");
   }

   /**
    * Reads a language's resource file as UTF-8, one line per text, for comparison with Main.texts.
    */
   static List<String> language(int index) throws Exception {
      return Files.readAllLines(Paths.get("src/main/resources/lang" + index + ".txt"), StandardCharsets.UTF_8);
   }

   @Test
   public void a_theLanguageChosenAtStartReplacesEveryText() throws Exception {
      assertEquals(language(0), Arrays.asList(Main.texts));
      Phone.listTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(2, GameFlow.currentState);
      assertEquals(2, GameFlow.language);
      assertEquals(language(2), Arrays.asList(Main.texts));
      // Because Main.texts equals the lines of lang2.txt, that file has 143 lines.
      assertEquals(143, Main.texts.length);
   }

   @Test
   public void b_theSoundQuestionSetsTheSoundAndLeadsToTheMainMenu() {
      Phone.listTo(1);
      Phone.press(Phone.SELECT);
      assertTrue(Transition.enabled);
      assertEquals(3, GameFlow.currentState);
      assertEquals(7, MenuCursor.itemCount);
   }

   @Test
   public void c_theLanguageChosenInOptionsReplacesEveryText() throws Exception {
      // Row 2 of the main menu opens options, and the last row of the options list returns to the
      // language menu.
      Phone.carouselTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(6, GameFlow.currentState);
      Phone.listTo(MenuCursor.itemCount - 1);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(1, GameFlow.currentState);
      Phone.listTo(3);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(6, GameFlow.currentState);
      // Choosing a language from options leads back to options, not to the sound question, with
      // the new texts loaded.
      assertEquals(language(3), Arrays.asList(Main.texts));
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(3, GameFlow.currentState);
   }

   @Test
   public void d_helpPagesTurnForwardAndBackWithinTheirTen() {
      Phone.carouselTo(3);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(7, GameFlow.currentState);
      assertEquals(10, GameFlow.helpPageCount);
      assertEquals(0, GameFlow.helpPage);
      // LEFT on the first page leaves the page at 0, with no wrap to the end.
      Phone.press(Phone.LEFT);
      assertEquals(0, GameFlow.helpPage);
      Phone.press(Phone.RIGHT);
      // RIGHT and RIGHT_SOFT both turn the page forward: 0 goes to 1, then to 2.
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(2, GameFlow.helpPage);
      Phone.press(Phone.LEFT);
      assertEquals(1, GameFlow.helpPage);
      assertEquals("the forward icon", 4, Controls.rightSoftKey);
      // Ten RIGHT presses from page 1 stop at 9, the last page, where the forward soft key is
      // cleared to 0.
      for (int page = 0; page < 10; page++) {
         Phone.press(Phone.RIGHT);
      }
      assertEquals(9, GameFlow.helpPage);
      assertEquals(0, Controls.rightSoftKey);
      Phone.press(Phone.LEFT_SOFT);
      assertEquals(3, GameFlow.currentState);
      assertEquals("the main menu starts again on its first row", 0, MenuCursor.current);
   }

   @Test
   public void e_aboutPagesTurnAndTheKeySequenceUnlocksTheCheat() {
      Phone.carouselTo(4);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(8, GameFlow.currentState);
      Phone.press(Phone.RIGHT);
      // As in Help, RIGHT and SELECT each turn one page forward.
      Phone.press(Phone.SELECT);
      assertEquals(2, GameFlow.aboutPage);
      for (int page = 0; page < 20; page++) {
         Phone.press(Phone.RIGHT);
      }
      assertEquals(GameFlow.aboutPageCount - 1, GameFlow.aboutPage);

      // UP takes the progress to 1 and DOWN to 2, then UP is wrong, and the progress drops to 0
      // rather than restarting at 1.
      int[] wrong = {Phone.UP, Phone.DOWN, Phone.UP};
      for (int key : wrong) {
         Phone.press(key);
      }
      assertEquals("a wrong key starts the sequence again", 0, GameFlow.cheatProgress);
      int[] sequence = {Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT};
      // The four-key sequence must be entered three times; the check before each of the twelve
      // presses shows that only the last one unlocks the cheat.
      for (int round = 0; round < 3; round++) {
         for (int key : sequence) {
            assertFalse(GameFlow.cheatUnlocked);
            Phone.press(key);
         }
      }
      assertTrue(GameFlow.cheatUnlocked);
   }
}
