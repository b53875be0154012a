// 移位常量配置类
public final class ShiftConstants {
    /** 主要移位值 */
    public static byte primaryShift = 4;
    /** 次要移位值 */
    public static byte secondaryShift = 3;
}
