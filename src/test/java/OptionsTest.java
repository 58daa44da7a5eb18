/*
 * Sets options through the menus and checks, in a second JVM, that sound, vibration and language
 * come back from a file record store. The tests run in name order on one game that stays on the
 * options screen, state 6, between them; the last one quits and restarts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Options: sound and vibration, kept in the phone's record store across a restart. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {
   static File home;

   @BeforeClass
   public static void startTheGame() throws Exception {
      // A fresh temporary home with the file record store means this run starts with no records
      // from an earlier run; the child process gets the same home.
      home = Files.createTempDirectory("home").toFile();
      System.setProperty("user.home", home.getPath());
      Phone.recordStore = "file";
      Phone.startAtLanguageMenu();
      Phone.press(Phone.RIGHT_SOFT);
      Phone.press(Phone.DOWN);
      Phone.press(Phone.RIGHT_SOFT);
      // Waits for Transition to report looping on entry 0 before going on to the options.
      Phone.waitFor(() -> Transition.looping && Transition.current == 0);
      Phone.carouselTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(6, GameFlow.currentState);
   }

   /** Run in a second JVM: starts the game on the same record store and prints its settings. */
   public static void main(String[] args) throws Exception {
      Phone.recordStore = "file";
      Phone.startAtLanguageMenu();
      // Prints the loaded settings for the parent test to match; System.exit ends the process
      // without waiting on the loop thread, which runs while Main.running is set.
      System.out.println("settings " + Transition.enabled + " " + Controls.vibrationEnabled + " " + GameFlow.language);
      System.exit(0);
   }

   @Test
   public void a_theSoundRowStopsAndRestartsTheMenuMusic() {
      assertEquals(1, MenuCursor.selections[0]);
      Phone.press(Phone.RIGHT);
      // Turning sound off stops the loop and sets startAt to Long.MAX_VALUE; turning it back on
      // starts looping again.
      assertFalse(Transition.enabled);
      assertFalse(Transition.looping);
      assertEquals(Long.MAX_VALUE, Transition.startAt);
      Phone.press(Phone.LEFT);
      assertTrue(Transition.enabled);
      Phone.waitFor(() -> Transition.looping && Transition.current == 0);
   }

   @Test
   public void b_switchingVibrationOnGivesAPulse() {
      assertEquals(3, MenuCursor.itemCount);
      Phone.listTo(1);
      // -1 means no vibration was asked for, so the 150 pulse comes from switching on, and
      // switching off asks for none.
      HandsetDevice.lastVibration = -1;
      Phone.press(Phone.RIGHT);
      assertTrue(Controls.vibrationEnabled);
      assertEquals(150, HandsetDevice.lastVibration);
      HandsetDevice.lastVibration = -1;
      Phone.press(Phone.RIGHT);
      assertFalse(Controls.vibrationEnabled);
      assertEquals(-1, HandsetDevice.lastVibration);
   }

   @Test
   public void c_theVibrationRowIsShownOnlyWithAVibrator() {
      Controls.vibrationAvailable = false;
      Phone.press(Phone.LEFT_SOFT);
      Phone.carouselTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(6, GameFlow.currentState);
      assertEquals(2, MenuCursor.itemCount);
      // Without a vibrator the second row is text id 72.
      assertEquals(72, MenuCursor.items[1][0]);
      Controls.vibrationAvailable = true;
      Phone.press(Phone.LEFT_SOFT);
      Phone.carouselTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      assertEquals(3, MenuCursor.itemCount);
   }

   @Test
   public void d_soundVibrationAndLanguageSurviveARestart() throws Exception {
      // Sound off, vibration on, language 4 chosen from its list, then the game exits through the
      // notice.
      Phone.press(Phone.RIGHT);
      Phone.listTo(1);
      Phone.press(Phone.RIGHT);
      Phone.listTo(2);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.listTo(4);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.press(Phone.LEFT_SOFT);
      Phone.exitWithYes();
      assertEquals(17, GameFlow.currentState);
      Phone.press(Phone.RIGHT_SOFT);
      Phone.waitFor(() -> !Main.running);

      Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-Duser.home=" + home,
            "-cp", System.getProperty("java.class.path"), "OptionsTest").redirectErrorStream(true).start();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (InputStream in = second.getInputStream()) {
         byte[] buffer = new byte[4096];
         // Reads all of the child's output, stack traces included through redirectErrorStream,
         // until it closes, then waits for the exit.
         for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
         }
      }
      second.waitFor();
      // The expected line is sound off, vibration on, language 4.
      assertTrue(out.toString(), out.toString().contains("settings false true 4"));
   }
}
