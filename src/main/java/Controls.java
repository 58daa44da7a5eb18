/*
 * The full-screen Canvas that routes painting and key input to the active mode: Main.mode 1 goes
 * to GameFlow and 2 to ColorTables. It also draws the loading bar or the pause overlay. keyPressed
 * records presses in softKeys, keyBits for non-negative raw codes and actionBits for game actions,
 * and keyReleased clears them. The poll methods read those bits and can clear them so that a press
 * counts only once. hideNotify and showNotify pause and resume the game once GameFlow has left
 * state 0.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Controls extends Canvas {
   public static Controls instance = null;
   /**
    * Index 0 and 1 are the soft keys after the swap in keyPressed; index 2 is key code -8.
    */
   public static boolean[] softKeys = new boolean[5];
   public static Random random = new Random(0L);
   public static boolean vibrationEnabled = false;
   public static boolean vibrationAvailable = false;
   /**
    * rightSoftKey and leftSoftKey index this array, and 0 means no icon is drawn.
    */
   public static final int[] softKeyIcons = {0, 10, 11, 12, 13, 207, 208};
   public static byte rightSoftKey = 0;
   public static byte leftSoftKey = 0;
   public static boolean active = true;
   public static String message;
   public static byte actionWordCount;
   public static Image starsImage;
   public static boolean starsLoaded;
   public static boolean pauseShown;
   public static boolean loadingShown;
   /**
    * Bit sets: the word is chosen by code >> 6 and the mask by 1 << (code % 64).
    */
   public static long[] actionBits;
   public static long[] keyBits;
   public static int lastKey;

   /**
    * The stars image is optional; if it cannot be loaded, starsLoaded stays false and construction
    * still succeeds.
    */
   public Controls() {
      instance = this;
      setFullScreenMode(true);
      GfxCache.loadSheets();
      starsLoaded = false;

      try {
         starsImage = Image.createImage("/Xango_stars.png");
         starsLoaded = true;
         return;
      } catch (Exception ex) {
         starsLoaded = false;
         return;
      }
   }

   public final void paint(Graphics graphics) {
      // While sheets load, only the progress screen is drawn.
      if(GfxCache.showProgress) {
         paintLoading(graphics);
      } else {
         try {
            GfxCache.setGraphics(graphics);
            loadingShown = false;

            try {
               if(Main.mode > 0 && Main.ready) {
                  switch(Main.mode) {
                  case 1:
                     try {
                        GameFlow.paintState(graphics);
                     } catch (Exception ex) {
                        System.out.println("Menu Ex " + ex);
                     }
                     break;
                  case 2:
                     ColorTables.paint(graphics);
                  }
               }
            } catch (Exception ex) {
               System.out.println("Paint Insi");
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         // Drawn after the mode's paint so it covers it, and it replaces the soft key icons.
         if(Main.ms_bPause) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 128, 116);
            pauseShown = true;
            GfxCache.drawScrim(graphics, 0, 0, 128, 116);
            graphics.setColor(0);
            graphics.fillRect(0, 116 / 2 - GfxCache.fontMaxHeight[0], 128, GfxCache.fontMaxHeight[0] * 2);
            graphics.setColor(15663104);
            graphics.fillRect(0, 116 / 2 - GfxCache.fontMaxHeight[0], 128, 1);
            graphics.fillRect(0, 116 / 2 + GfxCache.fontMaxHeight[0], 128, 1);
            GfxCache.drawText(graphics, 0, Main.texts[38], 128 / 2, 116 / 2, 3);
            GfxCache.drawSprite(softKeyIcons[2], 15, 115, 0, 0);
         } else {
            pauseShown = false;
            if(rightSoftKey != 0) {
               GfxCache.drawSprite(24, 128 + GfxCache.spriteDefs[24][3] / 4, 116 - GfxCache.spriteDefs[24][4] / 2 + 1, 0, 0);
               GfxCache.drawSprite(softKeyIcons[rightSoftKey], 113, 115, 0, 0);
            }

            if(leftSoftKey != 0) {
               GfxCache.drawSprite(24, -(GfxCache.spriteDefs[24][3] / 4), 116 - GfxCache.spriteDefs[24][4] / 2 + 1, 0, 0);
               GfxCache.drawSprite(softKeyIcons[leftSoftKey], 13, 115, 0, 0);
            }
         }

      }
   }

   private static void paintLoading(Graphics graphics) {
      graphics.setColor(0, 255, 0);
      graphics.fillRect(0, 0, 128, 116);
      loadingShown = true;
      // Main.startTime is reset on every loading frame, so it ends up holding the time of the last
      // one.
      Main.startTime = System.currentTimeMillis();
      int barY;
      int barWidth;
      if(GfxCache.splashLoading) {
         barY = 105;
         // The bar is scaled to 64: 30 of 120 loaded gives 16. It is drawn in 2-wide steps that
         // shift from red towards white as x * 3 grows to 255.
         barWidth = GfxCache.loadIndex * 64 / GfxCache.loadTotal;
      } else {
         barY = 116 / 2 + GfxCache.fontMaxHeight[1];
         barWidth = GfxCache.loadIndex * 64 / GfxCache.loadTotal;
         GfxCache.drawScrim(graphics, 0, 0, 128, 39);
         GfxCache.drawScrim(graphics, 0, 38, 128, 79);
         GfxCache.drawGradientPanel(graphics, -2, 39, 132, 38);
         GfxCache.drawText(graphics, 0, Main.texts[37], 128 / 2, barY - GfxCache.fontMaxHeight[0], 3);
      }

      graphics.setColor(16777215);
      graphics.drawRect(29, barY - 2, 69, 6);

      for(int x = 0; x < barWidth; x += 2) {
         graphics.setColor(255, Math.min(255, x * 3), Math.min(255, x * 3));
         graphics.fillRect(32 + x, barY, 2, 3);
      }

   }

   public final void keyPressed(int keyCode) {
      System.out.println("ModeMenu.ms_iState" + GameFlow.currentState);
      // the two soft keys are swapped
      if(keyCode != -21 && keyCode != 21) {
         if(keyCode == -22 || keyCode == 22) {
            keyCode = -21;
         }
      } else {
         keyCode = -22;
      }

      lastKey = keyCode;
      // In GameFlow state 17 while not paused, every key except -21, -20 and 53 is dropped after
      // lastKey is recorded.
      if(keyCode != -21 && keyCode != -20 && keyCode != 53 && GameFlow.currentState == 17 && !Main.ms_bPause) {
         return;
      }

      int handled = 0;
      if(keyCode >= 0) {
         if(keyCode == 21) {
            softKeys[0] = true;
            handled = 1;
         } else if(keyCode == 22) {
            softKeys[1] = true;
            handled = 1;
         } else {
            keyBits[keyCode >> 6] |= (long)(1 << keyCode % 64);
         }
      } else {
         switch(keyCode) {
         case -22:
         case 22:
            softKeys[1] = true;
            break;
         case -21:
         case 21:
            softKeys[0] = true;
            handled = 1;
            break;
         case -8:
            softKeys[2] = true;
            handled = 1;
            break;
         default:
            break;
         }
      }

      // Codes not marked handled, including -22 and unlisted negative codes, also set the bit for
      // their game action.
      if(handled == 0) {
         int gameAction = getGameAction(keyCode);
         actionBits[gameAction >> 6] |= (long)(1 << gameAction % 64);
      }

      try {
         // Input is dispatched right away. While paused, only action 5 unpauses, and it restarts
         // both ColorTables timestamps from now. Any exception from a handler is swallowed.
         if(!Main.inputLocked && Main.mode > 0 && Main.ready) {
            if(Main.ms_bPause) {
               if(Main.isKeyPressed(5, true)) {
                  ColorTables.lastTime = System.currentTimeMillis();
                  ColorTables.savedTime = ColorTables.lastTime;
                  Main.ms_bPause = false;
                  switch(Main.mode) {
                  case 1:
                     GameFlow.paintCount = 0;
                     break;
                  default:
                     break;
                  }
               }
            } else {
               switch(Main.mode) {
               case 1:
                  GameFlow.handleInput();
                  break;
               case 2:
                  ColorTables.handleInput();
                  break;
               default:
                  break;
               }
            }
         }
      } catch (Exception ex) {
         ;
      }
   }

   public final void keyReleased(int keyCode) {
      super.keyReleased(keyCode);
      // the two soft keys are swapped, as in keyPressed
      if(keyCode >= 0) {
         if(keyCode == 21) {
            softKeys[1] = false;
         } else if(keyCode == 22) {
            softKeys[0] = false;
         } else {
            // -1L - mask equals the complement of the mask, so only that key's bit is cleared.
            keyBits[keyCode >> 6] &= -1L - (1 << keyCode % 64);
         }
      } else {
         switch(keyCode) {
         case -22:
         case 22:
            softKeys[0] = false;
            break;
         case -21:
         case 21:
            softKeys[1] = false;
            break;
         case -8:
            softKeys[2] = false;
            break;
         default:
            break;
         }
      }

      int gameAction = getGameAction(keyCode);
      // The game action bit is cleared on every release, soft keys included.
      actionBits[gameAction >> 6] &= -1L - (1 << gameAction % 64);
   }

   /**
    * Returns true at most once per press, because the flag is cleared when read.
    */
   public static final boolean consumeSoftKey(int index) {
      boolean pressed = softKeys[index];
      softKeys[index] = false;
      return pressed;
   }

   /**
    * With clear set, a held key reports true once and then false until keyPressed sets it again.
    */
   public static final boolean isActionPressed(int action, boolean clear) {
      boolean pressed = (actionBits[action >> 6] & 1 << action % 64) != 0L;
      if(clear) {
         actionBits[action >> 6] &= -1L - (1 << action % 64);
      }

      return pressed;
   }

   public static final boolean isKeyPressed(int key, boolean clear) {
      boolean pressed = (keyBits[key >> 6] & 1 << key % 64) != 0L;
      if(clear) {
         keyBits[key >> 6] &= -1L - (1 << key % 64);
      }

      return pressed;
   }

   public final void hideNotify() {
      if(GameFlow.currentState >= 1) {
         Main.pause();
      }

   }

   public final void showNotify() {
      if(GameFlow.currentState >= 1) {
         Main.resume();
      }

   }

   /**
    * Any exception from the display turns vibration off for good.
    */
   public static void vibrate(int duration) {
      try {
         if(vibrationAvailable && vibrationEnabled) {
            Main.display.vibrate(duration);
         }

      } catch (Exception ex) {
         vibrationEnabled = false;
         vibrationAvailable = false;
      }
   }

   static {
      actionWordCount = 2;
      pauseShown = false;
      loadingShown = false;
      actionBits = new long[]{0L, 0L};
      keyBits = new long[]{0L, 0L, 0L, 0L};
   }
}
