import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {
  private static int[] fadeRow;

  /**
   * tile picks a width-wide horizontal strip of the image. For example, tile 2 with width 16 draws
   * the image at x - 32, so only its third strip falls inside the clip. The caller's clip is
   * restored afterwards.
   */
  public static final void drawImageClipped(Image img, int x, int y, int width, int height, int tile, Graphics g) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    
    g.setClip(x, y, width, height);
    g.drawImage(img, x - tile * width, y, 0);
    g.setClip(clipX, clipY, clipW, clipH);
  }

  /**
   * Compares every cell with every cell, swapping each non -1 value with each -1 cell it meets.
   * The cost grows with the fourth power of the side length.
   */
  static void compactGrid(int[][] grid) {
    for(int i = 0; i < grid.length; ++i) {
      for(int j = 0; j < grid[i].length; ++j) {
        for(int k = 0; k < grid.length; ++k) {
          for(int l = 0; l < grid[k].length; ++l) {
            if(grid[i][j] != -1 && grid[k][l] == -1) {
              int temp = grid[i][j];
              grid[i][j] = grid[k][l];
              grid[k][l] = temp;
            }
          }
        }
      }
    }
  }

  public static void drawWrappedText(Graphics g,
                                     String text,
                                     int maxWidth,
                                     int x,
                                     int y,
                                     int spacing) {
    // Each pass draws one line and drops it from text. Lines advance by spacing pixels.
    while (true) {
      Font font = g.getFont();
      int accumulatedWidth = 0;
      int index = 0;

      // Stays 0 when the rest of the text fits on one line
      int lineEnd = 0;
      while (index < text.length()) {
        char ch = text.charAt(index);
        if (ch == '\n') {
          // The newline is counted in lineEnd and trimmed from the drawn line below.
          lineEnd = index + 1;
          break;
        }

        accumulatedWidth += font.charWidth(ch);

        if (accumulatedWidth > maxWidth) {
          lineEnd = index;
          break;
        }

        index += 1;
      }

      // This is also reached when the first character alone is wider than maxWidth, in which case
      // all the remaining text is drawn on one line.
      if (lineEnd == 0) {
        g.drawString(text, x, y, 0);
        return;
      }

      String lineToDraw;
      if (text.charAt(lineEnd - 1) == '\n') {
        lineToDraw = text.substring(0, lineEnd - 1);
      } else {
        lineToDraw = text.substring(0, lineEnd);
      }

      g.drawString(lineToDraw, x, y, 0);
      text = text.substring(lineEnd, text.length());
      y += spacing;
    }
  }

  private static Random random;

  public static int randomInt(int min, int max) {
    // The unsigned shift keeps the value non-negative, so the result lies in [min, max). Equal min
    // and max divide by zero.
    return (random.nextInt()>>>1) % (max - min) + min;
  }


  static {
    int seed = (int)System.currentTimeMillis() >>> 1;
    (random = new Random()).setSeed(seed);
  }

  public static void fadeRect(Graphics g, int x, int y, int width, int height, int density, int alpha) {
    // Full alpha fills black and leaves the clip set to the rectangle.
    if (alpha == 255) {
      g.setClip(x, y, width, height);
      g.setColor(0);
      g.fillRect(x, y, width, height);
    } else {
      if (alpha == 0) return;
      
      // The cached row is reused while its alpha byte matches, its colour bits are zero and it
      // holds the two rows that width needs.
      if (fadeRow == null || 0 != (fadeRow[0] & 0xFFFFFF) || alpha != fadeRow[0] >>> 24 || fadeRow.length < width << 1) {
        fadeRow = new int[width << 1];
        int baseColor = alpha << 24 & 0xFF000000;

        for(int idx = 0; idx < fadeRow.length; ++idx) {
          fadeRow[idx] = baseColor;
        }
      }

      // This draws strips 2 rows tall, stepping 2 rows each time, down to height: drawRGB is not
      // clipped on every host, so no strip may start below the rectangle.
      for(int i = 0; i << 1 < height; ++i) {
        g.setClip(x, y, width, height);
        g.drawRGB(fadeRow, 0, width, x, y + (i << 1), width, 2, true);
      }
    }

  }
}
