// 背包类
// 物品格子与每种物品、每种击杀的计数
public final class Inventory {
    /** 4 行 5 列的物品格子，-1 为空格，其余为物品编号 0-17 */
    public static int[][] itemGrid = new int[4][5];

    // 物品计数，按物品编号
    public static int lionTails; // 0 狮子的尾巴
    /**
     * Item 1. Game.useHealthBottle takes one for size 0, and a new game starts with 3.
     */
    public static int smallBloodBottles; // 1
    public static int smallRageBottles; // 2
    /**
     * Item 3. A new game starts with 3, and the '#' key in the world spends one when item 3 is
     * bound, as size 0.
     */
    public static int smallBlueBottles; // 3
    public static int batWings; // 4 蝙蝠的翅膀
    public static int boarSkins; // 5 野猪皮
    public static int returnScrolls; // 6
    public static int randomScrolls; // 7
    public static int deadWoodBranches; // 8 枯木枝
    public static int materialDragonBone; // 9 骨龙的头骨
    public static int materialDragonScale; // 10 龙鳞
    public static int materialFlyScale; // 11 飞龙鳞
    public static int mediumBloodBottles; // 12
    public static int mediumRageBottles; // 13
    /**
     * Item 14. '#' spends one as size 1 when it is the bound item.
     */
    public static int mediumBlueBottles; // 14
    public static int largeBloodBottles; // 15
    public static int largeRageBottles; // 16
    /**
     * Item 17. '#' falls through to size 2 for any bound item other than 3 or 14.
     */
    public static int largeBlueBottles; // 17

    // 击杀计数
    public static int boarKingKills;
    /**
     * Game.transfer saves and loads these counts in the order they are declared here, so
     * reordering them reads existing records into the wrong counts.
     */
    public static int treeKills;
    public static int redBatKills;
    public static int lionKingKills;
    public static int angryKills;
    public static int furyKills;
    public static int boneKills;
}
