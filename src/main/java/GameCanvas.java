/*
 * Full-screen canvas that draws the active game mode or a loading bar and turns key events into
 * shared static input state. A press sets a flag in pressedKeys for the soft keys and key -8, or a
 * bit in keyBits for other non-negative codes, and usually a bit in gameActionBits too.
 * keyReleased clears them, and the static poll and consume methods read them, clearing them when
 * asked. After recording a press, keyPressed forwards it to GameFlow for Main.mode 1 or
 * ColorTables for mode 2, or while paused uses it only to leave the pause.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Main game canvas that handles rendering, input, and loading. */
public final class GameCanvas extends Canvas {
  public static GameCanvas instance = null;
  /**
   * Latched flags: after the soft-key swap, code -21 sets index 0, -22 sets index 1 and -8 sets
   * index 2; consumeKeyPress reads and clears them.
   */
  public static boolean pressedKeys[] = new boolean[5];
  /**
   * Seeded with 0, so it gives the same sequence of values on every run.
   */
  public static Random random = new Random(0);
  public static boolean vibrationEnabled = true;
  public static boolean vibrationSupported = true;
  /**
   * Sprite ids for soft-key icons, chosen by rightIconIndex and leftIconIndex; an index of 0 means
   * that side draws no icon.
   */
  public static final int[] iconIndices = {0, 10, 11, 12, 13, 207, 208};
  public static byte rightIconIndex = 0;
  public static byte leftIconIndex = 0;
  public static boolean isReady = true;
  public static String statusText;
  public static byte actionWordCount = 2;
  public static Image starsImage;
  public static boolean imageLoaded = false;
  /**
   * One bit per game action code, 64 to a long: code c sits in word c >> 6 at position c % 64.
   */
  public static long gameActionBits[] = new long[actionWordCount];
  /**
   * Same layout for raw key codes, so the four words give room for codes 0 to 255.
   */
  public static long keyBits[] = new long[4];

  public GameCanvas() {
    instance = this;
    setFullScreenMode(true);
    GfxCache.loadSheets();
    imageLoaded = false;
    try {
      // A missing or unreadable image leaves imageLoaded false instead of failing construction.
      starsImage = Image.createImage("/Xango_stars.png");
      imageLoaded = true;
    } catch (Exception e) {
      imageLoaded = false;
    }
  }

  /**
   * Draws the loading bar while GfxCache.showProgress is set; otherwise, once Main.mode is
   * positive and Main.ready is set, draws that mode's screen, then either the pause band or the
   * soft-key icons. Exceptions are caught and printed, so a failing frame never leaves paint.
   */
  public final void paint(Graphics g) {
    try {
      GfxCache.setGraphics(g);
      try {
        if (!GfxCache.showProgress) {
          if (Main.mode > 0 && Main.ready) {
            switch (Main.mode) {
            case 1:
              GameFlow.paintState(g);
              break;

            case 2:
              ColorTables.paint(g);
              break;
            }
            if (Main.ms_bPause) {
              // Pause overlay: a scrim over the 128 by 149 area, then a band twice the font height
              // centred on y 74, edged by one-pixel lines, with Main.texts[38] in its middle.
              GfxCache.drawScrim(g, 0, 0, 128, 149);
              g.setColor(0);
              g.fillRect(0, 74 - GfxCache.fontMaxHeight[0], 128,
                  GfxCache.fontMaxHeight[0] * 2);
              g.setColor(15663104);
              g.fillRect(0, 74 - GfxCache.fontMaxHeight[0], 128, 1);
              g.fillRect(0, 74 + GfxCache.fontMaxHeight[0], 128, 1);
              GfxCache.drawText(g, 0, Main.texts[38], 64, 74, 3);

              // While paused only this icon is drawn; the return skips the normal soft-key icons.
              GfxCache.drawSprite(iconIndices[2], 15, 148, 0, 0);
              return;
            }
            if (rightIconIndex != 0) {
              GfxCache.drawSprite(24, 128 + GfxCache.spriteDefs[24][3] / 4,
                  149 - GfxCache.spriteDefs[24][4] / 2 + 1, 0, 0);
              GfxCache.drawSprite(iconIndices[rightIconIndex], 115, 148, 0, 0);
            }
            if (leftIconIndex != 0) {
              GfxCache.drawSprite(24, -(GfxCache.spriteDefs[24][3] / 4),
                  149 - GfxCache.spriteDefs[24][4] / 2 + 1, 0, 0);
              GfxCache.drawSprite(iconIndices[leftIconIndex], 13, 148, 0, 0);
            }
          }
        } else {
          drawLoading(g);
        }
      } catch (Exception e) {
        System.out.println("Paint Insi");
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Fills up to 63 pixels in proportion to loadIndex over loadTotal: loadIndex 5 of 10 gives
   * barWidth 31, drawn as 16 two-pixel cells at i = 0, 2, ..., 30.
   */
  private static void drawLoading(Graphics g) {
    try {
      // Every loading frame sleeps 100 ms on the painting thread before drawing.
      Thread.sleep(100L);
    } catch (Exception exception) {
    }
    int yPos;
    int barWidth;
    // During the splash the bar stands alone at y 135; otherwise it sits under a panel with
    // Main.texts[37] one font height above it.
    if (GfxCache.splashLoading) {
      yPos = 135;
      barWidth = GfxCache.loadIndex * 63 / GfxCache.loadTotal;
    } else {
      yPos = 74 + GfxCache.fontMaxHeight[1];
      barWidth = GfxCache.loadIndex * 63 / GfxCache.loadTotal;
      GfxCache.drawScrim(g, 0, 0, 128, 50);
      GfxCache.drawScrim(g, 0, 49, 128, 101);
      GfxCache.drawGradientPanel(g, -2, 50, 132, 49);
      GfxCache.drawText(g, 0, Main.texts[37], 64,
          yPos - GfxCache.fontMaxHeight[0], 3);
    }
    g.setColor(16777215);
    g.drawRect(29, yPos - 2, 69, 7);
    for (int i = 0; i < barWidth; i += 2) {
      // Red stays at 255 while green and blue grow by 3 per pixel, reaching 186 at the last
      // possible cell i = 62, so the cap of 255 is never hit.
      g.setColor(255, Math.min(255, i * 3), Math.min(255, i * 3));
      g.fillRect(32 + i, yPos, 2, 4);
    }
  }

  public final void keyPressed(int key) {
    // Soft keys are swapped.
    if (key == -21 || key == 21) {
      key = -22;
    } else if (key == -22 || key == 22) {
      key = -21;
    }
    boolean handled = false;
    // Code 10 is ignored before any state is recorded.
    if (key == 10)
      return;
    // In GameFlow state 17, unless paused, only -21 (after the swap), -5 and 53 get through; every
    // other code is dropped unrecorded.
    if ((key != -21) && (key != -5) && (key != 53) &&
        (GameFlow.currentState == 17) &&
        (!Main.ms_bPause)) {
      return;
    }
    // Negative codes other than -22, -21 and -8 only reach gameActionBits; -22 also sets a
    // game-action bit because it leaves handled false.
    if (key < 0) {
      switch (key) {
      case -22:
      case 22:
        pressedKeys[1] = true;
        break;

      case -8:
        pressedKeys[2] = true;
        handled = true;
        break;

      case -21:
      case 21:
        pressedKeys[0] = true;
        handled = true;
        break;
      }
    } else if (key == 21) {
      pressedKeys[0] = true;
      handled = true;
    } else if (key == 22) {
      pressedKeys[1] = true;
      handled = true;
    } else {
      keyBits[key >> 6] |= 1 << key % 64;
    }
    if (!handled) {
      // Codes without a game action map to 0, so bit 0 of word 0 collects them.
      int gameAction = getGameAction(key);
      gameActionBits[gameAction >> 6] |= 1 << gameAction % 64;
    }
    try {
      // Handlers run only when input is unlocked, a mode is active and Main.ready is set; their
      // exceptions are swallowed, so the press is still recorded.
      if (!Main.inputLocked && Main.mode > 0 && Main.ready) {
        if (Main.ms_bPause) {
          if (Main.isKeyPressed(5, true)) {
            // Both ColorTables times are set to now before the pause ends, and mode 1 restarts
            // GameFlow.paintCount from 0.
            ColorTables.lastTime = System.currentTimeMillis();
            ColorTables.savedTime = ColorTables.lastTime;
            Main.ms_bPause = false;
            switch (Main.mode) {
            case 1:
              GameFlow.paintCount = 0;
              break;
            }
          }
        } else {
          switch (Main.mode) {
          case 1:
            GameFlow.handleInput();
            break;

          case 2:
            ColorTables.handleInput();
            break;
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Undoes keyPressed, using the same swap so each soft key clears the flag its press set. No code
   * is filtered here, and the game-action bit is cleared for every code, including soft keys whose
   * press did not set one.
   */
  public final void keyReleased(int key) {
    super.keyReleased(key);
    // Soft keys are swapped, as in keyPressed.
    if (key < 0) {
      switch (key) {
      case -22:
      case 22:
        pressedKeys[0] = false;
        break;

      case -8:
        pressedKeys[2] = false;
        break;

      case -21:
      case 21:
        pressedKeys[1] = false;
        break;
      }
    } else if (key == 21) {
      pressedKeys[1] = false;
    } else if (key == 22) {
      pressedKeys[0] = false;
    } else {
      keyBits[key >> 6] &= ~(1 << key % 64);
    }
    {
      int gameAction = getGameAction(key);
      gameActionBits[gameAction >> 6] &= ~(1 << gameAction % 64);
    }
  }

  /**
   * Returns whether the flag was set and clears it, so each press is reported once.
   */
  public static final boolean consumeKeyPress(int idx) {
    boolean held = pressedKeys[idx];
    pressedKeys[idx] = false;
    return held;
  }

  /**
   * With consume true, the bit is cleared as it is read, so the action reads false until the next
   * press.
   */
  public static final boolean pollGameAction(int action, boolean consume) {
    boolean held = (gameActionBits[action >> 6] & (1 << action % 64)) != 0;
    if (consume) {
      gameActionBits[action >> 6] &= ~(1 << action % 64);
    }
    return held;
  }

  public static final boolean pollKey(int key, boolean consume) {
    boolean held = (keyBits[key >> 6] & (1 << key % 64)) != 0;
    if (consume) {
      keyBits[key >> 6] &= ~(1 << key % 64);
    }
    return held;
  }

  /**
   * Hiding the canvas outside state 0 calls Main.pause and leaves the game paused.
   */
  public final void hideNotify() {
    if (GameFlow.currentState != 0) {
      Main.pause();
      Main.ms_bPause = true;
    }
  }

  public final void showNotify() {
    if (GameFlow.currentState != 0) {
      Main.resume();
      // Returning also leaves ms_bPause set, so play continues only after keyPressed sees the
      // unpause key.
      Main.ms_bPause = true;
    }
  }

  public static void vibrate(int duration) {
    try {
      if (vibrationSupported && vibrationEnabled) {
        Main.display.vibrate(duration);
      }
    } catch (Exception e) {
      // The first failure turns both flags off, so later calls do nothing.
      vibrationEnabled = false;
      vibrationSupported = false;
    }
  }
}
