/*
 * Static state and logic for a single on-screen menu that can be either a vertical list of option
 * rows or a horizontal carousel of icons. initMenu or initCarousel fills the shared fields, and
 * that must happen before update and render are used. update reads keys each tick to move the
 * cursor, cycle a row's chosen option or finish. render draws from the same fields and also steps
 * the slide-out and slide-in frame animations armed by startSlideOut and startSlideIn.
 */
import javax.microedition.lcdui.Graphics;

public final class SlideMenu
{
	///var
	public static short			menuX, menuY;
	/**
	 * Per-row index into that row's option array; rows[i][selectedIndices[i]] is the text index
	 * that gets drawn.
	 */
	public static byte[]			selectedIndices;
	public static byte				rowCount;
	public static byte				cursorRow;
	/**
	 * Set when key 4 is pressed on a row with a single option; after that, update handles no more
	 * input.
	 */
	public static boolean			finished;
	/**
	 * True only for the update call in which a row's option changed, because update clears it
	 * first.
	 */
	public static boolean			valueChanged;
	/**
	 * Incremented on every render and reset to zero whenever update handles a key.
	 */
	public static int idleTicks = 0;
	public static byte				itemStyle;
	
	public static boolean			carousel;
	public static byte				lastCursorRow;
	public static short[][]		rows;
	// row frame height plus one pixel of spacing
	public static short			rowHeight = (short) (Sprites.frameInfo[24][4] + 1);

	public static short			totalHeight;
	public static short[][]		spriteTable;
	public static short			wobble = 0;
	public static boolean			wobbleUp = true;
	public static boolean			isSpinning = false;
	public static boolean			spinRight = true;
	/**
	 * Icon x position during a spin; it starts off-centre and moves 18 pixels per frame toward
	 * 120.
	 */
	public static int 				spinOffset = 120;

	public static boolean			isSlidingOut = false;
	public static boolean			isSlidingIn = false;
	public static int 				animX, animY, animEndY;
	
	///Methods
	public SlideMenu()
	{
	}

    public static void initMenu(short[][] itemsList, int actorX, int actorY, int startRow, int style)
    {
		carousel = false;
		rows = itemsList;
		rowCount = (byte) itemsList.length;

		// For example, if rowHeight were 20 with 5 rows, totalHeight is 100 and menuY is actorY -
		// 50, which centres the list on actorY.
		totalHeight = (short) (rowHeight * rowCount);
		menuX = (short) actorX;
		menuY = (short) ((short) (actorY - totalHeight / 2));
		cursorRow = (byte) startRow;
		finished = false;
		valueChanged = false;

		itemStyle = 1;

		// A new byte array starts every row at option 0.
		selectedIndices = new byte[itemsList.length];

		for (int i = 0; i < itemsList.length; i++)
		{
			if (itemsList[i] != null) 
				selectedIndices[i] = 0;
		}
    }

	public static void initCarousel(short[][] itemsList, short[][] icons, int startIdx)
	{
		carousel = true;
		spriteTable = icons;
		rows = itemsList;
		rowCount = (byte) itemsList.length;
		totalHeight = (short) (rowHeight * rowCount);
		cursorRow = lastCursorRow = (byte) startIdx;
		finished = false;
		valueChanged = false;

		itemStyle = 1;

		selectedIndices = new byte[itemsList.length];
		for (int i = 0; i < itemsList.length; i++)
		{
			if (itemsList[i] != null)
			{
				selectedIndices[i] = 0;
			}
		}
	}
	
    public static void update()
	{
		boolean isKeyPressed;
		valueChanged = false;
		if (!finished)
		{
			if (carousel)
			{
				isKeyPressed = Main.keyPressed(0, true);
				if (isKeyPressed)
				{
					idleTicks = 0;
				}
				else if (Main.keyPressed(1, true))
				{
					idleTicks = 0;
				}
				else if (Main.keyPressed(2, true))
				{
					// A new spin is ignored until the current one has settled.
					if (!isSpinning)
					{
						// Adding rowCount before subtracting keeps the modulo non-negative: with 4
						// rows, row 0 becomes (4 + 0 - 1) % 4 = 3, the last row.
						cursorRow = (byte) ((rowCount + cursorRow - 1) % rowCount);
						spinOffset = -30;
						isSpinning = true;
						spinRight = false;
						idleTicks = 0;
					}
				}
				else if (Main.keyPressed(3, true))
				{
					if (!isSpinning)
					{
						cursorRow = (byte) ((rowCount + cursorRow + 1) % rowCount);
						spinOffset = 270;
						isSpinning = true;
						spinRight = true;
						idleTicks = 0;
					}
				}
				else if (Main.keyPressed(4, true))
				{
					// A row with one option acts as a confirm button; any other row cycles forward
					// to its next option.
					if (rows[cursorRow].length == 1) 
						finished = true;
					else
					{
						selectedIndices[cursorRow] = (byte) ((rows[cursorRow].length + selectedIndices[cursorRow] + 1)
							% rows[cursorRow].length);
						valueChanged = true;
					}
				}
			}
			else
			{
				if (Main.keyPressed(0, true))
				{
					cursorRow = (byte) ((rowCount + cursorRow - 1) % rowCount);
					idleTicks = 0;
				}
				else if (Main.keyPressed(1, true))
				{
					cursorRow = (byte) ((rowCount + cursorRow + 1) % rowCount);
					idleTicks = 0;
				}
				else if (Main.keyPressed(2, true))
				{
					// Java reads the left operand before the assignment runs, so this compares the
					// old value with the new one; a one-option row stays at 0 and does not set
					// valueChanged.
					if (selectedIndices [cursorRow] != (selectedIndices [cursorRow] = (byte) ((rows[cursorRow].length + selectedIndices[cursorRow] - 1) % rows[cursorRow].length) ) ) 
						valueChanged = true;
					idleTicks = 0;
				}
				else if (Main.keyPressed(3, true))
				{
					if (selectedIndices [cursorRow] != ( selectedIndices [cursorRow] = (byte) ((rows[cursorRow].length + selectedIndices[cursorRow] + 1) % rows[cursorRow].length) ) ) 
						valueChanged = true;
					idleTicks = 0;
				}
				else if (Main.keyPressed(4, true))
				{
					if (rows[cursorRow].length == 1) 
						finished = true;
					else
					{
						selectedIndices[cursorRow] = (byte) ((rows[cursorRow].length + selectedIndices[cursorRow] + 1)
							% rows[cursorRow].length);
						valueChanged = true;
					}
				}
			}
		}

		if (carousel)
		{
			lastCursorRow = cursorRow;
		}

		if (valueChanged) 
		{
			idleTicks = 0;
		}
	}
	
    public static void render(Graphics g)
	{
		idleTicks++;

		if (!isSlidingOut && !isSlidingIn)
		{
			animX = menuX;
			animY = menuY;
			animEndY = menuY + totalHeight;
		}

		if (!carousel)
		{
			if (!isSlidingOut && !isSlidingIn)
			{
				Sprites.drawFrame(21, menuX, menuY, 0, 0);
				// Tiles frame 22 down the height, with the last tile pinned so that it ends
				// exactly at totalHeight.
				for (int i = 0; i < totalHeight; i += Sprites.frameInfo[22][4])
				{
					if (i < totalHeight - Sprites.frameInfo[22][4])
					{
						Sprites.drawFrame(22, menuX, menuY + i, 0, 0);
					}
					else
					{
						Sprites.drawFrame(22, menuX, menuY + totalHeight - Sprites.frameInfo[22][4], 0, 0);
					}
				}

				Sprites.drawFrame(23, menuX, menuY + totalHeight, 0, 0);

				for (int i = 0; i < rowCount; i++)
				{
					if (rows[i] != null)
					{
						// Frame 25 marks the cursor row and frame 24 marks every other row.
						Sprites.drawFrame(i == cursorRow ? 25 : 24, menuX, menuY + i * rowHeight, 0, 0);
						Sprites.drawText(g, itemStyle, Main.texts[rows[i][selectedIndices[i]]], menuX, menuY + i * rowHeight, 3);
					}
				}
			}
			else
			{
				if (isSlidingOut) //Slide out
				{
					if (animX != menuX)
					{
						animEndY = animY;
						// Eases toward menuX by a quarter of the gap plus one, so it always lands
						// exactly: 240 with menuX 100 gives 240 - 36 = 204, and a gap of 1 or 2
						// closes 1 pixel per frame.
						animX -= (animX - menuX) / 4 + 1;
					}
					else
					{
						// Once the frame is in place horizontally, the bottom moves halfway plus
						// one pixel toward menuY + totalHeight, which opens the frame vertically.
						animEndY += ((menuY + totalHeight) - animEndY) / 2 + ((menuY + totalHeight) > animEndY ? 1 : -1);
						if (animY != menuY)
						{
							animY -= (animY - menuY) / 2 + 1;
						}
						for (int i = (animEndY - Sprites.frameInfo[22][4] + 1); i >= animY; i = i - Sprites.frameInfo[22][4])
						{
							Sprites.drawFrame(22, menuX, i, 0, 0);
						}
						Sprites.drawFrame(22, menuX, animY, 0, 0);
					}

					Sprites.drawFrame(21, animX, animY, 0, 0);
					Sprites.drawFrame(23, animX, animEndY, 0, 0);

					// Slide-out ends only when both the x position and the bottom edge have
					// reached their resting values.
					if ( (animX == menuX) && (animEndY == menuY + totalHeight))
					{
						isSlidingOut = false;
					}
				}
				else if (isSlidingIn) //Slide in
				{
					// Slide-in first collapses the frame toward y = 150, then moves it left
					// off-screen.
					if (animEndY != 150)
					{
						animEndY -= (animEndY - 150) / 2 + (animEndY > 150 ? 1 : -1);
						if (animY != 150)
						{
							animY += (150 - animY) / 2 + 1;
							Sprites.drawFrame(22, menuX, animY, 0, 0);
						}

						for (int i = (animEndY - Sprites.frameInfo[22][4] + 1); i >= animY; i = i - Sprites.frameInfo[22][4])
						{
							Sprites.drawFrame(22, menuX, i, 0, 0);
						}
					}
					else
					{
						// Moves animX toward minus frameInfo[21][3] by a quarter of the gap plus
						// one.
						animX -= (animX - Sprites.frameInfo[21][3] * -1) / 4 + 1;
					}

					Sprites.drawFrame(21, animX, animY, 0, 0);
					Sprites.drawFrame(23, animX, animEndY, 0, 0);

					// Ending the slide-in immediately starts a slide-out, so the frame comes back
					// in from x = 240.
					if (animX <= -20)
					{
						isSlidingIn = false;
						startSlideOut();
					}
				}
			}
		}
		else
		{
			// Restores the cursor row that update recorded.
			cursorRow = lastCursorRow;
			Sprites.drawFrame(24, 120, 250, 0, 0);
			Sprites.drawText(g, itemStyle, Main.texts[rows[cursorRow][selectedIndices[cursorRow]]], 120, 250, 3);
			if (!isSpinning)
			{
				if (wobbleUp)
				{
					wobble--;
				}
				else
				{
					wobble++;
				}

				// The wobble swings between -4 and 4, reversing direction just past each limit.
				if (wobble < -3)
				{
					wobbleUp = false;
				}
				else if (wobble > 3) 
					wobbleUp = true;

				Sprites.drawFrame(spriteTable[cursorRow][0], 120 + wobble, 175, 0, 0);

				// The offset Main.ms_iFrame / 4 % 3 cycles through 0, 1 and 2, advancing every 4
				// frames.
				Sprites.drawFrame(173, 30 - Main.ms_iFrame / 4 % 3, 175 - Sprites.frameInfo[174][4] / 2, 0, 0);
				Sprites.drawFrame(174, 240 - Sprites.frameInfo[174][3] - 30 + Main.ms_iFrame / 4 % 3, 175 - Sprites.frameInfo[174][4] / 2, 0, 0);
			}
			else
			{
				if (!spinRight)
				{
					spinOffset += 18;
					Sprites.drawFrame(spriteTable[cursorRow][0], spinOffset, 175, 0, 0);
					// The previously shown icon, which is the next row after a left move, trails
					// 150 pixels behind the current icon.
					Sprites.drawFrame(spriteTable[(byte) ((rowCount + cursorRow + 1) % rowCount)][0], 120 + (spinOffset - -30), 175, 0, 0);
				}
				else
				{
					spinOffset -= 18;
					Sprites.drawFrame(spriteTable[cursorRow][0], spinOffset, 175, 0, 0);
					Sprites.drawFrame(spriteTable[(byte) ((rowCount + cursorRow - 1) % rowCount)][0], 120 + (spinOffset - 270), 175, 0, 0);
				}

				// The window is 36 pixels wide, two steps of 18, so a spin cannot skip past it:
				// -30 reaches 114 after 8 steps, and 270 reaches 108 after 9 steps.
				if (spinOffset >= 102 && spinOffset <= 138) 
					isSpinning = false;
			}
		}
    }
	
    public static void setSelectedIndex(int row, int col) { selectedIndices[row] = (byte) col;}
	public static void startSlideOut()
	{
		isSlidingOut = true;
		isSlidingIn = false;
		animX = 240;
		// Slide-out starts at x = 240, and at y = 150 or lower on screen.
		if (menuY < 150)
		{
			animY = 150;
		}
		else
		{
			animY = menuY;
		}
	}

	public static void startSlideIn()
	{
		isSlidingOut = false;
		isSlidingIn = true;
		// Slide-in starts from the menu's resting position.
		animX = menuX;
		animY = menuY;
	}
}
