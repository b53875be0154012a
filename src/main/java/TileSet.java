/*
 * Loads palette-indexed sprite frames from a resource and turns them into MIDP RGB images for
 * drawing. parseStream reads the flags and then either a fixed-size header or a bit depth. It goes
 * on to read ARGB4444 palettes, expanded to ARGB8888, the pixel index bytes, an optional per-frame
 * size table and the per-frame offsets. buildFrameImages decodes every palette-0 frame up front.
 * drawFrame decodes frames of other palettes on demand into a small round-robin set of cache
 * slots. The decode buffer and the current frame size are static, so they are shared by all
 * instances, and each is valid only between a selectFrame or decodeFrame call and its use.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* 图块集类 - 用于处理游戏图像资源的加载和渲染
* 支持两种格式：
* 1. 定长格式(flags & 0x400): 每帧尺寸固定，每个字节为一个像素的调色板索引
* 2. 游程格式: 每个字节高位为重复次数减一，低位为调色板索引
*/
public final class TileSet {
    private int tileWidth; // 单个图块宽度
    private int tileHeight; // 单个图块高度
    private int frameCount; // 帧数量
    /**
     * Shared scratch reused for any frame of up to 2048 pixels, for example 32x64.
     */
    private static int[] pixelBuffer = new int[2048]; // 默认像素缓冲区
    private static int[] decodeBuffer; // 动态分配的解码缓冲区
    private byte[] pixelIndices; // 像素索引数据
    private int[] frameOffsets; // 每帧在像素数据中的偏移
    private int[][] palettes; // 调色板数组
    /**
     * -1 until parsing finishes or after release; drawFrame draws nothing while it is negative.
     */
    private int paletteIndex = -1; // 当前使用的调色板索引
    private Image[] frameImages; // 帧图像缓存
    /**
     * Each slot holds an occupying cache index shifted left by 16, or -1 when empty.
     */
    private int[] cacheSlots; // 缓存槽位信息
    private int cacheCursor; // 缓存游标
    private int cacheSize; // 缓存大小
    private int flags; // 图块标志位
    /**
     * In the run-length format, the low bitDepthShift bits of a byte are the palette index and the
     * high bits are the run length minus one.
     */
    private int bitDepthShift; // 位深度偏移量
    private int indexMask; // 索引掩码
    /**
     * Two unsigned bytes per frame: width, then height.
     */
    private byte[] indexTable; // 每帧宽高表
    /**
     * Written by selectFrame and read right after it by the same caller.
     */
    private static int regionWidth; // 当前帧宽度
    private static int regionHeight; // 当前帧高度

    /**
    * 从资源文件加载图块集
    */
    public final void load(String resourcePath) {
        try {
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            parseStream(dis);
            dis.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        // A failed open or parse is only printed and leaves whatever fields were set so far.
        System.gc();
    }

    /**
    * 解析图块集数据流
    */
    private void parseStream(DataInputStream dis) {
        try {
            // Flag 0x400 selects the fixed-size format, 0x80000 adds the size table and frame
            // count, and 0x200000 makes frame lengths unsigned shorts instead of bytes.
            flags = Game.readInt(dis); // 读取标志位
            try {
                // 检查是否为定长格式
                if ((this.flags & 0x400) != 0) {
                    // 读取宽度、高度和帧数
                    this.tileWidth = Game.readByte(dis) & 0xFF;
                    this.tileHeight = Game.readByte(dis) & 0xFF;
                    this.frameCount = Game.readShort(dis);
                } else {
                    // 读取位深度信息
                    this.bitDepthShift = Game.readByte(dis) & 0xFF;
                    // For example, shift 4 gives mask 15, leaving the top four bits for the run
                    // length.
                    this.indexMask = 255 >> (8 - this.bitDepthShift);
                }
                // 读取像素数据大小
                int pixelDataSize = Game.readInt(dis);
                // 读取调色板信息
                palettes = new int[Game.readByte(dis) & 0xFF][];
                int paletteSize = Game.readByte(dis) & 0xFF;
                // 读取每个调色板的颜色
                for (int i = 0; i < palettes.length; i++) {
                    palettes[i] = new int[paletteSize];
                    for (int j = 0; j < paletteSize; j++) {
                        int colorValue = Game.readShort(dis);
                        // 从ARGB4444格式转换为ARGB8888格式
                        palettes[i][j] = ((((colorValue & 61440) >>> 12) * 285212672) & -16777216)
                                | ((((colorValue & 3840) >>> 8) * 1114112) & 16711680)
                                | ((((colorValue & 240) >>> 4) * 4352) & 65280)
                                | (((colorValue & 15) * 17));
                    }
                }
                // 读取像素索引数据
                pixelIndices = new byte[pixelDataSize];
                Game.readBytes(dis, pixelIndices, 0, pixelDataSize);
            } catch (Exception ignored) {
            }
            System.gc();

            // 读取帧数及每帧宽高表（如果存在）
            if ((flags & 0x80000) != 0) {
                frameCount = Game.readShort(dis);
                indexTable = new byte[frameCount << 1];
                Game.readBytes(dis, indexTable, 0, indexTable.length);
            }
            // 计算每帧的像素偏移量
            frameOffsets = new int[frameCount];
            int pixelOffset = 0;
            // In the fixed format, frames are w*h bytes apart, for example offsets 0, 256 and 512
            // for 16x16 tiles; otherwise each frame's encoded byte length is read from the stream.
            for (int i = 0; i < frameCount; i++) {
                frameOffsets[i] = pixelOffset;
                if ((flags & 0x400) != 0) {
                    pixelOffset += tileWidth * tileHeight;
                } else if ((flags & 0x200000) == 0) {
                    pixelOffset += Game.readByte(dis) & 0xFF;
                } else {
                    pixelOffset += Game.readUnsignedShort(dis);
                }
            }
            // Set only after a complete parse; an earlier exception leaves -1, so drawFrame stays
            // inert.
            paletteIndex = 0; // 设置默认调色板
        } catch (Exception ignored) {
        }
        System.gc();
    }

    /**
    * 根据帧索引获取该帧的尺寸信息
    */
    private void selectFrame(int index) {
        if ((flags & 0x400) != 0) {
            // 定长格式使用固定尺寸
            regionWidth = tileWidth;
            regionHeight = tileHeight;
        } else {
            // 游程格式从宽高表获取尺寸
            index <<= 1;
            regionWidth = indexTable[index] & 0xFF;
            regionHeight = indexTable[index + 1] & 0xFF;
        }
    }

    /**
    * 释放图块集资源
    */
    public final void release() {
        pixelIndices = null;
        frameOffsets = null;
        palettes = null;
        paletteIndex = -1;

        if (frameImages != null) {
            // 释放所有帧图像
            for (int i = 0; i < frameImages.length; i++) {
                frameImages[i] = null;
            }
            frameImages = null;
        }
        // 清理缓存结构
        cacheSlots = null;
        indexTable = null;
    }

    /**
    * 仅释放像素数据，保留图像缓存
    */
    public final void releasePixels() {
        // Frame images and the palette index stay, so images already built can still be drawn.
        pixelIndices = null;
        frameOffsets = null;
        palettes = null;
    }

    /**
    * 解码指定帧的像素数据
    */
    private void decodeFrame(int frameIndex, int pixelCount) {
        // 根据需要分配解码缓冲区
        if (pixelCount > 2048) {
            // The shared array is replaced only for larger frames; decoded pixels stay valid only
            // until the next decode.
            decodeBuffer = new int[pixelCount];
        } else {
            // 重用默认缓冲区
            decodeBuffer = pixelBuffer;
        }

        int[] palette = palettes[paletteIndex];
        int sourceOffset = frameOffsets[frameIndex];
        try {
            if ((flags & 0x400) != 0) {
                // 定长格式: 逐字节索引转换为颜色
                sourceOffset--;
                int targetOffset = -1;
                while (++targetOffset < pixelCount) {
                    int index = pixelIndices[++sourceOffset] & 255;
                    decodeBuffer[targetOffset] = palette[index];
                }
                return;
            }
            // 游程格式
            int targetOffset = 0;
            while (targetOffset < pixelCount) {
                // 提取运行长度和颜色索引
                int envelope = (pixelIndices[sourceOffset] & 255);
                // For example, with shift 4 the byte 0x35 gives a run of 4 pixels of palette index
                // 5.
                int runLength = (envelope >> bitDepthShift) + 1; // 高位为重复次数减一
                int index = (pixelIndices[sourceOffset++] & indexMask);
                int color = palette[index];
                // 应用游程编码
                while (--runLength >= 0) {
                    decodeBuffer[targetOffset++] = color;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
    * 设置当前使用的调色板
    */
    public final boolean setPalette(int newPaletteIndex) {
        // Only records the index; it is first used when drawFrame computes a cache index and
        // decodes.
        paletteIndex = newPaletteIndex;
        return true;
    }

    /**
    * 为默认调色板的所有帧构建图像
    */
    public final void buildFrameImages(int frameCount, int cacheSize) {
        try {
            if (frameImages == null) {
                // 为所有调色板和帧创建图像数组
                frameImages = new Image[palettes.length * this.frameCount];
                // 其他调色板的帧在绘制时生成，轮流放入 cacheSize 个缓存槽位，-1 为空槽
                this.cacheSize = cacheSize;
                cacheSlots = new int[cacheSize];
                for (int i = 0; i < cacheSize; i++) {
                    cacheSlots[i] = -1;
                }
                paletteIndex = -1;
                this.setPalette(0);
                // Only palette-0 frames are built here; they never enter cacheSlots, so eviction
                // never clears them.
                for (int i = 0; i < this.frameCount; i++) {
                    // 选择当前帧
                    selectFrame(i);
                    // Frames with zero width or height are left null; drawFrame skips them too.
                    if (regionWidth > 0 && regionHeight > 0) {
                        // 解码并创建RGB图像
                        decodeFrame(i, regionWidth * regionHeight);
                        frameImages[i] = Image.createRGBImage(decodeBuffer, regionWidth, regionHeight, true);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
    * 绘制指定帧到图形上下文
    */
    public final void drawFrame(Graphics graphics, int frameIndex, int x, int y, int transform) {
        if (frameIndex >= frameCount || paletteIndex < 0) {
            return;
        }

        // 选择当前帧的尺寸
        selectFrame(frameIndex);
        if (regionWidth <= 0 || regionHeight <= 0) {
            return;
        }

        // 计算当前帧的缓存索引
        int cacheIndex = frameIndex + frameCount * paletteIndex;
        if (frameImages[cacheIndex] == null) {
            // 检查缓存槽位是否被占用
            if (cacheSlots[cacheCursor] >= 0) {
                // 释放旧图像
                frameImages[cacheSlots[cacheCursor] >> 16] = null;
            }

            // 记录新图像的信息
            cacheSlots[cacheCursor] = cacheIndex << 16;
            cacheSlots[cacheCursor] += 0x100;
            cacheCursor = (cacheCursor + 1) % cacheSize;

            // 解码并创建图像
            decodeFrame(cacheIndex % frameCount, regionWidth * regionHeight);
            frameImages[cacheIndex] = Image.createRGBImage(decodeBuffer, regionWidth, regionHeight, true);
        }

        // 设置剪切区域并绘制图像
        Game.graphics.setClip(x, y, 240, 320);
        graphics.drawRegion(frameImages[cacheIndex], 0, 0, regionWidth, regionHeight,
                transform, x, y, Graphics.TOP | Graphics.LEFT);
        // Only this field is cleared; the static pixelBuffer stays allocated for the next decode.
        decodeBuffer = null;
    }
}
