/*
 * Runs the game's screens as a state machine over integer state ids: splash images, a sequence of
 * menus, help and about pages, per-row level menus, level select, the state 10 link screens and
 * quit. Callers request a change with setPendingState. updateState applies it on its next call
 * through enterState, which records previousState, resets stateTick and builds the current menu
 * from the static per-state tables, then runs per-state timing. paintState draws the current state
 * each frame, and handleInput turns key presses into new pending states, so a change chosen during
 * input takes effect at the next update. All state is static and shared with MenuCursor, Controls,
 * GfxCache, Transition and Main; paintState also writes subMode, which enterState reads when a
 * level starts.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameFlow
{
	/**
	 * While true, handleInput returns at once and ignores every key; updating and painting go on.
	 */
	public static boolean paused;
	
	/**
	 * Id of the state being run and painted; ids index the per-state tables below.
	 */
	public static int currentState;
	/**
	 * Differs from currentState only between a setPendingState call and the next updateState,
	 * which enters it.
	 */
	public static int pendingState;
	/**
	 * Several states branch on this, above all on 0 (coming from the splash) and 10 (quitting from
	 * the link screen).
	 */
	public static int previousState;
	/**
	 * Zeroed by enterState and incremented at the end of each updateState, so it reads 1 after the
	 * first update in a state.
	 */
	public static int stateTick;
	public static int paintCount;
	/**
	 * Index confirmed on the state 1 menu, saved with record 1.
	 */
	public static int language;
	/**
	 * Start of the current splash step; each step stays up for more than 2000 ms.
	 */
	public static long splashStartTime;
	public static long currentTime;
	public static int splashIndex;
	/**
	 * Half the size of the current splash image, so paintState can centre it on (64, 58).
	 */
	public static int imageHalfWidth;
	public static int imageHalfHeight;
	/**
	 * Half the width of frame 7, used to centre both header sprites of the state 3 menu.
	 */
	public static int iconHalfWidth;
	/**
	 * splashOrder gives the sprite and splashColors the background fill for each splash step;
	 * splashLastIndex is the last valid step.
	 */
	public static final int[] splashOrder;
	public static final int[] splashColors;
	public static final byte splashLastIndex;
	/**
	 * Menu entries per state id; each entry is an array of text ids, and null marks states that
	 * build no menu from it.
	 */
	public static final short[][][] stateItems;
	public static final short[][] defaultItems;
	// next state for each menu item, per state
	public static final short[][] stateTargets;
	/**
	 * Icon sprite per state 3 entry, kept at the same index as stateItems[3].
	 */
	public static final short[][] itemIcons;
	// state entered on the back key, per state
	public static final short[] backTargets;
	/**
	 * Title text id per state, or -1 for none.
	 */
	public static final short[] stateTitles;
	/**
	 * Menu built by enterState; entry i of currentItems leads to state currentTargets[i], and -1
	 * means confirming it changes no state.
	 */
	public static short[][] currentItems;
	public static short[] currentTargets;
	public static short[][] currentIcons;
	/**
	 * Entry count of menus built piece by piece in states 3, 4, 11, 14 and 6; state 6 places its
	 * last two slots relative to it.
	 */
	public static byte currentItemCount;
	/**
	 * Set on entering the splash; it adds the third state 3 entry and sends state 1's exits to
	 * state 6 rather than 3.
	 */
	public static boolean hasContinue;
	public static int helpPage;
	public static short[][] helpPages;
	public static final int helpPageCount;
	public static int aboutPage;
	public static final short[][] aboutLines;
	public static final int aboutPageCount;
	/**
	 * How state 16 picks the level: 0 from level 0, 1 from the row's saved position, 2 keeps the
	 * level already chosen; paintState copies the row menu cursor into it.
	 */
	public static int subMode;
	/**
	 * Level position as index and sub-level; levelSub is -1 only after a start with subMode 0,
	 * until state 15 lifts it to 0.
	 */
	public static int levelIndex;
	public static int levelSub;
	/**
	 * Row 0 to 4 of the level tables, chosen by state: 4, 11, 12, 13 and 14 map to rows 0 to 4.
	 */
	public static int currentRow;
	/**
	 * Sub-levels per index in the current row, copied from rowColumns when state 15 is entered.
	 */
	public static int levelMax;
	/**
	 * Per row, the number of level indexes and the sub-levels per index; together they size the
	 * score and time grids.
	 */
	public static final byte[] rowSizes;
	public static final byte[] rowColumns;
	/**
	 * Per row, the highest level index state 15 can reach and where subMode 1 starts; rowExtras is
	 * the sub-level there, -1 when nothing is open.
	 */
	public static byte[] rowLevelCounts;
	public static byte[] rowExtras;
	public static int[][] scoresRow0;
	public static int[][] timesRow0;
	public static int[][] timesRow1;
	public static int[][] scoresRow2;
	public static int[][] scoresRow3;
	public static int[][] timesRow4;
	/**
	 * Flags choosing whether a row keeps scores or times; scores and times hold null where the
	 * flag is false, so the flag must be checked before indexing.
	 */
	public static boolean[] rowHasScore;
	public static int[][][] scores;
	public static boolean[] rowHasTime;
	public static int[][][] times;
	public static int[] rowBest;
	public static short[] rowFlags;
	public static int[] rowMaxLevels;
	/**
	 * Selected entry of Main.gmgLinks, also offsetting the state 10 image; in gmg mode 2 left and
	 * right move it.
	 */
	public static int slotIndex;
	/**
	 * When true as state 99 is entered from state 10, the selected link is opened instead of
	 * quitting.
	 */
	public static boolean quitRequested;
	/**
	 * Wrapped line count of the state 10 notice and its first visible line; four lines fit, so
	 * scrollOffset is kept in 0..noticeLineCount-4.
	 */
	public static int noticeLineCount;
	public static int scrollOffset;
	// key sequence that unlocks the cheat on the about screen
	public static final int[] cheatCode;
	/**
	 * Count of consecutive cheatCode keys matched so far.
	 */
	public static int cheatProgress;
	public static boolean cheatUnlocked;
	/**
	 * App property "Cheat", read again on every about-screen input call.
	 */
	public static String cheatProperty;
	public static int lastEnteredState;
	/**
	 * Counts backdrop draws, starting from 80.
	 */
	public static int drawTicks;
	public static boolean cheatEnabled;
	// menu layout: 1 is the in-level layout (see MenuCursor)
	public static int menuType;

	/**
	 * Only records the request; nothing is built until updateState calls enterState, so if several
	 * calls come before then, the last one wins.
	 */
	public static void setPendingState(int stateId)
	{
		pendingState = stateId;
	}

	/**
	 * Loads the sprite set for Main.startState, including sprites 0 to 3 used by the splash when
	 * it starts at 0, then enters that state. Both currentState and pendingState are set first, so
	 * updateState does not enter it a second time, and previousState also becomes the start state.
	 */
	public static void beginGame()
	{
		Main.initLoader((byte) 20);
		if (Main.startState == 0)
		{
			GfxCache.beginLoad(new short[]
							{ 4, 5, 6, 0, 1,
									2, 3, 7, 8, 9,
									10 });
			GfxCache.loadFrames();
		}
		else
		{
			GfxCache.showProgress = true;
			GfxCache.beginLoad(new short[]
							{ 4, 5, 6, 7, 8,
									9, 10, 11, 12, 35,
									36, 37 });
			GfxCache.loadFrames();
		}
		currentState = Main.startState;
		pendingState = Main.startState;
		enterState(Main.startState);
		MenuCursor.exiting = false;
	}

	/**
	 * Runs once per state change: saves the old state, resets the tick, then sets soft keys and
	 * the menu for the new one. Soft keys default to 1 on the right and 2 on the left, and each
	 * case may override them.
	 */
	private static void enterState(int stateId)
	{
		Controls.rightSoftKey = 1;
		Controls.leftSoftKey = 2;
		previousState = currentState;
		currentState = stateId;
		stateTick = 0;
		// Only states above 2 get the entry transition; the splash and states 1 and 2 appear
		// without it.
		if (stateId > 2)
		{
			Transition.play((byte) 0, true, 0);
		}
		lastEnteredState = stateId;
		switch (stateId)
		{
		case 0:
			// Measures the first splash image and loads records 1 and 0; both soft keys are
			// cleared while the splash runs.
			imageHalfWidth = ((Image) GfxCache.spriteFrames[splashOrder[splashIndex]][0]).getWidth() / 2;
			imageHalfHeight = ((Image) GfxCache.spriteFrames[splashOrder[splashIndex]][0]).getHeight() / 2;
			iconHalfWidth = ((Image) GfxCache.spriteFrames[7][0]).getWidth() / 2;
			hasContinue = true;
			Main.loadRecord(1);
			Main.loadRecord(0);
			splashStartTime = System.currentTimeMillis();
			Controls.rightSoftKey = 0;
			Controls.leftSoftKey = 0;
			break;
		case 1:
			// Only the first visit, straight from the splash, saves both records and loads the
			// menu sprite set. That visit also clears the left soft key, matching handleInput,
			// which allows back here only on later visits.
			if (previousState == 0)
			{
				Main.saveRecord((byte) 0);
				Main.saveRecord((byte) 1);
				GfxCache.showProgress = true;
				GfxCache.beginLoad(new short[]
								{ 4, 5, 6, 7, 8,
										9, 10, 11, 12, 35,
										37 });
				GfxCache.loadFrames();
			}
			currentItems = stateItems[stateId];
			currentTargets = stateTargets[stateId];
			MenuCursor.setupMenu(currentItems, 64, 63, 0, 0);
			if (previousState == 0)
				Controls.leftSoftKey = 0;
			break;
		case 2:
			currentItems = stateItems[stateId];
			currentTargets = stateTargets[stateId];
			MenuCursor.setupMenu(currentItems, 64, 63, 0, 0);
			Controls.rightSoftKey = 1;
			Controls.leftSoftKey = 0;
			break;
		case 3:
			// State 3 has seven entries, two of them optional: entry 2 only with hasContinue,
			// entry 6 only with gmg placement 1 and a non-zero gmg mode. The count starts at 7 - 2
			// = 5 and grows by one per option, e.g. 6 with hasContinue and no gmg entry. Items,
			// targets and icons are copied with one index so they stay aligned.
			GfxCache.beginLoad(new short[]
							{ 4, 5, 6, 7, 8,
									9, 10, 11, 12, 35,
									36, 37 });
			GfxCache.loadFrames();
			currentItemCount = (byte) (stateItems[stateId].length - 2);
			if (Main.gmgMode != 0 && Main.gmgPlacement == 1)
				currentItemCount++;
			if (hasContinue)
				currentItemCount++;
			currentItems = new short[currentItemCount][];
			currentTargets = new short[currentItemCount];
			currentIcons = new short[currentItemCount][];
			int itemIndex = 0;
			currentItems[itemIndex] = stateItems[stateId][0];
			currentTargets[itemIndex] = stateTargets[stateId][0];
			currentIcons[itemIndex] = itemIcons[0];
			itemIndex++;
			currentItems[itemIndex] = stateItems[stateId][1];
			currentTargets[itemIndex] = stateTargets[stateId][1];
			currentIcons[itemIndex] = itemIcons[1];
			if (hasContinue)
			{
				itemIndex++;
				currentItems[itemIndex] = stateItems[stateId][2];
				currentTargets[itemIndex] = stateTargets[stateId][2];
				currentIcons[itemIndex] = itemIcons[2];
			}
			itemIndex++;
			currentItems[itemIndex] = stateItems[stateId][3];
			currentTargets[itemIndex] = stateTargets[stateId][3];
			currentIcons[itemIndex] = itemIcons[3];
			itemIndex++;
			currentItems[itemIndex] = stateItems[stateId][4];
			currentTargets[itemIndex] = stateTargets[stateId][4];
			currentIcons[itemIndex] = itemIcons[4];
			itemIndex++;
			currentItems[itemIndex] = stateItems[stateId][5];
			currentTargets[itemIndex] = stateTargets[stateId][5];
			currentIcons[itemIndex] = itemIcons[5];
			if (Main.gmgMode != 0 && Main.gmgPlacement == 1)
			{
				itemIndex++;
				currentItems[itemIndex] = stateItems[stateId][6];
				currentTargets[itemIndex] = stateTargets[stateId][6];
				currentIcons[itemIndex] = itemIcons[6];
			}
			MenuCursor.setupPreviewMenu(currentItems, currentIcons, 0);
			Controls.rightSoftKey = 1;
			Controls.leftSoftKey = 0;
			break;
		case 4:
		case 11:
		case 12:
		case 13:
		case 14:
			// currentState already equals stateId here, so these tests pick the row of the state
			// being entered.
			if (currentState == 4)
				currentRow = 0;
			else if (currentState == 11)
				currentRow = 1;
			else if (currentState == 12)
			{
				currentRow = 2;
				// Rows 2 and 3 move the menu up by half the height of sprite 22, which paintState
				// draws with sprite 23 below it.
				MenuCursor.menuY -= GfxCache.spriteDefs[22][4] / 2;
			}
			else if (currentState == 13)
			{
				currentRow = 3;
				MenuCursor.menuY -= GfxCache.spriteDefs[22][4] / 2;
			}
			else if (currentState == 14)
				currentRow = 4;
			// Rows 2 and 3 use subMode 2 so state 16 keeps the sub-level that updateState takes
			// from the cursor.
			subMode = 0;
			if (currentState == 12 || currentState == 13)
				subMode = 2;
			if (currentState == 12 || currentState == 13)
			{
				currentItems = stateItems[stateId];
				currentTargets = stateTargets[stateId];
			}
			else
			{
				// Rows 0, 1 and 4 have one entry until the row has progress; then entry 1,
				// starting from saved progress, and entry 2, opening state 15, are added, giving 1
				// or 3 items.
				currentItemCount = (byte) (stateItems[stateId].length - 2);
				if (rowLevelCounts[currentRow] > 0 || rowExtras[currentRow] > -1)
					currentItemCount += 2;
				currentItems = new short[currentItemCount][];
				currentTargets = new short[currentItemCount];
				currentItems[0] = stateItems[stateId][0];
				currentTargets[0] = stateTargets[stateId][0];
				if (rowLevelCounts[currentRow] > 0 || rowExtras[currentRow] > -1)
				{
					currentItems[1] = stateItems[stateId][1];
					currentTargets[1] = stateTargets[stateId][1];
					currentItems[2] = stateItems[stateId][2];
					currentTargets[2] = stateTargets[stateId][2];
				}
			}
			// The level position restarts at 0-0 on every row menu entry.
			levelSub = 0;
			levelIndex = 0;
			MenuCursor.setupMenu(currentItems, 64, 63, 0, 0);
			break;
		case 5:
			currentItems = stateItems[stateId];
			currentTargets = stateTargets[stateId];
			MenuCursor.setupMenu(currentItems, 64, 63, 0, 0);
			break;
		// Entry 0 is always first and stateItems[6][2] always last; the vibration entry goes in
		// between only when vibration is available. With it the slots are 0, 1, 2; without it, 0
		// and 1.
		case 6:
			currentItemCount = 2;
			if (Controls.vibrationAvailable)
				currentItemCount++;
			currentItems = new short[currentItemCount][];
			currentTargets = new short[currentItemCount];
			currentItems[0] = stateItems[stateId][0];
			currentTargets[0] = stateTargets[stateId][0];
			if (Controls.vibrationAvailable)
			{
				currentItems[currentItemCount - 2] = stateItems[stateId][1];
				currentTargets[currentItemCount - 2] = stateTargets[stateId][1];
			}
			currentItems[currentItemCount - 1] = stateItems[stateId][2];
			currentTargets[currentItemCount - 1] = stateTargets[stateId][2];
			MenuCursor.setupMenu(currentItems, 64, 63, 0, 0);
			// The two toggles start from the live settings: 1 when transitions or vibration are
			// on, 0 otherwise.
			MenuCursor.setItemSelection(0, Transition.enabled ? 1 : 0);
			if (Controls.vibrationAvailable)
				MenuCursor.setItemSelection(currentItemCount - 2, Controls.vibrationEnabled ? 1 : 0);
			break;
		case 7:
			helpPage = 0;
			break;
		case 8:
			aboutPage = 0;
			break;
		case 9:
			currentItems = stateItems[stateId];
			currentTargets = stateTargets[stateId];
			MenuCursor.setupMenu(currentItems, 64, 63, 0, 0);
			// For gmg placement 2 entry 0 targets state 17; the table is static, so this write
			// lasts for later visits.
			if (Main.gmgMode != 0 && Main.gmgPlacement == 2)
				stateTargets[9][0] = 17;
			// The cursor starts on the second entry.
			MenuCursor.current = 1;
			break;
		case 10:
			// Loads the state 10 sprite set; the gmg mode, variant and modeLocation then choose
			// soft keys and the starting slot. Mode 1 variant 0 also uses stateItems[10] and
			// starts on slot 3.
			if (Main.gmgType.equals("WAP") && !Main.gmgType.equals("Static"))
				Controls.leftSoftKey = 5;
			scrollOffset = 0;
			GfxCache.beginLoad(new short[]
							{ 4, 5, 6, 9, 10,
									11, 12, 43, 44, 45,
									46 });
			GfxCache.loadFrames();
			if (Main.gmgMode == 1 && Main.gmgVariant == 0)
			{
				currentItems = stateItems[stateId];
				currentTargets = stateTargets[stateId];
				slotIndex = 3;
				MenuCursor.current = 1;
			}
			else if (Main.gmgMode == 1 && Main.gmgVariant == 1 && Main.modeLocation.equals("Menu"))
			{
				Controls.rightSoftKey = 0;
				Controls.leftSoftKey = 2;
				slotIndex = 0;
			}
			else if (Main.gmgMode == 1 && Main.gmgVariant == 1 && (Main.modeLocation.equals("Boot") || Main.modeLocation.equals("Exit")))
			{
				Controls.rightSoftKey = 1;
				Controls.leftSoftKey = 0;
			}
			else if (Main.gmgMode == 2 && Main.gmgVariant == 1 && (Main.modeLocation.equals("Boot") || Main.modeLocation.equals("Exit")))
			{
				Controls.rightSoftKey = 1;
				Controls.leftSoftKey = 0;
			}
			else if (Main.gmgMode == 2)
			{
				Controls.rightSoftKey = 0;
				slotIndex = 0;
			}
			break;
		case 15:
			// A levelSub of -1 left by a fresh start is lifted to 0 so the level label and grids
			// can be indexed.
			levelMax = rowColumns[currentRow];
			if (levelSub < 0)
				levelSub = 0;
			subMode = 2;
			break;
		case 16:
			// Other subMode values, such as 2 from state 15 or rows 2 and 3, keep the level
			// already chosen.
			if (subMode == 0)
			{
				levelIndex = 0;
				levelSub = -1;
			}
			else if (subMode == 1)
			{
				levelIndex = rowLevelCounts[currentRow];
				levelSub = rowExtras[currentRow];
			}
			Main.StartMode(2, 0);
			break;
		case 17:
			Controls.rightSoftKey = 1;
			Controls.leftSoftKey = 0;
			break;
		case 99:
			Controls.leftSoftKey = 5;
			// Only a quit from state 10 with quitRequested set opens the chosen link; every other
			// way into 99 calls quit.
			if (previousState == 10 && quitRequested)
				Main.openGmgLink(Main.gmgLinks[slotIndex]);
			else
				Main.ms_Main.quit();
			break;
		}
		// Reset again after the cases, so the new state's first update starts from 0.
		stateTick = 0;
	}

	/**
	 * Applies a pending change before the current state's per-tick work, so the first update of a
	 * state already runs with the new menu and soft keys.
	 */
	public static void updateState()
	{
		if (pendingState != currentState)
			enterState(pendingState);
		switch (currentState)
		{
		case 0:
			// Each step lasts over 2000 ms; with four steps the index runs 0..3, and reaching 4
			// requests state 1, about eight seconds in all.
			if (splashIndex > splashLastIndex)
			{
				setPendingState(1);
				return;
			}
			currentTime = System.currentTimeMillis();
			if (currentTime - splashStartTime > 2000L)
			{
				splashIndex++;
				// The next image is measured only while the index is still valid.
				if (splashIndex <= splashLastIndex)
				{
					imageHalfWidth = ((Image) GfxCache.spriteFrames[splashOrder[splashIndex]][0]).getWidth() / 2;
					imageHalfHeight = ((Image) GfxCache.spriteFrames[splashOrder[splashIndex]][0]).getHeight() / 2;
				}
				splashStartTime = System.currentTimeMillis();
			}
			break;
		case 10:
			// MenuCursor's enter and exit flags are forced off on every tick of this screen.
			MenuCursor.entering = false;
			MenuCursor.exiting = false;
			break;
		case 12:
		case 13:
			// Rows 2 and 3 have a single level index, so the cursor itself picks the sub-level
			// shown and later started.
			levelIndex = 0;
			levelSub = MenuCursor.current;
			break;
		}
		stateTick++;
	}

	/**
	 * Draws the current state on a 128 x 116 area centred on (64, 58). Besides drawing, it updates
	 * subMode, the right soft key on the page screens and noticeLineCount.
	 */
	public static void paintState(Graphics g)
	{
		switch (currentState)
		{
		case 0:
			// Nothing is drawn once the index passes the last step, in the update before the
			// switch to state 1.
			if (splashIndex <= splashLastIndex)
			{
				g.setColor(splashColors[splashIndex]);
				g.fillRect(0, 0, 128, 116);
				GfxCache.drawSprite(splashOrder[splashIndex], 64 - imageHalfWidth, 58 - imageHalfHeight, 0, 0);
			}
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 2:
		case 1:
		case 3:
		case 4:
		case 5:
		case 9:
			drawBackdrop();
			if (currentState == 3)
			{
				// Sprites 7 and 162 are drawn at one spot, both centred with frame 7's width.
				GfxCache.drawSprite(7, 64 - iconHalfWidth, 6, 0, 0);
				GfxCache.drawSprite(162, 64 - iconHalfWidth, 6, 0, 0);
			}
			drawTitleBar(g);
			if (currentState == 12 || currentState == 13)
			{
				// Rows 2 and 3 show a score box: sprite 22 with sprite 23 below, then, once no
				// menu animation runs, the score of the highlighted sub-level.
				GfxCache.drawSprite(22, MenuCursor.animX, MenuCursor.animBottom, 0, 0);
				GfxCache.drawSprite(23, MenuCursor.animX, MenuCursor.animBottom + GfxCache.spriteDefs[22][4], 0, 0);
				if (!MenuCursor.entering && !MenuCursor.exiting)
				{
					GfxCache.drawText(g, 1, Main.texts[54], MenuCursor.menuX - GfxCache.spriteDefs[24][5] + 1, MenuCursor.menuY + MenuCursor.menuHeight, 0);
					GfxCache.drawText(g, 1, new StringBuffer().append(scores[currentRow][levelIndex][levelSub]).append("").toString(), MenuCursor.menuX + GfxCache.spriteDefs[24][5] - 1 + 5, MenuCursor.menuY + MenuCursor.menuHeight, 8);
				}
			}
			// Only the row menus go on: the highlighted index becomes subMode, which enterState
			// reads on entering state 16; rows 2 and 3 force 2.
			if (currentState != 4 && currentState != 11 && currentState != 12 && currentState != 13 && currentState != 14)
				break;
			subMode = MenuCursor.current;
			if (currentState == 12 || currentState == 13)
				subMode = 2;
			break;
		case 6:
			drawBackdrop();
			drawTitleBar(g);
			break;
		case 7:
			drawBackdrop();
			// Text starts below header sprite 24, and the panel fills the space down to the page
			// counter.
			int helpY = 5 + GfxCache.spriteDefs[24][4];
			GfxCache.drawSprite(24, 64, 5, 0, 0);
			GfxCache.drawText(g, 1, Main.texts[stateTitles[currentState]].toUpperCase(), 64, 5, 3);
			GfxCache.drawGradientPanel(g, -2, helpY - 7, 132, 116 - GfxCache.spriteDefs[24][4] - GfxCache.fontMaxRowHeight[1] - helpY + 16 + 4);
			helpY += GfxCache.fontMaxRowHeight[1] - 3;
			GfxCache.drawWrappedText(g, 1, helpPages[helpPage], 5, helpY - 7, 112, GfxCache.fontMaxRowHeight[1] - 1 - 2 - 1, 6, 1000);
			GfxCache.drawGradientPanel(g, 42, 103, 45, 15);
			// Counter such as 3/10; the right soft key becomes 4 except on the last page.
			GfxCache.drawText(g, 1, new StringBuffer().append(helpPage + 1).append("/").append(helpPageCount).toString(), 64, 114, 65);
			if (helpPage < helpPageCount - 1)
				Controls.rightSoftKey = 4;
			else
				Controls.rightSoftKey = 0;
			break;
		case 8:
			drawBackdrop();
			int aboutY = 5 + GfxCache.spriteDefs[24][4];
			GfxCache.drawSprite(24, 64, 5, 0, 0);
			GfxCache.drawText(g, 1, Main.texts[stateTitles[currentState]].toUpperCase(), 64, 5, 3);
			GfxCache.drawGradientPanel(g, -2, aboutY - 5, 132, 116 - GfxCache.spriteDefs[24][4] - GfxCache.fontMaxRowHeight[1] - aboutY + 15);
			int lineHeight = GfxCache.fontMaxRowHeight[1] - 2;
			// Lines are centred around y 58: 5 lines of height 10 start at 58 - 25 = 33.
			int aboutScrollY = 58 - aboutLines[aboutPage].length * lineHeight / 2;
			for (int li = 0; li < aboutLines[aboutPage].length; li++)
				GfxCache.drawText(g, 1, Main.texts[aboutLines[aboutPage][li]], 64, aboutScrollY + li * lineHeight, 3);
			GfxCache.drawGradientPanel(g, 42, 103, 45, 15);
			GfxCache.drawText(g, 1, new StringBuffer().append(aboutPage + 1).append("/").append(aboutPageCount).toString(), 64, 114, 65);
			if (aboutPage < aboutPageCount - 1)
				Controls.rightSoftKey = 4;
			else
				Controls.rightSoftKey = 0;
			break;
		case 10:
			if (Main.gmgMode == 1)
			{
				if (Main.gmgVariant == 0)
				{
					drawBackdrop();
					GfxCache.drawGradientPanel(g, -10, 39, 140, 58);
					// The notice is wrapped again on every paint to width 107, and four lines from
					// scrollOffset are drawn; handleInput bounds scrolling with noticeLineCount.
					noticeLineCount = GfxCache.wrapText(new short[]
									{ 111 }, 107, 1);
					for (int i = scrollOffset; i < scrollOffset + 4 && i < noticeLineCount; i++)
						GfxCache.drawText(g, 1, GfxCache.wrappedLines[i], 64, 39 + GfxCache.fontMaxRowHeight[1] * (i - scrollOffset + 1), 3);
					// With more than four lines, a downward triangle low on the right shows at
					// offset 0, and an upward one higher up once scrolled.
					if (noticeLineCount > 4)
						if (scrollOffset == 0)
							GfxCache.drawTriangle(g, 0xffffff, 114, 80, 124, 80, 119, 83);
						else
							GfxCache.drawTriangle(g, 0xffffff, 113, 56, 125, 56, 119, 53);
					// When gmgNoticeState is 0, a second panel with text 141 is drawn near the
					// top.
					if (Main.gmgNoticeState == 0)
					{
						GfxCache.drawGradientPanel(g, -10, 15, 140, GfxCache.fontMaxRowHeight[1] * (GfxCache.wrappedLineCount + 1));
						GfxCache.drawWrappedText(g, 1, new short[]
										{ 141 }, 64, 19 + GfxCache.fontMaxRowHeight[1] - 3, 122, GfxCache.fontMaxRowHeight[1], 3, 1000);
					}
					GfxCache.drawSprite(24, 64, 4, 0, 0);
					GfxCache.drawText(g, 1, Main.texts[69], 64, 4, 3);
				}
				else if (Main.gmgImageMode)
				{
					g.setColor(120, 120, 255);
					g.fillRect(0, 0, 128, 116);
					GfxCache.drawSprite(206, 0, 58 - ((Image) GfxCache.spriteFrames[45][0]).getHeight() / 2, 0, 0);
					GfxCache.drawSprite(24, 64, 4, 0, 0);
					GfxCache.drawText(g, 1, Main.texts[69], 64, 4, 3);
				}
				else
				{
					g.setColor(120, 120, 255);
					g.fillRect(0, 0, 128, 116);
					GfxCache.drawWrappedText(g, 1, new short[]
									{ 87, 86 }, 64, 58 - GfxCache.fontMaxRowHeight[1], 122, GfxCache.fontMaxRowHeight[1], 3, 1000);
				}
			}
			else
			{
				g.setColor(120, 120, 255);
				g.fillRect(0, 0, 128, 116);
				// Slot images are sprites 203 + slotIndex, centred vertically with the height of
				// frame 43 + slotIndex.
				GfxCache.drawSprite(203 + slotIndex, 0, 58 - ((Image) GfxCache.spriteFrames[43 + slotIndex][0]).getHeight() / 2, 0, 0);
				GfxCache.drawSprite(24, 64, 4, 0, 0);
				GfxCache.drawText(g, 1, Main.texts[69], 64, 4, 3);
				if (Main.gmgVariant == 0)
					GfxCache.drawText(g, 1, Main.texts[142], 5, 116 - GfxCache.fontMaxRowHeight[1] / 2, 2);
			}
			break;
		case 15:
			drawBackdrop();
			GfxCache.drawText(g, 1, Main.texts[stateTitles[currentState]].toUpperCase(), 64, GfxCache.fontAscent[1] * 2, 3);
			// Label shown one-based: levelIndex 1 and levelSub 2 read as text 49 followed by
			// "2-3".
			String levelRef = new StringBuffer().append(Main.texts[49]).append(" ").append(levelIndex + 1).append("-").append(levelSub + 1).toString();
			int iw = GfxCache.measureText(1, levelRef);
			GfxCache.drawSprite(24, 64, 38, 0, 0);
			GfxCache.drawText(g, 1, levelRef, 64, 38, 3);
			if (rowExtras[currentRow] > 0 || rowLevelCounts[currentRow] > 0)
			{
				// Arrows sway outward from the label edges: with label width 40, frame 14 and
				// sprite 14's value 8, the offset is 20 + 8 * 7 / 10 = 25.
				int offset = iw / 2 + GfxCache.spriteDefs[14][3] * (Main.ms_iFrame / 2 % 10) / 10;
				GfxCache.drawSprite(14, 64 - offset - 5, 42, 0, 0);
				GfxCache.drawSprite(15, 64 + offset + 4, 42, 0, 0);
			}
			// One row of padding plus a row for each of score and time the row keeps.
			int panelExtra = GfxCache.fontMaxRowHeight[1];
			if (rowHasScore[currentRow])
				panelExtra += GfxCache.fontMaxRowHeight[1];
			if (rowHasTime[currentRow])
				panelExtra += GfxCache.fontMaxRowHeight[1];
			GfxCache.drawGradientPanel(g, -2, 58, 132, panelExtra);
			int textY = 58 + GfxCache.fontMaxRowHeight[1];
			if (rowHasScore[currentRow])
			{
				GfxCache.drawText(g, 1, Main.texts[54], MenuCursor.menuX - GfxCache.spriteDefs[24][5] - 10, textY, 2);
				GfxCache.drawText(g, 1, new StringBuffer().append(scores[currentRow][levelIndex][levelSub]).append("").toString(), MenuCursor.menuX + GfxCache.spriteDefs[24][5] + 10, textY, 10);
				textY += GfxCache.fontMaxRowHeight[1];
			}
			if (rowHasTime[currentRow])
			{
				// Stored seconds become zero-padded mm:ss: 125 gives 2 minutes and 5 seconds,
				// shown as 02:05.
				int seconds = times[currentRow][levelIndex][levelSub] % 60;
				int minute = times[currentRow][levelIndex][levelSub] / 60;
				String timeStr = null;
				if (minute < 10)
					timeStr = new StringBuffer().append("0").append(minute).append(":").toString();
				else
					timeStr = new StringBuffer().append(minute).append(":").toString();
				if (seconds < 10)
					timeStr = new StringBuffer().append(timeStr).append("0").append(seconds).toString();
				else
					timeStr = new StringBuffer().append(timeStr).append(String.valueOf(seconds)).toString();
				GfxCache.drawText(g, 1, Main.texts[53], MenuCursor.menuX - GfxCache.spriteDefs[24][5] - 10, textY, 2);
				GfxCache.drawText(g, 1, timeStr, MenuCursor.menuX + GfxCache.spriteDefs[24][5] + 10, textY, 10);
			}
			break;
		case 17:
			drawBackdrop();
			GfxCache.drawGradientPanel(g, -10, 58 - GfxCache.fontMaxRowHeight[1], 140, GfxCache.fontMaxRowHeight[1] * (GfxCache.wrappedLineCount + 1));
			GfxCache.drawWrappedText(g, 1, new short[]
							{ 140 }, 64, 58, 122, GfxCache.fontMaxRowHeight[1], 3, 1000);
			break;
		}
		paintCount++;
	}

	/**
	 * Full-screen sprite 9 at the origin, counted in drawTicks.
	 */
	private static void drawBackdrop()
	{
		drawTicks++;
		GfxCache.drawSprite(9, 0, 0, 0, 0);
	}

	/**
	 * Paints the menu, then the title above its animated top; nothing is added for states without
	 * a title or while previousState is the splash. During an exit animation the old state's title
	 * stays so it leaves with the old menu.
	 */
	private static void drawTitleBar(Graphics g)
	{
		MenuCursor.paint(g);
		if (stateTitles[currentState] != -1 && previousState != 0)
			if (MenuCursor.exiting)
				GfxCache.drawText(g, 0, Main.texts[stateTitles[previousState]], MenuCursor.animX, MenuCursor.animTop - GfxCache.fontAscent[1] * 2, 65);
			else
				GfxCache.drawText(g, 0, Main.texts[stateTitles[currentState]], MenuCursor.animX, MenuCursor.animTop - GfxCache.fontAscent[1] * 2, 65);
	}

	/**
	 * Reads keys for the current state and requests state changes; the changes wait for the next
	 * updateState.
	 */
	public static void handleInput()
	{
		if (paused)
			return;
		// Generic back on key 5 for states with a target; states 1, 15 and 10 handle the key
		// themselves, and the length check keeps ids above 14 out of the table.
		if (currentState != 1 && currentState != 15 && currentState != 10 && Main.isKeyPressed(5, true) && currentState < backTargets.length && backTargets[currentState] != -1)
		{
			if (currentState != 3)
				MenuCursor.startExitAnimation();
			setPendingState(backTargets[currentState]);
			return;
		}
		switch (currentState)
		{
		case 0:
			break;
		case 1:
			// Back works only on later visits, leading to state 6 with hasContinue, else 3.
			if (previousState != 0 && Main.isKeyPressed(5, true))
			{
				setPendingState(hasContinue ? 6 : 3);
			}
			MenuCursor.update();
			if (MenuCursor.confirmed)
			{
				// The confirmed index is saved as language; the first visit then goes to state 2
				// when Controls.active, else to 3.
				language = MenuCursor.current;
				Main.saveRecord((byte) 1);
				if (previousState == 0)
					setPendingState(Controls.active ? 2 : 3);
				else
					setPendingState(hasContinue ? 6 : 3);
				break;
			}
			break;
		case 2:
			MenuCursor.update();
			if (MenuCursor.confirmed)
			{
				// Entry 0 turns transitions off and any other turns them on; with a non-zero gmg
				// mode at placement 0, state 10 is shown instead of the entry's target.
				Transition.enabled = MenuCursor.current != 0;
				if (currentTargets[MenuCursor.current] != -1)
				{
					if (Main.gmgPlacement != 0 || Main.gmgMode == 0)
						setPendingState(currentTargets[MenuCursor.current]);
					else if (Main.gmgPlacement == 0)
						setPendingState(10);
				}
				break;
			}
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			// A confirmed entry with a target moves there, with the enter animation from state 3
			// and the exit animation elsewhere; a target of -1 does nothing, leaving state 6
			// toggles to the changed branch.
			if (currentState != 10)
			{
				MenuCursor.update();
				if (MenuCursor.confirmed)
				{
					if (currentTargets[MenuCursor.current] != -1)
					{
						if (currentState == 3)
							MenuCursor.startEnterAnimation();
						else
							MenuCursor.startExitAnimation();
						setPendingState(currentTargets[MenuCursor.current]);
						break;
					}
				}
				else if (MenuCursor.changed && currentState == 6)
				{
					if (Controls.vibrationAvailable)
						Controls.vibrationEnabled = MenuCursor.selections[currentItemCount - 2] != 0;
					if (Controls.vibrationEnabled && MenuCursor.current == 1)
						Controls.vibrate(150);
					if (MenuCursor.current == 0)
					{
						Transition.enabled = MenuCursor.selections[0] != 0;
						if (Transition.enabled)
						{
							System.out.println(new StringBuffer().append("ms_iState").append(currentState).toString());
							Transition.play((byte) 0, true, 0);
						}
						else
							Transition.stop();
					}
				}
				break;
			}
			// Mode 1 variant 0: key 5 quits, returns to state 3 or goes back depending on
			// placement, key 11 quits at placement 2, keys 0 and 1 scroll, and key 4 opens the
			// selected link.
			if (currentState == 10 && Main.gmgMode == 1 && Main.gmgVariant == 0)
			{
				if (Main.isKeyPressed(5, true))
				{
					if (Main.gmgPlacement == 2)
					{
						quitRequested = false;
						setPendingState(99);
					}
					else if (Main.gmgPlacement == 0)
					{
						setPendingState(3);
					}
					else if (backTargets[currentState] != -1)
					{
						if (currentState != 3)
							MenuCursor.startExitAnimation();
						setPendingState(backTargets[currentState]);
						break;
					}
				}
				else if (Main.isKeyPressed(11, true))
				{
					if (Main.gmgPlacement == 2)
					{
						quitRequested = false;
						setPendingState(99);
					}
				}
				else if (Main.isKeyPressed(0, true))
				{
					if (scrollOffset > 0)
						scrollOffset--;
				}
				else if (Main.isKeyPressed(1, true))
				{
					// Scrolling stops with the last four lines shown: 7 lines keep scrollOffset in
					// 0..3.
					if (scrollOffset < noticeLineCount - 4)
						scrollOffset++;
				}
				else if (Main.isKeyPressed(4, true))
				{
					// The app is destroyed before the link is opened, with quitRequested marking
					// this exit.
					quitRequested = true;
					Main.ms_Main.destroyApp(true);
					Main.openGmgLink(Main.gmgLinks[slotIndex]);
				}
				break;
			}
			// Mode 1 variant 1 depends on modeLocation: at Boot key 4 goes to state 3, at Exit key
			// 4 quits and key 5 is ignored, elsewhere key 5 follows the placement rules.
			if (currentState == 10 && Main.gmgMode == 1 && Main.gmgVariant == 1)
			{
				if (Main.modeLocation.equals("Boot"))
				{
					if (Main.isKeyPressed(4, true))
					{
						quitRequested = false;
						setPendingState(3);
					}
				}
				else if (Main.modeLocation.equals("Exit"))
				{
					if (Main.isKeyPressed(5, true))
						;
					else if (Main.isKeyPressed(4, true))
					{
						quitRequested = false;
						setPendingState(99);
					}
				}
				else if (Main.isKeyPressed(5, true))
					if (Main.gmgPlacement == 2)
					{
						quitRequested = false;
						setPendingState(99);
					}
					else if (Main.gmgPlacement == 0)
					{
						setPendingState(3);
					}
					else if (backTargets[currentState] != -1)
					{
						if (currentState != 3)
							MenuCursor.startExitAnimation();
						setPendingState(backTargets[currentState]);
					}
				break;
			}
			// Mode 2: keys 2 and 3 choose the slot, key 5 follows placement and gmgType, and key 4
			// quits or returns.
			if (currentState == 10 && Main.gmgMode == 2)
			{
				if (Main.isKeyPressed(2, true))
				{
					if (slotIndex > 0)
						slotIndex--;
				}
				else if (Main.isKeyPressed(3, true))
				{
					// slotIndex stays in 0..2 for variant 0 and 0..3 otherwise.
					if (Main.gmgVariant == 0)
					{
						if (slotIndex < 2)
							slotIndex++;
					}
					else if (slotIndex < 3)
						slotIndex++;
				}
				else if (Main.isKeyPressed(5, true))
				{
					// Two Static combinations ignore key 5; the others quit, return to state 3 or
					// go back.
					if (Main.gmgPlacement == 2 && Main.gmgType.equals("WAP"))
					{
						quitRequested = false;
						setPendingState(99);
					}
					else if (Main.gmgPlacement == 0 && Main.gmgType.equals("WAP"))
					{
						setPendingState(3);
					}
					else if (Main.gmgPlacement == 2 && Main.gmgType.equals("Static") && Main.gmgMode == 2)
						;
					else if (Main.gmgPlacement == 0 && Main.gmgType.equals("Static") && Main.appState.equals("Open"))
						;
					else if (Main.gmgPlacement == 2 && Main.gmgType.equals("Static"))
					{
						quitRequested = false;
						setPendingState(99);
					}
					else if (backTargets[currentState] != -1)
					{
						if (currentState != 3)
							MenuCursor.startExitAnimation();
						setPendingState(backTargets[currentState]);
					}
				}
				else if (Main.isKeyPressed(4, true))
					if (Main.gmgVariant == 0)
					{
						quitRequested = true;
						setPendingState(99);
					}
					else if (Main.gmgPlacement == 2)
					{
						System.out.println("sssssssssssssssss");
						quitRequested = false;
						setPendingState(99);
					}
					else if (Main.gmgPlacement == 0)
					{
						System.out.println("dddddddddddddddddd");
						setPendingState(3);
					}
			}
			break;
		case 7:
			// Paging is clamped to 0..helpPageCount-1; keys 3 and 4 both go forward.
			if (Main.isKeyPressed(2, true))
			{
				helpPage = Math.max(0, helpPage - 1);
			}
			else if (Main.isKeyPressed(3, true) || Main.isKeyPressed(4, true))
			{
				helpPage = Math.min(helpPageCount - 1, helpPage + 1);
			}
			break;
		case 8:
			// When the property is missing, equals throws; the catch leaves cheatEnabled as it
			// was.
			cheatProperty = Main.ms_Main.getAppProperty("Cheat");
			try
			{
				if (cheatProperty.equals("Yes") || cheatProperty.equals("YES") || cheatProperty.equals("yes"))
					cheatEnabled = true;
				else
					cheatEnabled = false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (cheatEnabled)
			{
				// Any call where the key expected next is not reported pressed resets the count,
				// including calls with no key. After all 12 keys, 0 1 2 3 three times,
				// cheatUnlocked is set and counting restarts.
				if ((Main.isKeyPressed(0, true) && cheatCode[cheatProgress] == 0) || (Main.isKeyPressed(1, true) && cheatCode[cheatProgress] == 1) || (Main.isKeyPressed(2, false) && cheatCode[cheatProgress] == 2) || (Main.isKeyPressed(3, false) && cheatCode[cheatProgress] == 3))
					cheatProgress++;
				else
					cheatProgress = 0;
				if (cheatProgress == cheatCode.length)
				{
					cheatUnlocked = true;
					cheatProgress = 0;
				}
			}
			// About pages clamp to 0..aboutPageCount-1, as help pages do.
			if (Main.isKeyPressed(2, true))
				aboutPage = Math.max(0, aboutPage - 1);
			else if (Main.isKeyPressed(3, true) || Main.isKeyPressed(4, true))
				aboutPage = Math.min(aboutPageCount - 1, aboutPage + 1);
			break;
		case 15:
			// Left and right walk the open levels in order and wrap. With levelMax 5,
			// rowLevelCounts 1 and rowExtras 2 the order is 1-1 to 1-5, then 2-1 to 2-3, then back
			// to 1-1; left from 1-1 wraps to 2-3.
			if (Main.isKeyPressed(2, true))
			{
				levelSub--;
				if (levelSub < 0)
				{
					levelSub = levelMax - 1;
					levelIndex--;
					if (levelIndex < 0)
					{
						levelSub = Math.max(0, rowExtras[currentRow]);
						levelIndex = rowLevelCounts[currentRow];
					}
				}
			}
			else if (Main.isKeyPressed(3, true))
			{
				levelSub++;
				if (levelIndex < rowLevelCounts[currentRow] && levelSub > levelMax - 1 || levelIndex == rowLevelCounts[currentRow] && levelSub > rowExtras[currentRow])
				{
					levelSub = 0;
					levelIndex++;
					if (levelIndex > rowLevelCounts[currentRow])
						levelIndex = 0;
				}
			}
			else if (Main.isKeyPressed(5, true))
			{
				// Back returns to the row menu state of the current row.
				if (currentRow == 0)
					setPendingState(4);
				else if (currentRow == 1)
					setPendingState(11);
				else if (currentRow == 2)
					setPendingState(12);
				else if (currentRow == 3)
					setPendingState(13);
				else if (currentRow == 4)
					setPendingState(14);
			}
			else if (Main.isKeyPressed(4, true))
				setPendingState(16);
			break;
		case 17:
			// Key 4 quits, except at gmg placement 2 with a non-zero gmg mode, where state 10 is
			// shown first.
			if (Main.gmgPlacement != 2 || Main.gmgMode == 0)
			{
				if (Main.isKeyPressed(4, true))
				{
					setPendingState(99);
				}
			}
			else
			{
				if (Main.gmgPlacement == 2)
					if (Main.isKeyPressed(4, true))
					{
						// This rewrites state 10's second target in the static table, so it stays
						// 99 on later visits.
						stateTargets[10][1] = 99;
						setPendingState(10);
					}
				break;
			}
			break;
		case 99:
			break;
		}
	}

	/**
	 * Tables are indexed by state id: stateItems and stateTargets cover ids 0..14, stateTitles
	 * 0..15, and backTargets 0..14.
	 */
	static
	{
		splashIndex = 0;
		splashOrder = (new int[]
						{ 0, 1, 2, 3 });
		splashColors = (new int[]
						{ 0xffffff, 0, 0xffffff, 0x5555ff });
		// Four splash steps give a last index of 3.
		splashLastIndex = (byte) (splashColors.length - 1);
		stateItems = (new short[][][]
						{
										null, { { 1 }, { 2 }, { 3 }, { 4 }, { 5 },
										{ 35 }, { 36 } }, { { 44 }, { 43 } }, { { 63 }, { 64 }, { 65 }, { 66 }, { 67 },
								{ 68 }, { 69 } }, { { 70 }, { 71 }, { 78 } }, { { 74 }, { 75 }, { 76 }, { 77 } }, { { 44, 43 },
								{ 42, 41 }, { 72 } }, null, null, { { 39 }, { 40 } }, { { 39 }, { 40 } }, { { 70 }, { 71 },
								{ 78 } }, { { 79 }, { 80 }, { 81 } }, { { 82 }, { 83 }, { 84 } }, { { 70 }, { 71 }, { 78 } }
						});
		defaultItems = (new short[][]
						{ { 39 }, { 40 } });
		stateTargets = (new short[][]
						{
										null, { 2, 2, 2, 2, 2,
										2, 2 }, { 3, 3, 3, 3 }, { 4, 5, 6, 7, 8,
										9, 10 }, { 16, 16, 15 }, { 11, 12, 13, 14 }, { -1, -1,
								1 }, null, null, { 17,
								3 }, { 99,
										3 }, { 16,
										16,
										15 }, { 16,
										16,
										16 }, { 16,
										16,
										16 }, { 16,
										16,
										15 }
						});
		itemIcons = (new short[][]
						{ { 155 }, { 156 }, { 157 }, { 158 }, { 159 }, { 160 },
						{ 161 } });
		// States 0 to 3 have no back target; states 4 to 10 go back to 3, and 11 to 14 to 5.
		backTargets = (new short[]
						{ -1, -1, -1, -1, 3, 3,
								3, 3, 3, 3,
								3, 5, 5, 5,
						5 });
		stateTitles = (new short[]
						{ -1, 72, -1, -1, 63,
								64, 65, 66, 67,
								68, 69, 74,
								75, 76, 77,
								78 });
		// Ten pages of text ids for drawWrappedText.
		helpPages = (new short[][]
						{ { 88 }, { 89, 0,
										90 }, { 89, 0,
								91 }, { 92, 0,
								93 }, { 92, 0,
								94 }, { 95, 0,
								96 }, { 97, 0,
								98 }, { 99, 0,
								100 }, { 101,
										102, 0,
										103, 104,
										105 }, { 101,
										106, 0,
										107, 108,
										109, 110 } });
		helpPageCount = helpPages.length;
		// Fourteen pages, each a list of text ids drawn one per line.
		aboutLines = (new short[][]
						{ { 6, 0,
										113 }, { 114,
										7, 0,
										115, 8 }, { 7,
										9, 0,
										8, 10 }, { 126,
										127, 128,
										129, 130,
										131,
										132 }, { 133,
										134, 135,
										136, 137,
										138,
										139 }, { 116, 0,
										117,
										19, 18,
										17 }, { 116, 0,
										123,
										20, 21,
										22, 23 }, { 116, 0,
										124,
										24, 25,
										26 }, { 116, 0,
										124,
										27, 28,
										29, 31 }, { 116, 0,
										124,
										33, 34,
										32 }, { 118, 0,
										119,
										11 }, { 118, 0,
										121, 12,
										16 }, { 118, 0,
										120,
										13 }, { 118, 0,
								122, 14, 0,
								123, 15 } });
		aboutPageCount = aboutLines.length;
		// Rows 0, 1 and 4 have 6 indexes of 5 sub-levels; rows 2 and 3 one index of 3.
		rowSizes = (new byte[]
						{ 6, 6, 1, 1,
						6 });
		rowColumns = (new byte[]
						{ 5, 5, 3, 3,
						5 });
		// Counts start at 0 and extras at -1, so every row begins without progress and its menu
		// shows one entry.
		rowLevelCounts = new byte[rowSizes.length];
		rowExtras = (new byte[]
						{ -1, -1, -1, -1, -1,
						-1 });
		scoresRow0 = (new int[rowSizes[0]][rowColumns[0]]);
		timesRow0 = (new int[rowSizes[0]][rowColumns[0]]);
		timesRow1 = (new int[rowSizes[1]][rowColumns[1]]);
		scoresRow2 = (new int[rowSizes[2]][rowColumns[2]]);
		scoresRow3 = (new int[rowSizes[3]][rowColumns[3]]);
		timesRow4 = (new int[rowSizes[4]][rowColumns[4]]);
		// Rows 0, 2 and 3 keep scores; rows 0, 1 and 4 keep times, so row 0 shows both in state
		// 15.
		rowHasScore = (new boolean[]
						{ true, false, true, true,
						false });
		scores = (new int[][][]
						{ scoresRow0, null, scoresRow2, scoresRow3, null });
		rowHasTime = (new boolean[]
						{ true, true, false, false,
						true });
		times = (new int[][][]
						{ timesRow0, timesRow1, null, null, timesRow4 });
		rowBest = new int[rowSizes.length];
		rowFlags = new short[rowSizes.length];
		rowMaxLevels = new int[rowSizes.length];
		quitRequested = false;
		noticeLineCount = 0;
		scrollOffset = 0;
		// Twelve keys, 0 1 2 3 repeated three times, matched on the about screen.
		cheatCode = (new int[]
						{ 0, 1, 2, 3, 0,
						1, 2, 3, 0, 1,
						2, 3 });
		cheatUnlocked = false;
		drawTicks = 80;
	}
}
