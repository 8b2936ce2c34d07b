/**
 * Draws text from one image that holds every glyph side by side, in the order of chars, and
 * measures and wraps text with the same glyph widths. A glyph is shown by clipping to its cell and
 * drawing the whole strip shifted left by that glyph's offset. tracking is subtracted from each
 * advance, which pulls glyphs closer together.
 */
public class BitmapFont {
	private byte[] glyphWidths;

	private short[] glyphOffsets;

	private byte glyphHeight;

	private char[] chars;

	private short imageId;

	private int tracking;

	public BitmapFont(short imageId, char[] chars, byte glyphHeight, byte[] glyph_widths) {
		this.imageId = imageId;
		this.glyphWidths = glyph_widths;
		this.glyphHeight = glyphHeight;
		this.chars = chars;
		this.glyphOffsets = new short[glyph_widths.length];
		// Offsets are running sums of the preceding widths, so widths {3,5,4} give offsets
		// {0,3,8}.
		for (int i = 1; i < glyph_widths.length; i++)
			this.glyphOffsets[i] += this.glyphOffsets[i - 1] + glyph_widths[i - 1];
	}

	public void drawString(GraphicsHelper g, int x, int y, String string) {
		drawChars(g, x, y, string.toCharArray(), 0, string.length());
	}

	public void drawChars(GraphicsHelper g, int x, int y, char[] array, int offset, int lenght) {
		int xOffset = 0;

		// Characters not in chars are skipped. The loop stops at index lenght, so it acts as an
		// end index rather than a count.
		for (int i = offset; i < lenght; i++) {
			int index = indexOf(array[i]);
			if (index != -1) {
				g.setClip(x + xOffset, y, glyphWidths[index], glyphHeight);
				g.drawImage(imageId, x + xOffset - glyphOffsets[index], y);
				xOffset += (glyphWidths[index] - tracking);
			}
		}

		// Resets the clip, which the last glyph left narrowed, to the full 176 by 208 area.
		g.setClip(0, 0, 176, 208);
	}

	public void drawAligned(GraphicsHelper g, int x, int y, String string, byte alignment) {
		drawAlignedChars(g, x, y, string.toCharArray(), 0, string.length(), alignment);
	}

	public void drawAlignedChars(GraphicsHelper g, int x, int y, char[] array, int offset,
			int lenght, byte alignment) {
		// Any other alignment value draws left-aligned from x. A 40-pixel string centred on x=88
		// starts at 68.
		switch (alignment) {
		case 1: // CENTER
			x -= measureRange(array, offset, lenght) / 2;
			break;
		case 2: // RIGHT
			x -= measureRange(array, offset, lenght);
			break;
		}
		drawChars(g, x, y, array, offset, lenght);
	}

	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return -1;
	}

	public int getAdvance(char c) {
		int index = indexOf(c);
		if (index != -1) {
			return glyphWidths[index];
		} else {
			return -1;
		}
	}

	public int measureChars(char[] string) {
		return measureRange(string, 0, string.length);
	}

	public int measureRange(char[] array, int offset, int lenght) {
		int width = 0;
		for (int i = offset; i < lenght; i++) {
			int charsWidth = getAdvance(array[i]);
			if (charsWidth != -1) {
				width += charsWidth;
			}
		}
		// With glyph widths 3, 5 and 4 and tracking 1, the result is 12 minus 2, which is 10.
		if (array.length > 0) {
			width -= ((array.length - 1) * tracking);
		}
		return width;
	}

	public int measureString(String string) {
		return measureChars(string.toCharArray());
	}

	public int getHeight() {
		return glyphHeight;
	}

	/**
	 * Splits text into lines no wider than lineWidth and returns them; it overwrites each newline
	 * in array with a space. lineBreaks holds the end index of each line, and each line runs from
	 * the previous break up to its own.
	 */
	public String[] wrap(char[] array, int lineWidth) {
		int lineStart = 0;
		int lastSpace = 0;
		int textPos = 0;
		int lastLineBreak = 0;
		int lineCount = 0;
		int width = 0;

		int[] lineBreaks = new int[array.length];

		while (lineStart < array.length) {
			width = 0;
			lastSpace = lineStart;

			// break if we find a newline
			for (textPos = lineStart; textPos < array.length; textPos++) {
				if (array[textPos] == '\n') {
					array[textPos] = ' ';
					lineBreaks[lineCount++] = textPos + 1;
					lineStart = textPos + 1;
					break;
				}

				width += (getAdvance(array[textPos]) - tracking);
				// With glyphs 4 wide, no tracking and lineWidth 14, "ab cd" overflows at c. The
				// text breaks after the space and yields "ab " and "cd".
				if (width > lineWidth) {

					// Breaks after the last space seen on this line, so the space stays at the end
					// of that line. If there is no space since lineStart, the word is cut at the
					// current character.
					if (lastSpace > lineStart) {
						lineBreaks[lineCount++] = lastSpace + 1;
						lineStart = lastSpace + 1;
					} else {
						lineBreaks[lineCount++] = textPos;
						lineStart = textPos;
					}

					break;
				} else if (array[textPos] == ' ') {
					lastSpace = textPos;
				}
			}

			if (textPos == array.length)
				break;
		}

		// Adds the end of the text as the last break when characters remain after the final break.
		// Empty input gives zero lines.
		if (lineStart != array.length)
			lineBreaks[lineCount++] = array.length;

		String[] lineArray = new String[lineCount];
		lastLineBreak = 0;
		for (int i = 0; i < lineArray.length; i++) {
			textPos = lineBreaks[i];
			lineArray[i] = new String(array, lastLineBreak, textPos - lastLineBreak);
			lastLineBreak = textPos;
		}
		return lineArray;
	}

	public void setTracking(int tracking) {
		this.tracking = tracking;
	}
}
