/*
 * Keeps a menu of rows, each cycling through text ids, and draws it either as a framed column with
 * slide-in and slide-out animations or, in detail mode, as one row with an icon carousel.
 * setupLayout or setupDetailLayout fills the shared static state, handleInput changes the current
 * row and the per-row selections from Main.pollAction, and render draws one frame from that state,
 * advancing any animation by one step. startEnterAnimation and startExitAnimation set the flags
 * render follows, and a finished exit starts an enter.
 */
import javax.microedition.lcdui.Graphics;

/** Animated carousel/reel menu. */
public final class ReelMenu {
  public static short menuX;
  public static short menuY;
  /**
   * Per row, an index into that row's entry in rowItems; render looks up Main.texts with the
   * chosen id.
   */
  public static byte[] rowSelections;
  public static byte rowCount;
  public static byte currentRow;
  /**
   * Set when action 4 hits a one-item row; handleInput then ignores input until a setup method
   * clears it.
   */
  public static boolean isLocked;
  public static boolean selectionChanged;
  /**
   * Counts render calls since the last handled input.
   */
  public static int idleFrames = 0;
  public static byte itemFont;
  public static boolean detailMode;
  public static byte detailRow;
  public static short[][] rowItems;
  public static short rowHeight;
  public static short totalHeight;
  public static short[][] detailIcons;
  /**
   * Bobs between -4 and 4: it falls from 0 to -4, flips, climbs to 4 and flips again.
   */
  public static short detailOffset = 0;
  public static boolean offsetRising = true;
  public static boolean isSliding = false;
  public static boolean slideLeft = true;
  /**
   * X of the icon that is sliding in, stepped 18 pixels per frame by render.
   */
  public static int slideX = 64;
  public static boolean isEntering = false;
  public static boolean isExiting = false;
  public static int panelX;
  public static int panelY;
  public static int panelBottom;


  static {
    // Entry 4 of sprite 24's definition plus one pixel.
    rowHeight = (short)(SpriteDrawer.spriteData[24][4] + 1);
  } 

  public static void setupLayout(
      short[][] items, int originX, int originY, int selectedRow, int selections) {
    detailMode = false;
    rowItems = items;
    rowCount = (byte)items.length;
    totalHeight = (short)(rowHeight * rowCount);
    menuX = (short)originX;
    // menuY is the top, so the column is centred on originY: 3 rows of height 20 at originY 74
    // give totalHeight 60 and menuY 44.
    menuY = (short)(originY - totalHeight / 2);
    currentRow = (byte)selectedRow;
    isLocked = false;
    selectionChanged = false;
    itemFont = 1;
    // A fresh array starts every row at selection 0.
    rowSelections = new byte[items.length];
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) {
        rowSelections[i] = 0;
      }
    }
  } 

  /**
   * Unlike setupLayout, menuX and menuY are left unchanged, and detailRow mirrors the starting
   * row.
   */
  public static void setupDetailLayout(short[][] items, short[][] icons, int selectedRow) {
    detailMode = true;
    detailIcons = icons;
    rowItems = items;
    rowCount = (byte)items.length;
    totalHeight = (short)(rowHeight * rowCount);
    currentRow = detailRow = (byte)selectedRow;
    isLocked = false;
    selectionChanged = false;
    itemFont = 1;
    rowSelections = new byte[items.length];
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) {
        rowSelections[i] = 0;
      }
    }
  } 

  /**
   * Checks actions 0 to 4 in that order and handles only the first that reports true. In detail
   * mode actions 0 and 1 only reset idleFrames, and 2 and 3 start a carousel slide unless one is
   * running.
   */
  public static void handleInput() {
    selectionChanged = false;
    if (!isLocked) {
      if (detailMode) {
        if (Main.pollAction(0, true)) {
          idleFrames = 0;
        } else if (Main.pollAction(1, true)) {
          idleFrames = 0;
        } else if (Main.pollAction(2, true)) {
          if (!isSliding) {
            // Wraps backwards: with 4 rows, row 0 goes to (4 + 0 - 1) % 4 = 3.
            currentRow = (byte)((rowCount + currentRow - 1) % rowCount);
            slideX = -16;
            isSliding = true;
            slideLeft = false;
            idleFrames = 0;
          }
        } else if (Main.pollAction(3, true)) {
          if (!isSliding) {
            currentRow = (byte)((rowCount + currentRow + 1) % rowCount);
            slideX = 144;
            isSliding = true;
            slideLeft = true;
            idleFrames = 0;
          }
        } else if (Main.pollAction(4, true)) {
          if (rowItems[currentRow].length == 1) {
            isLocked = true;
          } else {
            // Wraps forwards: 3 items at selection 2 give (3 + 2 + 1) % 3 = 0.
            rowSelections[currentRow] = (byte)((rowItems[currentRow].length
                                                   + rowSelections[currentRow] + 1)
                                               % rowItems[currentRow].length);
            selectionChanged = true;
          }
        }
      } else if (Main.pollAction(0, true)) {
        currentRow = (byte)((rowCount + currentRow - 1) % rowCount);
        idleFrames = 0;
      } else if (Main.pollAction(1, true)) {
        currentRow = (byte)((rowCount + currentRow + 1) % rowCount);
        idleFrames = 0;
      } else if (Main.pollAction(2, true)) {
        byte oldSel = rowSelections[currentRow];
        rowSelections[currentRow] = (byte)((rowItems[currentRow].length + rowSelections[currentRow] - 1)
            % rowItems[currentRow].length);
        // On a one-item row the selection stays 0, so selectionChanged stays false.
        if (oldSel != rowSelections[currentRow]) {
          selectionChanged = true;
        }
        idleFrames = 0;
      } else if (Main.pollAction(3, true)) {
        byte oldSel = rowSelections[currentRow];
        rowSelections[currentRow] = (byte)((rowItems[currentRow].length + rowSelections[currentRow] + 1)
            % rowItems[currentRow].length);
        if (oldSel != rowSelections[currentRow]) {
          selectionChanged = true;
        }
        idleFrames = 0;
      } else if (Main.pollAction(4, true)) {
        if (rowItems[currentRow].length == 1) {
          isLocked = true;
        } else {
          rowSelections[currentRow] = (byte)((rowItems[currentRow].length
                                                 + rowSelections[currentRow] + 1)
                                             % rowItems[currentRow].length);
          selectionChanged = true;
        }
      }
    }
    if (detailMode) {
      detailRow = currentRow;
    }
    if (selectionChanged) {
      idleFrames = 0;
    }
  } 

  /**
   * Called once per frame; only one of the resting, entering and exiting branches draws the
   * column.
   */
  public static void render(Graphics g) {
    idleFrames++;
    // At rest the panel fields track the resting layout.
    if (!isEntering && !isExiting) {
      panelX = menuX;
      panelY = menuY;
      panelBottom = menuY + totalHeight;
    }
    if (!detailMode) {
      if (!isEntering && !isExiting) {
        SpriteDrawer.drawSprite(21, menuX, menuY, 0, 0);
        // Tiles sprite 22 down the column, pulling the last tile up to end at totalHeight: with
        // totalHeight 60 and tiles of 16, tiles go at 0, 16, 32 and then 44.
        for (int i = 0; i < totalHeight; i += SpriteDrawer.spriteData[22][4]) {
          if (i < totalHeight - SpriteDrawer.spriteData[22][4]) {
            SpriteDrawer.drawSprite(22, menuX, menuY + i, 0, 0);
          } else {
            SpriteDrawer.drawSprite(
                22, menuX, menuY + totalHeight - SpriteDrawer.spriteData[22][4], 0, 0);
          }
        }
        SpriteDrawer.drawSprite(23, menuX, menuY + totalHeight, 0, 0);
        for (int i = 0; i < rowCount; i++) {
          if (rowItems[i] != null) {
            SpriteDrawer.drawSprite(
                i == currentRow ? 25 : 24, menuX, menuY + i * rowHeight, 0, 0);
            SpriteDrawer.drawText(g, itemFont,
                Main.texts[rowItems[i][rowSelections[i]]], menuX,
                menuY + i * rowHeight, 3);
          }
        }
      } else if (isEntering) {
        // The frame first slides in from the right by a quarter of the gap plus one, which never
        // overshoots: from 128 to menuX 64 the first step gives 111.
        if (panelX != menuX) {
          panelBottom = panelY;
          panelX -= (panelX - menuX) / 4 + 1;
        } else {
          // The bottom then moves half the gap plus one: from 74 toward 104 it goes 90, 98, 102,
          // 104.
          panelBottom += (menuY + totalHeight - panelBottom) / 2
              + (menuY + totalHeight > panelBottom ? 1 : -1);
          if (panelY != menuY) {
            panelY -= (panelY - menuY) / 2 + 1;
          }
          for (int i = panelBottom - SpriteDrawer.spriteData[22][4] + 1; i >= panelY;
               i -= SpriteDrawer.spriteData[22][4]) {
            SpriteDrawer.drawSprite(22, menuX, i, 0, 0);
          }
          SpriteDrawer.drawSprite(22, menuX, panelY, 0, 0);
        }
        SpriteDrawer.drawSprite(21, panelX, panelY, 0, 0);
        SpriteDrawer.drawSprite(23, panelX, panelBottom, 0, 0);
        if (panelX == menuX && panelBottom == menuY + totalHeight) {
          isEntering = false;
        }
      } else if (isExiting) {
        // Exit first collapses the frame toward y 74, then slides it left until panelX reaches -20
        // or less.
        if (panelBottom != 74) {
          panelBottom -= (panelBottom - 74) / 2 + (panelBottom > 74 ? 1 : -1);
          if (panelY != 74) {
            panelY += (74 - panelY) / 2 + 1;
            SpriteDrawer.drawSprite(22, menuX, panelY, 0, 0);
          }
          for (int i = panelBottom - SpriteDrawer.spriteData[22][4] + 1; i >= panelY;
               i -= SpriteDrawer.spriteData[22][4]) {
            SpriteDrawer.drawSprite(22, menuX, i, 0, 0);
          }
        } else {
          panelX -=
              (panelX - SpriteDrawer.spriteData[21][3] * -1) / 4 + 1;
        }
        SpriteDrawer.drawSprite(21, panelX, panelY, 0, 0);
        SpriteDrawer.drawSprite(23, panelX, panelBottom, 0, 0);
        if (panelX <= -20) {
          isExiting = false;
          // A finished exit starts an enter at once, so the frame slides back in from the right.
          startEnterAnimation();
        }
      }
      return;
    }
    // Detail mode
    currentRow = detailRow;
    SpriteDrawer.drawSprite(24, 64, 125, 0, 0);
    SpriteDrawer.drawText(
        g, itemFont, Main.texts[rowItems[currentRow][rowSelections[currentRow]]],
        64, 125, 3);
    if (!isSliding) {
      if (offsetRising) {
        detailOffset--;
      } else {
        detailOffset++;
      }
      if (detailOffset < -3) {
        offsetRising = false;
      } else if (detailOffset > 3) {
        offsetRising = true;
      }
      SpriteDrawer.drawSprite(
          detailIcons[currentRow][0], 64 + detailOffset, 86, 0, 0);
      // Main.ms_iFrame / 4 % 3 moves the side sprites by 0, 1 or 2 pixels, changing every four
      // frames.
      SpriteDrawer.drawSprite(173,
          20 - Main.ms_iFrame / 4 % 3,
          86 - SpriteDrawer.spriteData[174][4] / 2, 0, 0);
      SpriteDrawer.drawSprite(174,
          128 - SpriteDrawer.spriteData[174][3] - 20 + Main.ms_iFrame / 4 % 3,
          86 - SpriteDrawer.spriteData[174][4] / 2, 0, 0);
    } else {
      // Sliding right: the new icon starts at -16 and the old one 80 pixels to its right, at 64;
      // steps of 18 give 2, 20, 38, 56, and the slide stops at 56.
      if (!slideLeft) {
        slideX += 18;
        SpriteDrawer.drawSprite(detailIcons[currentRow][0], slideX, 86, 0, 0);
        SpriteDrawer.drawSprite(
            detailIcons[(byte)((rowCount + currentRow + 1) % rowCount)][0],
            64 + (slideX - -16), 86, 0, 0);
      } else {
        // Sliding left mirrors this from 144: 126, 108, 90, 72, stopping at 72.
        slideX -= 18;
        SpriteDrawer.drawSprite(detailIcons[currentRow][0], slideX, 86, 0, 0);
        SpriteDrawer.drawSprite(
            detailIcons[(byte)((rowCount + currentRow - 1) % rowCount)][0],
            64 + (slideX - 144), 86, 0, 0);
      }
      if (slideX >= 46 && slideX <= 82) {
        isSliding = false;
      }
    }
  } 

  /**
   * sel must be below the row's item count, since render indexes rowItems with it.
   */
  public static void setRowSelection(int row, int sel) {
    rowSelections[row] = (byte)sel;
  } 

  /**
   * The frame enters from x 128, with its top at y 74 or menuY, whichever is lower on screen.
   */
  public static void startEnterAnimation() {
    isEntering = true;
    isExiting = false;
    panelX = 128;
    if (menuY < 74) {
      panelY = 74;
    } else {
      panelY = menuY;
    }
  } 

  /**
   * Exit starts from the resting position of the frame.
   */
  public static void startExitAnimation() {
    isEntering = false;
    isExiting = true;
    panelX = menuX;
    panelY = menuY;
  } 
}
