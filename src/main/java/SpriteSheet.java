import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class SpriteSheet {
	
	public int    formatVersion;
	
	private short [] frameRects;
	public short [] frameOffsets;

	private byte []    frameCounts;
	private short [] frameStarts;
	private byte []  frameData;
	public byte []   entryLengths;
	public byte [][] entryData;
	private byte []  entryFlags;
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
 		// Two shorts per rect, width then height, because indexed is forced true just below; the
 		// four-short layout of x, y, width, height is never read here.
 		frameRects = new short [frameRectCount << 1];
 		indexed  = true;
 		
 		int count = (indexed ? 2 : 4);
 		for (int i = 0; i < frameRectCount; i++) {
 			for (int j = 0; j < count; j++) {
 					frameRects[i * count + j] = (short) Game.readShort(input);
 			}
 		}
	
		// frameOffsets, frameCounts, frameStarts, frameData
		int frameCount = Game.readUnsignedShort(input);
		frameOffsets = new short [frameCount << 3];
 		frameCounts  = new byte  [frameCount];
		frameStarts  = new short [frameCount];
		short cursor = 0;
		
		// Each frame part takes four bytes: two for a rect index plus transform bits, then signed
		// x and y offsets from the anchor.
		frameData = new byte [Game.readUnsignedShort(input) << 2];
		for (int i = 0; i < frameCount; i++) {
			byte indicator   = Game.readByte(input);
			byte frameCount_ = Game.readByte(input);
			frameCounts[i] = (byte) frameCount_;
			// Parts of all frames share one packed array; cursor counts parts, so its byte
			// position is the part index times four. A short cursor wraps past 32767 parts.
			frameStarts[i] = cursor; cursor += frameCount_;
			int dataPos = (frameStarts[i] << 2);
			
			int trisCount_ = frameCount_ << 2;
			while (--trisCount_ >= 0) {
				frameData[dataPos++] = Game.readByte(input); 
			}
						
			// Bit 0x80 adds four offset values in slots 0-3 of the frame's eight; bit 0x40 fills
			// slots 4-7. Unset slots stay zero.
			if ((indicator & 0x80) != 0) {
				frameOffsets[(i << 3) + 0] = (short) Game.readByte(input);
				frameOffsets[(i << 3) + 1] = (short) Game.readByte(input);
				frameOffsets[(i << 3) + 2] = (short) Game.readByte(input);
				frameOffsets[(i << 3) + 3] = (short) Game.readByte(input);
			}
			if ((indicator & 0x40) != 0) {
				frameOffsets[(i << 3) + 4] = (short) Game.readByte(input);
				frameOffsets[(i << 3) + 5] = (short) Game.readByte(input);
				frameOffsets[(i << 3) + 6] = (short) Game.readByte(input);
				frameOffsets[(i << 3) + 7] = (short) Game.readByte(input);
			}
		}
	
		// entries
		int entryCount = Game.readUnsignedShort(input);
		entryLengths = new byte  [entryCount];
		entryData    = new byte  [entryCount][];
		entryFlags   = new byte  [entryCount];
		for (int i = 0; i < entryCount; i++) {
			byte length = Game.readByte(input);
			entryLengths[i] = (byte) length;

			// Length counts pairs, so a length of 3 reads 6 bytes. A negative length byte makes
			// the array size negative and throws.
			entryData[i] = new byte  [length << 1];
			Game.readBytes(input, entryData[i], 0, length << 1);			
			
			entryFlags[i] = Game.readByte(input);
		}
		
		// anchors
 		int anchorCount = Game.readByte(input);
 		// The stored count is one less than the number of anchors, so a byte of 0 still yields one
 		// anchor of four shorts.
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
	public final void draw(int colorId, int frameId, int anchorX, int anchorY, boolean mirrorX, boolean mirrorY) {
		int begin, end;
		int j;
		int boundX, boundY, boundWidth, boundHeight;
		int regionX, regionY;
		
		byte [] colorRange = frameData;
		int srcX;
		int transformId ;
		begin = frameStarts[frameId];		begin <<= 2;
		end = begin + (frameCounts[frameId] << 2);
		for (j = begin; j < end; j += 4) {
			// The top two bits of the second byte are the transform; the low six bits and the
			// first byte form a 14-bit rect index, doubled for the two-short layout.
			transformId = (((colorRange[(j + 1)] & 0xff) >> 6));
			if (indexed) {
				srcX = ((((colorRange[(j)] & 0xff) + (( colorRange[(j + 1)] & 0x3f) << 8))) << 1);
				regionX = 0;
				regionY = 0;
				boundWidth = frameRects[(srcX)];
				boundHeight = frameRects[(srcX + 1)];		
			} else {
				srcX = ((((colorRange[(j)] & 0xff)) << 2));
				regionX = frameRects[srcX];
				regionY = frameRects[(srcX + 1)];
				boundWidth = frameRects[(srcX + 2)];
				boundHeight = frameRects[(srcX + 3)];
			}
			if (mirrorX) {
				boundX = (((anchorX - colorRange[(j + 2)])));
				// Mirroring negates the offset and flips a transform bit; a set bit then shifts
				// the origin back by the width or height, so the part keeps its place on the far
				// side of the anchor.
				transformId ^= 2;
			} else boundX = (((anchorX + colorRange[(j + 2)])));
			if (mirrorY) {
				boundY = (((anchorY - colorRange[(j + 3)])));
				transformId ^= 1;		
			} else boundY = (((anchorY + colorRange[(j + 3)])));
			if ((transformId & 2) != 0) boundX -= boundWidth;
			if ((transformId & 1) != 0) boundY -= boundHeight;
			
			int draw_tempFrameBounds1 = boundX;
			int draw_tempFrameBounds2 = boundY;
			int draw_tempFrameBounds3 = (boundX + boundWidth);
			int draw_tempFrameBounds4 = (boundY + boundHeight);
			
			// clamp the clip to the 240x320 screen
			if (draw_tempFrameBounds3 > 240) draw_tempFrameBounds3 = 240;
			// Only the right and bottom edges are clamped; a negative left or top edge passes
			// through, and parts fully off the right or bottom are skipped.
			if (draw_tempFrameBounds4 > 320) draw_tempFrameBounds4 = 320;
			
			if (draw_tempFrameBounds3 <= 0 || draw_tempFrameBounds4 <= 0 || (draw_tempFrameBounds3 - draw_tempFrameBounds1) <= 0 || (draw_tempFrameBounds4 - draw_tempFrameBounds2) <= 0) continue;
			Game.graphics.setClip(draw_tempFrameBounds1, draw_tempFrameBounds2, (draw_tempFrameBounds3 - draw_tempFrameBounds1), (draw_tempFrameBounds4 - draw_tempFrameBounds2)); 
			if (renderer != null) {
				renderer.setPalette(colorId);
				if (indexed) renderer.drawFrame(Game.graphics, (srcX >> 1), boundX, boundY, transformId);
				else renderer.drawFrame(Game.graphics, (srcX >> 2), boundX, boundY, transformId);
			} else Game.graphics.drawRegion(null, regionX, regionY,  boundWidth, boundHeight, (transformId), boundX, (boundY), Graphics.TOP | Graphics.LEFT);
	}}
	
}
