/*
 * The MIDlet. The first startApp shows the Controls canvas and starts one loop thread, which
 * applies a requested mode switch (1 menus in GameFlow, 2 the level in ColorTables), advances the
 * frame counter and the active mode while not paused, updates the music and repaints, at the rate
 * initLoader sets. isKeyPressed maps the game's logical keys over Controls' key state. Record 1
 * keeps the settings and record 0 the progress and records; the texts of the chosen language are
 * loaded with the settings. The "Get More Games" settings come from the JAD.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class Main extends MIDlet implements Runnable {
   public static Main ms_Main;
   public static Display display;
   public static byte mode;
   /**
    * Controls draws and routes keys only while set; it is cleared while a mode switch loads.
    */
   public static boolean ready;
   public static boolean inputLocked;
   public static boolean ms_bPause;
   public static int ms_iFrame;
   public static long startTime;
   public static int startState;
   public static String[] texts;
   public static int frameDelay = 50;
   /**
    * A mode switch asked for by StartMode; 0 means none. The loop thread applies it.
    */
   public static int nextMode;
   public static int nextState;
   public static boolean running;
   public static int gmgMode;
   public static int gmgPlacement;
   public static int gmgVariant;
   public static int gmgNoticeState;
   public static String gmgType;
   public static String modeLocation;
   public static String appState;
   public static boolean gmgImageMode;
   public static String[] gmgLinks = new String[4];

   public void startApp() {
      if(ms_Main == this) {
         resume();
         return;
      }

      ms_Main = this;
      display = Display.getDisplay(this);
      gmgMode = number("GMG-Mode");
      gmgPlacement = number("GMG-Placement");
      gmgVariant = number("GMG-Variant");
      gmgNoticeState = number("GMG-Notice");
      gmgType = property("GMG-Type");
      modeLocation = property("GMG-Location");
      appState = property("GMG-State");
      for(int link = 0; link < gmgLinks.length; ++link) {
         gmgLinks[link] = property("GMG-Link-" + (link + 1));
      }

      try {
         Image.createImage(GfxCache.imagePaths[46]);
         gmgImageMode = true;
      } catch (Exception ex) {
         gmgImageMode = false;
      }

      display.setCurrent(new Controls());
      Controls.vibrationAvailable = display.vibrate(0);
      StartMode(1, 0);
      running = true;
      new Thread(this).start();
   }

   public void pauseApp() {
      pause();
   }

   /**
    * Saves the settings and the progress and ends the loop.
    */
   public void destroyApp(boolean unconditional) {
      saveRecord((byte)0);
      saveRecord((byte)1);
      Transition.stop();
      running = false;
   }

   public void quit() {
      destroyApp(true);
      notifyDestroyed();
   }

   public void run() {
      while(running) {
         long frameStart = System.currentTimeMillis();

         try {
            if(nextMode != 0) {
               switchMode();
            }

            if(!ms_bPause) {
               ++ms_iFrame;
               if(mode == 1) {
                  GameFlow.updateState();
               }
            }

            Transition.update();
            Controls.instance.repaint();
            Controls.instance.serviceRepaints();
            Thread.sleep(Math.max(1L, frameDelay - (System.currentTimeMillis() - frameStart)));
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

   }

   /**
    * Only records the switch: loading calls serviceRepaints, so it must run on the loop thread.
    */
   public static void StartMode(int newMode, int state) {
      nextState = state;
      nextMode = newMode;
   }

   private static void switchMode() {
      ready = false;
      mode = (byte)nextMode;
      nextMode = 0;
      if(mode == 1) {
         startState = nextState;
         GameFlow.beginGame();
      } else {
         ColorTables.start(nextState);
      }

      ready = true;
   }

   public static void initLoader(byte framesPerSecond) {
      frameDelay = 1000 / framesPerSecond;
   }

   /**
    * Keys: 0 up, 1 down, 2 left, 3 right, 4 select, 5 back, 11 clear. With clear set, every source
    * that reported the key is cleared.
    */
   public static boolean isKeyPressed(int key, boolean clear) {
      switch(key) {
      case 0:
         return pressed(Canvas.UP, Canvas.KEY_NUM2, clear);
      case 1:
         return pressed(Canvas.DOWN, Canvas.KEY_NUM8, clear);
      case 2:
         return pressed(Canvas.LEFT, Canvas.KEY_NUM4, clear);
      case 3:
         return pressed(Canvas.RIGHT, Canvas.KEY_NUM6, clear);
      case 4:
         return softKey(0, clear) | pressed(Canvas.FIRE, Canvas.KEY_NUM5, clear);
      case 5:
         return softKey(1, clear);
      case 11:
         return softKey(2, clear);
      default:
         return false;
      }
   }

   private static boolean pressed(int action, int keyCode, boolean clear) {
      return Controls.isActionPressed(action, clear) | Controls.isKeyPressed(keyCode, clear);
   }

   private static boolean softKey(int index, boolean clear) {
      return clear ? Controls.consumeSoftKey(index) : Controls.softKeys[index];
   }

   /**
    * The player leaves the pause with the back key (Controls).
    */
   public static void pause() {
      ms_bPause = true;
   }

   /**
    * Back on screen the game stays paused and shows the pause overlay.
    */
   public static void resume() {
      Controls.instance.repaint();
   }

   /**
    * Asks the phone to open the URL; the game ends after it.
    */
   public static void openGmgLink(String url) {
      try {
         ms_Main.platformRequest(url);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      ms_Main.quit();
   }

   /**
    * Record 1: language, sound and vibration; reading it also loads the texts. Record 0: the
    * progress and the score and time tables.
    */
   public static void loadRecord(int record) {
      try {
         RecordStore store = RecordStore.openRecordStore("record" + record, true);
         if(store.getNumRecords() > 0) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            if(record == 1) {
               GameFlow.language = in.readByte();
               Transition.enabled = in.readBoolean();
               Controls.vibrationEnabled = in.readBoolean();
            } else {
               in.readFully(GameFlow.rowLevelCounts);
               in.readFully(GameFlow.rowExtras);
               transferTables(in, null);
            }
         }

         store.closeRecordStore();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      if(record == 1) {
         loadTexts(GameFlow.language);
      }

   }

   public static void saveRecord(byte record) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         if(record == 1) {
            out.writeByte(GameFlow.language);
            out.writeBoolean(Transition.enabled);
            out.writeBoolean(Controls.vibrationEnabled);
         } else {
            out.write(GameFlow.rowLevelCounts);
            out.write(GameFlow.rowExtras);
            transferTables(null, out);
         }

         byte[] data = bytes.toByteArray();
         RecordStore store = RecordStore.openRecordStore("record" + record, true);
         if(store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      if(record == 1) {
         loadTexts(GameFlow.language);
      }

   }

   /**
    * Reads the non-null score and time tables from in, or writes them to out.
    */
   private static void transferTables(DataInputStream in, DataOutputStream out) throws IOException {
      int[][][][] tables = {GameFlow.scores, GameFlow.times};
      for(int table = 0; table < tables.length; ++table) {
         for(int row = 0; row < tables[table].length; ++row) {
            for(int world = 0; tables[table][row] != null && world < tables[table][row].length; ++world) {
               for(int level = 0; level < tables[table][row][world].length; ++level) {
                  if(in != null) {
                     tables[table][row][world][level] = in.readInt();
                  } else {
                     out.writeInt(tables[table][row][world][level]);
                  }
               }
            }
         }
      }

   }

   /**
    * One UTF-8 file for each language, line N holding text id N.
    */
   private static void loadTexts(int language) {
      String[] loaded = new String[143];
      int id = 0;

      try {
         Reader reader = new InputStreamReader(ms_Main.getClass().getResourceAsStream("/lang" + language + ".txt"), "UTF-8");
         StringBuffer line = new StringBuffer();
         for(int c = reader.read(); c != -1 && id < loaded.length; c = reader.read()) {
            if(c == '\n') {
               loaded[id++] = line.toString();
               line.setLength(0);
            } else if(c != '\r') {
               line.append((char)c);
            }
         }

         reader.close();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      while(id < loaded.length) {
         loaded[id++] = "";
      }

      texts = loaded;
   }

   private String property(String name) {
      String value = getAppProperty(name);
      return value == null ? "" : value.trim();
   }

   private int number(String name) {
      try {
         return Integer.parseInt(property(name));
      } catch (Exception ex) {
         return 0;
      }
   }
}
