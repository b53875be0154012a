/*
 * Animates a sprite sliding in a straight line from its current x,y to a target, plus a brief
 * overlay image. start fixes the target once, splits the distance into roughly equal integer steps
 * and resets the overlay state. Each draw call then moves one step, draws the image for the chosen
 * type and handles the overlay timer. The caller must set x, y, the hover and arrive points and
 * the static images before drawing. Because started is never cleared, start has effect only on its
 * first call for an instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 目标精灵类 - 绘制目标向指定位置移动的过程
public final class TargetSprite {
    /**
     * Top-left of the drawn image, since anchor 0 means TOP|LEFT in MIDP.
     */
    int x, y; // 目标位置坐标
    /**
     * Centre points of the two overlay images; the offsets in draw subtract half the image size.
     */
    int hoverX, arriveX, hoverY, arriveY; // 悬停和到达动画的坐标
    private int targetX, targetY; // 移动目标坐标
    private boolean moving = false; // 是否正在移动
    public long startTime; // 开始时间
    private int stepX, stepY; // 每步移动的步长
    private long distance; // 移动距离
    /**
     * Steps still to take; set by start and counted down in draw.
     */
    private int stepCount = 0; // 移动总步数

    // 静态图片资源
    public static Image imageFrame0, imageFrame1, imageFrame2; // 三种类型的目标图片
    public static Image imageHoverShort, imageHoverLong; // 悬停动画图片

    private boolean timerStarted; // 计时器是否已启动
    private long timerStart; // 计时器开始时间
    private boolean hoverDone = false; // 悬停动画是否完成
    private boolean started = false; // 是否已开始
    private int type; // 目标类型

    /** 初始化目标精灵 */
    public TargetSprite() {
    }

    /** 绘制目标精灵 - 处理移动和动画 */
    public final void draw(Graphics g) {
        if (!moving) {
            return;
        }
        // 计算当前位置到目标的距离
        distance = integerSqrt((targetX - x) * (targetX - x) + (targetY - y) * (targetY - y));
        // The position advances one step a draw until the last of the stepCount steps, which
        // lands on the target; the rounded steps alone could pass beside it.
        if (stepCount > 1) {
            --stepCount;
            // 更新位置
            x += stepX;
            y += stepY;
        } else {
            x = targetX;
            y = targetY;
        }
        // 根据类型绘制对应的图片
        switch (type) {
            // A type other than 0, 1 or 2 draws no sprite, but the overlay below still runs.
            case 0:
                g.drawImage(imageFrame0, x, y, 0);
                break;
            case 1:
                g.drawImage(imageFrame1, x, y, 0);
                break;
            case 2:
                g.drawImage(imageFrame2, x, y, 0);
                break;
        }
        // 启动计时器
        if (!timerStarted) {
            // The overlay timer starts at the first draw after start, not in start itself.
            timerStart = System.currentTimeMillis();
            timerStarted = true;
        }
        // 处理悬停动画
        if (!hoverDone) {
            // Under 10 ms the short image is drawn at the hover point; from 10 ms on, the long
            // image is drawn at the arrive point.
            long elapsed = System.currentTimeMillis() - timerStart;
            if (elapsed < 10) {
                g.drawImage(imageHoverShort, hoverX - imageHoverShort.getWidth() / 2,
                        hoverY - imageHoverShort.getHeight() / 2, 0);
            } else {
                g.drawImage(imageHoverLong, arriveX - imageHoverLong.getWidth() / 2,
                        arriveY - imageHoverLong.getHeight() / 2, 0);
            }
            // The check uses more than 10 ms, so a frame at exactly 10 ms draws the long image and
            // the overlay continues into the next frame.
            if (System.currentTimeMillis() - timerStart > 10) {
                hoverDone = true;
            }
        }
    }

    /** 计算整数平方根 */
    private static long integerSqrt(long n) {
        // Square root bit by bit: one begins at 4^31 and drops by a factor of four each pass, and
        // b gains a bit whenever the remainder allows, giving the floor root, for example 10 gives
        // 3 and 16 gives 4.
        long one = 1L << 62;
        long b = 0;
        while (one > 0) {
            if (n >= b + one) {
                n -= b + one;
                b = (b >> 1) + one;
            } else {
                b >>= 1;
            }
            one >>= 2;
        }
        return b;
    }

    /** 开始移动目标 */
    public final void start(int tx, int ty, int type) {
        if (!started) {
            this.started = true;
            this.type = type;
            targetX = tx;
            targetY = ty;
            distance = integerSqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
            // 根据距离计算移动步数
            stepCount = (int) (distance / (GraphicsUtil.randomInt(0, 8) + 8));
            // A distance shorter than the divisor gives 0 steps, which is raised to 1 so the
            // divisions below are defined and draw snaps straight to the target.
            if (stepCount == 0) {
                stepCount = 1;
            }
            // 计算步长
            stepX = (tx - x) / stepCount;
            stepY = (ty - y) / stepCount;
            moving = true;
            // Clearing these lets the overlay play again for the new movement.
            hoverDone = false;
            timerStarted = false;
            startTime = System.currentTimeMillis();
        }
    }
}
