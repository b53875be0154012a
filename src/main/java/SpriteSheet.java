/*
 * Parses a binary sprite description into flat arrays and draws frames from them. load must run
 * before draw, because draw indexes into the arrays that load fills. Each frame is a run of 4-byte
 * parts in frameData, and each part names a rectangle, a transform and an offset. draw places each
 * part relative to an anchor, applies mirroring, clips it to the screen and passes it to the
 * TileSet renderer or to Graphics.drawRegion. Action, box and anchor data are also loaded, but
 * draw never reads them.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class SpriteSheet {
	
	public int    formatVersion;
	
	/**
	 * Holds two shorts (width, height) per rectangle when indexed, and x, y, width, height
	 * otherwise.
	 */
	private short [] frameRects;
	/**
	 * Holds eight shorts per frame as two boxes of four; a box stays zero unless its flag bit was
	 * set in the stream.
	 */
	public short [] frameBoxes;

	private byte []    framePartCounts;
	/**
	 * Holds the index of the frame's first part; multiplying by 4 gives its byte offset into
	 * frameData.
	 */
	private short [] framePartStarts;
	private byte []  frameData;
	public byte []   actionLengths;
	/**
	 * Holds two bytes per step, so row i has actionLengths[i] * 2 entries.
	 */
	public byte [][] actionSteps;
	private byte []  actionFlags;
	private short [] anchors;
	private boolean   indexed;
	
	public TileSet renderer;
	
	
 	public static int   [] sharedInts;
 	public static long  [] sharedLongs;
 	
	/** Loads the sprite sheet from the specified input. */
	
	public final void load(DataInputStream input) {
		formatVersion  = Game.readInt(input);
	
		// value is read but not used
 		Game.readUnsignedShort(input);
	
		// frameRects
		int frameRectCount = Game.readUnsignedShort(input) ;
 		frameRects = new short [frameRectCount << 1];
 		indexed  = true;
 		
 		int count = (indexed ? 2 : 4);
 		for (int i = 0; i < frameRectCount; i++) {
 			for (int j = 0; j < count; j++) {
 					frameRects[i * count + j] = (short) Game.readShort(input);
 			}
 		}
	
		// frameBoxes, framePartCounts, framePartStarts, frameData
		int frameCount = Game.readUnsignedShort(input);
		// The header gives the total part count across all frames, which sizes frameData at four
		// bytes per part.
		frameBoxes = new short [frameCount << 3];
 		framePartCounts  = new byte  [frameCount];
		framePartStarts  = new short [frameCount];
		short cursor = 0;
		
		frameData = new byte [Game.readUnsignedShort(input) << 2];
		for (int i = 0; i < frameCount; i++) {
			byte boxFlags   = Game.readByte(input);
			byte partCount = Game.readByte(input);
			framePartCounts[i] = partCount;
			// cursor accumulates part counts, so frames with 3 and 2 parts start at parts 0 and 3,
			// which are bytes 0 and 12.
			framePartStarts[i] = cursor; cursor += partCount;
			int dataPos = (framePartStarts[i] << 2);
			
			int byteCount = partCount << 2;
			while (--byteCount >= 0) {
				frameData[dataPos++] = Game.readByte(input); 
			}
						
			// Bit 0x80 announces the first box and bit 0x40 the second; each is four sign-extended
			// bytes.
			if ((boxFlags & 0x80) != 0) {
				frameBoxes[(i << 3) + 0] = (short) Game.readByte(input);
				frameBoxes[(i << 3) + 1] = (short) Game.readByte(input);
				frameBoxes[(i << 3) + 2] = (short) Game.readByte(input);
				frameBoxes[(i << 3) + 3] = (short) Game.readByte(input);
			}
			if ((boxFlags & 0x40) != 0) {
				frameBoxes[(i << 3) + 4] = (short) Game.readByte(input);
				frameBoxes[(i << 3) + 5] = (short) Game.readByte(input);
				frameBoxes[(i << 3) + 6] = (short) Game.readByte(input);
				frameBoxes[(i << 3) + 7] = (short) Game.readByte(input);
			}
		}
	
		// actions
		int actionCount = Game.readUnsignedShort(input);
		actionLengths = new byte  [actionCount];
		actionSteps   = new byte  [actionCount][];
		actionFlags   = new byte  [actionCount];
		for (int i = 0; i < actionCount; i++) {
			byte length = Game.readByte(input);
			actionLengths[i] = length;

			actionSteps[i] = new byte  [length << 1];
			Game.readBytes(input, actionSteps[i], 0, length << 1);			
			
			actionFlags[i] = Game.readByte(input);
		}
		
		// anchors
 		int anchorCount = Game.readByte(input);
 		// The stream stores the anchor count minus one, so a stored 0 still yields one anchor of
 		// four shorts.
 		anchorCount ++;
		
		anchors = new short [anchorCount << 2];
		for (int i = 0; i < anchorCount; i++) {
			anchors[(i << 2) + 0] = (short) Game.readShort(input);
			anchors[(i << 2) + 1] = (short) Game.readShort(input);
			anchors[(i << 2) + 2] = (short) Game.readShort(input);
			anchors[(i << 2) + 3] = (short) Game.readShort(input);
		}
	}


	
	/** Draws a single frame at (anchorX, anchorY), optionally mirrored on either axis. */
	public final void draw(int paletteId, int frameId, int anchorX, int anchorY, boolean mirrorX, boolean mirrorY) {
		int begin, end;
		int j;
		int boundX, boundY, boundWidth, boundHeight;
		int regionX, regionY;
		
		int rectOffset;
		int transformId ;
		begin = framePartStarts[frameId];		begin <<= 2;
		end = begin + (framePartCounts[frameId] << 2);
		for (j = begin; j < end; j += 4) {
			// The top two bits of byte 1 are the transform. The low six bits of byte 1 and all of
			// byte 0 form a 14-bit rectangle index. For example, bytes 0x05 and 0x41 give
			// transform 1 and index 261, so rectOffset is 522.
			transformId = (frameData[j + 1] & 0xff) >> 6;
			if (indexed) {
				rectOffset = ((frameData[j] & 0xff) + ((frameData[j + 1] & 0x3f) << 8)) << 1;
				regionX = 0;
				regionY = 0;
				boundWidth = frameRects[rectOffset];
				boundHeight = frameRects[rectOffset + 1];		
			} else {
				rectOffset = (frameData[j] & 0xff) << 2;
				regionX = frameRects[rectOffset];
				regionY = frameRects[rectOffset + 1];
				boundWidth = frameRects[rectOffset + 2];
				boundHeight = frameRects[rectOffset + 3];
			}
			if (mirrorX) {
				boundX = anchorX - frameData[j + 2];
				// Bit 2 matches the MIDP mirror transform, bit 1 the vertical flip and both
				// together a 180-degree rotation, so toggling a bit flips that axis.
				transformId ^= 2;
			} else boundX = anchorX + frameData[j + 2];
			if (mirrorY) {
				boundY = anchorY - frameData[j + 3];
				transformId ^= 1;		
			} else boundY = anchorY + frameData[j + 3];
			// A flipped part extends left or up from its point, so its box is shifted back by its
			// width or height.
			if ((transformId & 2) != 0) boundX -= boundWidth;
			if ((transformId & 1) != 0) boundY -= boundHeight;
			
			int clipRight = boundX + boundWidth;
			int clipBottom = boundY + boundHeight;
			
			// clamp the clip to the 240x320 screen
			if (clipRight > 240) clipRight = 240;
			if (clipBottom > 320) clipBottom = 320;
			
			// Parts that lie wholly off the right or bottom edge, or whose clipped size is empty,
			// are skipped.
			if (clipRight <= 0 || clipBottom <= 0 || clipRight - boundX <= 0 || clipBottom - boundY <= 0) continue;
			Game.graphics.setClip(boundX, boundY, clipRight - boundX, clipBottom - boundY); 
			if (renderer != null) {
				renderer.setPalette(paletteId);
				// Shifting rectOffset back down recovers the rectangle index that the renderer
				// expects.
				if (indexed) renderer.drawFrame(Game.graphics, rectOffset >> 1, boundX, boundY, transformId);
				else renderer.drawFrame(Game.graphics, rectOffset >> 2, boundX, boundY, transformId);
			} else Game.graphics.drawRegion(null, regionX, regionY,  boundWidth, boundHeight, transformId, boundX, boundY, Graphics.TOP | Graphics.LEFT);
	}}
	
}
