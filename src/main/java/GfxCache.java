/*
 * Loads, caches and draws the game's graphics on a 128×116 drawing area, and also holds its text
 * and effect routines. loadSheets runs first: it builds per-font glyph tables and reads each
 * sheet's PNG size and the palette table. Sheets come either from one packed "/gfx.png" or from
 * the files in imagePaths, and the palette table from "/pal.png". A screen then calls beginLoad
 * with the sheet ids it needs, and loadFrames frees what is no longer needed and loads what is
 * missing, optionally as palette-swapped variants. drawSprite crops frames through spriteDefs into
 * the Graphics set by setGraphics, and text routines map characters through charToGlyph into
 * glyphInfo.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every member is static, so there is a single shared cache and load state; the load, draw and
 * text methods all read and mutate these fields directly.
 */
public final class GfxCache
{
	//is this a sprite or a image?
	static final public byte[] spriteFlags =
	{
		0,//	0 - LOGO_PUBLISHER
		0,//	1 - LOGO_DEVELOPER
		0,//	2 - LOGO_STUDIO
		0,//	3 - SPLASH
		0,//	4 - FONT_BIG
		0,//	5 - FONT_SMALL
		0,//	6 - GUI_ELEMENTS
		0,//	7 - TITLE_BACKGROUND
		0,//	8 - WORLDMAP
		0,//	9 - MENU_BACKGROUND
		0,//	10 - MENU_FLAME
		0,//	11 - MENU_BOX
		0,//	12 - MENU_BUTTON
		0,//	13 - WORLD1_BACKGROUND
		0,//	14 - WORLD2_BACKGROUND
		0,//	15 - WORLD3_BACKGROUND
		0,//	16 - WORLD4_BACKGROUND
		0,//	17 - WORLD5_BACKGROUND
		0,//	18 - WORLD6_BACKGROUND
		0,//	19 - BOXES
		1,//	20 - CRANE
		1,//	21 - TEAM_CHARACTERS
		0,//	22 - WORLDMAP_ELEMENTS
		0,//	23 - UPGRADES
		0,//	24 - COMIC_BACKGROUND
		0,//	25 - COMIC_BOXES
		0,//	26 - COMIC_CHARACTERS
		1,//	27 - COMIC_ELEMENTS
		0,//	28 - TINX
		0,//	29 - COIN1
		1,//	30 - COIN2
		0,//	31 - THEEND
		1,//	32 - SKATER
		1,//	33 - TINX1
		1,//	34 - TINX2
		0,//	35 - MENU_ICONS
		0,//	36 - CONTAINER
		0,//	37 - ARROWS
		0,//	38 - MENU_DISCO
		0,//	39 - LEVEL_1
		0,//	40 - LEVEL_2
		0,//	41 - LEVEL_3
		0,//	42 - LEVEL_4
		0,//	43 - MAP15
		0,//	44 - MAP16
		0,//	45 - MAP17
		0,//	46 - MAPTEST
		0,//	47 - MAP00
		0,//	48 - MAP01
		0,//	49 - MAP02
		0,//	50 - MAP03
		0,//	51 - MENU00
		0,//	52 - MENU01
		0,//	53 - MENU02
		0,//	54 - MENU03
	};

	//size of sprite sheets
	static final public int[] sheetSizes =
	{
		0x0,
		0x0,
		0x0,
		0x0,
		0x0,
		0x0,
		0x0,
		0x0,
	};

	//each entry: sheet, then optionally source x, y, width, height and anchor x, y
	static final public short[][] spriteDefs =
	{
		{0}, {1}, {2}, {3}, {4}, {5}, {31}, {7, 0, 0, 102, 41}, {8}, {9},
		{6, 25, 0, 9, 11, 0, 8}, {6, 34, 0, 12, 11, 12, 9}, {6, 46, 0, 10, 11, 9, 8}, {6, 56, 0, 12, 11, 0, 8},
		{6, 82, 0, 7, 11, 5, 9}, {6, 88, 0, 7, 11, 0, 9}, null, null, null, null, null, {11, 0, 0, 120, 31, 60, 31},
		{11, 0, 31, 120, 12, 60, 0}, {11, 0, 43, 120, 8, 60, 0}, {12, 0, 0, 76, 13, 38, 6},
		{12, 0, 13, 76, 13, 38, 6}, null, {13}, {14}, {15}, {16}, {17}, {18}, {19, 0, 0, 10, 10},
		{19, 10, 0, 10, 10}, {19, 20, 0, 10, 10}, {19, 30, 0, 10, 10}, {19, 40, 0, 10, 10}, {19, 50, 0, 10, 10},
		{19, 60, 0, 10, 10}, {20, 0, 0, 12, 65, 6, 65}, {21, 0, 0, 15, 27, 8, 23}, {21, 15, 0, 14, 28, 7, 24},
		{21, 47, 0, 17, 25, 11, 24}, {21, 64, 0, 15, 28, 8, 25}, {21, 29, 0, 18, 27, 11, 25},
		{21, 0, 27, 16, 29, 6, 25}, {21, 16, 28, 19, 29, 8, 25}, {21, 35, 27, 19, 26, 10, 23},
		{21, 54, 28, 19, 24, 10, 21}, {21, 0, 57, 19, 23, 10, 20}, {21, 19, 57, 20, 24, 10, 20},
		{21, 39, 53, 24, 23, 11, 20}, {21, 63, 52, 26, 23, 10, 20}, {21, 69, 75, 19, 31, 12, 26},
		{21, 73, 28, 20, 24, 10, 21}, {21, 0, 80, 18, 27, 10, 22}, {21, 18, 81, 18, 29, 10, 23},
		{21, 36, 81, 17, 29, 10, 23}, {21, 53, 76, 16, 33, 10, 25}, {22, 0, 0, 14, 22, 7, 17},
		{22, 14, 0, 14, 20, 7, 17}, {22, 28, 0, 14, 22, 7, 17}, {22, 42, 0, 9, 10, 4, 5}, {22, 42, 10, 7, 7, 3, 3},
		null, {19, 84, 22, 6, 6, -2, -2}, {19, 60, 22, 6, 6, -2, -2}, {19, 73, 22, 11, 6, 0, -2},
		{19, 48, 22, 6, 6, -2, -2}, {19, 54, 22, 6, 6, -2, -2}, {19, 66, 22, 6, 6, -2, -2}, null,
		{19, 84, 10, 10, 10, 0, 0}, null, {19, 91, 20, 5, 7, -5, -5}, {19, 91, 27, 5, 7, -5, -5},
		{23, 0, 0, 30, 30}, {23, 30, 0, 30, 30}, {23, 60, 0, 30, 30}, {23, 0, 30, 30, 30}, {23, 30, 30, 30, 30},
		{23, 60, 30, 30, 30}, {23, 0, 60, 30, 30}, {23, 30, 60, 30, 30}, {23, 60, 60, 30, 30}, {23, 0, 90, 30, 30},
		{23, 30, 90, 30, 30}, {23, 60, 90, 30, 30}, null, null, null, null, {24, 0, 0, 128, 60},
		{25, 0, 0, 43, 39, -45, -18}, {26, 0, 0, 33, 57, 0, 57}, {26, 33, 44, 12, 20, -21, 47},
		{26, 33, 0, 28, 44, 5, 44}, {26, 45, 44, 17, 17, 0, 29}, {26, 62, 0, 30, 44, 0, 44},
		{26, 62, 44, 45, 14, 16, 14}, {27, 0, 0, 21, 19, 11, 14}, {27, 21, 0, 8, 13, 3, 12},
		{27, 29, 0, 7, 13, 0, 12}, {28, 0, 0, 24, 27, 12, 13}, {29, 0, 0, 11, 13, 6, 7}, {29, 11, 0, 10, 12, 5, 6},
		{29, 21, 0, 9, 10, 5, 5}, {29, 30, 0, 8, 9, 4, 5}, {29, 38, 0, 7, 7, 4, 4}, {29, 40, 7, 5, 6, 3, 3},
		{30, 0, 0, 9, 9, 5, 5}, {30, 9, 0, 9, 9, 5, 5}, {30, 18, 0, 8, 9, 4, 5}, {30, 26, 0, 7, 9, 4, 5},
		{30, 33, 0, 4, 9, 2, 5}, {30, 37, 0, 2, 9, 1, 5}, {30, 9, 0, 9, 9, 5, 5}, {30, 9, 9, 9, 9, 5, 5},
		{30, 18, 9, 8, 9, 4, 5}, {30, 26, 9, 7, 9, 4, 5}, {30, 33, 9, 4, 9, 2, 5}, {30, 37, 9, 2, 9, 1, 5},
		{22, 42, 17, 7, 7, 3, 3}, {20, 12, 0, 12, 65, 6, 65}, {32, 0, 0, 38, 66, 19, 58},
		{32, 38, 0, 35, 70, 17, 62}, {32, 73, 0, 45, 69, 24, 64}, {32, 0, 70, 45, 69, 21, 63},
		{32, 118, 0, 43, 64, 25, 58}, {32, 45, 71, 50, 72, 16, 61}, {32, 95, 71, 51, 72, 20, 61},
		{32, 146, 70, 50, 68, 26, 59}, {32, 0, 143, 47, 64, 24, 56}, {32, 47, 143, 46, 66, 24, 58},
		{32, 93, 143, 38, 66, 24, 59}, {32, 131, 143, 46, 66, 24, 59}, {32, 0, 207, 45, 66, 24, 59},
		{32, 45, 209, 46, 74, 35, 67}, {32, 91, 209, 48, 58, 24, 50}, {33, 0, 0, 38, 75, 19, 58},
		{33, 38, 0, 34, 75, 17, 62}, {33, 72, 0, 81, 74, 47, 61}, {33, 153, 0, 74, 72, 42, 60},
		{33, 0, 75, 49, 80, 27, 62}, {33, 49, 75, 66, 76, 29, 62}, {33, 115, 74, 42, 89, 23, 59},
		{33, 157, 72, 49, 90, 25, 61}, {33, 0, 155, 49, 77, 25, 50}, {34, 0, 0, 45, 78, 24, 52},
		{34, 45, 0, 57, 82, 23, 56}, {34, 102, 0, 75, 86, 23, 59}, null, {33, 49, 151, 66, 102, 36, 63},
		{33, 115, 163, 88, 62, 44, 52}, {35, 0, 0, 43, 44, 22, 22}, {35, 43, 0, 42, 43, 21, 22},
		{35, 85, 0, 43, 39, 22, 20}, {35, 0, 44, 43, 39, 22, 20}, {35, 43, 43, 43, 39, 22, 20},
		{35, 86, 39, 42, 43, 21, 22}, {35, 0, 83, 48, 45, 24, 23}, {7, 0, 0, 102, 41}, null, null, null, null, null,
		null, null, null, null, {36}, {37, 0, 0, 17, 11}, {37, 0, 11, 17, 11}, {38}, {19, 84, 28, 6, 6, -2, -2},
		{19, 60, 28, 6, 6, -2, -2}, {19, 73, 28, 6, 6, -2, -2}, {19, 48, 28, 6, 6, -2, -2},
		{19, 54, 28, 6, 6, -2, -2}, {19, 66, 28, 7, 6, -1, -2}, {19, 0, 10, 12, 12}, {19, 12, 10, 12, 12},
		{19, 24, 10, 12, 12}, {19, 36, 10, 12, 12}, {19, 48, 10, 12, 12}, {19, 60, 10, 12, 12},
		{19, 72, 10, 12, 12}, {19, 24, 22, 12, 12}, null, {38, 0, 0, 12, 12, 6, 40}, {38, 12, 0, 9, 11, 5, 39},
		{38, 21, 0, 13, 10, 7, 38}, {38, 34, 0, 9, 11, 6, 39}, {38, 43, 0, 13, 11, 8, 39},
		{38, 56, 0, 10, 11, 6, 39}, {38, 66, 0, 14, 11, 8, 39}, {38, 80, 0, 11, 11, 6, 39}, {39, 0, 0, 32, 64},
		{40, 0, 0, 32, 64}, {41, 0, 0, 32, 64}, {42, 0, 0, 32, 64}, {43}, {44}, {45}, {46},
		{6, 15, 0, 10, 13, 13, 9}, {6, 25, 0, 9, 11, 13, 9},
	};

	/**
	 * Indexes into spriteDefs, not sheet ids: entries 4 and 5 are one-element defs, so drawText
	 * gets a whole-sheet draw that keeps the clip it set for each glyph.
	 */
	static final public byte[] fontSheetIds =
	{
		4,
		5,
	};

	/**
	 * Per font, one pair per glyph row: the first value is the row's pixel height (summed into
	 * rowTop and stored as glyphInfo[..][3]), the second is compared with row 0's value to give
	 * the row's vertical draw offset.
	 */
	static final public byte[][][] fontBoxes = 
	{
		//bigger font
		{
			{11,10},
			{11,10},
			{10,10},
			{9,8},
			{10,10},
			{15,12},
			{13,11},
			{13,12},
			{11,11}
		},
		//smaller font
		{
			{7,7},
			{7,7},
			{9,7},
			{9,7},
			{9,7},
			{12,10},
			{10,9},
			{12,11},
			{9,9}
		},
	};

	/**
	 * Per font, x and y shifts applied to an accent glyph, selected by the accent group that
	 * charToGlyph stores in fontIndex; only entries 0 to 9 are reachable through fontIndex.
	 */
	static final public short[][][] glyphOffsets =
	{
		{
			{2,0},
			{1,0},
			{-3,0},
			{2,0},
			{1,0},
			{0,3},
			{0,3},
			{-3,3},
			{0,3},
			{0,3},
			{2,0},
			{0,3},
			{1,0},
			{0,3},
			{0,0},
			{-1,3},
			{2,0},
			{0,3},
			{1,0},
			{0,3},
			{1,0},
			{-1,3},
		},
		{
			{2,0},
			{1,0},
			{-3,0},
			{2,0},
			{1,0},
			{0,3},
			{0,3},
			{-3,3},
			{0,3},
			{0,3},
			{2,0},
			{0,3},
			{1,0},
			{0,3},
			{0,0},
			{-1,3},
			{2,0},
			{0,3},
			{1,0},
			{0,3},
			{1,0},
			{-1,3},
		},
	};

	//font char offsets
	static final public short[][][] glyphEdges =
	{
		//font edges
		{
			{0,10,17,25,33,39,45,54,62,66,71,80,87},
			{0,11,20,29,36,46,54,62,70,78,86},
			{0,12,21,30,38,46,53,59,66,72,78,84},
			{0,6,9,13,20,26,35,42,50,56,64,71,77,84},
			{0,6,13,23,30,37,44,51,56,63,70,78,85},
			{0,7,14,20,27,36,44,52,58,66,70,75,80,85},
			{0,4,8,14,18,22,29,35,39,46,53,57,65,74,83},
			{0,9,18,27,31,40,49,56,64,72,79,86},
			{0,10,19,23},
		},//font edges
		//font edges
		{
			{0,6,11,16,21,25,29,34,39,41,44,49,53},
			{0,7,12,18,23,30,35,40,44,49,55},
			{0,8,13,19,25,29,33,38,42,46,50,54},
			{0,4,6,9,13,16,22,26,30,34,38,41,44,48,52},
			{0,6,12,16,21,26,31,35,39,44,50,55},
			{0,5,10,15,20,25,29,34,39,44,46,50,53},
			{0,3,5,7,12,14,16,20,26,28,32,38,40,46,48},
			{0,6,12,18,24,26,32,38,42,48,53},
			{0,6,12,15,18,20},
		},//font edges
	};

	/**
	 * Filled by loadSheets as [font][glyph][5]: x of the glyph in its row, its width, the row's
	 * top y in the sheet, the row height, and the vertical offset of that row from the first row.
	 */
	static public short[][][] glyphInfo;

	/**
	 * Fixed at two, the number of fonts in fontBoxes; every per-font array below is sized by it.
	 */
	static final public byte fontCount = (byte)fontBoxes.length;
	/**
	 * Derived in the static block below from row 0 of fontBoxes; drawText subtracts it for
	 * BASELINE and half of it for VCENTER alignment.
	 */
	static public byte[] fontAscent;
	static public byte[] fontLineHeight;
	/**
	 * Largest first and second fontBoxes values over all rows; for the big font these are 15 and
	 * 12, for the small font 12 and 11.
	 */
	static public byte[] fontMaxRowHeight;
	static public byte[] fontMaxHeight;

	/**
	 * Per sheet, the loaded frames: Sprite objects when spriteFlags bit 0 is set, otherwise Image.
	 * Frame n is the n-th palette variant; null means the sheet is not loaded.
	 */
	static public Object[][] spriteFrames;
	/**
	 * Absolute byte offsets of each sheet in "/gfx.png", sheetCount+1 entries so that each length
	 * is a difference of neighbours.
	 */
	static public int[] sheetOffsets;
	/**
	 * Width times height read from each PNG header; used only to order loading, biggest first.
	 */
	static public int[] sheetByteSizes;
	static public int[] sheetLengths;
	static public byte sheetCount;
	/**
	 * Palette table from "/pal.png": count, absolute offsets (count+1 entries) and byte lengths,
	 * laid out like the sheet table.
	 */
	static public byte paletteCount;
	static public int[] paletteOffsets;
	static public int[] paletteLengths;
	/**
	 * Bit sets with one bit per sheet id: sheet i uses word i>>5, bit i&31, so the four words
	 * cover ids 0 to 127. loadedFlags is what is in memory, neededFlags what the next loadFrames
	 * must provide.
	 */
	static public int[] loadedFlags = new int[4];
	static public int[] neededFlags = new int[4];
	/**
	 * Per sheet, the pixel width of the last frame created; drawSprite needs it to place mirrored
	 * frames.
	 */
	static public short[][] frameWidths;
	/**
	 * Per sheet, [0] is the palette list the current frames were built with and [1] the list
	 * requested for the next load; -1 in a list means the PNG's own palette. loadFrames moves [1]
	 * into [0] when it finishes.
	 */
	static public byte[][][] frameIndexTable;
	/**
	 * Progress counters; loadFrames publishes loadIndex and loadTotal before each repaint when
	 * showProgress is set.
	 */
	static public int loadCount;
	static public int loadTotal;
	static public int loadIndex;
	static public boolean showProgress;
	/**
	 * Cleared together with showProgress at the end of the first progress-displaying load.
	 */
	static public boolean splashLoading = true;
	/**
	 * Chooses between one packed "/gfx.png" resource and the separate files listed in imagePaths;
	 * it must not change after loadSheets, since the offsets and sizes are read for one mode only.
	 */
	static public boolean useSheet = false;
	/**
	 * Target of drawSprite; must be set through setGraphics before drawing, and drawText swaps it
	 * for the duration of one call.
	 */
	static public Graphics gfx = null;
	/**
	 * Raw PNG bytes of currentSheet kept between loadSheetFrame calls so several palette variants
	 * of one sheet need only one read; loadFrames drops it before and after loading.
	 */
	static public byte[] scratchBuffer = null;
	/**
	 * Six-byte ring buffer used by indexOfChunk; after a match, its two oldest bytes are the low
	 * half of the chunk's length field, which loadSheetFrame reads back.
	 */
	static public byte[] searchWindow = new byte[6];
	static public int searchPos;
	/**
	 * Offset in scratchBuffer where the PLTE chunk data begins, and its length read from the chunk
	 * header.
	 */
	static public int pltePos;
	static public int paletteLength;
	/**
	 * Sheet whose bytes are in scratchBuffer; loadFrames sets 0xFFFF, which matches no sheet, so
	 * the first variant always rereads.
	 */
	static public int currentSheet;
	/**
	 * Set as a side effect of charToGlyph for accented letters; drawText reads it on the following
	 * pass to place the accent.
	 */
	static public int fontIndex;
	static public int charSpacing = 0;
	/**
	 * Texts array last wrapped by drawWrappedText; it is compared by reference, so changing the
	 * contents of the same array does not rewrap.
	 */
	static public short[] lastTextIds;
	/**
	 * Holds at most 16 wrapped lines; wrapText nulls all of them first and drawWrappedText stops
	 * at the first null.
	 */
	static public String[] wrappedLines = new String[16];
	static public int wrappedLineCount;
	static public short lineTotalLength;
	static public int[] scrimPixels;
	static public int barStep;
	/**
	 * Frame array being assembled by buildFrames and filled slot by slot by loadSheetFrame before
	 * it replaces spriteFrames[index].
	 */
	static public Object[] frameTemp;

	/**
	 * PNG chunk type names searched by indexOfChunk: PLTE for the palette to swap, IHDR for the
	 * image size.
	 */
	static final public byte[] chunkIdPalette = {'P', 'L', 'T', 'E'};
	static final public byte[] chunkIdHeader = {'I', 'H', 'D', 'R'};

	/**
	 * Two colours alternated by frame parity in drawLightning.
	 */
	static final public int[] flashColors = {0x00ffffff,0x0000aaff};

	//for particles
	static public byte maxParticles = 50;
	static public byte particleSpread = 2;

	/**
	 * Permutation of the 125 particle slots: the first particleCount entries name live slots, and
	 * drawParticles swaps expired ones past the end so slots are reused without allocation.
	 */
	static final public char[] particleIds = new char[125];

	/**
	 * Starts as the identity mapping, so slot i is handed out i-th.
	 */
	static 
	{
		for(int i = 0; i < particleIds.length; i++)
			particleIds[i] = (char)i;
	}

	/**
	 * Parallel per-slot arrays indexed by the slot id from particleIds, not by list position.
	 * Velocities and accelerations are bytes, so they wrap beyond ±127.
	 */
	static public int particleCount = 0;
	static public int[] particleAge = new int[125];
	static public int[] particleLife = new int[125];
	static public int[] particleX = new int[125];
	static public int[] particleY = new int[125];
	static public byte[] particleVx = new byte[125];
	static public byte[] particleVy = new byte[125];
	static public byte[] particleAx = new byte[125];
	static public byte[] particleAy = new byte[125];
	static public byte[] particleW = new byte[125];
	static public byte[] particleH = new byte[125];
	static public int[] particleColor = new int[125];
	static public int[] particleFrame = new int[125];
	static public int[] particleScale = new int[125];

	/**
	 * Horizontal start of each sparkle frame in Controls.starsImage; frame f spans offsets[f] to
	 * offsets[f+1], so frame 0 is 11 px wide and frame 1 is 7 px (18-11).
	 */
	static public final byte[] sparkleFrameOffsets = {0,11,18,23,34,41,46,57,64,68};


	/**
	 * Derives per-font metrics once from fontBoxes; for the big font ascent 11 and line height 10
	 * come from row 0, and the maxima 15 and 12 come from the scan of all rows.
	 */
	static
	{
		fontAscent = new byte[GfxCache.fontCount];
		fontLineHeight = new byte[GfxCache.fontCount];
		fontMaxRowHeight = new byte[GfxCache.fontCount];
		fontMaxHeight = new byte[GfxCache.fontCount];
		for(int i = 0; i < GfxCache.fontCount; i++)
		{
			GfxCache.fontAscent[i] = GfxCache.fontBoxes[i][0][0];
			GfxCache.fontLineHeight[i] = GfxCache.fontBoxes[i][0][1];
			GfxCache.fontMaxRowHeight[i] = 0;
			GfxCache.fontMaxHeight[i] = 0;
			for(int j = 0; j < GfxCache.fontBoxes[i].length; j++)
			{
				if(GfxCache.fontBoxes[i][j][0] > GfxCache.fontMaxRowHeight[i])
					GfxCache.fontMaxRowHeight[i] = GfxCache.fontBoxes[i][j][0];
				if(GfxCache.fontBoxes[i][j][1] > GfxCache.fontMaxHeight[i])
					GfxCache.fontMaxHeight[i] = GfxCache.fontBoxes[i][j][1];
			}
		}
	}

	/**
	 * Must run once before the first loadFrames: it fills glyphInfo, reads sheet sizes and the
	 * palette table, and allocates the per-sheet frame arrays. Running it again discards every
	 * loaded frame.
	 */
	public static void loadSheets()
	{
		// Only the first 100 bytes of each PNG are read for sizing, so the IHDR chunk must fall
		// inside them.
		byte[] buffer = new byte[100];
		try
		{
			// 255 glyph slots per font; codes 0 to 254 are mapped, each through charToGlyph.
			glyphInfo = new short[fontBoxes.length][255][5];
			for(int i = 0; i < fontCount; i++)
			{
				try
				{							
					for(int j = 0; j < 255; j++)
					{
						// Accented letters map above 255; masking keeps the low byte, the base
						// letter's glyph, so every code lands in 0..254. Several codes share a
						// glyph and just rewrite the same values.
						int t = GfxCache.charToGlyph(j)&0xFF;
						int k, rowTop = 0, glyphsBefore = 0;
						// Walks glyph rows, counting edges-1 glyphs per row, until t falls inside
						// one; the k bound makes the last row take everything beyond. For the big
						// font, row 0 has 12 glyphs, so glyph 12 ('M') is entry 0 of row 1, rowTop
						// 11.
						for(k = 0; k < glyphEdges[i].length-1 && t >= glyphsBefore+glyphEdges[i][k].length-1; k++)
						{
							glyphsBefore += glyphEdges[i][k].length-1;
							rowTop += fontBoxes[i][k][0];
						}
						// For 'M' in the big font: x 0, width 11-0=11, row top 11, row height 11
						// and offset 10-10=0.
						GfxCache.glyphInfo[i][t][0] = GfxCache.glyphEdges[i][k][(t&0xFF)-glyphsBefore];
						GfxCache.glyphInfo[i][t][1] = (short)(GfxCache.glyphEdges[i][k][(t&0xFF)-glyphsBefore+1]-GfxCache.glyphEdges[i][k][(t&0xFF)-glyphsBefore]);
						GfxCache.glyphInfo[i][t][2] = (short)rowTop;
						GfxCache.glyphInfo[i][t][3] = (short)GfxCache.fontBoxes[i][k][0]; 
						GfxCache.glyphInfo[i][t][4] = (short)(GfxCache.fontLineHeight[i]-GfxCache.fontBoxes[i][k][1]);
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}
		// Packed layout: a sheet-count byte, then count+1 big-endian 32-bit offsets; lengths are
		// neighbour differences, e.g. offsets 405 and 905 give 500 bytes.
		if(GfxCache.useSheet)
		{
			try
			{

				InputStream s = Controls.instance.getClass().getResourceAsStream("/gfx.png");
				GfxCache.sheetCount = (byte)s.read();
				GfxCache.sheetOffsets = new int[GfxCache.sheetCount+1];
				GfxCache.sheetLengths = new int[GfxCache.sheetCount];
				for(int i = 0; i < GfxCache.sheetCount+1; i++)
				{
					// read() yields 0..255 per byte, so the four bytes combine without sign
					// masking.
					GfxCache.sheetOffsets[i] = (s.read() << 24) + (s.read() << 16) + (s.read() << 8) + s.read();
					if(i > 0)
						GfxCache.sheetLengths[i-1] = GfxCache.sheetOffsets[i]-GfxCache.sheetOffsets[i-1];
				}
				GfxCache.sheetByteSizes = new int[GfxCache.sheetCount];
				// Reads sheets sequentially after the offset table, so sheet 0 must start right
				// after it and each skip must land on the next sheet.
				for(int i = 0; i < GfxCache.sheetCount; i++)
				{
					int chunk = -1;
					int width;
					int height;
					// Slots of zero or one byte are treated as empty, with size 0.
					if(GfxCache.sheetLengths[i] > 1)
					{
						s.read(buffer,0,buffer.length);
						// indexOfChunk returns the first byte after "IHDR"; PNG stores width then
						// height there as big-endian 32-bit values.
						chunk = GfxCache.indexOfChunk(buffer,GfxCache.chunkIdHeader,0,buffer.length);
						width =  ((buffer[chunk]&0xFF)<< 24) + ((buffer[chunk+1]&0xFF) << 16) + ((buffer[chunk+2]&0xFF) << 8) + (buffer[chunk+3]&0xFF);
						height =  ((buffer[chunk+4]&0xFF)<< 24) + ((buffer[chunk+5]&0xFF) << 16) + ((buffer[chunk+6]&0xFF) << 8) + (buffer[chunk+7]&0xFF);
						GfxCache.sheetByteSizes[i] = width*height;
						s.skip(GfxCache.sheetLengths[i]-buffer.length);
					}
					else
					{
						GfxCache.sheetByteSizes[i] = 0;
						chunk = 0;
						s.skip(GfxCache.sheetLengths[i]);
					}
					// Stops scanning when no IHDR was found, leaving later sheets with size 0.
					if(chunk == -1)
						return;
				}
				s.close();
			}catch(Exception e){}
		}
		else
		{
			try
			{
				// In file mode the sheet count is the length of imagePaths, and a missing or null
				// entry keeps size 0 so it sorts last when loading.
				GfxCache.sheetCount = (byte)GfxCache.imagePaths.length;
				GfxCache.sheetByteSizes = new int[GfxCache.sheetCount];
				GfxCache.sheetLengths = new int[GfxCache.sheetCount];
				for(int i = 0; i < GfxCache.sheetCount; i++)
				{
					int chunk = -1;
					int width = 0;
					int height =0;
					if(GfxCache.imagePaths[i] != null)
					{
						InputStream s = Controls.instance.getClass().getResourceAsStream(GfxCache.imagePaths[i]);
						if(s != null)
						{
							// sheetLengths here comes from sheetSizes where an entry exists, else
							// 0.
							GfxCache.sheetLengths[i] = i < GfxCache.sheetSizes.length ? GfxCache.sheetSizes[i] : 0;
							s.read(buffer,0,buffer.length);
							chunk = GfxCache.indexOfChunk(buffer,GfxCache.chunkIdHeader,0,buffer.length);
							width =  ((buffer[chunk]&0xFF)<< 24) + ((buffer[chunk+1]&0xFF) << 16) + ((buffer[chunk+2]&0xFF) << 8) + (buffer[chunk+3]&0xFF);
							height =  ((buffer[chunk+4]&0xFF)<< 24) + ((buffer[chunk+5]&0xFF) << 16) + ((buffer[chunk+6]&0xFF) << 8) + (buffer[chunk+7]&0xFF);
							s.close();
						}
						GfxCache.sheetByteSizes[i] = width*height;
					}
				}
			}catch(Exception e){}
		}
		// Fresh per-sheet arrays: one width slot, no frames and empty palette lists for every
		// sheet.
		GfxCache.frameWidths = new short[GfxCache.sheetCount][1];
		GfxCache.spriteFrames = new Object[GfxCache.sheetCount][];
		GfxCache.frameIndexTable = new byte[GfxCache.sheetCount][2][];
		try
		{
			// Same header layout as the packed sheet resource; lengths are used by loadSheetFrame
			// to check and copy a palette.
			InputStream s = Controls.instance.getClass().getResourceAsStream("/pal.png");
			GfxCache.paletteCount = (byte)s.read();
			GfxCache.paletteOffsets = new int[GfxCache.paletteCount+1];
			GfxCache.paletteLengths = new int[GfxCache.paletteCount];
			for(int i = 0; i < GfxCache.paletteCount+1; i++)
			{
				GfxCache.paletteOffsets[i] = (s.read() << 24) + (s.read() << 16) + (s.read() << 8) + s.read();
				if(i > 0)
					GfxCache.paletteLengths[i-1] = GfxCache.paletteOffsets[i]-GfxCache.paletteOffsets[i-1];
			}
			s.close();
		}catch(Exception e){}
	}

	/**
	 * Target for drawSprite and the particle and text helpers that route through it.
	 */
	static public void setGraphics(Graphics g)
	{
		GfxCache.gfx = g;
	}

	/**
	 * Starts a load request: resets progress and rebuilds neededFlags from ids; loadFrames then
	 * acts on it.
	 */
	public static void beginLoad(short[] ids)
	{
		GfxCache.loadIndex = 0;
		GfxCache.loadTotal = 0;

		//zero out needed flags
		for(int i = 0; i < neededFlags.length; i++)
			GfxCache.neededFlags[i] = 0;
		//figure out what we need
		GfxCache.countNeeded(ids);
	}

	/**
	 * Counts distinct ids: -1 entries and ids whose bit is already set are not counted. For {3, 7,
	 * 3, -1}, loadCount is 2 and bits 3 and 7 are set. Ids must be 0 to 127 to fit the four flag
	 * words.
	 */
	private static void countNeeded(short[] ids)
	{
		GfxCache.loadCount = ids.length;
		for(int i = 0; i < ids.length; i++)
		{
			if(ids[i] == -1)
			{
				GfxCache.loadCount--;
			}
			else
			{
				if((GfxCache.neededFlags[ids[i]>>5] & (1 << (ids[i]&0x1F))) != 0)
					GfxCache.loadCount--;
				GfxCache.neededFlags[ids[i]>>5] |= 1 << (ids[i]&0x1F);
			}
		}
		GfxCache.loadTotal = GfxCache.loadCount;
	}

	/**
	 * Applies the request built by beginLoad: frees unwanted frames, loads missing sheets or
	 * palette variants in descending size order, then records the new state. j and k step through
	 * the flag words and bits in step with sheet index i.
	 */
	public static void loadFrames()
	{
		byte j=0;
		byte k=0;

		//first pass, free unused frames
		for(int i = 0; i < GfxCache.sheetCount; i++)
		{
			if((GfxCache.neededFlags[j] & (1 << k)) != 0)
			{
				// Needed and already loaded with a palette list: keep only frames the next list
				// still uses.
				if((GfxCache.loadedFlags[j] & (1 << k)) != 0 && GfxCache.frameIndexTable[i][0] != null)
				{
					// No new list: the sheet returns to a single frame, so only the first frame
					// built with the file's own palette (-1) survives.
					if(GfxCache.frameIndexTable[i][1] == null)
					{
						boolean good = false;
						for(int l = 0; l < GfxCache.frameIndexTable[i][0].length; l++)
						{
							if(GfxCache.frameIndexTable[i][0][l] == -1 && !good)
							{
								good = true;
							}
							else
							{
								GfxCache.spriteFrames[i][l] = null;
							}
						}
					}
					else
					{
						// Keeps frame l only if its palette index appears in the new list;
						// buildFrames later reuses it.
						for(int l = 0; l < GfxCache.frameIndexTable[i][0].length; l++)
						{
							int f=0;
							for(f = 0; f < GfxCache.frameIndexTable[i][1].length; f++)
							{
								if(GfxCache.frameIndexTable[i][0][l] == GfxCache.frameIndexTable[i][1][f])
									break;
							}
							if(f >= GfxCache.frameIndexTable[i][1].length)
							{
								GfxCache.spriteFrames[i][l] = null;
							}
						}
					}
				}
			}
			else
			{
				// No longer needed: drop every frame and the array itself so memory can be
				// reclaimed before loading.
				if((GfxCache.loadedFlags[j] & (1 << k)) != 0)
				{
					if(GfxCache.frameIndexTable[i][0] != null)
					{
						for(int l = 0; l < GfxCache.spriteFrames[i].length; l++)
							GfxCache.spriteFrames[i][l] = null;
					}
					GfxCache.spriteFrames[i] = null;
				}
			}
			k++;
			if(k >= 32)
			{
				k = 0;
				j++;
			}
		}
		System.gc();

		// Sized by loadCount, which countNeeded made equal to the number of set bits.
		int[] sheetsToLoad = new int[GfxCache.loadCount];
		int[] sheetByteSizes = new int[GfxCache.loadCount];
		int z = 0;

		j = k = 0;

		GfxCache.scratchBuffer = null;
		GfxCache.currentSheet = 0xFFFF;

		//second pass, collect the sheets to load
		for(int i = 0; i < GfxCache.sheetCount; i++)
		{
			if((GfxCache.neededFlags[j] & (1 << k)) != 0)
			{
				sheetsToLoad[z] = i;
				sheetByteSizes[z] = GfxCache.sheetByteSizes[i];
				z++;
			}
			k++;
			if(k >= 32)
			{
				k = 0;
				j++;
			}
		}

		//biggest sheets first
		for(int i = 0; i < GfxCache.loadCount-1; i++)
		{
			for(int pass = GfxCache.loadCount-2; pass >= i; pass--) 
			{
				if(sheetByteSizes[pass] < sheetByteSizes[pass+1]) 
				{
					int temp = sheetByteSizes[pass];
					sheetByteSizes[pass] = sheetByteSizes[pass+1];
					sheetByteSizes[pass+1] = temp;
					temp = sheetsToLoad[pass];
					sheetsToLoad[pass] = sheetsToLoad[pass+1];
					sheetsToLoad[pass+1] = temp;
				}
			}
		}

		// Recomputes word and bit from the sheet id, because sorting broke the sequential j/k
		// cursor.
		for(int i = 0; i < GfxCache.loadCount; i++)
		{
			int mask = (1 << (sheetsToLoad[i] % 32));
			byte tj = (byte)(sheetsToLoad[i]/32);
			if((GfxCache.neededFlags[tj] & mask) != 0)
			{
				if((GfxCache.loadedFlags[tj] & mask) == 0)
				{
					// Unloaded and without a palette list: a single frame with the file's own
					// palette.
					if(GfxCache.frameIndexTable[sheetsToLoad[i]][1] == null)
					{
						// Sprite frames are needed for sheets drawn with transforms; drawSprite
						// casts according to the same flag.
						if(GfxCache.spriteFlags != null && (GfxCache.spriteFlags[sheetsToLoad[i]] & 1) != 0)
							GfxCache.spriteFrames[sheetsToLoad[i]] = new Sprite[1];
						else
							GfxCache.spriteFrames[sheetsToLoad[i]] = new Image[1];
						GfxCache.spriteFrames[sheetsToLoad[i]][0] = loadFrame(sheetsToLoad[i]);
					}
					else
					{
						buildFrames(sheetsToLoad[i]);
					}
				}
				else
				{
					// Already loaded: only a palette list, old or new, can require rebuilding;
					// otherwise the frames stay as they are.
					if(GfxCache.frameIndexTable[sheetsToLoad[i]][0] != null || GfxCache.frameIndexTable[sheetsToLoad[i]][1] != null)
					{
						buildFrames(sheetsToLoad[i]);
					}
				}
			}
			// Repaints synchronously after each sheet so a progress screen can read loadIndex and
			// loadTotal.
			if(GfxCache.showProgress)
			{
				GfxCache.loadIndex = i;
				GfxCache.loadTotal = GfxCache.loadCount;
				Controls.instance.repaint();
				Controls.instance.serviceRepaints();
			}
		}

		if(GfxCache.showProgress)
		{
			GfxCache.showProgress = false;
			splashLoading = false;
		}

		// The request becomes the loaded state; neededFlags is cleared for the next beginLoad.
		for(int i = 0; i < GfxCache.loadedFlags.length; i++)
		{
			GfxCache.loadedFlags[i] = GfxCache.neededFlags[i];
			GfxCache.neededFlags[i] = 0;
		}

		// Requested palette lists become current, so the next loadFrames compares against them.
		for(int i = 0; i < GfxCache.sheetCount; i++)
		{
			GfxCache.frameIndexTable[i][0] = GfxCache.frameIndexTable[i][1];
			GfxCache.frameIndexTable[i][1] = null;
		}

		GfxCache.scratchBuffer = null;
	}

	/**
	 * Creates the frame for a sheet with its own palette. In packed mode it reads the bytes at the
	 * sheet's offset; otherwise it decodes from the path. Decoding is retried up to three times
	 * with garbage collection between, and any exception returns whatever frame holds, possibly
	 * null.
	 */
	private static Object loadFrame(int index)
	{
		Object frame = null;
		InputStream s = null;
		byte[] frameBytes = null;
		boolean created = false;
		System.gc();
		try
		{
			if(GfxCache.useSheet)
			{
				s = Controls.instance.getClass().getResourceAsStream("/gfx.png"); 
				s.skip(GfxCache.sheetOffsets[index]);
				frameBytes = new byte[GfxCache.sheetSizes[index]];
				// read may return fewer bytes than asked, so it loops until the full count is in.
				for(int i = 0, v; i < GfxCache.sheetSizes[index]; i += v)
				{
					v = s.read(frameBytes,i,GfxCache.sheetSizes[index]-i);
				}
				frame = Image.createImage(frameBytes,0,frameBytes.length);
			}
			else
			{
				s = Controls.instance.getClass().getResourceAsStream(GfxCache.imagePaths[index]);
			}
			if(GfxCache.spriteFlags != null && (GfxCache.spriteFlags[index] & 1) != 0)
			{

				int attempts = 0;
				while(!created && attempts < 3)
				{
					try
					{
						frame = new Sprite(GfxCache.useSheet?Image.createImage(frameBytes,0,frameBytes.length):Image.createImage(imagePaths[index]));
					}catch(Exception ex){};
					if(frame != null)
					{
						created = true;
					}
					else
					{
						System.gc();
						attempts++;
					}
				}
				// Records the width drawSprite needs for mirrored placement.
				GfxCache.frameWidths[index][0] = (short)((Sprite)frame).getWidth();
			}
			else
			{
				int attempts = 0;
				while(!created && attempts < 3)
				{
					try
					{
						frame = GfxCache.useSheet?Image.createImage(frameBytes,0,frameBytes.length):Image.createImage(imagePaths[index]);
					}catch(Exception ex){};
					if(frame != null)
					{
						created = true;
					}
					else
					{
						System.gc();
						Runtime.getRuntime().gc();
						attempts++;
					}
				}
				GfxCache.frameWidths[index][0] = (short)((Image)frame).getWidth();
			}
			s.close();
		}catch(Exception e){
			try
			{
				s.close();
			}catch(Exception x){}
		}
		return frame;
	}

	/**
	 * Builds spriteFrames[index] to match the requested palette list, one frame per entry, reusing
	 * what exists. With current {-1, 3} and requested {3, 5, 3}, slot 0 reuses frame 1, slot 1
	 * loads palette 5 and slot 2 reuses frame 1 again.
	 */
	private static void buildFrames(int index)
	{
		byte[] currentIndices = GfxCache.frameIndexTable[index][0];
		byte[] newIndices;
		newIndices = GfxCache.frameIndexTable[index][1];
		if(newIndices != null)
			if(GfxCache.spriteFlags != null && (GfxCache.spriteFlags[index] & 1) != 0)
				GfxCache.frameTemp = new Sprite[newIndices.length];
			else
				GfxCache.frameTemp = new Image[newIndices.length];
		else
			if(GfxCache.spriteFlags != null && (GfxCache.spriteFlags[index] & 1) != 0)
				GfxCache.frameTemp = new Sprite[1];
			else
				GfxCache.frameTemp = new Image[1];

		// No new list: collapse to one frame, taking the first frame made with the file's palette,
		// or loading it if there is none.
		if(currentIndices != null && newIndices == null)
		{
			int l = 0;
			for(l = 0; l < currentIndices.length && currentIndices[l] != -1; l++);
			if(l < currentIndices.length)
			{
				GfxCache.frameTemp[0] = GfxCache.spriteFrames[index][l];
				GfxCache.spriteFrames[index] = GfxCache.frameTemp;
			}
			else
			{
				GfxCache.frameTemp[0] = loadFrame(index);
				GfxCache.spriteFrames[index] = GfxCache.frameTemp;
			}
		}
		else
		{
			for(int k = 0; k < newIndices.length; k++)
			{
				boolean done = false;
				// Nothing loaded under a list yet: only a -1 entry can reuse the single plain
				// frame, loading it if absent.
				if(currentIndices == null)
				{
					if(newIndices[k] == -1)
					{
						if(GfxCache.spriteFrames[index] == null)
							GfxCache.spriteFrames[index] = new Object[1];
						if(GfxCache.spriteFrames[index][0] == null)
							GfxCache.spriteFrames[index][0] = loadFrame(index);
						GfxCache.frameTemp[k] = GfxCache.spriteFrames[index][0];
						done = true;
					}
				}
				else
				{
					int l;
					for(l = 0; l < currentIndices.length && newIndices[k] != currentIndices[l]; l++);
					if(l < currentIndices.length)
					{
						GfxCache.frameTemp[k] = GfxCache.spriteFrames[index][l];
						done = true;
					}
					else
					{
						// Not in the current frames: reuse an earlier slot of this same list that
						// asked for the same palette.
						for(l = 0; l < k && newIndices[l] != newIndices[k]; l++);
						if(l < k)
						{
							GfxCache.frameTemp[k] = GfxCache.frameTemp[l];
							done = true;
						}
					}
				}

				// No frame to reuse: -1 decodes the file as is, and any other value builds a
				// palette-swapped copy into frameTemp[k].
				if(!done)
				{
					if(newIndices[k] == -1)
					{
						GfxCache.frameTemp[k] = loadFrame(index);
					}
					else
					{
						loadSheetFrame(index,newIndices[k],k);
					}
				}
			}
			GfxCache.spriteFrames[index] = GfxCache.frameTemp;
		}
	}

    /**
     * Slides a six-byte ring over buffer and returns the index just after the first match of id,
     * or -1. Once byte i is stored, slots searchPos+2..+5 hold the last four bytes. For a PNG with
     * "IHDR" at bytes 12..15, the match comes at i=15 and returns 16, the data start.
     */
    private static int indexOfChunk(byte[] buffer, byte[] id, int offset, int length)
    {
        int pos = -1;
		for(int i = 0; i < 6; i++)
			GfxCache.searchWindow[i] = 0;
		GfxCache.searchPos = 0;

		for(int i = offset; pos == -1 && i < offset+length; i++)
        {
			GfxCache.searchWindow[GfxCache.searchPos] = buffer[i];

			// After the increment, searchPos points at the oldest byte, which is the first of the
			// ordered window.
			GfxCache.searchPos = (byte)((GfxCache.searchPos+1)%GfxCache.searchWindow.length);

			int j;

			for(j = 0; j < id.length && GfxCache.searchWindow[(GfxCache.searchPos+2+j)%GfxCache.searchWindow.length] == id[j]; j++);

            if(j == id.length)
				pos = i+1;
        }	
        return pos;
    }

	/**
	 * Builds palette variant k of a sheet. It reads the sheet's bytes into scratchBuffer unless
	 * they are already there, finds the PLTE data, overwrites it with palette paletteIndex from
	 * "/pal.png" and decodes the result into frameTemp[k]. On any early return that slot stays
	 * null.
	 */
	private static void loadSheetFrame(int index, int paletteIndex, int k)
	{
		InputStream s = null;
		if(GfxCache.scratchBuffer == null || GfxCache.scratchBuffer.length < GfxCache.sheetSizes[index])
			GfxCache.scratchBuffer = new byte[GfxCache.sheetSizes[index]];
		if(index != GfxCache.currentSheet)
		{
			try
			{
				if(GfxCache.useSheet)
				{
					s = Controls.instance.getClass().getResourceAsStream("/gfx.png");
					s.skip(GfxCache.sheetOffsets[index]);
				}
				else
				{
					s = Controls.instance.getClass().getResourceAsStream(GfxCache.imagePaths[index]);
				}
				// Loops because read may return fewer bytes than requested.
				for(int i = 0, v; i < GfxCache.sheetSizes[index]; i += v)
				{
					v = s.read(GfxCache.scratchBuffer,i,GfxCache.sheetSizes[index]-i);
				}
				s.close();

				//find palette
				pltePos = GfxCache.indexOfChunk(GfxCache.scratchBuffer,GfxCache.chunkIdPalette,0,GfxCache.sheetSizes[index]);
				if(pltePos == -1)
					return;
				// The two oldest ring bytes are the low 16 bits of PLTE's length field, so
				// palettes of 65536 bytes or more are not measured correctly.
				GfxCache.paletteLength = ((GfxCache.searchWindow[searchPos]&0xFF)<< 8) + (GfxCache.searchWindow[(searchPos+1)%searchWindow.length]&0xFF);
			}catch(Exception x){
				return;
			}
		}

		// The stored palette must be the chunk data plus 4 bytes; writing it from pltePos then
		// also replaces the CRC that follows the data in PNG, so a mismatch is refused.
		if(GfxCache.paletteLengths[paletteIndex]-4 != GfxCache.paletteLength){
			return;
		}

		try
		{
			s = Controls.instance.getClass().getResourceAsStream("/pal.png");
			s.skip(GfxCache.paletteOffsets[paletteIndex]);
			s.read(GfxCache.scratchBuffer,GfxCache.pltePos, GfxCache.paletteLengths[paletteIndex]);
			s.close();
			if(GfxCache.spriteFlags != null && (GfxCache.spriteFlags[index] & 1) != 0)
			{
				GfxCache.frameTemp[k] = new Sprite(Image.createImage(GfxCache.scratchBuffer,0,GfxCache.sheetSizes[index]));
				GfxCache.frameWidths[index][0] = (short)((Sprite)GfxCache.frameTemp[k]).getWidth();
			}
			else
			{
				try
				{
					GfxCache.frameTemp[k] = Image.createImage(GfxCache.scratchBuffer,0,GfxCache.sheetSizes[index]);
					GfxCache.frameWidths[index][0] = (short)((Image)GfxCache.frameTemp[k]).getWidth();
				}catch(Exception ex){};
			}
		}catch(Exception e){
			try
			{
				s.close();
			}catch(Exception x){}
		}
		// Set only after a completed swap, so a failed read or missing PLTE forces a reread next
		// time.
		GfxCache.currentSheet = index;
	}

	/**
	 * Draws spriteDefs[index] from frame animationIndex of its sheet (the palette variant) at x,y.
	 * An unloaded sheet draws nothing. A 1-entry def draws the whole image with no clip, a 5-entry
	 * def crops a region to x,y, and a 7-entry def also subtracts an anchor.
	 */
	static public void drawSprite(int index, int x, int y, int animationIndex, int orientation)
	{
		try
		{
			short[] def = GfxCache.spriteDefs[index];
			if(GfxCache.spriteFrames[def[0]] == null)
				return;

			int xPos;
			int yPos;
			int xClip;
			int yClip;
			switch(def.length)
			{
				case 1:
					xPos = x;
					yPos = y;
					xClip = 0;
					yClip = 0;
					break;
				case 5:
					// The whole sheet is shifted so the region's corner lands at x,y and the clip
					// shows only the region.
					xPos = x-def[1];
					yPos = y-def[2];
					xClip = x;
					yClip = y;
					if((orientation & Sprite.TRANS_MIRROR) != 0)
					{
						// A mirrored image puts the region at frameWidth-sx-w from its left edge,
						// so the draw position shifts by that amount instead of sx.
						xPos = x-(GfxCache.frameWidths[def[0]][0]-def[1]-def[3]);
					}
					break;
				case 7:
					// Anchor example: def {21, 15, 0, 14, 28, 7, 24} at (60, 80) clips (53, 56,
					// 14, 28) and draws the sheet at (38, 56); negative anchors shift right or
					// down.
					xClip = x-def[5];
					yClip = y-def[6];
					xPos = x-def[1]-def[5];
					yPos = y-def[2]-def[6];
					if((orientation & Sprite.TRANS_MIRROR) != 0)
					{
						// Mirroring flips the anchor to w-ax; for a 100-px-wide sheet the example
						// gives clip x 53 and sheet x 60-71-7 = -18.
						xClip = x-(def[3]-def[5]);
						xPos = x-(GfxCache.frameWidths[def[0]][0]-def[1]-def[3])-(def[3]-def[5]);
					}
					break;
				default:
					return;
			}
			// Whole-image defs keep the caller's clip, which drawText relies on for each glyph.
			if(def.length != 1)
				GfxCache.gfx.setClip(xClip,yClip,def[3],def[4]);
			if(GfxCache.spriteFlags != null && (GfxCache.spriteFlags[def[0]] & 1) != 0)
			{
				// Only Sprite sheets honour orientation; Image sheets are drawn unflipped.
				Sprite spr = (Sprite)GfxCache.spriteFrames[def[0]][animationIndex];
				spr.setTransform(orientation);
				spr.setPosition(xPos,yPos);
				spr.paint(GfxCache.gfx);
			}
			else
			{
				GfxCache.gfx.drawImage((Image)GfxCache.spriteFrames[def[0]][animationIndex],xPos,yPos,Graphics.LEFT|Graphics.TOP);
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
		}
		catch(Exception e)
		{
		}
		// Restores the full 128×116 clip after a draw or a swallowed error, but not after the
		// early returns above.
		GfxCache.gfx.setClip(0,0,128,116);
	}

	/**
	 * Sums the base-glyph width plus charSpacing for each character; an accented letter counts
	 * only its base letter, matching how drawText advances.
	 */
	public static int measureText(int fontId, String text)
	{
		int textWidth = 0;
		int l = text.length();
		for(int i = 0; i < l; i++)
		{
			char c = text.charAt(i);
			textWidth += GfxCache.glyphInfo[fontId][GfxCache.charToGlyph(c) & 0xFF][1] + charSpacing;
		}
		return textWidth;
	}

	/**
	 * Draws text glyph by glyph from a font sheet. Bits of orientation below 8 are Graphics
	 * anchors, and bits 8 and up pick the sheet's palette variant. Accented letters take two loop
	 * passes, base then accent, without advancing i in between.
	 */
	public static void drawText(Graphics g, int fontId, String text, int x, int y, int orientation) 
	{
		int offX = 0, offY = 0;
		int curY = y;
		int c = 0;
		int i = 0;
		boolean sub = false;
		int l = text.length();
		int charSet = 0;
		int animIndex = orientation>>8;
		
		Graphics backupG = GfxCache.gfx;
		GfxCache.gfx = g;

			// Horizontal anchors are resolved once for the whole string, using the measured width.
			if((orientation & Graphics.HCENTER) != 0)
				x -= GfxCache.measureText(fontId,text)/2;
			else 
				if((orientation & Graphics.RIGHT) != 0)
					x -= GfxCache.measureText(fontId,text);

			while(i < l)
			{
				if(!sub)
				{
					char ch = text.charAt(i);
					c = GfxCache.charToGlyph(ch);
				}
				// Second pass of an accented letter: the accent is offset by its group's
				// glyphOffsets from the position just after the base.
				if(sub)
				{
					x += GfxCache.glyphOffsets[fontId][GfxCache.fontIndex][0];
					curY += GfxCache.glyphOffsets[fontId][GfxCache.fontIndex][1];
				}
				// Glyphs past the right edge are not drawn but still advance x.
				if(x < 128)
				{
					charSet = c&0xFF;
					int tempoY = 0;
					// Vertical anchors are per glyph: each adds its row offset, then subtracts the
					// ascent for BASELINE or half of it for VCENTER.
					if((orientation & Graphics.BASELINE) != 0)
						tempoY = GfxCache.glyphInfo[fontId][charSet][4] - GfxCache.fontAscent[fontId]; 
					else if((orientation & Graphics.VCENTER) != 0)
						tempoY = GfxCache.glyphInfo[fontId][charSet][4] - (GfxCache.fontAscent[fontId]>>1); 
					else
						tempoY = GfxCache.glyphInfo[fontId][charSet][4];

					// Glyph 83, the grave accent, gets its stored width overwritten with 6 and is
					// drawn 2 px higher and further left.
					if(charSet == 83)
					{
						GfxCache.glyphInfo[fontId][charSet][1] = 6;
						tempoY -= 2;
						x -= 2;
					}

					// The clip exposes exactly one glyph box, and the whole sheet is drawn shifted
					// so that glyph's corner lands at x and curY+tempoY.
					g.setClip(x,curY+tempoY,GfxCache.glyphInfo[fontId][charSet][1],GfxCache.glyphInfo[fontId][charSet][3]);
					GfxCache.drawSprite(GfxCache.fontSheetIds[fontId],x-GfxCache.glyphInfo[fontId][charSet][0],curY-GfxCache.glyphInfo[fontId][charSet][2] + tempoY,animIndex,Sprite.TRANS_NONE);
				}

				// Values up to 255 mean a plain glyph or a finished accent; after an accent, the
				// pen returns to the saved spot after the base letter.
				if(c <= 255)
				{
					if(sub)
					{
						sub = false;
						x = offX;
						curY = offY;
					}
					else
					{
						x += GfxCache.glyphInfo[fontId][charSet][1] + GfxCache.charSpacing;
					}
					i++;
				}
				else
				{
					//accented char: draw the accent glyph next, then return here
					sub = true;
					// Saves where the pen resumes, base width past the letter without charSpacing,
					// then switches c to the accent glyph held in the high byte.
					offX = x + GfxCache.glyphInfo[fontId][charSet][1];
					offY = curY;
					c = c>>8;
				}
			}
		// Restores the full clip and the caller's drawSprite target.
		g.setClip(0,0,128,116);
		GfxCache.gfx = backupG;
	}

	/**
	 * Maps a character code to a glyph number: A-Z to 0-25, a-z to 26-51, 0-9 to 52-61, then one
	 * by one for listed symbols, with 98 for anything else. Accented letters return (accent glyph
	 * << 8) | base glyph, with accents 83..87, and set fontIndex to the accent group. 'É' (201)
	 * gives 0x5404: base 4 ('E'), accent 84, group 1.
	 */
	private static int charToGlyph(int c)
	{
		if(c >= 65 && c <= 90)
		{
			c -= 65;
		}
		else if(c >= 97 && c <= 122)
		{
			c = c-97;
			c +=26;
		}
		else if(c >= 48 && c <= 57)
		{
			c = c-48;
			c +=52;
		}
		else if(c >= 192 && c <= 196)
		{
			c = c-192;
			c += 83;
			c = c << 8;
			c |= 0x00;
			GfxCache.fontIndex = 0;
		}
		else if(c >= 200 && c <= 202)
		{
			c = c-200;
			c += 83;
			c = c << 8;
			c |= 0x04;
			GfxCache.fontIndex = 1;
		}
		else if(c == 203)
		{
			c = (83+4)<<8;
			c |= 0x04;
			GfxCache.fontIndex = 1;
		}
		else if(c >= 204 && c <= 206)
		{
			c = c-204;
			c += 83;
			c = c << 8;
			c |= 0x08;
			GfxCache.fontIndex = 2;
		}
		else if(c == 207)
		{
			c = (83+4)<<8;
			c |= 0x08;
			GfxCache.fontIndex = 2;
		}
		else if(c >= 210 && c <= 214)
		{
			c = c-210;
			c += 83;
			c = c << 8;
			c |= 0x0E;
			GfxCache.fontIndex = 3;
		}
		else if(c >= 217 && c <= 219)
		{
			c = c-217;
			c += 83;
			c = c << 8;
			c |= 0x14;
			GfxCache.fontIndex = 4;
		}
		else if(c == 220)
		{
			c = (83+4)<<8;
			c |= 0x14;
			GfxCache.fontIndex = 4;
		}
		else if(c >= 224 && c <= 228)
		{
			c = c-224;
			c += 83;
			c = c << 8;
			c |= 0x1A;
			GfxCache.fontIndex = 5;
		}
		else if(c >= 232 && c <= 234)
		{
			c = c-232;
			c += 83;
			c = c << 8;
			c |= 0x1E;
			GfxCache.fontIndex = 6;
		}
		else if(c == 235)
		{
			c = (83+4)<<8;
			c |= 0x1E;
			GfxCache.fontIndex = 6;
		}
		else if(c >= 236 && c <= 238)
		{
			c = c-236;
			c += 83;
			c = c << 8;
			c |= 0x51;
			GfxCache.fontIndex = 7;
		}
		else if(c == 239)
		{
			c = (83+4)<<8;
			c |= 0x51;
			GfxCache.fontIndex = 7;
		}
		else if(c >= 242 && c <= 246)
		{
			c = c-242;
			c += 83;
			c = c << 8;
			c |= 0x28;
			GfxCache.fontIndex = 8;
		}
		else if(c >= 249 && c <= 251)
		{
			c = c-249;
			c += 83;
			c = c << 8;
			c |= 0x2E;
			GfxCache.fontIndex = 9;
		}
		else if(c == 252)
		{
			c = (83+4)<<8;
			c |= 0x2E;
			GfxCache.fontIndex = 9;
		}
		else if(c == 209)
			c = 58 + 4;
		else if(c == 241)
			c = 59 + 4;
		else if(c == 199)
			c = 60 + 4;
		else if(c == 231)
			c = 61 + 4;
		else if(c == 223)
			c = 62 + 4;
		else if(c == 33)
			c = 63 + 4;
		else if(c == 34)
			c = 64 + 4;
		else if(c == 40)
			c = 65 + 4;
		else if(c == 41)
			c = 66 + 4;
		else if(c == 46)
			c = 67 + 4;
		else if(c == 44)
			c = 68 + 4;
		else if(c == 47)
			c = 69 + 4;
		else if(c == 58)
			c = 70 + 4;
		else if(c == 59)
			c = 71 + 4;
		else if(c == 63)
			c = 72 + 4;
		else if(c == 95)
			c = 73 + 4;
		else if(c == 161)
			c = 74 + 4;
		else if(c == 191)
			c = 75 + 4;
		else if(c == 45)
			c = 76 + 4;
		else if(c == 43)
			c = 78 + 4;
		else if(c == 96)
			c = 79 + 4;
		else if(c == 180)
			c = 80 + 4;
		else if(c == 94)
			c = 81 + 4;
		else if(c == 126)
			c = 82 + 4;
		else if(c == 168)
			c = 83 + 4;
		else if(c == 39)
			c = 84 + 4;
		else if(c == 185)
			c = 85 + 4;
		else if(c == 176)
			c = 86 + 4;
		else if(c == 42)
			c = 87 + 4;
		else if(c == 35)
			c = 88 + 4;
		else if(c == 37)
			c = 92 + 4;
		else if(c == 38)
			c = 93 + 4;
		else c = 94 + 4;

		return c;
	}

	/**
	 * Draws wrapped text up to displayedChars characters, which allows typing effects. Each line
	 * counts length-1. For lines "Hello " and "world" the running totals are 5 and 9, so 7 shows
	 * all of line one and "wo" from line two, since 5-1-2 = 2.
	 */
	public static void drawWrappedText(Graphics g, int fontIndex, short[] texts, int x, int y, int width, int fontHeight, int textStyle, int displayedChars)
	{
		GfxCache.lineTotalLength = 0;

		int yDelta = y;
		// Rewraps only when a different array is passed; the lines are kept in wrappedLines
		// between calls.
		if(GfxCache.lastTextIds != texts)
			GfxCache.wrappedLineCount = GfxCache.wrapText(texts,width,fontIndex);
		GfxCache.lastTextIds = texts;
		// A negative displayedChars draws nothing.
		if(GfxCache.wrappedLines != null && displayedChars >= 0)
		{
			for(int j = 0; j < GfxCache.wrappedLines.length; j++)
			{
				if(GfxCache.wrappedLines[j] != null)
				{
					GfxCache.lineTotalLength += GfxCache.wrappedLines[j].length()-1;
					if(displayedChars < GfxCache.lineTotalLength)
					{
						int charsLeft = GfxCache.lineTotalLength-displayedChars;
						String line = GfxCache.wrappedLines[j].substring(0,GfxCache.wrappedLines[j].length()-1-charsLeft);
						GfxCache.drawText(g,fontIndex,line,x,yDelta,textStyle);
						break;
					}
					else
					{
						GfxCache.drawText(g,fontIndex,GfxCache.wrappedLines[j],x,yDelta,textStyle);
						GfxCache.drawText(g,fontIndex,GfxCache.wrappedLines[j],x,yDelta,textStyle);
					}
					yDelta += fontHeight;
				}
				else
				{
					break;
				}
			}
		}
	}

	/**
	 * Greedy word wrap of Main.texts entries into wrappedLines, each text starting a new line. It
	 * remembers the break after the last space while the pixel width is below width, and emits a
	 * line at the next space once width is reached, or at the text's end. It returns the line
	 * count; more than 16 lines would index past wrappedLines.
	 */
	static public int wrapText(short[] texts, int width, int fontIndex)
	{
		int l = 0;
		int cut = 0;
		int realCut = 0;
		int textCount = 0;
		byte lineCount = 0;
		int lineLength = 0;
		for(int i = 0; i < GfxCache.wrappedLines.length; i++)
			GfxCache.wrappedLines[i] = null;
		while(textCount < texts.length)
		{
			String text = Main.texts[texts[textCount]];
			while(l < text.length())
			{

				if((text.charAt(l) == ' ' || l+1 == text.length()) && lineLength < width)
				{
					cut = l+1;
				}
				if((text.charAt(l) == ' ' && lineLength >= width) || l+1 == text.length())
				{
					GfxCache.wrappedLines[lineCount] = text.substring(realCut,cut);
					lineLength = 0;
					// The new line's width is recomputed from the chars already passed beyond the
					// break, so it starts correctly measured.
					for(int i = cut; i < l; i++)
					{
						char c = text.charAt(i);
						int t = GfxCache.charToGlyph(c) & 0xFF;
						lineLength += GfxCache.glyphInfo[fontIndex][t][1] + GfxCache.charSpacing;
					}
					lineCount++;
					realCut = cut;
					cut = l+1;
				}
				if(l < text.length())
				{
					char c = text.charAt(l);
					int t = GfxCache.charToGlyph(c) & 0xFF;
					lineLength += GfxCache.glyphInfo[fontIndex][t][1] + GfxCache.charSpacing;
				}
				l++;
				// Emits any remainder; when the last word pushed the line over width, that word is
				// emitted here as its own line.
				if(l >= text.length())
					if(realCut < l)
					{
						GfxCache.wrappedLines[lineCount] = (text.substring(realCut,l));
						lineCount++;
					}
			}
			l = 0;
			cut = 0;
			realCut = 0;
			textCount++;
			lineLength = 0;
		}
		return lineCount;
	}

	/**
	 * Blends a translucent colour over the rectangle through drawRGB with alpha on; alpha byte
	 * 0x88 gives about 53% opacity. The pixel array is rebuilt each call, width*height ints.
	 */
	static public void drawScrim(Graphics g,int x, int y, int width, int height)
	{
		GfxCache.scrimPixels = null;
		if(GfxCache.scrimPixels == null)
			GfxCache.scrimPixels = new int[width*height];
		for(int i = 0; i < GfxCache.scrimPixels.length; i++)
		{
			GfxCache.scrimPixels[i] = 0x8800FF00; 
		} 
		g.drawRGB(GfxCache.scrimPixels,0,width,x,y,width,height,true);
	}

	/**
	 * Fills everything outside a circle of radius r around (xm, ym) with color, leaving a round
	 * hole in the 128×116 area. The four rectangles cover the area outside the bounding square,
	 * and the loop fills the square's corners row by row.
	 */
	static public void fillCircle(Graphics g, int xm, int ym, int r, int color)
	{
		//draw slow circle

		g.setColor(color);

		//clear extra bits

		g.fillRect(0,0,xm-r,116);
		g.fillRect(xm+r,0,128-(xm+r),116);
		g.fillRect(xm-r,0,r*2,ym-r);
		g.fillRect(xm-r,ym+r,r*2,116-(ym+r));

		// Midpoint circle stepping over one octant; eps tracks which side of the true circle the
		// next point lies, and y drops when it turns non-negative.
		int x = 0;
		int y = r;
		int xChange = 0;
		int yChange = -2*r;
		int eps = 1 - r;
		while(x < y)
		{
			if(eps >= 0)
			{
				y--;
				yChange = yChange + 2;
				eps += yChange;

			}
			x++;
			xChange = xChange + 2;
			eps += xChange + 1; 

			// On each row ym±y the spans from xm+x to xm+r and from xm-r to xm-x lie outside the
			// circle; the next four lines do the same with x and y swapped for the other octants.
			g.fillRect(xm+x,ym+y,r-x,1);
			g.fillRect(xm-r,ym+y,r-x,1);
			g.fillRect(xm+x,ym-y,r-x,1);
			g.fillRect(xm-r,ym-y,r-x,1);

			g.fillRect(xm+y,ym+x,r-y,1);
			g.fillRect(xm-r,ym+x,r-y,1);
			g.fillRect(xm+y,ym-x,r-y,1);
			g.fillRect(xm-r,ym-x,r-y,1);
		}
	}

	/**
	 * Draws eight dots of diameter size on a circle of radius r, colour flickering on frame
	 * parity. Four dots sit on the axes; the loop only advances the midpoint state to the 45°
	 * point, where the other four are drawn.
	 */
	static public void drawPulseRing(Graphics g, int xm, int ym, int size, int r)
	{

		int newColor = (Main.ms_iFrame%2==0)?0x00ffff11:0x00aa1111;
		g.setColor(newColor);

		//draw slow circle

		int x = 0;
		int y = r;
		int xChange = 0;
		int yChange = -2*r;
		int eps = 1 - r;
		g.fillRoundRect(xm+x,ym+y,size,size,size,size);
		g.fillRoundRect(xm+x,ym-y,size,size,size,size);
		g.fillRoundRect(xm+y,ym+x,size,size,size,size);
		g.fillRoundRect(xm-y,ym+x,size,size,size,size);
		while(x < y)
		{
			if(eps >= 0)
			{
				y--;
				yChange = yChange + 2;
				eps += yChange;

			}
			x++;
			xChange = xChange + 2;
			eps += xChange + 1; 
		}
		g.fillRoundRect(xm+y,ym+x,size,size,size,size);
		g.fillRoundRect(xm-y,ym+x,size,size,size,size);
		g.fillRoundRect(xm+y,ym-x,size,size,size,size);
		g.fillRoundRect(xm-y,ym-x,size,size,size,size);
	}

	/**
	 * Draws a banded blue panel with a yellow border and a 3-px black drop shadow. The band height
	 * is a third of the panel split over 12 bands, at least 1 px: height 72 gives 2 px, so 24 px
	 * of bands at top and bottom with 24 px between.
	 */
	static public void drawGradientPanel(Graphics g,int x, int y, int width, int height)
	{
		barStep = Math.max(1,(height/3)/12);
		int barAmount = 12;
		g.setClip(x,y,width,height);
		for(int i = 0; i < barAmount; i++)
		{
			g.setColor(Math.max(0,40-i*2),Math.max(0,200-i*5),Math.max(0,255-i*4));
			g.fillRect(x,y+i*barStep,width,barStep);
		}
		// The middle uses the last top band's colour; the lower half and wide rounded rectangle
		// then lighten the bottom area before the bottom bands darken it.
		g.fillRect(x,y+barAmount*barStep,width,height-barStep*barAmount*2);
		g.setColor(60,106,195);
		g.fillRect(x,y+height/2+5,width,height/2);
		g.fillRoundRect(x,y+5,width*2,height,width*2,height);
		for(int i = 0; i < barAmount; i++)
		{
			g.setColor(Math.max(0,72-(barAmount+i)*1),Math.max(0,142-(barAmount+i)*3),Math.max(0,255-(barAmount+i)*5));
			g.fillRect(x,y+height-(barStep*barAmount)+i*barStep,width,barStep);
		} 

		/*DARK BLUE LINE*/ g.drawRect(x+2,y+2,width-5,height-5);
		g.setColor(235,175,50);
		/*LIGHT YELLOW LINE*/ g.drawRect(x+0,y+0,width-1,height-1);
		g.drawRect(x+1,y+1,width-3,height-3);
		// The clip is reset before the shadow because it lies outside the panel rectangle.
		g.setClip(0,0,128,116);

		g.setColor(0x000000);
		/*BLACK RIGHT*/ g.fillRect(x+width,y+3,3,height);
		/*Black BOT*/ g.fillRect(x+3,y+height,width,3);
	}

	/**
	 * Draws lines jagged bolts, each split into thirds with every point except the start jittered
	 * by nextInt()%8, which is -7..7 since the remainder keeps the sign. Each segment is drawn
	 * twice, 1 px apart, for a 2-px stroke.
	 */
	public static void drawLightning(Graphics g,int x1, int y1, int x2, int y2, int lines)
	{
		for(int i = 0; i < lines; i++)
		{
			g.setColor(flashColors[Main.ms_iFrame%2]);
			int lx0 = x1;
			int lx1 = x1+((x2-x1)/3)+Controls.random.nextInt()%8;
			int lx2 = x1+((x2-x1)/3)*2+Controls.random.nextInt()%8;
			int lx3 = x2+Controls.random.nextInt()%8;

			int ly0 = y1;
			int ly1 = y1+((y2-y1)/3)+Controls.random.nextInt()%8;
			int ly2 = y1+((y2-y1)/3)*2+Controls.random.nextInt()%8;
			int ly3 = y2+Controls.random.nextInt()%8;

			g.drawLine(lx0,ly0,lx1,ly1);
			g.drawLine(lx0+1,ly0,lx1+1,ly1);

			g.drawLine(lx1,ly1,lx2,ly2);
			g.drawLine(lx1+1,ly1,lx2+1,ly2);

			g.drawLine(lx2,ly2,lx3,ly3);
			g.drawLine(lx2+1,ly2,lx3+1,ly3);
		}
	}

	public static void clearParticles()
	{
		particleCount = 0;
	}

	/**
	 * Claims the next free slot from particleIds; at most 124 particles live because the check
	 * uses count+1. In sparkle mode, color picks a 10-px row of the star image and the random
	 * index picks a frame group; otherwise they pick a colour from ColorTables.
	 */
	public static void addParticle(int x, int y,byte vx, byte vy, byte ax, byte ay, byte w, byte h,byte life, int color)
	{
		if((particleCount+1) >= particleIds.length)
			return;

		char t = particleIds[particleCount];

		particleAge[t] = 0;
		particleLife[t] = life;
		particleX[t] = x;
		particleY[t] = y;
		particleVx[t] = vx;
		particleVy[t]  = vy;
		particleAx[t]  = ax;
		particleAy[t]  = ay;
		particleW[t]  = w;
		particleH[t]  = h;
		// Math.abs of the remainder gives 0..n-1 for n columns.
		int colorIndex = Math.abs(Controls.random.nextInt()%ColorTables.colors[0].length);
		if(Controls.starsLoaded)
		{
			particleFrame[t] = colorIndex*3;
			particleScale[t] = color*10;
		}
		else
		{
			particleColor[t]  = ColorTables.colors[color][colorIndex];
		}

		particleCount++;

	}

	/**
	 * Draws, ages and moves every live particle once. An expired one is swapped with the last live
	 * id and the count shrinks without advancing i, so the swapped-in particle is still handled in
	 * this pass.
	 */
	static public void drawParticles(Graphics g,int style)
	{
		for(int i = 0; i < particleCount; )
		{
			char t = particleIds[i];
			//paint	
			if(Controls.starsLoaded)
			{
				g.setClip(particleX[t],particleY[t],GfxCache.sparkleFrameOffsets[particleFrame[t]+1]-GfxCache.sparkleFrameOffsets[particleFrame[t]],10);
				g.drawImage(Controls.starsImage,particleX[t]-GfxCache.sparkleFrameOffsets[particleFrame[t]],particleY[t]-particleScale[t],0);
				g.setClip(0,0,128,116);
				// Sparkles advance one frame at a third and at two thirds of their life.
				if(particleAge[t] == particleLife[t]/3 || (particleAge[t] == (particleLife[t]/3)*2))
					particleFrame[t]++;
			}
			else
			{
				g.setColor(particleColor[t]);
				// Style 1 darkens even rows by 50 per channel and grows particles by 1 px on odd
				// coordinates.
				if(style == 1 && particleY[t]%2==0)
					g.setColor(Math.max(0,((particleColor[t]>>16)&0xFF)-50),Math.max(0,((particleColor[t]>>8)&0xFF)-50),Math.max(0,(particleColor[t]&0xFF)-50));

				if(style == 0)
					g.fillRect(particleX[t],particleY[t],particleW[t],particleH[t]);
				else
					if(style == 1)
					{
						g.fillRect(particleX[t],particleY[t],particleW[t]+particleX[t]%2,particleH[t]+particleY[t]%2);
					}
			}
			//update
			if(particleAge[t]++ > particleLife[t])
			{
				char swap = particleIds[i];
				particleIds[i] = particleIds[particleCount-1];
				particleIds[particleCount-1] = swap;
				particleCount--;
			}
			else
			{
				// Velocity takes the acceleration first, then moves the position, all in byte
				// velocities.
				particleX[t] += (particleVx[t] += particleAx[t]);
				particleY[t] += (particleVy[t] += particleAy[t]);
				i++;
			}
		}
	}

	public static void drawTriangle(Graphics g, int color, int x1, int y1, int x2, int y2, int x3, int y3)
	{
		g.setColor(color);
		g.fillTriangle(x1,y1,x2,y2,x3,y3);
	}

	/**
	 * Resource path per sheet id, in the same order as spriteFlags; in file mode its length is
	 * sheetCount.
	 */
	static final public String[] imagePaths =
	{
		/*LOGO_PUBLISHER*/					"/LogoPublisher.png",
		/*LOGO_DEVELOPER*/					"/LogoDeveloper.png",
		/*LOGO_STUDIO*/						"/LogoStudio.png",
		/*SPLASH*/							"/Xango_splash.png",
		/*FONT_BIG*/						"/BigFnt.png",			
		/*FONT_SMALL*/						"/SmallFnt.png", 
		/*GUI_ELEMENTS*/					"/GUI_Elems.png", 
		/*TITLE_BACKGROUND*/				"/Xango_title.png", 
		/*WORLDMAP*/						"/Xango_worldmap.png",
		/*MENU_BACKGROUND*/					"/Xango_menubg.png",
		/*MENU_FLAME*/						"/Xango_bgflame.png",
		/*MENU_BOX*/						"/Xango_menubox.png",
		/*MENU_BUTTON*/						"/Xango_menubutton.png",
		/*WORLD1_BACKGROUND*/				"/Xango_world1.png",
		/*WORLD2_BACKGROUND*/				"/Xango_world2.png",
		/*WORLD3_BACKGROUND*/				"/Xango_world3.png",
		/*WORLD4_BACKGROUND*/				"/Xango_world4.png",
		/*WORLD5_BACKGROUND*/				"/Xango_world5.png",
		/*WORLD6_BACKGROUND*/				"/Xango_world6.png",
		/*BOXES*/							"/Xango_boxes.png",
		/*CRANE*/							"/Xango_crane.png",
		/*TEAM_CHARACTERS*/					"/Xango_chara.png",
		/*WORLDMAP_ELEMENTS*/				"/Xango_wmelem.png",
		/*UPGRADES*/						"/Xangos_upgrades.png",
		/*COMIC_BACKGROUND*/				"/Xango_comic_backg.png",
		/*COMIC_BOXES*/						"/Xango_comic_boxes.png",
		/*COMIC_CHARACTERS*/				"/Xango_comic_chars.png",
		/*COMIC_ELEMENTS*/					"/Xango_comic_elems.png",
		/*TINX*/							"/Xango_tinx.png",
		/*COIN1*/							"/Xango_coin1.png",
		/*COIN2*/							"/Xango_coin2.png",
		/*THEEND*/							"/Xango_finalscreen.png",
		/*SKATER*/							"/Xango_char_skates.png",
		/*TINX1*/							"/Xango_char_skies1.png",
		/*TINX2*/							"/Xango_char_skies2.png",
		/*MENU_ICONS*/						"/Xango_menuicons.png",
		/*CONTAINER*/						"/Xango_container.png",
		/*ARROWS*/							"/Xango_flechasmenu.png",
		/*MENU_DISCO*/						"/Xango_discolights.png",
		/*LEVEL_1*/							"/Xango_suelomadera.png",
		/*LEVEL_2*/							"/Xango_suelopiedra.png",
		/*LEVEL_3*/							"/Xango_suelohielo.png",
		/*LEVEL_4*/							"/Xango_sueloasfalto.png",
		/*MAP15*/                           "/GMG/img1.png",
		/*MAP16*/                           "/GMG/img2.png",
		/*MAP17*/                           "/GMG/img3.png",
		/*MAPTEST*/                         "/GMG/imgt.png",
		/*MAP00*/							"/Xango_map_00.PNG",
		/*MAP01*/							"/Xango_map_01.PNG",
		/*MAP02*/							"/Xango_map_02.PNG",
		/*MAP03*/							"/Xango_map_03.PNG",
		/*MENU00*/							"/Xango_menu_00.PNG",
		/*MENU01*/							"/Xango_menu_01.PNG",
		/*MENU02*/							"/Xango_menu_02.PNG",
		/*MENU03*/							"/Xango_menu_03.PNG",		
	};

}
