/*
 * Drives the game's front-end screens as a state machine keyed by an integer screen ID, with all
 * state held in static fields. handleInput reads keys and ReelMenu state for the current screen,
 * and it only records the next screen through setPendingScreen. tick then performs the switch, so
 * a change requested during input takes effect on the next tick call. switchScreen builds the
 * per-screen menu arrays (activeSprites, activeTargets, activeSelectors) from the static tables
 * and hands them to ReelMenu, and render draws the current screen from the same state. The static
 * initializer fills the lookup tables, indexed by screen ID and by level category, that the other
 * methods read.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Has no instance state; every member is static and shared by all screens.
 */
public final class ScreenController {
	/** 为 true 时不处理输入 */
	public static boolean paused;
	/** 当前界面ID */
	public static int screenId;
	/** 下一个待进入的界面ID */
	public static int pendingScreen;
	/** 上一个界面ID */
	public static int previousScreen;
	/** 当前界面停留步数 */
	public static int stepCount;
	/** 绘制计数器 */
	public static int drawCount;
	/** 主菜单选中行 */
	public static int subMode;
	/** 上次步进时间戳 */
	public static long lastStepTime;
	/** 当前时间戳 */
	public static long now;
	/** 开场动画图片索引 */
	public static int introIndex;
	/** 开场动画元素尺寸的一半 */
	public static int introHalfWidth, introHalfHeight, iconHalfWidth;
	/** 开场动画顺序 */
	public static final int[] introOrder;
	/** 开场动画背景颜色 */
	public static final int[] introColors;
	/** 开场动画最后一个索引 */
	public static final byte introLastIndex;
	/** 各界面菜单项资源 */
	public static final short[][][] screenSprites;
	/** 默认菜单项资源 */
	public static final short[][] defaultSprites;
	/** 各界面菜单项选中后跳转的界面 */
	public static final short[][] screenTargets;
	/** 界面选择高亮 */
	public static final short[][] selectorSprites;
	/** 各界面按返回键时跳转的界面 */
	public static final short[] backTargets;
	/** 各界面标题文本ID */
	public static final short[] textKeys;
	/** 当前页面菜单项资源 */
	public static short[][] activeSprites;
	/** 当前页面各菜单项跳转的界面 */
	public static short[] activeTargets;
	/** 当前页面选择高亮 */
	public static short[][] activeSelectors;
	/** 选择项数量 */
	public static byte itemCount;
	/** 是否显示额外菜单项 */
	public static boolean hasExtraItem;
	/** 帮助页码 */
	public static int pageIndex;
	/** 帮助界面文本资源列表 */
	public static short[][] helpPages;
	/** 帮助界面总页数 */
	public static final int helpPageCount;
	/** 说明页码 */
	public static int menuIndex;
	/** 说明页面文本资源 */
	public static final short[][] menuTexts;
	/** 说明页面总页数 */
	public static final int menuCount;
	/** 关卡列表选中项状态 */
	public static int rowState;
	/** 当前选中行 */
	public static int rowIndex;
	/** 当前选中列 */
	public static int colIndex;
	/** 当前分类索引 */
	public static int categoryIndex;
	/** 每行关卡数 */
	public static int colCount;
	/** 各分类行数 */
	public static final byte[] rowCounts;
	/** 各分类列数 */
	public static final byte[] colCounts;
	/** 各分类已到达的行 */
	public static byte[] extraRowCounts;
	/** 各分类已到达的列 */
	public static byte[] extraCols;
	/**
	 * Score grid for category 0, sized rowCounts[0] by colCounts[0]; scoreTables[0] refers to this
	 * same array.
	 */
	public static int[][] scoreValues;
	/**
	 * Time grid for category 0, reached through timeTables[0].
	 */
	public static int[][] timeValues;
	/**
	 * Time grid for category 1, reached through timeTables[1].
	 */
	public static int[][] levelTimes;
	/**
	 * Score grid for category 2, one row of three, reached through scoreTables[2].
	 */
	public static int[][] levelScores;
	/**
	 * Score grid for category 3, one row of three, reached through scoreTables[3].
	 */
	public static int[][] stageValues;
	/**
	 * Time grid for category 4, reached through timeTables[4].
	 */
	public static int[][] stageTimes;
	
	/**
	 * Indexed by categoryIndex; when true, screen 15 draws a score row from scoreTables for that
	 * category.
	 */
	public static boolean[] showScore;
	/**
	 * Per-category [row][col] score grids; screens 12, 13 and 15 index them with categoryIndex,
	 * rowIndex and colIndex.
	 */
	public static int[][][] scoreTables;
	
	/**
	 * Indexed by categoryIndex; when true, screen 15 draws a time row from timeTables.
	 */
	public static boolean[] showTime;
	/**
	 * Per-category [row][col] time grids; render splits each value into minutes and seconds.
	 */
	public static int[][][] timeTables;
	
	/**
	 * One entry per category, sized from rowCounts.length in the static block, as are the next two
	 * arrays.
	 */
	public static int[] lastScores;
	public static short[] lastValues;
	public static int[] lastCounts;

	/** 当前选中的图片项 */
	public static int cursorSel;
	/** 退出时是否打开链接 */
	public static boolean completedFlag;
	/** 列表总行数 */
	public static int activeListCount;
	/**
	 * First wrapped line drawn in screen 10's text list; handleInput keeps it between 0 and
	 * activeListCount - 4, and switchScreen resets it on entering screen 10.
	 */
	public static int listScroll;// 列表滚动行
	/** 作弊按键序列 */
	public static final int[] konamiCode;
	/** 当前作弊序列步骤 */
	public static int cheatStep;
	/** 作弊解锁标志 */
	public static boolean cheatUnlocked;
	/** 作弊启用标志 */
	public static boolean cheatEnabled;
	/**
	 * Reread on every input pass of screen 8; if the property is absent, getAppProperty returns
	 * null, equals throws, and the catch leaves cheatEnabled as it was.
	 */
	public static String cheatProperty;
	/** 背景绘制计数 */
	public static int frameCounter;

	// Helper to switch pending screen
	public static void setPendingScreen(int screen) { pendingScreen = screen; }

	/**
	 * Loads the sprite set for the start screen, then sets screenId and pendingScreen to the same
	 * value so the next tick does not switch again. Because screenId is set before switchScreen,
	 * previousScreen becomes the start screen itself, so case 1 does not take its
	 * coming-from-intro branch.
	 */
	public static void enterGame() {
		Main.prepareResources((byte)10);
		
		// Start screen 0 also requests sprites 0 to 3, which introOrder points at; any other start
		// screen sets keepLoaded and loads the menu set instead.
		if (Main.startScreen == 0) {
			// 加载所需资源
			SpriteDrawer.requestSprites(new short[]{4,5,6,0,1,2,3,7,8,9,10}); 
			SpriteDrawer.loadRequestedSprites();
		} else {
			SpriteDrawer.keepLoaded = true;
			SpriteDrawer.requestSprites(new short[]{4,5,6,7,8,9,10,11,12,35,36,37});
			SpriteDrawer.loadRequestedSprites();  
		}
		
		screenId = Main.startScreen;
		pendingScreen = Main.startScreen;
		switchScreen(Main.startScreen);
		// drawHud shows previousScreen's title while isExiting is true, so it is cleared here.
		ReelMenu.isExiting = false;
	}
	
	/**
	 * Records the old screen, resets stepCount and the soft-key icons to their defaults, then runs
	 * the per-screen setup that fills the arrays ReelMenu reads. Only enterGame and tick call it.
	 */
	private static void switchScreen(int screen) {
		GameCanvas.rightIconIndex = 1;
		GameCanvas.leftIconIndex = 2;
		previousScreen = screenId;
		screenId = screen;
		stepCount = 0;

		// queueTrack is called on every switch to a screen above 2, including moves between two
		// menu screens.
		if (screenId > 2) {
			MusicPlayer.queueTrack((byte)0, true, 0);
		}
		switch (screen) {
		case 0: // 播放开场动画
			// Half sizes let render centre the current intro image on the point 64,74.
			introHalfWidth = ((Image)SpriteDrawer.sprites[introOrder[introIndex]][0]).getWidth() / 2;
			introHalfHeight = ((Image)SpriteDrawer.sprites[introOrder[introIndex]][0]).getHeight() / 2;
			iconHalfWidth = ((Image)SpriteDrawer.sprites[7][0]).getWidth() / 2;
			((Image)SpriteDrawer.sprites[7][0]).getHeight();
			// vibrate(0) is called only for its return value, which tells whether the device can
			// vibrate; screen 6 uses the flag to decide whether it offers a vibration row.
			GameCanvas.vibrationSupported = Main.display.vibrate(0);
			// With this true, screen 3 gets its third entry, and key 5 or a locked row on screen 1
			// leads to screen 6 instead of 3.
			hasExtraItem = true;
			Main.initialize(1);
			Main.initialize(0);
			lastStepTime = System.currentTimeMillis();
			GameCanvas.rightIconIndex = 0;
			GameCanvas.leftIconIndex = 0;
			break;
		case 1: // 主菜单
			// Coming from the intro, the intro resources are released and the menu sprite set is
			// loaded; later returns to screen 1 skip this.
			if (previousScreen == 0) {
				Main.releaseResources((byte)0);
				Main.releaseResources((byte)1);
				SpriteDrawer.keepLoaded = true;
				SpriteDrawer.requestSprites(new short[]{4,5,6,7,8,9,10,11,12,35,37});
				SpriteDrawer.loadRequestedSprites();
			}
			activeSprites = screenSprites[screen];
			activeTargets = screenTargets[screen];
			ReelMenu.setupLayout(activeSprites, 64, 81, 0, 0);
			if (previousScreen == 0) GameCanvas.leftIconIndex = 0;
			break;
		case 2:
			activeSprites = screenSprites[screen];
			activeTargets = screenTargets[screen];
			ReelMenu.setupLayout(activeSprites, 64, 81, 0, 0);
			GameCanvas.rightIconIndex = 1;
			GameCanvas.leftIconIndex = 0;
			break;
		case 3:
			{
				// 加载所需资源
				SpriteDrawer.requestSprites(new short[]{4,5,6,7,8,9,10,11,12,35,36,37});
				SpriteDrawer.loadRequestedSprites();
				
				// The base count is the table's 7 entries minus the two optional ones (index 2 and
				// index 6), so 5, and each enabled option adds one. Example: hasExtraItem true
				// with promo slot 1 active gives 7 items, slots 0 to 6.
				itemCount = (byte)(screenSprites[screen].length - 2);
				if (Main.promoMode != 0 && Main.promoSlot == 1) itemCount++;
				if (hasExtraItem) itemCount++;

				activeSprites = new short[itemCount][];
				activeTargets = new short[itemCount];
				activeSelectors = new short[itemCount][];
				// slot tracks the last filled position, so table entries 3, 4 and 5 move down one
				// place when entry 2 is left out. Example: with hasExtraItem false, table entry 3
				// lands in slot 2.
				int slot = 0;
				activeSprites[0] = screenSprites[screen][0];
				activeTargets[0] = screenTargets[screen][0];
				activeSelectors[0] = selectorSprites[0];
				slot++;
				activeSprites[1] = screenSprites[screen][1];
				activeTargets[1] = screenTargets[screen][1];
				activeSelectors[1] = selectorSprites[1];
				if (hasExtraItem) {
					slot++;
					activeSprites[2] = screenSprites[screen][2];
					activeTargets[2] = screenTargets[screen][2];
					activeSelectors[2] = selectorSprites[2];
				}
				slot++;
				activeSprites[slot] = screenSprites[screen][3];
				activeTargets[slot] = screenTargets[screen][3];
				activeSelectors[slot] = selectorSprites[3];
				slot++;
				activeSprites[slot] = screenSprites[screen][4];
				activeTargets[slot] = screenTargets[screen][4];
				activeSelectors[slot] = selectorSprites[4];
				slot++;
				activeSprites[slot] = screenSprites[screen][5];
				activeTargets[slot] = screenTargets[screen][5];
				activeSelectors[slot] = selectorSprites[5];
				if (Main.promoMode != 0 && Main.promoSlot == 1) {
					slot++;
					activeSprites[slot] = screenSprites[screen][6];
					activeTargets[slot] = screenTargets[screen][6];
					activeSelectors[slot] = selectorSprites[6];
				}
				ReelMenu.setupDetailLayout(activeSprites, activeSelectors, 0);
				GameCanvas.rightIconIndex = 1;
				GameCanvas.leftIconIndex = 0;
			}
			break;
		case 4: // 各分类关卡列表
		case 11:
		case 12:
		case 13:
		case 14:
			// Maps list screens 4, 11, 12, 13 and 14 to categories 0 to 4, the index into
			// extraRowCounts, extraCols and the score and time tables. Screens 12 and 13 also move
			// ReelMenu.originY up by half of spriteInfo[22][4]; render draws sprites 22 and 23 for
			// those screens.
			if (screenId == 4) categoryIndex = 0;
			else if (screenId == 11) categoryIndex = 1;
			else if (screenId == 12) { categoryIndex = 2; ReelMenu.originY -= SpriteDrawer.spriteInfo[22][4] / 2; }
			else if (screenId == 13) { categoryIndex = 3; ReelMenu.originY -= SpriteDrawer.spriteInfo[22][4] / 2; }
			else if (screenId == 14) categoryIndex = 4;
			rowState = 0;
			// rowState 2 marks the single-row categories. Those screens keep the full three-entry
			// menu, and every entry leads to screen 16.
			if (screenId == 12 || screenId == 13) rowState = 2;
			if (screenId == 12 || screenId == 13) {
				activeSprites = screenSprites[screen];
				activeTargets = screenTargets[screen];
			} else {
				// The other categories show only entry 0 until progress exists: itemCount is 3 - 2
				// = 1, and it becomes 3 once extraRowCounts is above 0 or extraCols is above -1.
				// Both start at 0 and -1, so a fresh category shows one item.
				itemCount = (byte)(screenSprites[screen].length - 2);
				if (extraRowCounts[categoryIndex] > 0 || extraCols[categoryIndex] > -1) itemCount += 2;
				activeSprites = new short[itemCount][];
				activeTargets = new short[itemCount];
				activeSprites[0] = screenSprites[screen][0];
				activeTargets[0] = screenTargets[screen][0];
				if (extraRowCounts[categoryIndex] > 0 || extraCols[categoryIndex] > -1) {
					activeSprites[1] = screenSprites[screen][1];
					activeTargets[1] = screenTargets[screen][1];
					activeSprites[2] = screenSprites[screen][2];
					activeTargets[2] = screenTargets[screen][2];
				}
			}
			// Reset here; screen 15 later raises colIndex to at least 0.
			colIndex = 0;
			rowIndex = 0;
			ReelMenu.setupLayout(activeSprites, 64, 81, 0, 0);
			break;
		case 5:
			activeSprites = screenSprites[screen];
			activeTargets = screenTargets[screen];
			ReelMenu.setupLayout(activeSprites, 64, 81, 0, 0);
			break;
		case 6: // 设置界面：声音、振动（设备支持时）、返回
			// The sound row and the back row give 2, and the vibration row makes 3. The back row
			// is last and the vibration row, when present, is second to last. Example: without
			// vibration, itemCount is 2 and back sits at index 1.
			itemCount = 1;
			itemCount++;
			if (GameCanvas.vibrationSupported) itemCount++;
			activeSprites = new short[itemCount][];
			activeTargets = new short[itemCount];
			activeSprites[0] = screenSprites[screen][0];
			activeTargets[0] = screenTargets[screen][0];
			if (GameCanvas.vibrationSupported) {
				activeSprites[itemCount - 2] = screenSprites[screen][1];
				activeTargets[itemCount - 2] = screenTargets[screen][1];
			}
			activeSprites[itemCount - 1] = screenSprites[screen][2];
			activeTargets[itemCount - 1] = screenTargets[screen][2];
			ReelMenu.setupLayout(activeSprites, 64, 81, 0, 0);
			// Seeds each toggle row from the current settings so the reel opens showing them.
			ReelMenu.setRowSelection(0, MusicPlayer.enabled ? 1 : 0);
			if (GameCanvas.vibrationSupported) {
				ReelMenu.setRowSelection(itemCount - 2, GameCanvas.vibrationEnabled ? 1 : 0);
			}
			break;
		case 7: // 帮助页面
			pageIndex = 0;
			break;
		case 8: // 说明页面
			menuIndex = 0;
			break;
		case 9:
			activeSprites = screenSprites[screen];
			activeTargets = screenTargets[screen];
			ReelMenu.setupLayout(activeSprites, 64, 81, 0, 0);
			// This writes into the shared screenTargets table, so row 0 of screen 9 keeps pointing
			// to screen 17 for the rest of the run.
			if (Main.promoMode != 0 && Main.promoSlot == 2) screenTargets[9][0] = 17;
			ReelMenu.currentRow = 1;
			break;
		case 10:
			if (Main.gmgType.equals("WAP") && !Main.gmgType.equals("Static")) GameCanvas.leftIconIndex = 5;
			listScroll = 0;
			SpriteDrawer.requestSprites(new short[]{4,5,6,9,10,11,12,43,44,45,46});
			SpriteDrawer.loadRequestedSprites();
			// The promo branches are tested in order and each ends in break, so only the first
			// match applies; promoMode 2 without a type-1 Boot or Exit location reaches the last
			// check.
			if (Main.promoMode == 1 && Main.promoType == 0) {
				activeSprites = screenSprites[screen];
				activeTargets = screenTargets[screen];
				// cursorSel picks the links entry opened by key 4 here and by screen 99.
				cursorSel = 3;
				ReelMenu.currentRow = 1;
				break;
			}
			if (Main.promoMode == 1 && Main.promoType == 1 && Main.modeLocation.equals("Menu")) {
				GameCanvas.rightIconIndex = 0;
				GameCanvas.leftIconIndex = 2;
				cursorSel = 0;
				break;
			}
			if (Main.promoMode == 1 && Main.promoType == 1 && (Main.modeLocation.equals("Boot") || Main.modeLocation.equals("Exit"))) {
				GameCanvas.rightIconIndex = 1;
				GameCanvas.leftIconIndex = 0;
				break;
			}
			if (Main.promoMode == 2 && Main.promoType == 1 && (Main.modeLocation.equals("Boot") || Main.modeLocation.equals("Exit"))) {
				GameCanvas.rightIconIndex = 1;
				GameCanvas.leftIconIndex = 0;
				break;
			}
			if (Main.promoMode == 2) {
				GameCanvas.rightIconIndex = 0;
				cursorSel = 0;
			}
			break;
		case 15: // 关卡记录界面
			// colCount comes from StatTable rather than colCounts; screen 15's left and right
			// wrapping uses it as the width of a full row.
			colCount = StatTable.columnCounts[categoryIndex];
			if (colIndex < 0) colIndex = 0;
			rowState = 2;
			break;
		case 16: // 开始所选关卡
			// rowState holds the reel row taken on the list screen, which render copies each
			// frame. Row 0 starts from the beginning with colIndex -1, and row 1 resumes at the
			// furthest reached position. Value 2, set by screen 15 and the single-row screens,
			// keeps the rowIndex and colIndex already set.
			if (rowState == 0) {
				rowIndex = 0;
				colIndex = -1;
			} else if (rowState == 1) {
				rowIndex = extraRowCounts[categoryIndex];
				colIndex = extraCols[categoryIndex];
			}
			Main.StartMode(2, 0);
			break;
		case 17:
			GameCanvas.rightIconIndex = 1;
			GameCanvas.leftIconIndex = 0;
			break;
		case 99: // 打开链接或退出游戏
			// Arriving from screen 10 with completedFlag set opens links[cursorSel]; every other
			// route into 99 quits.
			if (previousScreen == 10 && completedFlag) Main.openLink(Main.links[cursorSel]);
			else Main.ms_Main.quit();
			break;
		}
		stepCount = 0;
	}

	/**
	 * Applies any pending screen change before the per-screen work, so a screen requested in the
	 * last input pass runs its setup here, then advances timed state and counts steps.
	 */
	public static void tick() {
		if (pendingScreen != screenId) switchScreen(pendingScreen);
		switch (screenId) {
		case 0: // 开场动画
			// Once the index passes the last image the intro ends; four colours give
			// introLastIndex 3, so this happens after the fourth image's interval.
			if (introIndex > introLastIndex) {setPendingScreen(1); return;}
			now = System.currentTimeMillis();
			// Each intro image stays a little over 2000 ms. Sizes are refreshed only while the new
			// index is still within introOrder.
			if (now - lastStepTime > 2000L) {
				introIndex++;
				if (introIndex <= introLastIndex) {
					introHalfWidth = ((Image)SpriteDrawer.sprites[introOrder[introIndex]][0]).getWidth() / 2;
					introHalfHeight = ((Image)SpriteDrawer.sprites[introOrder[introIndex]][0]).getHeight() / 2;
				}
				lastStepTime = System.currentTimeMillis();
			}
			break;
		case 10:
			ReelMenu.isEntering = false;
			ReelMenu.isExiting = false;
			break;
		case 12:
		case 13:
			// On the single-row screens the reel row is the column, so screen 16 starts level (0,
			// currentRow).
			rowIndex = 0;
			colIndex = ReelMenu.currentRow;
			break;
		}
		stepCount++;
	}

	/**
	 * Draws the current screen. Some cases also write state that input and switching read, namely
	 * rowState and the right icon index, so those follow the reel only while render runs.
	 */
	public static void render(Graphics g) {
		int i;
		switch (screenId) {
		case 0: // 开场动画
			if (introIndex <= introLastIndex) {
				g.setColor(introColors[introIndex]);
				// 128 by 149 is the area filled by every full-screen fill here, and 64,74 is its
				// centre.
				g.fillRect(0, 0, 128, 149);
				SpriteDrawer.drawSprite(introOrder[introIndex], 64 - introHalfWidth, 74 - introHalfHeight, 0, 0);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 9:
		case 11:
		case 12:
		case 13:
		case 14:
			drawFrameBackground();
			if (screenId == 3) {
				// 菜单标题图标
				SpriteDrawer.drawSprite(7, 64 - iconHalfWidth, 8, 0, 0);
				SpriteDrawer.drawSprite(162, 64 - iconHalfWidth, 8, 0, 0);
			}
			drawHud(g);
			// The score line reads scoreTables at (rowIndex, colIndex), which tick sets to (0,
			// currentRow); it is skipped while the reel animates in or out.
			if (screenId == 12 || screenId == 13) {
				SpriteDrawer.drawSprite(22, ReelMenu.panelX, ReelMenu.panelBottom, 0, 0);
				SpriteDrawer.drawSprite(23, ReelMenu.panelX, ReelMenu.panelBottom + SpriteDrawer.spriteInfo[22][4], 0, 0);
				if (!ReelMenu.isEntering && !ReelMenu.isExiting) {
					SpriteDrawer.drawString(g, 1, Main.texts[54], ReelMenu.originX - SpriteDrawer.spriteInfo[24][5] + 1, ReelMenu.originY + ReelMenu.totalHeight, 0);
					SpriteDrawer.drawString(g, 1, "" + scoreTables[categoryIndex][rowIndex][colIndex], ReelMenu.originX + SpriteDrawer.spriteInfo[24][5] - 1, ReelMenu.originY + ReelMenu.totalHeight, 8);
				}
			}
			if (screenId == 4 || screenId == 11 || screenId == 12 || screenId == 13 || screenId == 14) {
				// Copied each frame so switchScreen case 16 knows which list entry was taken; the
				// single-row screens stay at 2.
				rowState = ReelMenu.currentRow;
				if (screenId == 12 || screenId == 13) rowState = 2;
			}
			break;
		case 6: // 设置
			drawFrameBackground();
			drawHud(g);
			break;
		case 7: // 帮助页面
			drawFrameBackground();
			i = 0;
			SpriteDrawer.drawSprite(24, 64, 7 + i, 0, 0);
			SpriteDrawer.drawString(g, 1, Main.texts[textKeys[screenId]].toUpperCase(), 64, 7 + i, 3);
			i += 7 + SpriteDrawer.spriteInfo[24][4];
			SpriteDrawer.drawPanel(g, -2, i, 132, 149 - SpriteDrawer.spriteInfo[24][4] - SpriteDrawer.lineHeights[1] - i + 12);
			i += SpriteDrawer.lineHeights[1];
			SpriteDrawer.drawTextBlock(g, 1, helpPages[pageIndex], 12, i, 102, SpriteDrawer.lineHeights[1] - 1 - 1, 6, 1000);
			// 帮助 页总数
			SpriteDrawer.drawString(g, 1, "" + (pageIndex + 1) + "/" + helpPageCount, 64, 147, 65);
			// Right icon 4 shows while another page follows; on the last page icon 0 replaces it.
			if (pageIndex < helpPageCount - 1) GameCanvas.rightIconIndex = 4;
			else GameCanvas.rightIconIndex = 0;
			break;
		case 8: // 说明页面
			drawFrameBackground();
			i = 0;
			SpriteDrawer.drawSprite(24, 64, 7 + i, 0, 0);
			SpriteDrawer.drawString(g, 1, Main.texts[textKeys[screenId]].toUpperCase(), 64, 7 + i, 3);
			i += 7 + SpriteDrawer.spriteInfo[24][4];
			SpriteDrawer.drawPanel(g, -2, i, 132, 149 - SpriteDrawer.spriteInfo[24][4] - SpriteDrawer.lineHeights[1] - i);
			int lineHeight = SpriteDrawer.lineHeights[1] - 2;
			// Centres the page's lines vertically on y 74. Example: if lineHeight were 10, five
			// lines would start at 74 - 25 = 49.
			int displayY = 74 - menuTexts[menuIndex].length * lineHeight / 2;// 第一行显示的 顶部起始位置
			for (i = 0; i < menuTexts[menuIndex].length; i++) {
				SpriteDrawer.drawString(g, 1, Main.texts[menuTexts[menuIndex][i]], 64, displayY + i * lineHeight, 3);
			}
			// 页总数
			SpriteDrawer.drawString(g, 1, "" + (menuIndex + 1) + "/" + menuCount, 64, 147, 65);
			if (menuIndex < menuCount - 1) GameCanvas.rightIconIndex = 4;
			else GameCanvas.rightIconIndex = 0;
			break;
		case 10:
			if (Main.promoMode == 1) {
				if (Main.promoType == 0) {
					drawFrameBackground();
					SpriteDrawer.drawPanel(g, -10, 37, 140, 74);
					// wrapText returns the wrapped line count of text 111 at width 107 and fills
					// wrappedLines. It runs every frame, and handleInput bounds listScroll with
					// the count.
					activeListCount = SpriteDrawer.wrapText(new short[]{111}, 107, 1);
					// At most four lines are drawn from listScroll. When more than four exist, the
					// triangle points down while at the top and up otherwise.
					for (i = listScroll; i < listScroll + 4 && i < activeListCount; i++) {
						SpriteDrawer.drawString(g, 1, SpriteDrawer.wrappedLines[i], 64, 50 + SpriteDrawer.lineHeights[1] * (i - listScroll + 1), 3);
					}
					if (activeListCount > 4) {
						if (listScroll == 0) SpriteDrawer.fillTriangle(g, 16777215, 113, 77, 123, 77, 118, 81);
						else SpriteDrawer.fillTriangle(g, 16777215, 113, 71, 123, 71, 118, 67);
					}
					if (Main.promoNotice == 0) {
						SpriteDrawer.drawPanel(g, -10, 23, 140, SpriteDrawer.lineHeights[1] * (SpriteDrawer.textLineCount + 1));
						SpriteDrawer.drawTextBlock(g, 1, new short[]{141}, 64, 24 + SpriteDrawer.lineHeights[1] - 3, 122, SpriteDrawer.lineHeights[1], 3, 1000);
					}
					SpriteDrawer.drawSprite(24, 64, 6, 0, 0);
					SpriteDrawer.drawString(g, 1, Main.texts[69], 64, 6, 3);
					break;
				} else {
					if (Main.promoImageLoaded) {
						g.setColor(120, 120, 255);
						g.fillRect(0, 0, 128, 149);
						SpriteDrawer.drawSprite(206, 0, 74 - ((Image)SpriteDrawer.sprites[45][0]).getHeight() / 2, 0, 0);
						SpriteDrawer.drawSprite(24, 64, 6, 0, 0);
						SpriteDrawer.drawString(g, 1, Main.texts[69], 64, 6, 3);
						break;
					} else {
						g.setColor(120, 120, 255);
						g.fillRect(0, 0, 128, 149);
						SpriteDrawer.drawTextBlock(g, 1, new short[]{87, 86}, 64, 74 - SpriteDrawer.lineHeights[1], 122, SpriteDrawer.lineHeights[1], 3, 1000);
						break;
					}
				}
			}
			g.setColor(120, 120, 255);
			g.fillRect(0, 0, 128, 149);
			// cursorSel picks both the image drawn (203 + cursorSel) and the sprite whose height
			// centres it (43 + cursorSel); with promoMode 2, handleInput keeps it in 0..2 for type
			// 0 and 0..3 otherwise.
			SpriteDrawer.drawSprite(203 + cursorSel, 0, 74 - ((Image)SpriteDrawer.sprites[43 + cursorSel][0]).getHeight() / 2, 0, 0);
			SpriteDrawer.drawSprite(24, 64, 6, 0, 0);
			SpriteDrawer.drawString(g, 1, Main.texts[69], 64, 6, 3);
			if (Main.promoType == 0) {
				SpriteDrawer.drawString(g, 1, Main.texts[142], 5, 149 - SpriteDrawer.lineHeights[1] / 2, 2);
			}
			break;
		case 15: // 关卡记录
			drawFrameBackground();
			SpriteDrawer.drawString(g, 1, Main.texts[textKeys[screenId]].toUpperCase(), 64, SpriteDrawer.fontHeights[1] * 2, 3);
			// Row and column are shown counting from 1; rowIndex 1 with colIndex 3 reads "2-4"
			// after text 49.
			String title = Main.texts[49] + " " + (rowIndex + 1) + "-" + (colIndex + 1);
			i = 0;	
			int temp = SpriteDrawer.stringWidth(1, title);
			SpriteDrawer.drawSprite(24, 64, 49, 0, 0);
			SpriteDrawer.drawString(g, 1, title, 64, 49, 3);
			if (extraCols[categoryIndex] > 0 || extraRowCounts[categoryIndex] > 0) {
				// 左右箭头
				int direction = temp / 2 + SpriteDrawer.spriteInfo[14][3] * (Main.ms_iFrame / 2 % 10) / 10;
				SpriteDrawer.drawSprite(14, 64 - direction - 5, 53, 0, 0);
				SpriteDrawer.drawSprite(15, 64 + direction + 5, 53, 0, 0);
			}
			// Panel height is one line plus one for each shown row; a category showing both score
			// and time gets three lines.
			i = SpriteDrawer.lineHeights[1];
			if (showScore[categoryIndex]) i += SpriteDrawer.lineHeights[1];
			if (showTime[categoryIndex]) i += SpriteDrawer.lineHeights[1];
			SpriteDrawer.drawPanel(g, -2, 74, 132, i);
			i = 74 + SpriteDrawer.lineHeights[1];
			if (showScore[categoryIndex]) {
				SpriteDrawer.drawString(g, 1, Main.texts[54], ReelMenu.originX - SpriteDrawer.spriteInfo[24][5] - 10, i, 2);
				SpriteDrawer.drawString(g, 1, "" + scoreTables[categoryIndex][rowIndex][colIndex], ReelMenu.originX + SpriteDrawer.spriteInfo[24][5] + 10, i, 10);
				i += SpriteDrawer.lineHeights[1];
			}
			if (showTime[categoryIndex]) {
				// The value is split as seconds: 125 gives mn 2 and sc 5, drawn as 02:05, and
				// minutes of 10 or more print without padding.
				int sc = timeTables[categoryIndex][rowIndex][colIndex] % 60;
				int mn = timeTables[categoryIndex][rowIndex][colIndex] / 60;
				String timeStr = null;
				if (mn < 10) timeStr = "0" + mn + ":";
				else timeStr = mn + ":";
				if (sc < 10) timeStr += ("0" + sc);
				else timeStr += String.valueOf(sc);
				SpriteDrawer.drawString(g, 1, Main.texts[53], ReelMenu.originX - SpriteDrawer.spriteInfo[24][5] - 10, i, 2);
				SpriteDrawer.drawString(g, 1, timeStr, ReelMenu.originX + SpriteDrawer.spriteInfo[24][5] + 10, i, 10);
			}
			break;
		case 17:
			drawFrameBackground();
			SpriteDrawer.drawPanel(g, -10, 74 - SpriteDrawer.lineHeights[1], 140, SpriteDrawer.lineHeights[1] * (SpriteDrawer.textLineCount + 1));
			SpriteDrawer.drawTextBlock(g, 1, new short[]{140}, 64, 74, 122, SpriteDrawer.lineHeights[1], 3, 1000);
			break;
		}
		drawCount++;
	}

	/**
	 * frameCounter starts at 80 in the static block and counts every backdrop draw; sprite 9 at
	 * the origin is the backdrop.
	 */
	private static void drawFrameBackground() {
		frameCounter++;
		SpriteDrawer.drawSprite(9, 0, 0, 0, 0);
	}

	/**
	 * Draws the reel, then its title above the panel. Screens whose textKeys entry is -1, and any
	 * screen reached straight from the intro, get no title; during the exit animation
	 * previousScreen's title is shown.
	 */
	private static void drawHud(Graphics g) {
		ReelMenu.render(g);
		if (textKeys[screenId] == -1 || previousScreen == 0) return;
		if (ReelMenu.isExiting) SpriteDrawer.drawString(g, 0, Main.texts[textKeys[previousScreen]], ReelMenu.panelX, ReelMenu.panelY - SpriteDrawer.fontHeights[1] * 2, 65);
		else SpriteDrawer.drawString(g, 0, Main.texts[textKeys[screenId]], ReelMenu.panelX, ReelMenu.panelY - SpriteDrawer.fontHeights[1] * 2, 65);
	}

	/**
	 * Returns at once while paused. Otherwise it changes screens only through setPendingScreen, so
	 * nothing switches until tick.
	 */
	public static void handleInput() {
		// 暂停不处理按钮
		if (paused) return;
		// 除界面 1、15、10 外，按键 5 直接返回上级界面
		if (!(screenId == 1 || screenId == 15 || screenId == 10) && Main.isKeyPressed(5, true) && screenId < backTargets.length && backTargets[screenId] != -1) {
			if (screenId != 3) ReelMenu.startExitAnimation();
			setPendingScreen(backTargets[screenId]);
			return;
		}
switchLoop:
		switch (screenId) {
		case 0: // 开场动画
			return;
		case 1: // 主菜单
			// Key 5 here acts only when screen 1 was not entered from the intro. From the intro, a
			// locked row leads to screen 2 or 3 depending on GameCanvas.isReady.
			if (previousScreen != 0) {
				if (Main.isKeyPressed(5, true)) setPendingScreen(hasExtraItem ? 6 : 3);
			}
			ReelMenu.handleInput();
			if (ReelMenu.isLocked) {
				subMode = ReelMenu.currentRow;
				Main.releaseResources((byte)1);
				if (previousScreen == 0) {
					setPendingScreen(GameCanvas.isReady ? 2 : 3);
					return;
				}
				setPendingScreen(hasExtraItem ? 6 : 3);
				return;
			}
			break;
		case 2:
			ReelMenu.handleInput();
			if (ReelMenu.isLocked) {
				// Reel row 0 turns music off and any other row turns it on.
				MusicPlayer.enabled = ReelMenu.currentRow != 0;
				if (activeTargets[ReelMenu.currentRow] != -1) {
					// With promo slot 0 active in a promo mode, the choice leads to screen 10
					// instead of the row's target.
					if (Main.promoSlot == 0 && Main.promoMode != 0) {
						if (Main.promoSlot == 0) setPendingScreen(10);
						break switchLoop;
					}
					setPendingScreen(activeTargets[ReelMenu.currentRow]);
				}
			}
			break;
		case 3:
		case 4:
		case 5:
		case 6: // 设置界面
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			if (screenId != 10) {
		        ReelMenu.handleInput();
		        if (ReelMenu.isLocked) {
		        	// Rows whose target is -1, the sound and vibration toggles on screen 6, stay
		        	// on the screen; their changes are handled in the branch below.
		        	if (activeTargets[ReelMenu.currentRow] != -1) {
		        		// Screen 3 uses the enter animation; the other screens use the exit
		        		// animation.
		        		if (screenId == 3) ReelMenu.startEnterAnimation();
		        		else ReelMenu.startExitAnimation();
		        		setPendingScreen(activeTargets[ReelMenu.currentRow]);
		        		break switchLoop;
		        	}
		        } else if (ReelMenu.selectionChanged && screenId == 6) {
		        	// The vibration toggle is at itemCount - 2, matching switchScreen case 6. A
		        	// change on row 1 with vibration on calls GameCanvas.vibrate(150).
		        	if (GameCanvas.vibrationSupported) GameCanvas.vibrationEnabled = ReelMenu.rowSelections[itemCount - 2] != 0;
		        	if (GameCanvas.vibrationEnabled && ReelMenu.currentRow == 1) GameCanvas.vibrate(150);
		        	if (ReelMenu.currentRow == 0) {
		        		// Row 0 is sound: turning it on stops the current track and queues track
		        		// 3, and turning it off stops playback.
		        		MusicPlayer.enabled = ReelMenu.rowSelections[0] != 0;
		        		if (MusicPlayer.enabled) {
		        			MusicPlayer.stopTrack();
		        			MusicPlayer.queueTrack((byte)3, false, 0);
		        		} else {
		        			MusicPlayer.stopTrack();
		        		}
		        	}
		        }
			} else {
				// In promo text mode, key 5 leaves by promo slot, key 11 quits for slot 2, keys 0
				// and 1 scroll, and key 4 opens the link. The scroll limit activeListCount - 4 is
				// the last start that still fills four lines; six wrapped lines allow 0 to 2.
				if (screenId == 10 && Main.promoMode == 1 && Main.promoType == 0) {
					if (Main.isKeyPressed(5, true)) {
						if (Main.promoSlot == 2) { completedFlag = false; setPendingScreen(99); return; }
						if (Main.promoSlot == 0) { setPendingScreen(3); return; }
						if (backTargets[screenId] != -1) {
							if (screenId != 3) ReelMenu.startExitAnimation();
							setPendingScreen(backTargets[screenId]);
							return;
						}
					} else if (Main.isKeyPressed(11, true)) {
						if (Main.promoSlot == 2) { completedFlag = false; setPendingScreen(99); return; }
					} else if (Main.isKeyPressed(0, true)) {
						if (listScroll > 0) listScroll--;
					} else if (Main.isKeyPressed(1, true)) {
						if (listScroll < activeListCount - 4) listScroll++;
					} else if (Main.isKeyPressed(4, true)) {
						// Opens the link at once and sets completedFlag, so a later arrival at 99
						// from 10 opens links[cursorSel] rather than quitting.
						completedFlag = true;
						Main.openLink(Main.links[cursorSel]);
					}
				} else if (screenId == 10 && Main.promoMode == 1 && Main.promoType == 1) {
					// At the Boot location key 4 continues to screen 3; at Exit, key 4 goes to 99
					// with completedFlag false, which quits.
					if (Main.modeLocation.equals("Boot")) {
						if (Main.isKeyPressed(4, true)) {
							completedFlag = false;
							setPendingScreen(3);
							return;
						}
					} else if (Main.modeLocation.equals("Exit")) { 
						if (Main.isKeyPressed(5, true)) {
							System.out.println("aaaaaaaaaaaaaaaaa");
							return;
						} else if (Main.isKeyPressed(4, true)) {
							completedFlag = false;
							setPendingScreen(99);	
							return;
						}
					} else {
						if (Main.isKeyPressed(5, true)) {
							if (Main.promoSlot == 2) { completedFlag = false; setPendingScreen(99); return; }
							if (Main.promoSlot == 0) { setPendingScreen(3); return; }
							if (backTargets[screenId] != -1) {
								if (screenId != 3) ReelMenu.startExitAnimation();
								setPendingScreen(backTargets[screenId]);
								return;
							}
						}
					}
				} else if (screenId == 10 && Main.promoMode == 2) {
					// Left and right step cursorSel through the promo images, never below 0: up to
					// 2 for promoType 0 and up to 3 otherwise.
					if (Main.isKeyPressed(2, true)) {
						// 左 选择项
						if (cursorSel > 0) cursorSel--;
					} else if (Main.isKeyPressed(3, true)) {
						// 右 选择项
						if (Main.promoType == 0) {
							if (cursorSel < 2) cursorSel++;
						} else {
							if (cursorSel < 3) cursorSel++;
						}
					} else if (Main.isKeyPressed(5, true)) {
						// These key 5 checks run in order, and the first one that matches returns.
						if (Main.promoSlot == 2 && Main.gmgType.equals("WAP")) {
							completedFlag = false;
							setPendingScreen(99);
							return;
						}
						if (Main.promoSlot == 0 && Main.gmgType.equals("WAP")) {
							setPendingScreen(3);
							return;
						}
						if (Main.promoSlot == 2 && Main.gmgType.equals("Static") && Main.promoMode == 2) {
							return;
						}
						if (Main.promoSlot == 0 && Main.gmgType.equals("Static") && Main.appState.equals("Open") ) {
							return;
						}
						if (Main.promoSlot == 2 && Main.gmgType.equals("Static")) {
							completedFlag = false;
							setPendingScreen(99);
							return;
						}
						if (backTargets[screenId] != -1) {
							if (screenId != 3) ReelMenu.startExitAnimation();
							setPendingScreen(backTargets[screenId]);
							return;
						}
					} else if (Main.isKeyPressed(4, true)) {
						// For promoType 0, key 4 sets completedFlag so screen 99 opens
						// links[cursorSel] instead of quitting.
						if (Main.promoType == 0) {
							completedFlag = true;
							setPendingScreen(99);
							return;
						} else {
							if (Main.promoSlot == 2) {
								System.out.println("sssssssssssssssss");
								completedFlag = false;
								setPendingScreen(99);
								return;
							}
							if (Main.promoSlot == 0) {
								System.out.println("dddddddddddddddddd");
								setPendingScreen(3);
								return;
							}
								
						}
					}
				}
			}
			break;
		case 7: // 帮助界面
			// Left pages back and returns; right or key 4 pages forward. Both stay within 0 to
			// helpPageCount - 1.
			if (Main.isKeyPressed(2, true)) {
				pageIndex = Math.max(0, pageIndex - 1);
				return;
			}
			if (Main.isKeyPressed(3, true) || Main.isKeyPressed(4, true)) pageIndex = Math.min(helpPageCount - 1, pageIndex + 1);
			break;
		case 8: // 说明界面
			// 作弊按键序列
			cheatProperty = Main.ms_Main.getAppProperty("Cheat");
			try {
				if (cheatProperty.equals("Yes") || cheatProperty.equals("YES") || cheatProperty.equals("yes")) cheatEnabled = true;
				else cheatEnabled = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A key matching the next entry advances cheatStep, and otherwise it resets to 0. Once
			// all entries have matched, cheatUnlocked is set, and tracking stops because cheatStep
			// equals the length.
			if (cheatEnabled && cheatStep < konamiCode.length) {
				if (Main.isKeyPressed(0, true) && konamiCode[cheatStep] == 0 
						|| Main.isKeyPressed(1, true) && konamiCode[cheatStep] == 1 
						|| Main.isKeyPressed(2, false) && konamiCode[cheatStep] == 2 
						|| Main.isKeyPressed(3, false) && konamiCode[cheatStep] == 3) cheatStep++;
				else cheatStep = 0;
				if (cheatStep == konamiCode.length) cheatUnlocked = true;
			}
			if (Main.isKeyPressed(2, true)) {
				menuIndex = Math.max(0, menuIndex - 1);
				return;
			}
			if (Main.isKeyPressed(3, true) || Main.isKeyPressed(4, true)) menuIndex = Math.min(menuCount - 1, menuIndex + 1);
			break;
		case 15: // 关卡记录界面
			if (Main.isKeyPressed(2, true)) {
				// 左
				colIndex--;
				// Moving left from column 0 wraps to the last column of the previous row. Before
				// row 0 it wraps to the furthest reached position, extraRowCounts with extraCols
				// raised to at least 0. Example: with colCount 5, left from (1,0) gives (0,4).
				if (colIndex < 0) {
					colIndex = colCount - 1;
					rowIndex--;
					if (rowIndex < 0) {
						colIndex = Math.max(0, extraCols[categoryIndex]);
						rowIndex = extraRowCounts[categoryIndex];
						return;
					}
				}			
			} else if (Main.isKeyPressed(3, true)) {
				// 右
				colIndex++;
				// Rows below the reached row end at colCount - 1 and the reached row ends at
				// extraCols. Passing either end moves to column 0 of the next row, and passing the
				// reached row wraps to (0,0). Example: extraRowCounts 0 and extraCols 2, right
				// from (0,2) gives (0,0).
				if (rowIndex < extraRowCounts[categoryIndex] && colIndex > colCount - 1 || rowIndex == extraRowCounts[categoryIndex] && colIndex > extraCols[categoryIndex]) {
					colIndex = 0;
					rowIndex++;
					if (rowIndex > extraRowCounts[categoryIndex]) {
						rowIndex = 0;
						return;
					}
				}
			} else if (Main.isKeyPressed(5, true)) {
				// Key 5 returns to the current category's list screen, the reverse of the mapping
				// in switchScreen.
				if (categoryIndex == 0) {
					setPendingScreen(4);
					return;
				}
				if (categoryIndex == 1) {
					setPendingScreen(11);
					return;
				}
				if (categoryIndex == 2) {
					setPendingScreen(12);
					return;
				}
				if (categoryIndex == 3) {
					setPendingScreen(13);
					return;
				}
				if (categoryIndex == 4) {
					setPendingScreen(14);
					return;
				}
			} else if (Main.isKeyPressed(4, true)) {
				// rowState is 2 on this screen, so case 16 starts the level at the rowIndex and
				// colIndex shown.
				setPendingScreen(16);
			}
			break;
		case 17:
			// With promo slot 2 in a promo mode, this screen moves straight on to screen 10. It
			// first sets row 1 of screen 10's shared targets to 99, which holds for the rest of
			// the run.
			if (Main.promoSlot == 2 && Main.promoMode != 0) {
				if (Main.promoSlot == 2) {
					screenTargets[10][1] = 99;
					setPendingScreen(10);
					return;
				}
			} else if (Main.isKeyPressed(4, true)) {
				setPendingScreen(99);
				return;
			}
			break;
		case 99:
			break;
		}
	}

	static {
		// The intro length comes from introColors: four colours give introLastIndex 3, so
		// introOrder needs at least four entries.
		introIndex = 0;
		introColors = new int[]{16777215, 0, 16777215, 5592575};
		introLastIndex = (byte)(introColors.length - 1);
		// Indexed by screen ID; rows are null for screens 0, 7 and 8, whose setup does not read
		// this table. Each inner array lists the sprite IDs for one menu row, and screen 6's first
		// two rows hold two each.
		screenSprites = new short[][][]{
			// 各界面菜单项资源
			null,
			{{1},{2},{3},{4},{5},{35},{36}},
			{{44},{43}},
			{{63},{64},{65},{66},{67},{68},{69}},
			{{70},{71},{78}},
			{{74},{75},{76},{77}},
			{{44, 43},{42, 41},{72}},
			null,
			null,
			{{39},{40}},
			{{39},{40}},
			{{70},{71},{78}},
			{{79},{80},{81}},
			{{82},{83},{84}},
			{{70},{71},{78}}
		};
		
		defaultSprites = new short[][]{{39},{40}};
		// Parallel to screenSprites: each entry gives the screen chosen by that menu row, and -1
		// keeps the row on its screen.
		screenTargets = new short[][]{
			null, 
			{2,2,2,2,2,2,2}, 
			{3,3,3,3}, 
			{4,5,6,7,8,9,10}, 
			{16,16,15}, 
			{11,12,13,14}, 
			{-1,-1,1}, 
			null, 
			null,
			{17,3},
			{99,3},
			{16,16,15}, 
			{16,16,16}, 
			{16,16,16}, 
			{16,16,15}
		};

		selectorSprites = new short[][]{{155},{156},{157},{158},{159},{160},{161}};
		
		// Indexed by screen ID; -1 turns off the general key 5 back. Screens 4 to 10 go back to 3
		// and list screens 11 to 14 go back to 5.
		backTargets = new short[]{-1,-1,-1,-1,3,3,3,3,3,3,3,5,5,5,5};
		// Title text IDs per screen, read by drawHud and the page titles; -1 means no title.
		textKeys = new short[]{-1,72,-1,-1,63,64,65,66,67,68,69,74,75,76,77,78};
		// 帮助界面每一页文本 ID， 0 为空行
		helpPages = new short[][]{
			{88},
			{89,0,90},
			{89,0,91},
			{92,0,93},
			{92,0,94},
			{95,0,96},
			{97,0,98},
			{99,0,100},
			{101,102,0,103,104,105},
			{101,106,0,107,108,109,110}
		};
		helpPageCount = helpPages.length;
		// 说明页面每一页文本 ID
		menuTexts = new short[][]{
			{6, 0, 113},
			{114, 7, 0, 115, 8},
			{7, 9, 0, 8, 10},
			{126, 127, 128, 129, 130, 131,  132},
			{133, 134, 135, 136, 137, 138, 139},
			{116, 0, 117, 19, 18, 17},
			{116, 0, 123, 20, 21, 22, 23},
			{116, 0, 124, 24, 25, 26},
			{116, 0, 124, 27, 28, 29, 31},
			{116, 0, 124, 33, 34, 32},
			{118, 0, 119, 11},
			{118, 0, 121, 12, 16},
			{118, 0, 120, 13},
			{118, 0, 122, 14, 0, 123, 15}
		};
		menuCount = menuTexts.length;
		// Rows and columns for categories 0 to 4; the score and time grids below take their sizes
		// from these.
		rowCounts = new byte[]{6,6,1,1,6};
		colCounts = new byte[]{5,5,3,3,5};
		// Progress starts at row 0 with column -1, which the list screens treat as nothing reached
		// yet.
		extraRowCounts = new byte[rowCounts.length];
		extraCols = new byte[]{-1,-1,-1,-1,-1,-1};
		scoreValues = new int[rowCounts[0]][colCounts[0]];
		timeValues  = new int[rowCounts[0]][colCounts[0]];
		levelTimes  = new int[rowCounts[1]][colCounts[1]];
		levelScores = new int[rowCounts[2]][colCounts[2]];
		stageValues = new int[rowCounts[3]][colCounts[3]];
		stageTimes  = new int[rowCounts[4]][colCounts[4]];
		// The flags are true exactly where scoreTables and timeTables hold a grid, so screen 15
		// indexes only grids that exist.
		showScore = new boolean[]{true,false,true,true,false};
		scoreTables = new int[][][]{scoreValues,null,levelScores,stageValues,null};
		showTime  = new boolean[]{true,true,false,false,true};
		timeTables  = new int[][][]{timeValues,levelTimes,null,null,stageTimes};
		lastScores = new int[rowCounts.length];
		lastValues = new short[rowCounts.length];
		lastCounts = new int[rowCounts.length];
		completedFlag = false;
		activeListCount = 0;
		listScroll = 0;

		introOrder = new int[]{0,1,2,3};
		// Twelve entries, key codes 0, 1, 2 and 3 repeated three times, matched in order on screen
		// 8.
		konamiCode = new int[]{0,1,2,3,0,1,2,3,0,1,2,3};		
		cheatUnlocked = false;
		cheatEnabled = false;
		frameCounter = 80;
	}
}
