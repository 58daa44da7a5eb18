import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Runs the game in this JVM in MicroEmulator's headless phone and presses its keys. */
public final class Phone {
   public static final int LEFT_SOFT = -21, RIGHT_SOFT = -22, SELECT = -20, CLEAR = -8;
   public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
   /** The URLs the game asked the phone to open. */
   /** MicroEmulator's record store: "memory", or "file" under user.home. */
   public static String recordStore = "memory";
   public static final List<String> openedUrls = Collections.synchronizedList(new ArrayList<String>());

   /** Starts the game with game.jad, each "Name: value" replacing or adding a JAD property. */
   public static void start(String... properties) throws Exception {
      Map<String, String> jad = new LinkedHashMap<String, String>();
      List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get("game.jad")));
      Collections.addAll(lines, properties);
      for (String line : lines) {
         int colon = line.indexOf(':');
         jad.put(line.substring(0, colon), line.substring(colon + 1).trim());
      }
      File file = File.createTempFile("game", ".jad");
      file.deleteOnExit();
      try (FileWriter out = new FileWriter(file)) {
         for (Map.Entry<String, String> entry : jad.entrySet()) {
            out.write(entry.getKey() + ": " + entry.getValue() + "\n");
         }
      }
      Message.addListener((level, title, text, cause) -> {
         String prefix = "handle the following URL: ";
         if (text != null && text.contains(prefix)) {
            openedUrls.add(text.substring(text.indexOf(prefix) + prefix.length()));
         }
      });
      Headless.main(new String[] {"--rms", recordStore, "--appclassloader", "system", "--device", "handset/device.xml",
            "--propertiesjad", file.getPath(), "Main"});
      waitFor(() -> Main.ms_Main != null && Main.ready);
   }

   /** Starts the game and hurries through the splashes to the language menu. */
   public static void startAtLanguageMenu(String... properties) throws Exception {
      start(properties);
      waitFor(() -> {
         GameFlow.splashStartTime = 0;
         return GameFlow.currentState == 1;
      });
      settle();
   }

   /** Starts the game, chooses the first language and sound off, and waits for the main menu. */
   public static void startAtMainMenu(String... properties) throws Exception {
      startAtLanguageMenu(properties);
      press(RIGHT_SOFT);
      press(RIGHT_SOFT);
      waitForState(3);
   }

   /** Presses and releases a key as the phone does, then lets the game take up what follows. */
   public static void press(int keyCode) {
      Controls.instance.keyPressed(keyCode);
      Controls.instance.keyReleased(keyCode);
      settle();
   }

   /** Waits until no state or mode switch is pending and two more frames have passed. */
   public static void settle() {
      waitFor(() -> GameFlow.pendingState == GameFlow.currentState && Main.nextMode == 0 && Main.ready
            && !GfxCache.showProgress);
      int frame = Main.ms_iFrame;
      waitFor(() -> Main.ms_iFrame >= frame + 2 || Main.ms_bPause);
   }

   public static void waitForState(int state) {
      waitFor(() -> GameFlow.currentState == state && GameFlow.pendingState == state);
      settle();
   }

   /** Turns the main menu's carousel to the given row. */
   public static void carouselTo(int row) {
      while (MenuCursor.current != row) {
         press(RIGHT);
         waitFor(() -> !MenuCursor.sliding);
      }
   }

   /** From the main menu: Exit, then yes to the question, which leads to the exit notice. */
   public static void exitWithYes() {
      carouselTo(5);
      press(RIGHT_SOFT);
      press(UP);
      press(RIGHT_SOFT);
   }

   /** Moves a list menu's cursor to the given row. */
   public static void listTo(int row) {
      while (MenuCursor.current != row) {
         press(DOWN);
      }
   }

   public static void waitFor(BooleanSupplier condition) {
      long end = System.currentTimeMillis() + 20000;
      while (!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         try {
            Thread.sleep(10);
         } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
         }
      }
   }
}
