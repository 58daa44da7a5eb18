/*
 * A static state machine runs the front-end screens: a splash sequence, menus, options, paged
 * instructions and help, a level chooser, a mode-dependent screen (state 10) and a final state 99.
 * Callers request a screen with setNextState. updateState applies the pending change through
 * changeState, which loads sprites, builds the visible menu rows from the per-state tables and
 * sets GameSettings menuMode and soundMode, and then runs per-state timing. paintState draws the
 * current state and handleInput reads keys, and both mostly just set nextState, so a change takes
 * effect on the following updateState. startGame must run first so the sprites that state 0
 * measures are loaded.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameController
{
    /**
     * When true, handleInput returns before reading any key; the other methods still update and
     * paint.
     */
    public static boolean paused;
    /**
     * Current screen id; it indexes menuLayouts, stateTargets, keyTargets and stateTextIds, so it
     * must stay within each table's bounds wherever that table is read.
     */
    public static int state;
    /**
     * Pending screen request; updateState calls changeState only when this differs from state, so
     * setting it to the current state does nothing.
     */
    public static int nextState;
    /**
     * State that was current before the last changeState. Case 1 uses it to tell a first entry
     * from the splash apart from a return, and drawHud uses it to pick the title while a dialog is
     * open.
     */
    public static int prevState;
    /**
     * Set to 0 on every changeState and incremented once per updateState, so it counts updates
     * spent in the current state.
     */
    public static int stateTicks;
    public static int frameCount;
    /**
     * Holds the row index picked in state 1.
     */
    public static int subMode;
    /**
     * Millisecond timestamp of the last splash check; a splash step is considered once more than
     * 2000 ms have passed since it.
     */
    public static long splashStart;
    public static long currentTime;
    /**
     * Index shared by splashImages and splashColors; once it exceeds splashLast, the splash phase
     * ends.
     */
    public static int splashIndex;
    /**
     * Half the width and height of the current splash image, used to centre it on (88, 102), which
     * is half of the 176 by 204 area the splash fills.
     */
    public static int splashHalfW;
    public static int splashHalfH;
    /**
     * Half the width of sprite 7, so the logo drawn in state 3 is centred on x 88.
     */
    public static int logoHalfW;
    public static final int[] splashImages;
    public static final int[] splashColors;
    /**
     * Last valid splash index, derived from the length of splashColors, so splashImages must have
     * at least as many entries.
     */
    public static final byte splashLast;
    /**
     * For each state, a list of menu rows, each row an array of text ids handed to
     * MenuPanel.layoutMenu; null for states that build no list.
     */
    public static final short[][][] menuLayouts;
    public static final short[][] subLayout;
    /**
     * For each state, the destination state of the matching menu row, where -1 marks a row that
     * leads nowhere and is handled in place.
     */
    public static final short[][] stateTargets;
    /**
     * Icon ids for the rows of the state 3 menu, indexed by the source row, so an icon stays with
     * its row after filtering.
     */
    public static final short[][] iconIds;
    /**
     * Back-key destination for each state, -1 for none. The table covers states 0 to 14 only,
     * which is why handleInput checks the length first.
     */
    public static final short[] keyTargets;
    /**
     * Index into Main.texts for each state's title, -1 for none; used by drawHud and by the page
     * and chooser screens.
     */
    public static final short[] stateTextIds;
    /**
     * The rows actually on screen, built by changeState. They can be a filtered subset of
     * menuLayouts, so MenuPanel.selectedIndex must be looked up in currentTargets, not
     * stateTargets.
     */
    public static short[][] currentItems;
    public static short[] currentTargets;
    public static short[][] currentIcons;
    /**
     * Number of rows in the filtered list; for state 6 the vibration row sits at itemTotal - 2 and
     * the last row at itemTotal - 1.
     */
    public static byte itemTotal;
    /**
     * Set when state 0 is entered. It decides whether row 2 of the state 3 menu is shown and where
     * a return from state 1 goes.
     */
    public static boolean introDone;
    /**
     * Page shown in state 7. It runs from 0 to pageCount - 1, and stepping past the last page
     * leaves for state 3.
     */
    public static int pageIndex;
    public static short[][] pageTextIds;
    public static final int pageCount;
    /**
     * Page shown in state 8, bounded the same way by helpCount; each helpTextIds entry is drawn
     * one text id per line.
     */
    public static int helpIndex;
    public static final short[][] helpTextIds;
    public static final int helpCount;
    /**
     * How state 16 picks the starting cell: 0 starts at the first cell, 1 resumes at the furthest
     * reached cell, and 2 keeps the cell chosen in state 15 or 12/13. paintState copies
     * MenuPanel.selectedIndex into it on the group menus.
     */
    public static int cursorMode;
    /**
     * Row and column into the current group's grids; state 15 shows them 1-based as "group-item".
     */
    public static int selectedGroup;
    public static int selectedItem;
    /**
     * Level group 0 to 4, set from states 4, 11, 12, 13 and 14 in that order; it indexes the
     * per-group tables.
     */
    public static int groupIndex;
    /**
     * Items in one row of the current group, from LevelData.itemsPerGroup; it bounds column
     * stepping in state 15.
     */
    public static int itemCount;
    /**
     * Rows and columns of each group's grids, one entry per group.
     */
    public static final byte gridRows[];
    public static final byte gridCols[];
    /**
     * Per group, the furthest reached row; all start at 0.
     */
    public static byte levelCounts[];
    /**
     * Per group, the furthest reached column in row levelCounts, -1 when none. A group counts as
     * having progress when levelCounts > 0 or this is above -1.
     */
    public static byte levelExtras[];
    /**
     * Per-group score and time grids sized from gridRows and gridCols, collected into valueGrids
     * and timeGrids below.
     */
    public static int valueGrid0[][];
    public static int timeGrid0[][];
    public static int timeGrid1[][];
    public static int valueGrid2[][];
    public static int valueGrid3[][];
    public static int timeGrid4[][];
    /**
     * Whether state 15 shows a value line for each group; valueGrids is null exactly where this is
     * false.
     */
    public static boolean showValueFlags[];
    public static int valueGrids[][][];
    /**
     * Whether state 15 shows a time line for each group; timeGrids is null exactly where this is
     * false.
     */
    public static boolean showTimeFlags[];
    public static int timeGrids[][][];
    /**
     * One entry per group, sized from gridRows.length.
     */
    public static int cellScores[];
    public static short cellFlags[];
    public static int cellCounters[];
    /**
     * Cursor for state 10. It selects sprite 203 + menuCursor, and in state 99 the entry of
     * Main.commands that is sent. In gameMode 2 it ranges 0 to 2 at stage 0 and 0 to 3 otherwise.
     */
    public static int menuCursor;
    /**
     * Set when state 99 is reached through the confirm key in state 10, so state 99 sends a
     * command instead of calling restart.
     */
    public static boolean confirmPending;
    /**
     * Line count returned by SpriteSheet.measureIds while painting state 10; scrolling stops at
     * entryCount - 4.
     */
    public static int entryCount;
    /**
     * First of the four visible text lines in state 10, kept between 0 and entryCount - 4.
     */
    public static int scrollOffset;
    /**
     * Key codes that must be pressed in order in state 8.
     */
    public static final int cheatSequence[];
    /**
     * Position reached in cheatSequence; any non-matching input resets it to 0.
     */
    public static int cheatIndex;
    public static boolean cheatEnabled;
    /**
     * Raw value of the "Cheat" application property. getAppProperty returns null when the property
     * is absent; equals then throws, the catch prints the trace and cheatEnabled keeps its old
     * value.
     */
    public static String cheatProperty;
    /**
     * Last state passed to changeState.
     */
    public static int enteredState;
    /**
     * Starts at 80 and grows by one per drawBackdrop call.
     */
    public static int animTicks;
    /**
     * x and y of the animated sprite drawn by drawBackdrop.
     */
    public static final int iconPair[];

    /**
     * Only records the request. The current frame's paint and input still see the old state until
     * updateState runs changeState.
     */
    public static void setNextState(int state)
    {
        nextState = state;
    }

    /**
     * Loads the sprite set for Main.startMode and enters that state directly. Start mode 0 gets a
     * set including sprites 0 to 3, which are the splash images that state 0 measures. Any other
     * mode sets forceReload and loads the menu set.
     */
    public static void startGame()
    {
        Main.setDelay((byte)20);
        if(Main.startMode == 0)
        {
            SpriteSheet.loadSprites(new short[] {
                4, 5, 6, 0, 1, 2, 3, 7, 8, 9, 
                10, 51, 52, 53, 54
            });
            SpriteSheet.flush();
        } else
        {
            SpriteSheet.forceReload = true;
            SpriteSheet.loadSprites(new short[] {
                4, 5, 6, 7, 8, 9, 10, 11, 12, 35, 
                36, 37, 51, 52, 53, 54
            });
            SpriteSheet.flush();
        }
        // state and nextState are both set before changeState, so the next updateState sees no
        // pending change and prevState ends up equal to the start mode.
        state = Main.startMode;
        nextState = Main.startMode;
        changeState(Main.startMode);
        MenuPanel.dialogOpen = false;
    }

    /**
     * Applies a state change. It first resets menuMode to 1 and soundMode to 2 as defaults that
     * each case may override, records prevState and clears stateTicks, then builds the screen for
     * the new state.
     */
    private static void changeState(int i)
    {
        GameSettings.menuMode = 1;
        GameSettings.soundMode = 2;
        prevState = state;
        state = i;
        stateTicks = 0;
        // Only states above 2 open with a transition, so the splash and the first two menus appear
        // without one.
        if(i > 2)
            Transition.startTransition((byte)0, true, 0);
        enteredState = i;
        switch(i)
        {
        case 0:
            // Reads the image from SpriteSheet.images, so the splash sprites must already be
            // loaded by startGame.
            splashHalfW = ((Image)SpriteSheet.images[splashImages[splashIndex]][0]).getWidth() / 2;
            splashHalfH = ((Image)SpriteSheet.images[splashImages[splashIndex]][0]).getHeight() / 2;
            logoHalfW = ((Image)SpriteSheet.images[7][0]).getWidth() / 2;
            ((Image)SpriteSheet.images[7][0]).getHeight();
            // Display.vibrate returns false when the vibrator cannot be controlled, so the result
            // is kept as a capability flag that decides whether the options menu shows a vibration
            // row.
            GameSettings.vibrateOk = Main.display.vibrate(0);
            introDone = true;
            Main.setSound(1);
            Main.setSound(0);
            // Starts the 2000 ms timer for the first splash.
            splashStart = System.currentTimeMillis();
            GameSettings.menuMode = 0;
            GameSettings.soundMode = 0;
            break;

        case 1:
            // On arrival from the splash, layers are switched and a set without the splash images
            // is force-loaded.
            if(prevState == 0)
            {
                Main.setLayer((byte)0);
                Main.setLayer((byte)1);
                SpriteSheet.forceReload = true;
                SpriteSheet.loadSprites(new short[] {
                    4, 5, 6, 7, 8, 9, 10, 11, 12, 35, 
                    37, 51, 52, 53, 54
                });
                SpriteSheet.flush();
            }
            currentItems = menuLayouts[i];
            currentTargets = stateTargets[i];
            MenuPanel.layoutMenu(currentItems, 88, 112, 0, 0);
            // Sound mode 0 is set only on the first entry from the splash; later entries keep the
            // default 2.
            if(prevState == 0)
                GameSettings.soundMode = 0;
            break;

        case 2:
            currentItems = menuLayouts[i];
            currentTargets = stateTargets[i];
            MenuPanel.layoutMenu(currentItems, 88, 112, 0, 0);
            GameSettings.menuMode = 1;
            GameSettings.soundMode = 0;
            break;

        case 3:
        {
            SpriteSheet.loadSprites(new short[] {
                4, 5, 6, 7, 8, 9, 10, 11, 12, 35, 
                36, 37, 51, 52, 53, 54
            });
            SpriteSheet.flush();
            // Base count is the 7 rows minus 2, so rows 0, 1, 3, 4 and 5 always show; row 2 adds
            // one when introDone, and row 6 adds one when gameMode is not 0 and selection is 1.
            // Example: introDone true and gameMode 0 give 6 rows, from source rows 0 to 5.
            itemTotal = (byte)(menuLayouts[i].length - 2);
            if(Main.gameMode != 0 && Main.selection == 1)
                itemTotal++;
            if(introDone)
                itemTotal++;
            currentItems = new short[itemTotal][];
            currentTargets = new short[itemTotal];
            currentIcons = new short[itemTotal][];
            // l is the last filled slot. After rows 0 and 1 it is 1, or 2 when row 2 was added, so
            // later source rows shift up when row 2 is skipped.
            int l = 0;
            currentItems[0] = menuLayouts[i][0];
            currentTargets[0] = stateTargets[i][0];
            currentIcons[0] = iconIds[0];
            l++;
            currentItems[1] = menuLayouts[i][1];
            currentTargets[1] = stateTargets[i][1];
            currentIcons[1] = iconIds[1];
            if(introDone)
            {
                l++;
                currentItems[2] = menuLayouts[i][2];
                currentTargets[2] = stateTargets[i][2];
                currentIcons[2] = iconIds[2];
            }
            l++;
            currentItems[l] = menuLayouts[i][3];
            currentTargets[l] = stateTargets[i][3];
            currentIcons[l] = iconIds[3];
            l++;
            currentItems[l] = menuLayouts[i][4];
            currentTargets[l] = stateTargets[i][4];
            currentIcons[l] = iconIds[4];
            l++;
            currentItems[l] = menuLayouts[i][5];
            currentTargets[l] = stateTargets[i][5];
            currentIcons[l] = iconIds[5];
            if(Main.gameMode != 0 && Main.selection == 1)
            {
                l++;
                currentItems[l] = menuLayouts[i][6];
                currentTargets[l] = stateTargets[i][6];
                currentIcons[l] = iconIds[6];
            }
            // Uses the layoutMenu overload that takes the parallel icon array.
            MenuPanel.layoutMenu(currentItems, currentIcons, 0);
            GameSettings.menuMode = 1;
            GameSettings.soundMode = 0;
            break;
        }

        case 4:
        case 11:
        case 12:
        case 13:
        case 14:
            // The switch is on i, but state was already set to i above, so these checks test the
            // same value.
            if(state == 4)
                groupIndex = 0;
            else
            if(state == 11)
                groupIndex = 1;
            else
            if(state == 12)
            {
                groupIndex = 2;
                // For states 12 and 13 the menu centre moves up by half the height of sprite 22,
                // the panel drawn above sprite 23 in paintState; this subtraction happens on every
                // entry.
                MenuPanel.centerY -= SpriteSheet.spriteInfo[22][4] / 2;
            } else
            if(state == 13)
            {
                groupIndex = 3;
                MenuPanel.centerY -= SpriteSheet.spriteInfo[22][4] / 2;
            } else
            if(state == 14)
                groupIndex = 4;
            cursorMode = 0;
            // Groups 2 and 3 keep their full three-row lists, and every row targets 16 with
            // cursorMode 2, so the chosen row itself becomes the cell.
            if(state == 12 || state == 13)
                cursorMode = 2;
            if(state == 12 || state == 13)
            {
                currentItems = menuLayouts[i];
                currentTargets = stateTargets[i];
            } else
            {
                // For states 4, 11 and 14 only row 0 shows until the group has progress, then rows
                // 1 and 2 are added. Example: levelCounts[0] = 2 turns the single row of state 4
                // into three, with targets 16, 16 and 15.
                itemTotal = (byte)(menuLayouts[i].length - 2);
                if(levelCounts[groupIndex] > 0 || levelExtras[groupIndex] > -1)
                    itemTotal = (byte)(itemTotal + 2);
                currentItems = new short[itemTotal][];
                currentTargets = new short[itemTotal];
                currentItems[0] = menuLayouts[i][0];
                currentTargets[0] = stateTargets[i][0];
                if(levelCounts[groupIndex] > 0 || levelExtras[groupIndex] > -1)
                {
                    currentItems[1] = menuLayouts[i][1];
                    currentTargets[1] = stateTargets[i][1];
                    currentItems[2] = menuLayouts[i][2];
                    currentTargets[2] = stateTargets[i][2];
                }
            }
            // Selection restarts at the first cell on every entry to a group menu.
            selectedItem = 0;
            selectedGroup = 0;
            MenuPanel.layoutMenu(currentItems, 88, 112, 0, 0);
            break;

        case 5:
            currentItems = menuLayouts[i];
            currentTargets = stateTargets[i];
            MenuPanel.layoutMenu(currentItems, 88, 112, 0, 0);
            break;

        case 6:
            // Row 0 and the last row always show, and the vibration row is added only when
            // vibrateOk. Example: vibrateOk false gives 2 rows, with source row 2 in slot 1.
            itemTotal = 1;
            itemTotal++;
            if(GameSettings.vibrateOk)
                itemTotal++;
            currentItems = new short[itemTotal][];
            currentTargets = new short[itemTotal];
            currentItems[0] = menuLayouts[i][0];
            currentTargets[0] = stateTargets[i][0];
            if(GameSettings.vibrateOk)
            {
                currentItems[itemTotal - 2] = menuLayouts[i][1];
                currentTargets[itemTotal - 2] = stateTargets[i][1];
            }
            currentItems[itemTotal - 1] = menuLayouts[i][2];
            currentTargets[itemTotal - 1] = stateTargets[i][2];
            MenuPanel.layoutMenu(currentItems, 88, 112, 0, 0);
            // Toggle rows start from the stored settings: row 0 from Transition.fadeIn, the
            // vibration row from GameSettings.toggleOn.
            MenuPanel.setItemFlag(0, Transition.fadeIn ? 1 : 0);
            if(GameSettings.vibrateOk)
                MenuPanel.setItemFlag(itemTotal - 2, GameSettings.toggleOn ? 1 : 0);
            Main.setMusic(0);
            break;

        case 7:
            pageIndex = 0;
            break;

        case 8:
            helpIndex = 0;
            break;

        case 9:
            currentItems = menuLayouts[i];
            currentTargets = stateTargets[i];
            MenuPanel.layoutMenu(currentItems, 88, 112, 0, 0);
            // currentTargets refers to this same stateTargets[9] array, so the write is seen by
            // the list just built and by later entries.
            if(Main.gameMode != 0 && Main.selection == 2)
                stateTargets[9][0] = 17;
            // Highlights the second row on entry.
            MenuPanel.selectedIndex = 1;
            break;

        case 10:
            try
            {
                if(Main.gmgType.equals("WAP") && !Main.gmgType.equals("Static"))
                    GameSettings.soundMode = 5;
                // Sprites 43 to 46 are loaded here because paintState measures images[43 +
                // menuCursor] in this state.
                SpriteSheet.loadSprites(new short[] {
                    4, 5, 6, 9, 10, 11, 12, 43, 44, 45, 
                    46, 51, 52, 53, 54
                });
                SpriteSheet.flush();
                // The setup depends on gameMode, stage and modeLocation. Any exception, such as a
                // null string field, is printed and skips the rest of the setup.
                if(Main.gameMode == 1 && Main.stage == 0)
                {
                    currentItems = menuLayouts[i];
                    currentTargets = stateTargets[i];
                    menuCursor = 3;
                    MenuPanel.selectedIndex = 1;
                } else
                if(Main.gameMode == 1 && Main.stage == 1 && Main.modeLocation.equals("Menu"))
                {
                    GameSettings.menuMode = 0;
                    GameSettings.soundMode = 2;
                    menuCursor = 0;
                } else
                if(Main.gameMode == 1 && Main.stage == 1 && (Main.modeLocation.equals("Boot") || Main.modeLocation.equals("Exit")))
                {
                    GameSettings.menuMode = 1;
                    GameSettings.soundMode = 0;
                } else
                if(Main.gameMode == 2)
                {
                    GameSettings.menuMode = 0;
                    menuCursor = 0;
                }
            }
            catch(Exception exception)
            {
                System.out.println("MG EX " + exception);
            }
            break;

        case 15:
            // Row length for the chosen group. A selectedItem of -1, left by state 16 with
            // cursorMode 0, is raised to 0 here.
            itemCount = LevelData.itemsPerGroup[groupIndex];
            if(selectedItem < 0)
                selectedItem = 0;
            cursorMode = 2;
            break;

        case 16:
            // Row 0 of a group menu gives cursorMode 0 and column -1; row 1 gives cursorMode 1 and
            // resumes at the furthest reached cell. Mode 2 keeps the cell chosen earlier, and then
            // Main.StartMode(2, 0) is called.
            if(cursorMode == 0)
            {
                selectedGroup = 0;
                selectedItem = -1;
            } else
            if(cursorMode == 1)
            {
                selectedGroup = levelCounts[groupIndex];
                selectedItem = levelExtras[groupIndex];
            }
            Main.StartMode(2, 0);
            break;

        case 17:
            GameSettings.menuMode = 1;
            GameSettings.soundMode = 0;
            break;

        case 99:
            // Coming from state 10 with confirmPending, the selected command is passed to
            // Main.setSound; any other entry calls restart.
            if(prevState == 10 && confirmPending)
                Main.setSound(Main.commands[menuCursor]);
            else
                Main.ms_Main.restart();
            break;

        default:
            break;
        }
        // Cleared again so that work done inside the cases does not count as a tick.
        stateTicks = 0;
    }

    /**
     * Applies any pending state first, then runs per-state timing and bookkeeping, and counts the
     * tick.
     */
    public static void updateState()
    {
        if(nextState != state)
            changeState(nextState);
        switch(state)
        {
        case 0:
            // After the last splash has been stepped past, the next update requests state 1.
            if(splashIndex > splashLast)
            {
                setNextState(1);
                return;
            }
            currentTime = System.currentTimeMillis();
            // Once per 2000 ms window, a key held at that moment advances to the next splash. The
            // timer restarts either way, so each splash stays at least 2 s.
            if(currentTime - splashStart > 2000L)
            {
                if(Keypad.pressed)
                    splashIndex = splashIndex + 1;
                if(splashIndex <= splashLast)
                {
                    splashHalfW = ((Image)SpriteSheet.images[splashImages[splashIndex]][0]).getWidth() / 2;
                    splashHalfH = ((Image)SpriteSheet.images[splashImages[splashIndex]][0]).getHeight() / 2;
                }
                splashStart = System.currentTimeMillis();
            }
            break;

        case 10:
            MenuPanel.dialogOpening = false;
            MenuPanel.dialogOpen = false;
            break;

        case 12:
        case 13:
            selectedGroup = 0;
            // Groups 2 and 3 have one-row grids, so the cell is row 0 and the highlighted menu row
            // is the column.
            selectedItem = MenuPanel.selectedIndex;
            break;

        default:
            break;
        }
        stateTicks++;
    }

    /**
     * Draws the current state. Every path except the splash early return also increments
     * frameCount.
     */
    public static void paintState(Graphics graphics)
    {
        switch(state)
        {
        case 0:
            // A splash is drawn only while a key is pressed. The painting thread then sleeps 2000
            // ms, and otherwise the method returns without counting the frame.
            if(splashIndex <= splashLast && Keypad.pressed)
            {
                graphics.setColor(splashColors[splashIndex]);
                graphics.fillRect(0, 0, 176, 204);
                SpriteSheet.drawSprite(splashImages[splashIndex], 88 - splashHalfW, 102 - splashHalfH, 0, 0);
                if(Main.dummy != null)
                {
                    System.out.println("Main.dummy = null;");
                    Main.dummy = null;
                }
                try
                {
                    Thread.sleep(2000L);
                }
                catch(Exception exception) { }
                break;
            }
            return;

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
            drawBackdrop();
            // State 3 adds the logo, centred using logoHalfW.
            if(state == 3)
            {
                SpriteSheet.drawSprite(7, 88 - logoHalfW, 11, 0, 0);
                SpriteSheet.drawSprite(7, 88 - logoHalfW, 11, 0, 0);
            }
            drawHud(graphics);
            if(state == 12 || state == 13)
            {
                // Sprite 23 is placed directly below sprite 22, using sprite 22's height from
                // spriteInfo[22][4].
                SpriteSheet.drawSprite(22, MenuPanel.panelX, MenuPanel.panelY, 0, 0);
                SpriteSheet.drawSprite(23, MenuPanel.panelX, MenuPanel.panelY + SpriteSheet.spriteInfo[22][4], 0, 0);
                if(!MenuPanel.dialogOpening && !MenuPanel.dialogOpen)
                {
                    SpriteSheet.drawText(graphics, 1, Main.texts[54], MenuPanel.centerX - SpriteSheet.spriteInfo[24][5] + 1, MenuPanel.centerY + MenuPanel.textOffsetY, 0);
                    // Reads valueGrids for groups 2 and 3, whose entries are non-null and which
                    // hold a single row, so selectedGroup must be 0, as updateState keeps it.
                    SpriteSheet.drawText(graphics, 1, (new StringBuffer()).append(valueGrids[groupIndex][selectedGroup][selectedItem]).append("").toString(), MenuPanel.centerX + SpriteSheet.spriteInfo[24][5] - 1, MenuPanel.centerY + MenuPanel.textOffsetY, 8);
                }
            }
            if(state == 4 || state == 11 || state == 12 || state == 13 || state == 14)
            {
                // Copies the highlighted row into cursorMode so state 16 knows whether start,
                // resume or choose was picked; groups 2 and 3 always use mode 2.
                cursorMode = MenuPanel.selectedIndex;
                if(state == 12 || state == 13)
                    cursorMode = 2;
            }
            break;

        case 6:
            drawBackdrop();
            drawHud(graphics);
            break;

        case 7:
        {
            drawBackdrop();
            int i1 = 0;
            SpriteSheet.drawSprite(24, 88, 10, 0, i1);
            SpriteSheet.drawText(graphics, 1, Main.texts[stateTextIds[state]].toUpperCase(), 88, 10, 3);
            // Content starts just below header sprite 24, at 10 plus its height.
            int j1 = 10 + SpriteSheet.spriteInfo[24][4];
            SpriteSheet.fillPanel(graphics, -2, j1, 180, (204 - SpriteSheet.spriteInfo[24][4] - SpriteSheet.lineHeight[1]) + 15 - j1);
            int l1 = j1 + (SpriteSheet.lineHeight[1] - 4);
            // Draws the page's text ids wrapped to a 140-wide block starting at x 17, one line
            // height minus 1 per line.
            SpriteSheet.drawText(graphics, 1, pageTextIds[pageIndex], 17, l1, 140, SpriteSheet.lineHeight[1] - 1, 6, 1000);
            // Shows a 1-based counter, for example "3/10" on pageIndex 2.
            SpriteSheet.drawText(graphics, 1, (new StringBuffer()).append(pageIndex + 1).append("/").append(pageCount).toString(), 88, 202, 65);
            // The last page sets menuMode 0 and earlier pages set 4.
            if(pageIndex == pageCount - 1)
                GameSettings.menuMode = 0;
            else
            if(pageIndex < pageCount)
                GameSettings.menuMode = 4;
            else
                GameSettings.menuMode = 1;
            break;
        }

        case 8:
        {
            drawBackdrop();
            int j = 0;
            SpriteSheet.drawSprite(24, 88, 10, 0, j);
            SpriteSheet.drawText(graphics, 1, Main.texts[stateTextIds[state]].toUpperCase(), 88, 10, 3);
            int i3 = 10 + SpriteSheet.spriteInfo[24][4];
            SpriteSheet.fillPanel(graphics, -2, i3 - 5, 180, (204 - SpriteSheet.spriteInfo[24][4] - SpriteSheet.lineHeight[1]) + 20 - i3);
            int l = helpIndex != 7 && helpIndex != 9 && helpIndex != 10 ? SpriteSheet.lineHeight[1] : SpriteSheet.lineHeight[1] - 2;
            // Centres the block on y 102. Example: 5 lines at height 12 start at 102 - 30 = 72.
            int k2 = helpIndex == 7 || helpIndex == 9 || helpIndex == 10 ? (102 - (helpTextIds[helpIndex].length * l) / 2) + 10 : 102 - (helpTextIds[helpIndex].length * l) / 2;
            for(int k3 = 0; k3 < helpTextIds[helpIndex].length; k3++)
                SpriteSheet.drawText(graphics, 1, Main.texts[helpTextIds[helpIndex][k3]], 88, k2 + k3 * l, 3);

            SpriteSheet.drawText(graphics, 1, (new StringBuffer()).append(helpIndex + 1).append("/").append(helpCount).toString(), 88, 202, 65);
            if(helpIndex == helpCount - 1)
                GameSettings.menuMode = 0;
            else
            if(helpIndex < helpCount)
                GameSettings.menuMode = 4;
            else
                GameSettings.menuMode = 1;
            break;
        }

        case 10:
            try
            {
                if(Main.gameMode == 1)
                {
                    if(Main.stage == 0)
                    {
                        drawBackdrop();
                        SpriteSheet.fillPanel(graphics, -10, 76, 188, 102);
                        // The returned count bounds the loop over SpriteSheet.labels and the
                        // scroll range.
                        entryCount = SpriteSheet.measureIds(new short[] {
                            111
                        }, 147, 1);
                        for(int i2 = scrollOffset; i2 < scrollOffset + 4 && i2 < entryCount; i2++)
                            SpriteSheet.drawText(graphics, 1, SpriteSheet.labels[i2], 88, 68 + SpriteSheet.lineHeight[1] * ((i2 - scrollOffset) + 1) + 25, 3);

                        // With more than four lines, offset 0 shows only the lower arrow and any
                        // other offset shows only the upper one.
                        if(entryCount > 4)
                            if(scrollOffset == 0)
                                SpriteSheet.drawScrollArrows(graphics, 0xffffff, 161, 162, 171, 162, 166, 167);
                            else
                                SpriteSheet.drawScrollArrows(graphics, 0xffffff, 161, 97, 171, 97, 166, 92);
                        if(Main.keyLayout == 0)
                        {
                            SpriteSheet.fillPanel(graphics, -10, 22, 188, SpriteSheet.lineHeight[1] * (SpriteSheet.mgCfgId0 + 1));
                            SpriteSheet.drawText(graphics, 1, new short[] {
                                141
                            }, 88, (34 + SpriteSheet.lineHeight[1]) - 15 + 5, 168, SpriteSheet.lineHeight[1], 3, 1000);
                        }
                        SpriteSheet.drawSprite(24, 88, 8, 0, 0);
                        SpriteSheet.drawText(graphics, 1, Main.texts[69], 88, 8, 3);
                    } else
                    if(Main.gmgReady)
                    {
                        graphics.setColor(120, 120, 255);
                        graphics.fillRect(0, 0, 176, 204);
                        try
                        {
                            SpriteSheet.drawSprite(206, 28, 52, 0, 0);
                        }
                        catch(Exception exception3)
                        {
                            System.out.println((new StringBuffer()).append("GMG IM ").append(exception3).toString());
                        }
                        try
                        {
                            SpriteSheet.drawSprite(24, 88, 8, 0, 0);
                            SpriteSheet.drawText(graphics, 1, Main.texts[69], 88, 8, 3);
                        }
                        catch(Exception exception4)
                        {
                            System.out.println((new StringBuffer()).append("GMG FONT ").append(exception4).toString());
                        }
                    } else
                    {
                        graphics.setColor(120, 120, 255);
                        graphics.fillRect(0, 0, 176, 204);
                        SpriteSheet.drawText(graphics, 1, new short[] {
                            87, 86
                        }, 88, 102 - SpriteSheet.lineHeight[1], 168, SpriteSheet.lineHeight[1], 3, 1000);
                    }
                } else
                {
                    graphics.setColor(120, 120, 255);
                    graphics.fillRect(0, 0, 176, 204);
                    // Draws sprite 203 + menuCursor centred vertically by the height of image 43 +
                    // menuCursor, which case 10 of changeState loads.
                    SpriteSheet.drawSprite(203 + menuCursor, 0, 102 - ((Image)SpriteSheet.images[43 + menuCursor][0]).getHeight() / 2, 0, 0);
                    SpriteSheet.drawSprite(24, 88, 8, 0, 0);
                    SpriteSheet.drawText(graphics, 1, Main.texts[69], 88, 8, 3);
                    if(Main.stage == 0)
                        SpriteSheet.drawText(graphics, 1, Main.texts[142], 5, 204 - SpriteSheet.lineHeight[1] / 2, 2);
                }
            }
            catch(Exception exception2) { }
            break;

        case 15:
        {
            drawBackdrop();
            int k1 = SpriteSheet.fontSizes[1] * 2;
            SpriteSheet.drawText(graphics, 1, Main.texts[stateTextIds[state]].toUpperCase(), 88, k1, 3);
            String s = (new StringBuffer()).append(Main.texts[49]).append(" ").append(selectedGroup + 1).append("-").append(selectedItem + 1).toString();
            int i = 0;
            int k = SpriteSheet.textWidth(1, s);
            SpriteSheet.drawSprite(24, 88, 68, 0, i);
            SpriteSheet.drawText(graphics, 1, s, 88, 68, 3);
            // The side arrows appear only when the group has progress, since only then can the
            // cell change.
            if(levelExtras[groupIndex] > 0 || levelCounts[groupIndex] > 0)
            {
                // Arrows sit half the label width out and drift by up to 90% of sprite 14's width,
                // cycling every 20 frames. Example: label 60, sprite width 10, frame 14 gives 30 +
                // 7 = 37.
                int l2 = k / 2 + (SpriteSheet.spriteInfo[14][3] * ((Main.ms_iFrame / 2) % 10)) / 10;
                SpriteSheet.drawSprite(14, (88 - l2) - 3, 69, 0, 0);
                SpriteSheet.drawSprite(15, 88 + l2 + 3, 69, 0, 0);
            }
            // Panel height is one line plus one for each of the value and time rows shown.
            int l3 = SpriteSheet.lineHeight[1];
            if(showValueFlags[groupIndex])
                l3 += SpriteSheet.lineHeight[1];
            if(showTimeFlags[groupIndex])
                l3 += SpriteSheet.lineHeight[1];
            SpriteSheet.fillPanel(graphics, -2, 102, 180, l3);
            int l1 = 102 + SpriteSheet.lineHeight[1];
            if(showValueFlags[groupIndex])
            {
                SpriteSheet.drawText(graphics, 1, Main.texts[54], (MenuPanel.centerX - SpriteSheet.spriteInfo[24][5]) - 10, l1, 2);
                SpriteSheet.drawText(graphics, 1, (new StringBuffer()).append(valueGrids[groupIndex][selectedGroup][selectedItem]).append("").toString(), MenuPanel.centerX + SpriteSheet.spriteInfo[24][5] + 10, l1, 10);
                l1 += SpriteSheet.lineHeight[1];
            }
            if(showTimeFlags[groupIndex])
            {
                // Seconds are shown as mm:ss with zero padding. Example: 125 gives minutes 2 and
                // seconds 5, shown as "02:05"; minutes above 99 print with three digits.
                int k4 = timeGrids[groupIndex][selectedGroup][selectedItem] % 60;
                int j4 = timeGrids[groupIndex][selectedGroup][selectedItem] / 60;
                Object obj = null;
                String s1;
                if(j4 < 10)
                    s1 = (new StringBuffer()).append("0").append(j4).append(":").toString();
                else
                    s1 = (new StringBuffer()).append(j4).append(":").toString();
                if(k4 < 10)
                    s1 = (new StringBuffer()).append(s1).append("0").append(k4).toString();
                else
                    s1 = (new StringBuffer()).append(s1).append(String.valueOf(k4)).toString();
                SpriteSheet.drawText(graphics, 1, Main.texts[53], (MenuPanel.centerX - SpriteSheet.spriteInfo[24][5]) - 10, l1, 2);
                SpriteSheet.drawText(graphics, 1, s1, MenuPanel.centerX + SpriteSheet.spriteInfo[24][5] + 10, l1, 10);
            }
            break;
        }

        case 17:
            drawBackdrop();
            SpriteSheet.fillPanel(graphics, -10, 102 - SpriteSheet.lineHeight[1], 188, SpriteSheet.lineHeight[1] * (SpriteSheet.mgCfgId0 + 1));
            SpriteSheet.drawText(graphics, 1, new short[] {
                140
            }, 88, 102, 168, SpriteSheet.lineHeight[1], 3, 1000);
            break;

        default:
            break;
        }
        frameCount++;
    }

    /**
     * Stacks four background strips, each offset by the height of sprite 211. It then draws one of
     * sprites 16 to 20 at iconPair, changing every 5 frames of Main.ms_iFrame.
     */
    private static void drawBackdrop()
    {
        animTicks = animTicks + 1;
        SpriteSheet.drawSprite(211, 0, 0, 0, 0);
        SpriteSheet.drawSprite(212, 0, SpriteSheet.spriteInfo[211][4], 0, 0);
        SpriteSheet.drawSprite(213, 0, SpriteSheet.spriteInfo[211][4] * 2, 0, 0);
        SpriteSheet.drawSprite(214, 0, SpriteSheet.spriteInfo[211][4] * 3, 0, 0);
        SpriteSheet.drawSprite(16 + (Main.ms_iFrame / 5) % 5, iconPair[0], iconPair[1], 0, 0);
    }

    /**
     * Draws the menu, then the title above the panel. No title is drawn when the state has none or
     * the previous state was the splash, and while a dialog is open the previous state's title is
     * shown.
     */
    private static void drawHud(Graphics graphics)
    {
        MenuPanel.drawMenu(graphics);
        if(stateTextIds[state] != -1 && prevState != 0)
            if(MenuPanel.dialogOpen)
                SpriteSheet.drawText(graphics, 0, Main.texts[stateTextIds[prevState]], MenuPanel.panelX, MenuPanel.panelTop - SpriteSheet.fontSizes[1] * 2, 65);
            else
                SpriteSheet.drawText(graphics, 0, Main.texts[stateTextIds[state]], MenuPanel.panelX, MenuPanel.panelTop - SpriteSheet.fontSizes[1] * 2, 65);
    }

    public static void handleInput()
    {
        if(paused)
            return;
        // Global back key (key 5) for every state except 1, 15 and 10, which handle it themselves.
        // keyTargets gives the destination; -1, or a state past its end, means back does nothing.
        // State 3 skips MenuPanel.advance.
        if(state != 1 && state != 15 && state != 10 && Main.keyDown(5, true) && state < keyTargets.length && keyTargets[state] != -1)
        {
            if(state != 3)
                MenuPanel.advance();
            setNextState(keyTargets[state]);
            return;
        }
        switch(state)
        {
        case 0:
            return;

        case 1:
            // In state 1, back works only after returning from another screen, going to 6 when
            // introDone and to 3 otherwise.
            if(prevState != 0 && Main.keyDown(5, true))
                setNextState(introDone ? 6 : 3);
            MenuPanel.updateMenu();
            if(MenuPanel.selectionMade)
            {
                subMode = MenuPanel.selectedIndex;
                Main.setLayer((byte)1);
                if(prevState == 0)
                {
                    // The first pass after the splash goes to 2 when GameSettings.hasUpgrade, and
                    // to 3 otherwise.
                    setNextState(GameSettings.hasUpgrade ? 2 : 3);
                    return;
                }
                setNextState(introDone ? 6 : 3);
                return;
            }
            break;

        case 2:
            MenuPanel.updateMenu();
            if(MenuPanel.selectionMade)
            {
                // Choosing any row except row 0 sets Transition.fadeIn, before the move to the
                // next state.
                Transition.fadeIn = MenuPanel.selectedIndex != 0;
                if(currentTargets[MenuPanel.selectedIndex] != -1)
                {
                    // In gameMode other than 0 with selection 0, the flow goes to state 10 instead
                    // of the row's target.
                    if(Main.selection == 0 && Main.gameMode != 0)
                    {
                        if(Main.selection == 0)
                        {
                            setNextState(10);
                            return;
                        }
                        break;
                    }
                    setNextState(currentTargets[MenuPanel.selectedIndex]);
                    return;
                }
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
            if(state != 10)
            {
                MenuPanel.updateMenu();
                if(MenuPanel.selectionMade)
                {
                    if(currentTargets[MenuPanel.selectedIndex] != -1)
                    {
                        // Leaving state 3 calls pickItem; the other menus call advance.
                        if(state == 3)
                            MenuPanel.pickItem();
                        else
                            MenuPanel.advance();
                        setNextState(currentTargets[MenuPanel.selectedIndex]);
                        return;
                    }
                    break;
                }
                // Rows with target -1 fall through to here. In state 6, a confirm reads the
                // vibration toggle from its slot when that row exists, and plays a tone when it is
                // on and row 1 is highlighted.
                if(MenuPanel.confirmed && state == 6)
                {
                    if(GameSettings.vibrateOk)
                        GameSettings.toggleOn = MenuPanel.selectedIndices[itemTotal - 2] != 0;
                    if(GameSettings.toggleOn && MenuPanel.selectedIndex == 1)
                        GameSettings.playTone(150);
                    if(MenuPanel.selectedIndex == 0)
                    {
                        // Row 0 toggles fadeIn and starts a transition when it is turned on, or
                        // resets it when it is turned off.
                        Transition.fadeIn = MenuPanel.selectedIndices[0] != 0;
                        if(Transition.fadeIn)
                        {
                            Transition.startTransition((byte)3, false, 0);
                            return;
                        }
                        Transition.reset();
                        return;
                    }
                }
                break;
            }
            // Text screen: back routes by selection (2 leads to 99 with restart, 0 to state 3,
            // otherwise keyTargets); confirm goes to 99 and sends a command. Keys 0 and 1 scroll;
            // with 7 lines the offset runs 0 to 3.
            if(state == 10 && Main.gameMode == 1 && Main.stage == 0)
            {
                try
                {
                    if(Main.keyDown(5, true))
                    {
                        if(Main.selection == 2)
                        {
                            confirmPending = false;
                            setNextState(99);
                            return;
                        }
                        if(Main.selection == 0)
                        {
                            setNextState(3);
                            return;
                        }
                        if(keyTargets[state] != -1)
                        {
                            if(state != 3)
                                MenuPanel.advance();
                            setNextState(keyTargets[state]);
                        }
                    } else
                    if(Main.keyDown(4, true))
                    {
                        confirmPending = true;
                        setNextState(99);
                    } else
                    if(Main.keyDown(0, true))
                    {
                        if(scrollOffset > 0)
                            scrollOffset--;
                    } else
                    if(Main.keyDown(1, true) && scrollOffset < entryCount - 4)
                    {
                        scrollOffset++;
                    }
                }
                catch(Exception exception) { }
                return;
            }
            if(state == 10 && Main.gameMode == 1 && Main.stage == 1)
            {
                try
                {
                    // At "Boot", only confirm is handled and leads to state 3. At "Exit", confirm
                    // leads to 99 with restart. Other locations handle back as in stage 0.
                    if(Main.modeLocation.equals("Boot"))
                    {
                        if(Main.keyDown(4, true))
                        {
                            confirmPending = false;
                            setNextState(3);
                        }
                        return;
                    }
                    if(Main.modeLocation.equals("Exit"))
                    {
                        if(Main.keyDown(5, true))
                        {
                            System.out.println("aaaaaaaaaaaaaaaaa");
                            return;
                        }
                        if(Main.keyDown(4, true))
                        {
                            confirmPending = false;
                            setNextState(99);
                        }
                        return;
                    }
                    if(!Main.keyDown(5, true))
                        return;
                    if(Main.selection == 2)
                    {
                        confirmPending = false;
                        setNextState(99);
                        return;
                    }
                    if(Main.selection == 0)
                    {
                        setNextState(3);
                        return;
                    }
                    if(keyTargets[state] == -1)
                        return;
                    if(state != 3)
                        MenuPanel.advance();
                    setNextState(keyTargets[state]);
                }
                catch(Exception exception1) { }
                return;
            }
            // Keys 2 and 3 move menuCursor, up to 2 at stage 0 and 3 otherwise. Confirm acts only
            // at stage 0, and back routes by selection as above.
            if(state == 10 && Main.gameMode == 2)
                if(Main.keyDown(2, true))
                {
                    if(menuCursor > 0)
                    {
                        menuCursor--;
                        return;
                    }
                } else
                if(Main.keyDown(3, true))
                {
                    if(Main.stage == 0)
                    {
                        if(menuCursor < 2)
                        {
                            menuCursor++;
                            return;
                        }
                        break;
                    }
                    if(menuCursor < 3)
                    {
                        menuCursor++;
                        return;
                    }
                } else
                if(Main.keyDown(4, true))
                {
                    if(Main.stage == 0)
                    {
                        confirmPending = true;
                        setNextState(99);
                        return;
                    }
                } else
                if(Main.keyDown(5, true))
                {
                    if(Main.selection == 2)
                    {
                        confirmPending = false;
                        setNextState(99);
                        return;
                    }
                    if(Main.selection == 0)
                    {
                        setNextState(3);
                        return;
                    }
                    if(keyTargets[state] != -1)
                    {
                        if(state != 3)
                            MenuPanel.advance();
                        setNextState(keyTargets[state]);
                        return;
                    }
                }
            break;

        case 7:
            if(Main.keyDown(2, true))
            {
                // Stepping back stops at page 0, and stepping forward past the last page returns
                // to state 3.
                pageIndex = Math.max(0, pageIndex - 1);
                return;
            }
            if(Main.keyDown(3, true) || Main.keyDown(4, true))
            {
                pageIndex++;
                if(pageIndex == pageCount)
                {
                    setNextState(3);
                    return;
                }
            }
            break;

        case 8:
            // The property is read again on every input call while help is shown.
            cheatProperty = Main.ms_Main.getAppProperty("Cheat");
            try
            {
                if(cheatProperty.equals("NO"))
                    cheatEnabled = false;
                else
                    cheatEnabled = true;
            }
            catch(Exception exception2)
            {
                Exception caught = exception2;
                exception2.printStackTrace();
            }
            if(cheatEnabled)
            {
                // Advance through the direction-key sequence, restart on a wrong key
                if(Main.keyDown(0, true) && cheatSequence[cheatIndex] == 0 || Main.keyDown(1, true) && cheatSequence[cheatIndex] == 1 || Main.keyDown(2, false) && cheatSequence[cheatIndex] == 2 || Main.keyDown(3, false) && cheatSequence[cheatIndex] == 3)
                    cheatIndex++;
                else
                    cheatIndex = 0;
                // After the full sequence, cheatEnabled is set and the index restarts at 0.
                if(cheatIndex == cheatSequence.length)
                {
                    cheatEnabled = true;
                    cheatIndex = 0;
                }
            }
            if(Main.keyDown(2, true))
            {
                // Help pages step the same way as the instruction pages, ending in state 3.
                helpIndex = Math.max(0, helpIndex - 1);
                return;
            }
            if(Main.keyDown(3, true) || Main.keyDown(4, true))
            {
                helpIndex++;
                if(helpIndex == helpCount)
                {
                    setNextState(3);
                    return;
                }
            }
            break;

        case 15:
            if(Main.keyDown(2, true))
            {
                // Stepping left past column 0 moves to the last column of the previous row. From
                // row 0 it wraps to the furthest reached cell, with the column at least 0.
                selectedItem--;
                if(selectedItem < 0)
                {
                    selectedItem = itemCount - 1;
                    selectedGroup--;
                    if(selectedGroup < 0)
                    {
                        selectedItem = Math.max(0, levelExtras[groupIndex]);
                        selectedGroup = levelCounts[groupIndex];
                        return;
                    }
                }
                break;
            }
            if(Main.keyDown(3, true))
            {
                selectedItem++;
                // Stepping right is bounded by itemCount - 1 in fully reached rows and by
                // levelExtras in the last reached row, and past that it wraps to cell 0-0.
                // Example: itemCount 5, levelCounts 1, levelExtras 2 cycles 1-1 to 1-5, 2-1 to
                // 2-3, then back to 1-1.
                if(selectedGroup < levelCounts[groupIndex] && selectedItem > itemCount - 1 || selectedGroup == levelCounts[groupIndex] && selectedItem > levelExtras[groupIndex])
                {
                    selectedItem = 0;
                    selectedGroup++;
                    if(selectedGroup > levelCounts[groupIndex])
                    {
                        selectedGroup = 0;
                        return;
                    }
                }
                break;
            }
            if(Main.keyDown(5, true))
            {
                // Back returns to the menu state of the current group, the reverse of the mapping
                // in changeState.
                if(groupIndex == 0)
                    setNextState(4);
                else
                if(groupIndex == 1)
                    setNextState(11);
                else
                if(groupIndex == 2)
                    setNextState(12);
                else
                if(groupIndex == 3)
                    setNextState(13);
                else
                if(groupIndex == 4)
                    setNextState(14);
                return;
            }
            if(Main.keyDown(4, true))
            {
                // Confirm starts with the chosen cell, because cursorMode is 2 here.
                setNextState(16);
                return;
            }
            break;

        case 17:
            // With selection 2 and gameMode not 0, every input call points state 10's second row
            // at 99 and switches to state 10.
            if(Main.selection == 2 && Main.gameMode != 0)
            {
                if(Main.selection == 2)
                {
                    stateTargets[10][1] = 99;
                    setNextState(10);
                }
                break;
            }
            if(Main.keyDown(4, true))
            {
                setNextState(99);
                return;
            }
            break;

        case 99:
            return;

        default:
            break;
        }
    }

    /**
     * menuLayouts and stateTargets are indexed by state. States 0, 7 and 8 build no list and have
     * null entries. Each row of stateTargets holds the target state for the matching menu row.
     */
    static 
    {
        // splashImages and splashColors run in parallel, one entry per splash screen.
        splashIndex = 0;
        splashImages = (new int[] {
            0, 1, 2, 3
        });
        splashColors = (new int[] {
            0xffffff, 0, 0xffffff, 0x5555ff
        });
        // Evaluates to 3 for the four splash colours.
        splashLast = (byte)(splashColors.length - 1);
        // The first two rows of state 6 carry two text ids each, and those are the rows that
        // setItemFlag toggles.
        menuLayouts = (new short[][][] {
            null, new short[][] {
                new short[] {
                    1
                }, new short[] {
                    2
                }, new short[] {
                    3
                }, new short[] {
                    4
                }, new short[] {
                    5
                }, new short[] {
                    35
                }, new short[] {
                    36
                }
            }, new short[][] {
                new short[] {
                    44
                }, new short[] {
                    43
                }
            }, new short[][] {
                new short[] {
                    63
                }, new short[] {
                    64
                }, new short[] {
                    65
                }, new short[] {
                    66
                }, new short[] {
                    67
                }, new short[] {
                    68
                }, new short[] {
                    69
                }
            }, new short[][] {
                new short[] {
                    70
                }, new short[] {
                    71
                }, new short[] {
                    78
                }
            }, new short[][] {
                new short[] {
                    74
                }, new short[] {
                    75
                }, new short[] {
                    76
                }, new short[] {
                    77
                }
            }, new short[][] {
                new short[] {
                    44, 43
                }, new short[] {
                    42, 41
                }, new short[] {
                    72
                }
            }, null, null, new short[][] {
                new short[] {
                    39
                }, new short[] {
                    40
                }
            }, new short[][] {
                new short[] {
                    39
                }, new short[] {
                    40
                }
            }, new short[][] {
                new short[] {
                    70
                }, new short[] {
                    71
                }, new short[] {
                    78
                }
            }, new short[][] {
                new short[] {
                    79
                }, new short[] {
                    80
                }, new short[] {
                    81
                }
            }, new short[][] {
                new short[] {
                    82
                }, new short[] {
                    83
                }, new short[] {
                    84
                }
            }, new short[][] {
                new short[] {
                    70
                }, new short[] {
                    71
                }, new short[] {
                    78
                }
            }
        });
        subLayout = (new short[][] {
            new short[] {
                39
            }, new short[] {
                40
            }
        });
        stateTargets = (new short[][] {
            null, new short[] {
                2, 2, 2, 2, 2, 2, 2
            }, new short[] {
                3, 3, 3, 3
            }, new short[] {
                4, 5, 6, 7, 8, 9, 10
            }, new short[] {
                16, 16, 15
            }, new short[] {
                11, 12, 13, 14
            }, new short[] {
                -1, -1, 1
            }, null, null, new short[] {
                17, 3
            }, new short[] {
                99, 3
            }, new short[] {
                16, 16, 15
            }, new short[] {
                16, 16, 16
            }, new short[] {
                16, 16, 16
            }, new short[] {
                16, 16, 15
            }
        });
        iconIds = (new short[][] {
            new short[] {
                155
            }, new short[] {
                156
            }, new short[] {
                157
            }, new short[] {
                158
            }, new short[] {
                159
            }, new short[] {
                160
            }, new short[] {
                161
            }
        });
        // States 4 to 10 go back to 3 and states 11 to 14 go back to 5, the group list; states 0
        // to 3 have no back target.
        keyTargets = (new short[] {
            -1, -1, -1, -1, 3, 3, 3, 3, 3, 3, 
            3, 5, 5, 5, 5
        });
        // Sixteen entries, covering states 0 to 15.
        stateTextIds = (new short[] {
            -1, 72, -1, -1, 63, 64, 65, 66, 67, 68, 
            69, 74, 75, 76, 77, 78
        });
        pageTextIds = (new short[][] {
            new short[] {
                88
            }, new short[] {
                89, 90
            }, new short[] {
                89, 91
            }, new short[] {
                92, 93
            }, new short[] {
                92, 94
            }, new short[] {
                95, 96
            }, new short[] {
                97, 98
            }, new short[] {
                99, 100
            }, new short[] {
                101, 102, 103, 104, 105
            }, new short[] {
                101, 106, 107, 108, 109, 110
            }
        });
        // Ten pages of instruction text.
        pageCount = pageTextIds.length;
        helpTextIds = (new short[][] {
            new short[] {
                6, 0, 113
            }, new short[] {
                114, 7, 0, 115, 8
            }, new short[] {
                7, 9, 0, 8, 10
            }, new short[] {
                126, 127, 128, 129, 130, 131, 132
            }, new short[] {
                133, 134, 135, 136, 137, 138, 139
            }, new short[] {
                116, 0, 117, 19, 18, 17, 0
            }, new short[] {
                116, 0, 123, 20, 21, 22, 23, 0
            }, new short[] {
                116, 0, 124, 24, 25, 26, 27, 28, 29
            }, new short[] {
                116, 0, 124, 31, 32, 33, 34, 0
            }, new short[] {
                118, 0, 119, 11, 0, 121, 12, 16, 0
            }, new short[] {
                118, 0, 120, 13, 0, 122, 14, 0, 123, 15
            }
        });
        // Eleven help pages; entries 7, 9 and 10 use the tighter line spacing in paintState.
        helpCount = helpTextIds.length;
        // Groups 2 and 3 are one row of 3 cells, matching the three rows of their menus in states
        // 12 and 13. The other groups are 6 rows of 5.
        gridRows = (new byte[] {
            6, 6, 1, 1, 6
        });
        gridCols = (new byte[] {
            5, 5, 3, 3, 5
        });
        // Starts at row 0 for every group, since a new byte array is all zeros.
        levelCounts = new byte[gridRows.length];
        levelExtras = (new byte[] {
            -1, -1, -1, -1, -1, -1
        });
        valueGrid0 = new int[gridRows[0]][gridCols[0]];
        timeGrid0 = new int[gridRows[0]][gridCols[0]];
        timeGrid1 = new int[gridRows[1]][gridCols[1]];
        valueGrid2 = new int[gridRows[2]][gridCols[2]];
        valueGrid3 = new int[gridRows[3]][gridCols[3]];
        timeGrid4 = new int[gridRows[4]][gridCols[4]];
        showValueFlags = (new boolean[] {
            true, false, true, true, false
        });
        // Null entries match the false entries of showValueFlags, so only shown values are read.
        valueGrids = (new int[][][] {
            valueGrid0, null, valueGrid2, valueGrid3, null
        });
        showTimeFlags = (new boolean[] {
            true, true, false, false, true
        });
        // Null entries match the false entries of showTimeFlags.
        timeGrids = (new int[][][] {
            timeGrid0, timeGrid1, null, null, timeGrid4
        });
        cellScores = new int[gridRows.length];
        cellFlags = new short[gridRows.length];
        cellCounters = new int[gridRows.length];
        confirmPending = false;
        entryCount = 0;
        scrollOffset = 0;
        // Twelve steps cycling key codes 0, 1, 2 and 3 three times.
        cheatSequence = (new int[] {
            0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 
            2, 3
        });
        cheatEnabled = false;
        animTicks = 80;
        // Position where drawBackdrop draws its animated sprite, x first.
        iconPair = (new int[] {
            126, 127
        });
    }
}
