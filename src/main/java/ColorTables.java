/*
 * The level screen, game mode 2. The level's own rules are not part of this program, so this is
 * the plainest level that joins what the menus have: start picks the level that GameFlow chose
 * and loads its sheets, paint shows the world's background, the level's name and the played time,
 * and handleInput records a cleared level (time, score, progress) or leaves without a record.
 * Both return to the category's level list.
 */
import javax.microedition.lcdui.Graphics;

public final class ColorTables {
   /**
    * Particle colour sets, indexed by the colour that GfxCache.addParticle is given.
    */
   public static final int[][] colors = {{0xffffff, 0xffff00, 0xff8000}};
   /**
    * The level list of each category (GameFlow.currentRow) that a finished level returns to.
    */
   public static final int[] listStates = {4, 11, 12, 13, 14};
   /**
    * The state Main.StartMode was given; 13 is the in-level menu layout of MenuCursor.
    */
   public static int stage;
   public static long lastTime;
   /**
    * The time of the last counted frame; Controls sets it to now when the pause ends, so paused
    * time is never counted.
    */
   public static long savedTime;
   public static long playTime;
   public static int world;
   public static int level;

   /**
    * A new game or continue plays the level after (GameFlow.levelIndex, levelSub): the next world
    * starts after the last level of one, and the last level of the last world stays. A chosen
    * level (subMode 2) is played as it is.
    */
   public static void start(int state) {
      stage = state;
      int row = GameFlow.currentRow;
      world = GameFlow.levelIndex;
      level = GameFlow.levelSub;
      if(GameFlow.subMode != 2 && ++level == GameFlow.rowColumns[row]) {
         if(world < GameFlow.rowSizes[row] - 1) {
            ++world;
            level = 0;
         } else {
            --level;
         }
      }

      GfxCache.showProgress = true;
      GfxCache.beginLoad(new short[]{4, 5, 6, 12, (short)(13 + world)});
      GfxCache.loadFrames();
      Controls.rightSoftKey = 1;
      Controls.leftSoftKey = 2;
      playTime = 0L;
      lastTime = System.currentTimeMillis();
      savedTime = lastTime;
   }

   public static void paint(Graphics g) {
      if(!Main.ms_bPause) {
         long now = System.currentTimeMillis();
         playTime += now - savedTime;
         savedTime = now;
      }

      int seconds = (int)(playTime / 1000L);
      GfxCache.drawSprite(27 + world, 0, 0, 0, 0);
      GfxCache.drawSprite(24, 64, 38, 0, 0);
      GfxCache.drawText(g, 1, new StringBuffer().append(Main.texts[49]).append(" ").append(world + 1).append("-").append(level + 1).toString(), 64, 38, 3);
      GfxCache.drawText(g, 1, new StringBuffer().append(Main.texts[53]).append(" ").append(seconds / 600).append(seconds / 60 % 10).append(":").append(seconds % 60 / 10).append(seconds % 10).toString(), 64, 58, 3);
   }

   /**
    * Select clears the level: the best time and score are kept where the category has them, and
    * the progress moves to this level when it is further. Back leaves with nothing recorded.
    */
   public static void handleInput() {
      int row = GameFlow.currentRow;
      if(Main.isKeyPressed(4, true)) {
         int seconds = (int)(playTime / 1000L);
         if(GameFlow.rowHasTime[row] && (GameFlow.times[row][world][level] == 0 || seconds < GameFlow.times[row][world][level])) {
            GameFlow.times[row][world][level] = seconds;
         }

         // a plain rule standing in for the missing game's scoring
         if(GameFlow.rowHasScore[row]) {
            GameFlow.scores[row][world][level] = Math.max(GameFlow.scores[row][world][level], Math.max(0, 1000 - 10 * seconds));
         }

         if(world > GameFlow.rowLevelCounts[row] || world == GameFlow.rowLevelCounts[row] && level > GameFlow.rowExtras[row]) {
            GameFlow.rowLevelCounts[row] = (byte)world;
            GameFlow.rowExtras[row] = (byte)level;
         }

         Main.saveRecord((byte)0);
      } else if(!Main.isKeyPressed(5, true)) {
         return;
      }

      Main.StartMode(1, listStates[row]);
   }
}
