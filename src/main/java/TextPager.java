/*
 * Reads one named section of a little-endian UTF-16 text resource, from an in-memory archive or
 * from the class path, keeps its characters and the coloured spans marked by tags, splits the text
 * into lines and pages, and draws it with MIDP Graphics. load fills text, textLength and the
 * segment arrays. paginate measures that text with a Font and fills lineStarts, lineEnds,
 * pageStartLines, pageBreaks, lineCount, pageCount and totalHeight. paint reads the line, page and
 * segment arrays, so the calls must come in the order load, paginate, paint. reset drops the text
 * and the layout and rewinds both scroll positions.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPager
{

	/**
	 * Draws lines from the first page's first line up to the line before the second page starts,
	 * or up to lineCount when there is only one page. Line numbers in pageStartLines are 1-based,
	 * so every line array is read at lineIndex - 1. A segment that touches a line splits it into
	 * three runs: plain text before it, the coloured run, and plain text after it. Each run is
	 * placed at the pixel width of the text to its left. A line that no segment touches is drawn
	 * whole.
	 */
	public final void paint(Graphics g, int dummy, int left, int top, int x, int y, int width, int height)
	{
		// Modes 8 and 16 replace this clip with the view rectangle.
		g.setClip(x, y, width, height);
		int lineY = top;
		int lineIndex = pageStartLines[0];
		int lastLine;
		if(1 < pageCount)
			lastLine = pageStartLines[1] - 1;
		else
			lastLine = lineCount;
		Font font = g.getFont();
		switch(this.mode)
		{
		// lines centred horizontally
		case 4:
			// The do-while draws the first line before it tests, and lineIndex++ < lastLine runs
			// the body once more for lastLine itself.
			do
			{
				boolean drawn = false;
				int lineBegin = lineStarts[lineIndex - 1];
				int lineEnd = lineEnds[lineIndex - 1];
				int lineLength = lineEnd - lineBegin;
				// load records segments in text order, so once a segment lies wholly past this
				// line the loop can stop.
				for(int i = 0; i < segmentCount; i++)
				{
					if(segStarts[i] >= lineBegin && segStarts[i] <= lineEnd)
					{
						// plain text before the coloured segment starts after the previous segment on this line
						int plainStart;
						if(i - 1 >= 0 && (segStarts[i - 1] >= lineBegin && segStarts[i - 1] <= lineEnd || segEnds[i - 1] >= lineBegin && segEnds[i - 1] < lineEnd))
							plainStart = segEnds[i - 1] + 1;
						else
							plainStart = lineBegin;
						int plainX = 0;
						if(plainStart != lineBegin)
							plainX = g.getFont().stringWidth(new String(text, lineBegin, plainStart - lineBegin));
						int _left = left + (viewWidth - font.charsWidth(text, lineBegin, lineLength)) / 2;
						// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4). A run is drawn only
						// while its x lies strictly between 0 and 262 and its y strictly between 0
						// and 342.
						if(_left + plainX > 0 && lineY > 0 && _left + plainX < 262 && lineY < 342)
							g.drawChars(text, plainStart, segStarts[i] - plainStart, _left + plainX, lineY, 20);
						// The current colour is saved so it can be put back after the segment when
						// useDefaultColor is false.
						int currentcolor = g.getColor();
						int segX;
						// Both branches give the width from the line start to segStarts[i], since
						// plainStart equals lineBegin in the else branch.
						if(plainStart != lineBegin)
							segX = g.getFont().stringWidth(new String(text, lineBegin, segStarts[i] - lineBegin));
						else
							segX = g.getFont().stringWidth(new String(text, plainStart, segStarts[i] - plainStart));
						g.setColor(colorCache[i]);
						// segEnds holds a segment's last character, so its exclusive end is
						// segEnds[i] + 1, cut back to lineEnd when the segment runs on. For a
						// segment 10..14, a line ending at 30 gives 15 and a line ending at 12
						// gives 12.
						int segEnd = segEnds[i] < lineEnd ? segEnds[i] + 1 : lineEnd;
						if(_left + segX > 0 && lineY > 0 && _left + segX < 262 && lineY < 342)
							g.drawChars(text, segStarts[i], segEnd - segStarts[i], _left + segX, lineY, 20);
						if(useDefaultColor)
							g.setColor(defaultColor);
						else
							g.setColor(currentcolor);
						// The tail after the segment is drawn here only when no later segment
						// starts on this line; otherwise the next segment's plain run covers that
						// text.
						if(segEnds[i] < lineEnd && (i + 1 < segmentCount && segStarts[i + 1] > lineEnd || i + 1 >= segmentCount))
						{
							int tailX = segX + g.getFont().stringWidth(new String(text, segStarts[i], segEnd - segStarts[i]));
							if(_left + tailX > 0 && lineY > 0 && _left + tailX < 262 && lineY < 342)
								g.drawChars(text, segEnds[i] + 1, lineEnd - (segEnds[i] + 1), _left + tailX, lineY, 20);
						}
						drawn = true;
					} else
					if(segStarts[i] < lineBegin && segEnds[i] >= lineBegin)
					{
						// segment continued from a previous line
						int spanStart = lineBegin;
						int spanEnd = segEnds[i] + 1;
						int currentcolor = g.getColor();
						// A segment that also passes this line's end colours everything up to
						// lineEnd.
						if(segEnds[i] >= lineEnd)
							spanEnd = lineEnd;
						g.setColor(colorCache[i]);
						int _left = left + (viewWidth - font.charsWidth(text, lineBegin, lineLength)) / 2;
						if(_left > 0 && lineY > 0 && _left < 262 && lineY < 342)
							g.drawChars(text, spanStart, spanEnd - spanStart, _left, lineY, 20);
						if(useDefaultColor)
							g.setColor(defaultColor);
						else
							g.setColor(currentcolor);
						if(segEnds[i] < lineEnd && (i + 1 < segmentCount && segStarts[i + 1] > lineEnd || i + 1 >= segmentCount))
						{
							// The tail starts after the width of the coloured part already drawn
							// at the line start.
							int width1 = g.getFont().stringWidth(new String(text, spanStart, spanEnd - spanStart));
							if(_left + width1 > 0 && lineY > 0 && _left + width1 < 262 && lineY < 342)
								g.drawChars(text, segEnds[i] + 1, lineEnd - segEnds[i] - 1, _left + width1, lineY, 20);
						}
						drawn = true;
					} else
					if(segEnds[i] > lineEnd)
						break;
				}

				// No segment touched this line. It is drawn in defaultColor when useDefaultColor
				// is set, or else in whatever colour the Graphics holds.
				if(!drawn)
				{
					if(useDefaultColor)
						g.setColor(defaultColor);
					if(lineLength != 0)
					{
						int _left = left + (viewWidth - font.charsWidth(text, lineBegin, lineLength)) / 2;
						if(_left > 0 && lineY > 0 && _left < 262 && lineY < 342)
							g.drawChars(text, lineBegin, lineLength, _left, lineY, 20);
					}
				}
				lineY += lineHeight;
			} while(lineIndex++ < lastLine);
			return;

		// text scrolling upwards through the view
		case 8:
		{
			// Unlike the other modes, this one lays out every line from the first page's start to
			// lineCount, not just one page.
			int startLine = pageStartLines[0];
			int maxLine = lineCount;
			int bottom = top + viewHeight;
			// scrollPos grows by one pixel per paint call. Once it passes totalHeight +
			// viewHeight, or after reset sets it to -1, it restarts at lineHeight. With lineHeight
			// 15, viewHeight 100 and totalHeight 310, the restart comes after 410.
			if(scrollPos >= 0 && scrollPos <= totalHeight + viewHeight)
				scrollPos++;
			else
				scrollPos = lineHeight;
			// The first line sits scrollPos pixels above the view's bottom, so the text rises one
			// pixel per frame; each later line is lineHeight lower.
			int offsetY = bottom - scrollPos;
			g.setClip(left, top, viewWidth, viewHeight);
			do
			{
				boolean drawn = false;
				int lineBegin = lineStarts[startLine - 1];
				int lineEnd = lineEnds[startLine - 1];
				int lineLength = lineEnd - lineBegin;
				for(int i = 0; i < segmentCount; i++)
				{
					if(segStarts[i] >= lineBegin && segStarts[i] <= lineEnd)
					{
						int plainStart;
						if(i - 1 >= 0 && (segStarts[i - 1] >= lineBegin && segStarts[i - 1] <= lineEnd || segEnds[i - 1] >= lineBegin && segEnds[i - 1] < lineEnd))
							plainStart = segEnds[i - 1] + 1;
						else
							plainStart = lineBegin;
						int plainX = 0;
						if(plainStart != lineBegin)
							plainX = g.getFont().stringWidth(new String(text, lineBegin, plainStart - lineBegin));
						// A line is drawn only while part of it can fall inside the view, meaning
						// its top lies between top - lineHeight and bottom.
						if(offsetY > top - lineHeight && offsetY < bottom)
							g.drawChars(text, plainStart, segStarts[i] - plainStart, left + plainX, offsetY, 20);
						int currentcolor = g.getColor();
						int segX;
						if(plainStart != lineBegin)
							segX = g.getFont().stringWidth(new String(text, lineBegin, segStarts[i] - lineBegin));
						else
							segX = g.getFont().stringWidth(new String(text, plainStart, segStarts[i] - plainStart));
						g.setColor(colorCache[i]);
						int segEnd = segEnds[i] < lineEnd ? segEnds[i] + 1 : lineEnd;
						if(offsetY > top - lineHeight && offsetY < bottom)
							g.drawChars(text, segStarts[i], segEnd - segStarts[i], left + segX, offsetY, 20);
						if(useDefaultColor)
							g.setColor(defaultColor);
						else
							g.setColor(currentcolor);
						if(segEnds[i] < lineEnd && (i + 1 < segmentCount && segStarts[i + 1] > lineEnd || i + 1 >= segmentCount))
						{
							int tailX = segX + g.getFont().stringWidth(new String(text, segStarts[i], segEnd - segStarts[i]));
							if(offsetY > top - lineHeight && offsetY < bottom)
								g.drawChars(text, segEnds[i] + 1, lineEnd - (segEnds[i] + 1), left + tailX, offsetY, 20);
						}
						drawn = true;
					} else
					if(segStarts[i] < lineBegin && segEnds[i] >= lineBegin)
					{
						int spanStart = lineBegin;
						int spanEnd = segEnds[i] + 1;
						int currentcolor = g.getColor();
						if(segEnds[i] >= lineEnd)
							spanEnd = lineEnd;
						g.setColor(colorCache[i]);
						if(offsetY > top - lineHeight && offsetY < bottom)
							g.drawChars(text, spanStart, spanEnd - spanStart, left, offsetY, 20);
						if(useDefaultColor)
							g.setColor(defaultColor);
						else
							g.setColor(currentcolor);
						if(segEnds[i] < lineEnd && (i + 1 < segmentCount && segStarts[i + 1] > lineEnd || i + 1 >= segmentCount))
						{
							int width1 = g.getFont().stringWidth(new String(text, spanStart, spanEnd - spanStart));
							if(offsetY > top - lineHeight && offsetY < bottom)
								g.drawChars(text, segEnds[i] + 1, lineEnd - segEnds[i] - 1, left + width1, offsetY, 20);
						}
						drawn = true;
					} else
					if(segEnds[i] > lineEnd)
						break;
				}

				if(!drawn)
				{
					if(useDefaultColor)
						g.setColor(defaultColor);
					if(lineLength != 0 && offsetY > top - lineHeight && offsetY < bottom)
						g.drawChars(text, lineBegin, lineLength, left, offsetY, 20);
				}
				offsetY += lineHeight;
			} while(startLine++ < maxLine);
			return;
		}

		// single line rolling to the left
		case 16:
			g.setClip(left, top, this.viewWidth, this.viewHeight);
			// scrollX moves two pixels left per paint call. It jumps back to half the view width
			// once it is more than scrollLimit pixels left of the origin; reset sets the same
			// start value.
			if(-scrollX > scrollLimit)
				scrollX = viewWidth >> 1;
			else
				scrollX -= 2;
			// The whole text is drawn as one line, ignoring the breaks that paginate found.
			g.drawChars(text, 0, text.length, left + scrollX, top, 20);
			return;

		// Left-aligned drawing, using the same segment splitting as the centred case with left as
		// the fixed x origin. paginate sets mode to 1, which lands here.
		default:
			do
			{
				boolean drawn = false;
				int lineBegin = lineStarts[lineIndex - 1];
				int lineEnd = lineEnds[lineIndex - 1];
				for(int i = 0; i < segmentCount; i++)
				{
					if(segStarts[i] >= lineBegin && segStarts[i] <= lineEnd)
					{
						int plainStart;
						if(i - 1 >= 0 && (segStarts[i - 1] >= lineBegin && segStarts[i - 1] <= lineEnd || segEnds[i - 1] >= lineBegin && segEnds[i - 1] < lineEnd))
							plainStart = segEnds[i - 1] + 1;
						else
							plainStart = lineBegin;
						int plainX = 0;
						if(plainStart != lineBegin)
							plainX = g.getFont().stringWidth(new String(text, lineBegin, plainStart - lineBegin));
						if(left + plainX > 0 && lineY > 0 && left + plainX < 262 && lineY < 342)
							g.drawChars(text, plainStart, segStarts[i] - plainStart, left + plainX, lineY, 20);
						int currentcolor = g.getColor();
						int segX;
						if(plainStart != lineBegin)
							segX = g.getFont().stringWidth(new String(text, lineBegin, segStarts[i] - lineBegin));
						else
							segX = g.getFont().stringWidth(new String(text, plainStart, segStarts[i] - plainStart));
						g.setColor(colorCache[i]);
						int segEnd = segEnds[i] < lineEnd ? segEnds[i] + 1 : lineEnd;
						if(left + segX > 0 && lineY > 0 && left + segX < 262 && lineY < 342)
							g.drawChars(text, segStarts[i], segEnd - segStarts[i], left + segX, lineY, 20);
						if(useDefaultColor)
							g.setColor(defaultColor);
						else
							g.setColor(currentcolor);
						if(segEnds[i] < lineEnd && (i + 1 < segmentCount && segStarts[i + 1] > lineEnd || i + 1 >= segmentCount))
						{
							int tailX = segX + g.getFont().stringWidth(new String(text, segStarts[i], segEnd - segStarts[i]));
							if(left + tailX > 0 && lineY > 0 && left + tailX < 262 && lineY < 342)
								g.drawChars(text, segEnds[i] + 1, lineEnd - (segEnds[i] + 1), left + tailX, lineY, 20);
						}
						drawn = true;
					} else
					if(segStarts[i] < lineBegin && segEnds[i] >= lineBegin)
					{
						int spanStart = lineBegin;
						int spanEnd = segEnds[i] + 1;
						int currentcolor = g.getColor();
						if(segEnds[i] >= lineEnd)
							spanEnd = lineEnd;
						g.setColor(colorCache[i]);
						if(left > 0 && lineY > 0 && left < 262 && lineY < 342)
							g.drawChars(text, spanStart, spanEnd - spanStart, left, lineY, 20);
						if(useDefaultColor)
							g.setColor(defaultColor);
						else
							g.setColor(currentcolor);
						if(segEnds[i] < lineEnd && (i + 1 < segmentCount && segStarts[i + 1] > lineEnd || i + 1 >= segmentCount))
						{
							int width1 = g.getFont().stringWidth(new String(text, spanStart, spanEnd - spanStart));
							if(left + width1 > 0 && lineY > 0 && left + width1 < 262 && lineY < 342)
								g.drawChars(text, segEnds[i] + 1, lineEnd - segEnds[i] - 1, left + width1, lineY, 20);
						}
						drawn = true;
					} else
					if(segEnds[i] > lineEnd)
						break;
				}

				if(!drawn)
				{
					int lineLength = lineEnd - lineBegin;
					if(useDefaultColor)
						g.setColor(defaultColor);
					if(lineLength != 0 && left > 0 && lineY > 0 && left < 262 && lineY < 342)
						g.drawChars(text, lineBegin, lineLength, left, lineY, 20);
				}
				lineY += lineHeight;
			} while(lineIndex++ < lastLine);
			return;
		}
	}

	/**
	 * Fixes viewWidth at 200, viewHeight at 10000 and mode at 1, then splits text into lines
	 * narrower than viewWidth and groups them into pages by accumulated height. Line starts and
	 * ends are character indexes into text, and page starts are 1-based line numbers. pageBreaks
	 * collects page numbers tied to \p escapes and, in word-wrap mode, to the first page.
	 */
	public final void paginate(Font font, int pageIndex, int txtColor, int selColor)
	{
		if(strictNullCheck && text == null)
		{
			throw new NullPointerException();
		}
		viewWidth = 200;
		viewHeight = 10000;
		mode = 1;
		// Layout collects into fixed buffers of 100 lines, 60 pages and 100 breaks, which are
		// copied into exactly sized arrays at the end.
		int lineStartBuf[] = new int[100];
		int lineEndBuf[] = new int[100];
		int pageStartBuf[] = new int[60];
		int pageBreakBuf[] = new int[100];
		int lineCount = 0;
		int pageCount = 0;
		int charIndex = 0;
		int breakCount = 0;
		int lineWidth = 0;
		// Starting at viewHeight makes the very first line open page 1.
		int currentHeight = viewHeight;
		int textLen = textLength;
		boolean escaped = false;
		boolean newPage = true;
		boolean atLineStart = true;
		// The constructor sets wordWrapFlag to 0, which breaks lines at any character; any other
		// value wraps at spaces.
		if(wordWrapFlag == 0)
		{
			while(charIndex < textLen)
			{
				lineStartBuf[lineCount++] = charIndex;
				if(lineCount == 1)
					atLineStart = true;
				int width = font.charWidth(text[charIndex]);
				// A character from this list may not start a line. It is appended to the previous
				// line, and the line just opened is dropped, unless that line ended at an escape.
				if(",./?;':!\uff0c\u3002/\uff1f\uff1b\uff1a\uff01\u201d\u3001".indexOf(text[charIndex]) < 0 || lineCount > 1 && lineEndBuf[lineCount - 2] != charIndex)
				{
					if(currentHeight >= viewHeight)
					{
						// This stores lineCount after its increment, which is the 1-based number
						// of the line being opened.
						pageStartBuf[pageCount++] = lineCount;
						atLineStart = true;
						// A backslash as the second-to-last character takes back the page just
						// recorded.
						if(charIndex == textLen - 2 && text[charIndex] == '\\')
						{
							atLineStart = false;
							pageCount--;
						}
						// A fresh page starts at the bare font height, because lineHeight is the
						// font height plus 3.
						currentHeight = lineHeight - 3;
					}
					// width already includes the next character to be taken, so the loop stops
					// before a character that would reach viewWidth. With 12-pixel characters and
					// viewWidth 200, a line takes 16 characters (192 pixels) and stops when width
					// hits 204.
					while(width < viewWidth && charIndex < textLen)
					{
						if(text[charIndex++] == '\\')
						{
							// A backslash ending the text reads itself again, which is no escape.
							char c1 = text[charIndex < textLen ? charIndex : textLen - 1];
							// "\n": line break
							if(c1 == escapeChars[0])
							{
								charIndex++;
								escaped = true;
								break;
							}
							// "\p": page break
							if(c1 == escapeChars[1])
							{
								// Except at index 0 of the text, \p at a line start only moves
								// that line's start past the two escape characters and keeps
								// filling the same line. Elsewhere it ends the line and forces the
								// next line onto a new page.
								pageBreakBuf[breakCount++] = pageCount;
								if(atLineStart && charIndex != 1)
									lineStartBuf[lineCount - 1] += 2;
								if(atLineStart && charIndex != 1)
								{
									charIndex++;
									atLineStart = false;
									continue;
								}
								charIndex++;
								escaped = true;
								currentHeight = viewHeight;
								// The break recorded as pageCount becomes pageCount + 1, the page
								// that the next line opens.
								pageBreakBuf[breakCount - 1] = pageCount + 1;
								break;
							}
						}
						atLineStart = false;
						width += font.charWidth(text[charIndex < textLen ? charIndex : textLen - 1]);
					}
					// After an escape, the line ends two characters before charIndex so the
					// backslash and letter are left out; otherwise charIndex is the exclusive end.
					if(escaped)
						lineEndBuf[lineCount - 1] = charIndex - 2;
					else
						lineEndBuf[lineCount - 1] = charIndex;
					currentHeight += lineHeight;
				} else
				{
					// punctuation is kept on the end of the previous line
					charIndex++;
					if(lineCount > 1)
					{
						// The line opened for the punctuation is dropped and the previous line is
						// stretched past it, so the next start overwrites this slot.
						lineCount--;
						lineEndBuf[lineCount - 1] = charIndex;
					}
				}
				escaped = false;
			}
		} else
		{
			// nextLineStart is the index after the last space that fitted, lineEnd is that space's
			// index, and wordWidth is the width of the word being read.
			int nextLineStart = 0;
			int lineEnd = 0;
			int wordWidth = 0;
			while(charIndex < textLen)
			{
				lineStartBuf[lineCount++] = nextLineStart;
				if(currentHeight >= viewHeight)
				{
					pageStartBuf[pageCount++] = lineCount;
					currentHeight = lineHeight - 3;
					// newPage is true for the first page and after each \p, so only pages opened
					// that way, not by height alone, go into pageBreaks.
					if(newPage)
					{
						pageBreakBuf[breakCount++] = pageCount;
						newPage = false;
					}
				}
				while(charIndex < textLen)
				{
					char c = text[charIndex++];
					if(c == '\\')
					{
						char c2 = text[charIndex < textLen ? charIndex : textLen - 1];
						// Both escapes end the line before the backslash. The unfinished word's
						// width carries over as the next line's starting width.
						if(c2 == escapeChars[0])
						{
							charIndex++;
							escaped = true;
							nextLineStart = charIndex;
							lineEnd = charIndex - 2;
							lineWidth = wordWidth;
							wordWidth = 0;
							break;
						}
						if(c2 == escapeChars[1])
						{
							charIndex++;
							currentHeight = viewHeight;
							escaped = true;
							newPage = true;
							nextLineStart = charIndex;
							lineEnd = charIndex - 2;
							lineWidth = wordWidth;
							wordWidth = 0;
							break;
						}
					} else
					if(c == ' ' || charIndex >= textLen)
					{
						// A word that would push the line past viewWidth ends the line at the last
						// space that fitted. charIndex-- rereads this space on the next line,
						// where it closes the carried word. Example: a 150-pixel line plus a
						// 60-pixel word gives 210 > 200, so the word moves down with lineWidth 60.
						if(lineWidth + wordWidth > viewWidth)
						{
							lineWidth = wordWidth;
							wordWidth = 0;
							charIndex--;
							break;
						}
						lineWidth += wordWidth;
						wordWidth = 0;
						nextLineStart = charIndex;
						lineEnd = charIndex - 1;
					}
					// Same look-ahead as the character path: the width added is that of the
					// character read next.
					wordWidth += font.charWidth(text[charIndex < textLen ? charIndex : textLen - 1]);
				}
				// The last line runs to the end of the text unless an escape closed it.
				if(charIndex >= textLen && !escaped)
					lineEnd = textLen;
				escaped = false;
				lineEndBuf[lineCount - 1] = lineEnd;
				currentHeight += lineHeight;
			}
		}
		System.out.println("pages = " + pageCount);
		lineStarts = new int[lineCount];
		System.arraycopy(lineStartBuf, 0, lineStarts, 0, lineCount);
		lineEnds = new int[lineCount];
		System.arraycopy(lineEndBuf, 0, lineEnds, 0, lineCount);
		pageStartLines = new int[pageCount];
		System.arraycopy(pageStartBuf, 0, pageStartLines, 0, pageCount);
		pageBreaks = new int[breakCount];
		System.arraycopy(pageBreakBuf, 0, pageBreaks, 0, breakCount);
		this.lineCount = lineCount;
		this.pageCount = pageCount;
		// totalHeight is 10 pixels plus one lineHeight per line, so 20 lines of 15 pixels give
		// 310. Mode 8 uses it to decide when to restart.
		totalHeight = 10 + lineHeight * lineCount;
	}

	/**
	 * Reads one little-endian 16-bit character, so bytes 0x41 then 0x00 give 0x0041. If either
	 * read returns -1, the OR is negative and EOFException ends the input.
	 */
	private static char readChar(DataInputStream dataInputStream)
		throws IOException
	{
		int c1 = dataInputStream.read();
		int c2 = dataInputStream.read();
		if((c1 | c2) < 0)
			throw new EOFException();
		else
			return (char)((c2 << 8) + c1);
	}

	/**
	 * Keeps the characters between the first and second tags naming 'P' followed by name, dropping
	 * CR, LF and all tag text. Inside that section, a tag with quotes opens a coloured segment at
	 * the current text length, and a tag without quotes closes it. Reading stops at the second
	 * naming tag or at end of input, and text is then sized to exactly the characters kept.
	 */
	public final void load(String resourceName, int i, String name)
	{
		colorCount = 0;
		try
		{
			DataInputStream stream;
			// archiveList holds names and archive holds byte arrays at the same positions. A name
			// found there is read from memory, otherwise from the class path.
			int archiveIndex = archiveList.indexOf(resourceName);
			if(archiveIndex != -1)
				stream = new DataInputStream(new ByteArrayInputStream((byte[])archive.get(archiveIndex)));
			else
				stream = new DataInputStream("a".getClass().getResourceAsStream(resourceName));
			char tagPrefix[] = TITLE_TOKEN_LETTERS[8];
			int prefixLength = tagPrefix.length;
			int tagNameLength = prefixLength + name.length();
			char tagName[] = new char[tagNameLength];
			System.arraycopy(tagPrefix, 0, tagName, 0, prefixLength);
			char nameChars[] = name.toCharArray();
			System.arraycopy(nameChars, 0, tagName, prefixLength, nameChars.length);
			// A tag may hold at most 20 characters, and the section at most 1024 text characters.
			char buffer[] = new char[20];
			char chars[] = new char[1024];
			// the first UTF-16LE character is the byte order mark
			readChar(stream);
			segmentIndex = 0;
			segmentCount = 0;
			boolean inSection = false;
			int length = 0;
			int nameStart = 0;
			try
			{
				while(true)
				{
					char c = readChar(stream);
					boolean isText = true;
					if(c != '\n' && c != '\r')
					{
						if(c == '<')
						{
							isText = false;
							int tagLength = 0;
							buffer[tagLength++] = c;
							// Collects the tag up to its '>' and skips line breaks; nameStart
							// marks the position just after the last '/'.
							do
							{
								c = readChar(stream);
								if(c != '\n' && c != '\r')
								{
									buffer[tagLength++] = c;
									if(buffer[tagLength - 1] == '/')
										nameStart = tagLength;
								}
							} while(buffer[tagLength - 1] != '>');
							// closing tag naming the requested section
							boolean closesSection = tagLength - nameStart - 1 == tagNameLength;
							// The characters between the last '/' and '>' must equal tagName,
							// compared from the right; for name "intro" a tag ending "/Pintro>"
							// matches. The first match turns inSection on and the second ends
							// reading.
							if(closesSection)
							{
								int tagPos = tagLength - 2;
								int namePos = tagNameLength - 1;
								while(tagPos >= nameStart)
								{
									if(buffer[tagPos] != tagName[namePos])
									{
										closesSection = false;
										break;
									}
									tagPos--;
									namePos--;
								}
								if(closesSection)
								{
									if(inSection)
										break;
									inSection = true;
								}
							}
							if(!closesSection && inSection)
							{
								// The text between the first and last quote is read as hex.
								// "FF8000" stores 0xFF8000 in colorCache and {255, 128, 0} in
								// colorRgb.
								int quote = (new String(buffer, 0, tagLength)).indexOf('"');
								if(quote >= 0)
								{
									segStarts[segmentIndex] = length;
									colorCache[segmentIndex] = Integer.parseInt(new String(buffer, quote + 1, (new String(buffer, 0, tagLength)).lastIndexOf('"') - quote - 1), 16);
									int rgb[] = new int[3];
									rgb[0] = colorCache[segmentIndex] >> 16 & 0xff;
									rgb[1] = colorCache[segmentIndex] >> 8 & 0xff;
									rgb[2] = colorCache[segmentIndex] & 0xff;
									colorRgb[segmentIndex] = rgb;
									colorCount++;
								} else
								{
									// The segment ends at the last character kept so far, which
									// makes segEnds inclusive. Only closed segments count toward
									// segmentCount.
									segEnds[segmentIndex++] = length - 1;
								}
							}
						}
						if(inSection && isText)
						{
							// Only characters read outside a tag and inside the section are kept.
							chars[length++] = c;
						}
					}
				}
			}
			catch(EOFException eofexception)
			{
			}
			segmentCount = segmentIndex;
			segmentIndex = 0;
			stream.close();
			text = null;
			textLength = length;
			text = new char[textLength];
			System.arraycopy(chars, 0, text, 0, textLength);
			System.gc();
		}
		catch(IOException e){
			// Read failures surface as IllegalArgumentException.
			throw new IllegalArgumentException();
		}
	}
	/**
	 * Static lists shared by every instance, pairing resource names in archiveList with their
	 * bytes in archive.
	 */
	private static ObjectList archive = new ObjectList();
	private static ObjectList archiveList = new ObjectList();
	private char text[];
	private int textLength;
	private int viewWidth;
	private int viewHeight;
	private int lineCount;
	private int pageCount;
	private int totalHeight;
	/**
	 * lineStarts and lineEnds hold, per line, the first character index and the end index from
	 * paginate.
	 */
	private int lineStarts[];
	private int lineEnds[];
	private int pageStartLines[];
	/**
	 * load uses entry 8, the single letter 'P', as the prefix of the section tag name.
	 */
	private static char TITLE_TOKEN_LETTERS[][] = {
        {
            'H'
        }, {
            'A'
        }, {
            'S'
        }, {
            'D'
        }, {
            'I'
        }, {
            'G'
        }, {
            'C'
        }, {
            'T'
        }, {
            'P'
        }, {
            'K'
        }, {
            'R'
        }
    };
	/**
	 * Letters after a backslash: 'n' ends a line, and 'p' ends a line and a page.
	 */
	private static char escapeChars[] = {
        'n', 'p'
    };
	private int pageBreaks[];
	/**
	 * scrollPos drives mode 8's upward scroll and scrollX drives mode 16's sideways roll.
	 */
	private int scrollPos;
	private int scrollX;
	private int scrollLimit;
	private int mode;
	private int wordWrapFlag;
	private static boolean strictNullCheck = true;
	/**
	 * Room for 30 coloured segments, with the start index, inclusive end index and 0xRRGGBB colour
	 * at the same index.
	 */
	private int segStarts[];
	private int segEnds[];
	private int colorCache[];
	private int segmentIndex;
	private int segmentCount;
	private int tokenStarts[];
	private int colorRgb[][];
	private int tempColorRgb[];
	private int colorCount;
	/**
	 * Pixels between successive line tops, which is the font height plus 3.
	 */
	private int lineHeight;
	private boolean useDefaultColor;
	private int defaultColor;
	private int offsetX[];

	/**
	 * Line spacing comes from fontHeight, not from the Font that paginate measures with.
	 */
	public TextPager(int fontHeight)
	{
		this(fontHeight, 0);
	}

	/**
	 * Allocates room for 30 segments, turns useDefaultColor on and selects character wrapping.
	 */
	private TextPager(int fontHeight, int options)
	{
		segStarts = new int[30];
		segEnds = new int[30];
		colorCache = new int[30];
		tokenStarts = new int[30];
		colorRgb = new int[30][];
		tempColorRgb = new int[3];
		useDefaultColor = true;
		offsetX = (new int[] {
            0, 0, 0
        });
		// Three pixels are added to the font height as line spacing.
		lineHeight = fontHeight + 3;
		wordWrapFlag = 0;
	}

	/**
	 * True makes paint draw plain runs in defaultColor; false restores the colour set before each
	 * segment.
	 */
	public final void setUseDefaultColor(boolean flag)
	{
		useDefaultColor = flag;
	}

	/**
	 * Lines found by the last paginate call, or 0 before any.
	 */
	public final int getLineCount()
	{
		return lineCount;
	}

	/**
	 * After reset, paginate throws until load supplies text again. scrollPos -1 makes the next
	 * mode 8 frame restart at lineHeight, and scrollX returns to mode 16's start.
	 */
	public final void reset()
	{
		text = null;
		textLength = 0;
		lineStarts = null;
		pageStartLines = null;
		scrollPos = -1;
		pageCount = 0;
		scrollX = viewWidth >> 1;
	}
}
