/*
 * Runs either a vertical list menu or a one-item-at-a-time preview carousel, all through static
 * state. A setup call loads the rows, resets the selections and computes the layout. The owner
 * then calls update once per input tick to move the cursor, cycle a row's option or set confirmed,
 * and paint once per frame to draw the framed list or the sliding preview sprite.
 * startEnterAnimation and startExitAnimation switch paint into frame-by-frame unfold or fold
 * modes, and a finished exit starts the enter animation itself. changed is cleared at the start of
 * every update, so callers must read it before the next update.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuCursor {
   public static short menuX;
   public static short menuY;
   /**
    * Per-row option index, so items[row][selections[row]] is the text id drawn for that row.
    */
   public static byte[] selections;
   public static byte itemCount;
   public static byte current;
   public static boolean confirmed;
   public static boolean changed;
   /**
    * Counts paint calls since the last input or option change; both reset it to zero.
    */
   public static int idleFrames = 0;
   public static byte font;
   public static boolean previewMode;
   /**
    * Each row is an array of text ids. A one-entry row confirms on the select action, while a
    * longer row cycles through its entries.
    */
   public static short[][] items;
   /**
    * Read once at class initialisation, so GfxCache.spriteDefs must already be filled when this
    * class is first used.
    */
   public static short itemHeight = (short)(GfxCache.spriteDefs[24][4] + 1);
   public static short menuHeight;
   public static short[][] previewSprites;
   /**
    * Preview sprite offset; paint steps it one per frame and reverses at -4 and 4, so it swings
    * across -4..4.
    */
   public static short wobble = 0;
   public static boolean wobbleLeft = true;
   public static boolean sliding = false;
   public static boolean slideNext = true;
   /**
    * x of the incoming preview sprite during a slide; paint moves it 18 per frame.
    */
   public static int slideX = 64;
   public static boolean entering = false;
   public static boolean exiting = false;
   /**
    * Geometry for the current animation frame; when no animation runs, paint copies the resting
    * layout into these fields.
    */
   public static int animX;
   public static int animTop;
   public static int animBottom;
   public static byte previewIndex;

   public static void setupMenu(short[][] menuItems, int x, int y, int selected, int states) {
      previewMode = false;
      items = menuItems;
      itemCount = (byte)menuItems.length;
      // In menuType 1 or stage 13 the frame is 10 shorter and sits 9 lower, and paint draws its
      // rows 4 higher; with itemHeight 12 and three rows the height is 26 instead of 36.
      if(GameFlow.menuType != 1 && ColorTables.stage != 13) {
         menuHeight = (short)(itemHeight * itemCount);
      } else {
         menuHeight = (short)(itemHeight * itemCount - 10);
      }

      menuX = (short)x;
      if(GameFlow.menuType != 1 && ColorTables.stage != 13) {
         // y is the menu's vertical centre: with y 60 and height 36, menuY becomes 42.
         menuY = (short)(y - menuHeight / 2);
      } else {
         menuY = (short)(y - menuHeight / 2 + 9);
      }

      current = (byte)selected;
      confirmed = false;
      changed = false;
      font = 1;
      // A new array already holds zeros, so every row starts on its first option.
      selections = new byte[menuItems.length];

      for(int item = 0; item < menuItems.length; ++item) {
         if(menuItems[item] != null) {
            selections[item] = 0;
         }
      }

   }

   /**
    * Leaves menuX and menuY untouched because preview paint uses fixed coordinates;
    * previewSprites[row][0] is the sprite shown for each row.
    */
   public static void setupPreviewMenu(short[][] menuItems, short[][] sprites, int selected) {
      previewMode = true;
      previewSprites = sprites;
      items = menuItems;
      itemCount = (byte)menuItems.length;
      menuHeight = (short)(itemHeight * itemCount);
      current = previewIndex = (byte)selected;
      confirmed = false;
      changed = false;
      font = 1;
      selections = new byte[menuItems.length];

      for(int item = 0; item < menuItems.length; ++item) {
         if(menuItems[item] != null) {
            selections[item] = 0;
         }
      }

   }

   /**
    * Only the first of actions 0 to 4 found pressed is handled, and each check clears it. Once
    * confirmed is set, all input is ignored until a setup call resets it.
    */
   public static void update() {
      changed = false;
      if(!confirmed) {
         if(previewMode) {
            if(Main.isKeyPressed(0, true)) {
               idleFrames = 0;
            } else if(Main.isKeyPressed(1, true)) {
               idleFrames = 0;
            } else if(Main.isKeyPressed(2, true)) {
               if(!sliding) {
                  // Adding itemCount keeps the modulo non-negative: with 4 items and current 0, (4
                  // + 0 - 1) % 4 = 3 wraps to the last item.
                  current = (byte)((itemCount + current - 1) % itemCount);
                  // A move is accepted only when no slide is running. Going back starts the new
                  // sprite at -16 so it enters from the left; going forward starts it at 144 so it
                  // enters from the right.
                  slideX = -16;
                  sliding = true;
                  slideNext = false;
                  idleFrames = 0;
               }
            } else if(Main.isKeyPressed(3, true)) {
               if(!sliding) {
                  current = (byte)((itemCount + current + 1) % itemCount);
                  slideX = 144;
                  sliding = true;
                  slideNext = true;
                  idleFrames = 0;
               }
            } else if(Main.isKeyPressed(4, true)) {
               if(items[current].length == 1) {
                  confirmed = true;
               } else {
                  // Select on a multi-option row advances its option: with 3 options and selection
                  // 2, (2 + 1 + 3) % 3 = 0.
                  selections[current] = (byte)((selections[current] + 1 + items[current].length) % items[current].length);
                  changed = true;
               }
            }
         } else if(Main.isKeyPressed(0, true)) {
            current = (byte)((itemCount + current - 1) % itemCount);
            idleFrames = 0;
         } else if(Main.isKeyPressed(1, true)) {
            current = (byte)((itemCount + current + 1) % itemCount);
            idleFrames = 0;
         } else if(Main.isKeyPressed(2, true)) {
            // The old value is read before the assignment, so changed is set only when the value
            // really moves, which never happens on a single-option row.
            if(selections[current] != (selections[current] = (byte)((selections[current] - 1 + items[current].length) % items[current].length))) {
               changed = true;
            }

            idleFrames = 0;
         } else if(Main.isKeyPressed(3, true)) {
            if(selections[current] != (selections[current] = (byte)((selections[current] + 1 + items[current].length) % items[current].length))) {
               changed = true;
            }

            idleFrames = 0;
         } else if(Main.isKeyPressed(4, true)) {
            if(items[current].length == 1) {
               confirmed = true;
            } else {
               selections[current] = (byte)((selections[current] + 1 + items[current].length) % items[current].length);
               changed = true;
            }
         }
      }

      if(previewMode) {
         // paint copies previewIndex back into current, so the two must stay in step.
         previewIndex = current;
      }

      if(changed) {
         idleFrames = 0;
      }

   }

   public static void paint(Graphics graphics) {
      ++idleFrames;
      if(!entering && !exiting) {
         animX = menuX;
         animTop = menuY;
         animBottom = menuY + menuHeight;
      }

      if(!previewMode) {
         if(!entering && !exiting) {
            // Draws the top cap, tiles the body with sprite 22 and pins the last tile to end at
            // menuHeight: with height 36 and tile height 10, tiles go at 0, 10 and 20, and the
            // last at 26 instead of 30.
            GfxCache.drawSprite(21, menuX, menuY, 0, 0);

            for(int offset = 0; offset < menuHeight; offset += GfxCache.spriteDefs[22][4]) {
               if(offset < menuHeight - GfxCache.spriteDefs[22][4]) {
                  GfxCache.drawSprite(22, menuX, menuY + offset, 0, 0);
               } else {
                  GfxCache.drawSprite(22, menuX, menuY + menuHeight - GfxCache.spriteDefs[22][4], 0, 0);
               }
            }

            GfxCache.drawSprite(23, menuX, menuY + menuHeight, 0, 0);

            for(int item = 0; item < itemCount; ++item) {
               if(GameFlow.menuType == 1 || ColorTables.stage == 13) {
                  if(items[item] != null) {
                     // The current row gets sprite 25 as its highlight and the other rows get 24;
                     // the text is drawn on the same point with anchor 3.
                     GfxCache.drawSprite(item == current?25:24, menuX, menuY + item * itemHeight - 4, 0, 0);
                     GfxCache.drawText(graphics, font, Main.texts[items[item][selections[item]]], menuX, menuY + item * itemHeight - 4, 3);
                  }
               } else {
                  if(items[item] != null) {
                     GfxCache.drawSprite(item == current?25:24, menuX, menuY + item * itemHeight, 0, 0);
                     GfxCache.drawText(graphics, font, Main.texts[items[item][selections[item]]], menuX, menuY + item * itemHeight, 3);
                  }
               }
            }
         } else if(entering) {
            // slide in from the right, then unfold vertically
            if(animX != menuX) {
               animBottom = animTop;
               // Phase one closes a quarter of the x gap plus one per frame, from 128 towards a
               // menuX of 64 that is 111 first. The step never exceeds the gap, so animX lands
               // exactly on menuX, and the body stays collapsed meanwhile.
               animX -= (animX - menuX) / 4 + 1;
            } else {
               // Phase two halves the remaining bottom gap plus one towards it, so it also lands
               // exactly on the target, while the top closes in on menuY the same way.
               animBottom += (menuY + menuHeight - animBottom) / 2 + (menuY + menuHeight > animBottom ? 1 : -1);
               if(animTop != menuY) {
                  animTop -= (animTop - menuY) / 2 + 1;
               }

               // Tiles the body from the bottom up; the extra tile at animTop covers any gap left
               // at the top.
               for(int y = animBottom - GfxCache.spriteDefs[22][4] + 1; y >= animTop; y -= GfxCache.spriteDefs[22][4]) {
                  GfxCache.drawSprite(22, menuX, y, 0, 0);
               }

               GfxCache.drawSprite(22, menuX, animTop, 0, 0);
            }

            GfxCache.drawSprite(21, animX, animTop, 0, 0);
            GfxCache.drawSprite(23, animX, animBottom, 0, 0);
            // Entering ends only when both x and the bottom edge have reached their resting
            // values.
            if(animX == menuX && animBottom == menuY + menuHeight) {
               entering = false;
               return;
            }
         } else if(exiting) {
            // fold to the middle, then slide out to the left
            if(animBottom != 58) {
               // Folds both edges towards 58 first, then slides x left towards minus the width of
               // sprite 21. Once x is at or below -20, the enter animation restarts for whatever
               // menu is set up by then.
               animBottom -= (animBottom - 58) / 2 + (animBottom > 58 ? 1 : -1);
               if(animTop != 58) {
                  animTop += (58 - animTop) / 2 + 1;
                  GfxCache.drawSprite(22, menuX, animTop, 0, 0);
               }

               for(int y = animBottom - GfxCache.spriteDefs[22][4] + 1; y >= animTop; y -= GfxCache.spriteDefs[22][4]) {
                  GfxCache.drawSprite(22, menuX, y, 0, 0);
               }
            } else {
               animX -= (animX + GfxCache.spriteDefs[21][3]) / 4 + 1;
            }

            GfxCache.drawSprite(21, animX, animTop, 0, 0);
            GfxCache.drawSprite(23, animX, animBottom, 0, 0);
            if(animX <= -20) {
               exiting = false;
               startEnterAnimation();
               return;
            }
         }
      } else {
         // Preview layout is fixed: the label at (64, 97) and the item sprite at y 67.
         current = previewIndex;
         GfxCache.drawSprite(24, 64, 97, 0, 0);
         GfxCache.drawText(graphics, font, Main.texts[items[current][selections[current]]], 64, 97, 3);
         if(sliding) {
            if(!slideNext) {
               slideX += 18;
               GfxCache.drawSprite(previewSprites[current][0], slideX, 67, 0, 0);
               // The old item is drawn offset from the centre by as far as the new sprite has
               // travelled. Going back, slideX runs -16, 2, 20, 38, 56 and stops at 56 inside
               // 46..82; going forward it runs 144, 126, 108, 90, 72 and stops at 72.
               GfxCache.drawSprite(previewSprites[(itemCount + current + 1) % itemCount][0], 64 + (slideX + 16), 67, 0, 0);
            } else {
               slideX -= 18;
               GfxCache.drawSprite(previewSprites[current][0], slideX, 67, 0, 0);
               GfxCache.drawSprite(previewSprites[(itemCount + current - 1) % itemCount][0], 64 + (slideX - 144), 67, 0, 0);
            }

            if(slideX >= 46 && slideX <= 82) {
               sliding = false;
            }
         } else {
            if(wobbleLeft) {
               --wobble;
            } else {
               ++wobble;
            }

            if(wobble < -3) {
               wobbleLeft = false;
            } else if(wobble > 3) {
               wobbleLeft = true;
            }

            GfxCache.drawSprite(previewSprites[current][0], 64 + wobble, 67, 0, 0);
            // The two arrow sprites jitter by 0 to 2, changing every four frames of
            // Main.ms_iFrame.
            GfxCache.drawSprite(173, 20 - Main.ms_iFrame / 4 % 3, 67 - GfxCache.spriteDefs[174][4] / 2, 0, 0);
            GfxCache.drawSprite(174, 128 - GfxCache.spriteDefs[174][3] + 10 - 30 + Main.ms_iFrame / 4 % 3, 67 - GfxCache.spriteDefs[174][4] / 2, 0, 0);
         }
      }

   }

   /**
    * No range check: the selection must be valid for that row's items array, or paint will index
    * past it.
    */
   public static void setItemSelection(int item, int selection) {
      selections[item] = (byte)selection;
   }

   /**
    * The top starts at menuY or 58, whichever is larger. Phase one of paint pins animBottom to it,
    * so the menu starts collapsed at x 128.
    */
   public static void startEnterAnimation() {
      entering = true;
      exiting = false;
      animX = 128;
      if(menuY < 58) {
         animTop = 58;
      } else {
         animTop = menuY;
      }

   }

   /**
    * The exit starts from the resting position; animBottom keeps the value paint last gave it.
    */
   public static void startExitAnimation() {
      entering = false;
      exiting = true;
      animX = menuX;
      animTop = menuY;
   }
}
