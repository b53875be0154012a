import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An instance keeps only screen-local state: the selected row, the five scroll offsets, the
 * description scroll position and the notice timers. Offered and held tasks, progress counters,
 * gold, upgrade flags and group flags are static fields of Game and Inventory, so a new instance
 * sees them as they were left and every change made here is seen by the rest of the game at once.
 */
public final class QuestScreen {
    /**
     * Default font used only by measureTaskName to fill textWidth. Drawing never reads it: names
     * and details use whatever font the Graphics holds, which paintState and drawTaskDetail set to
     * the small system font.
     */
    private Font font;

    /**
     * Texts for tasks 1 to 3, picked by id in drawTaskName, measureTaskName and drawTaskDetail.
     * The three differ only in the amount asked, 10, 30 or 50, which matches the
     * Inventory.boarSkins thresholds meetsRequirement tests for the same ids.
     */
    private String noticeHide10 = "国王下令开始进行战略物资储备，开始缝制战甲，需求野猪皮10张——任务公告牌";
    private String noticeHide30 = "国王下令开始进行战略物资储备，开始缝制战甲，需求野猪皮30张——任务公告牌";
    private String noticeHide50 = "国王下令开始进行战略物资储备，开始缝制战甲，需求野猪皮50张——任务公告牌";
    /**
     * Texts for tasks 4 to 6, asking 10, 30 or 50 of the item meetsRequirement counts in
     * Inventory.deadWoodBranches.
     */
    private String noticeSmith10 = "最近进入龙语森林里面的冒险者多了，武器生意越来越好，请帮我寻找枯木枝10个进行武器打造——铁匠";
    private String noticeSmith30 = "最近进入龙语森林里面的冒险者多了，武器生意越来越好，请帮我寻找枯木枝30个进行武器打造——铁匠";
    private String noticeSmith50 = "最近进入龙语森林里面的冒险者多了，武器生意越来越好，请帮我寻找枯木枝50个进行武器打造——铁匠";
    /**
     * Texts for tasks 7 to 9, asking 10, 20 or 30 of the item counted in Inventory.batWings;
     * taskCounts and meetsRequirement use the same three amounts.
     */
    private String noticeCook10 = "想要得到男人的心，先要抓住男人的胃。想要烹饪顶尖美味的烤翅，蝙蝠的灵活翅膀就是顶级的烹饪材料之一，请帮我弄到蝙蝠的翅膀10个——李大妈";
    private String noticeCook20 = "想要得到男人的心，先要抓住男人的胃。想要烹饪顶尖美味的烤翅，蝙蝠的灵活翅膀就是顶级的烹饪材料之一，请帮我弄到蝙蝠的翅膀20个——李大妈";
    private String noticeCook30 = "想要得到男人的心，先要抓住男人的胃。想要烹饪顶尖美味的烤翅，蝙蝠的灵活翅膀就是顶级的烹饪材料之一，请帮我弄到蝙蝠的翅膀30个——李大妈";
    /**
     * Texts for tasks 10 to 12 with amounts 20, 40 and 60. Their progress is Game.killCount rather
     * than an Inventory counter.
     */
    private String noticeBrave20 = "勇气就是男人实力的表现，带来20个蝙蝠，来证明你的勇气——黑衣人";
    private String noticeBrave40 = "勇气就是男人实力的表现，带来40个蝙蝠，来证明你的勇气——黑衣人";
    private String noticeBrave60 = "勇气就是男人实力的表现，带来60个蝙蝠，来证明你的勇气——黑衣人";
    /**
     * Texts for tasks 13 to 15, asking 20, 40 or 60 of Inventory.materialDragonScale, which
     * onKeyAction lowers by the same amount when one of them is submitted.
     */
    private String noticeDragonScale20 = "在龙穴内生活一种危险的小火龙，他们身上的鳞片可是打造装备极品材料之一，求购稀有材料龙鳞20个——铁匠";
    private String noticeDragonScale40 = "在龙穴内生活一种危险的小火龙，他们身上的鳞片可是打造装备极品材料之一，求购稀有材料龙鳞40个——铁匠";
    private String noticeDragonScale60 = "在龙穴内生活一种危险的小火龙，他们身上的鳞片可是打造装备极品材料之一，求购稀有材料龙鳞60个——铁匠";
    /**
     * Texts for tasks 16 to 18 with amounts 20, 40 and 60, tested against and taken from
     * Inventory.materialFlyScale.
     */
    private String noticeFlyDragon20 = "传说在龙穴的深处生活成年巨大飞龙，它们坚硬鳞片是顶级材料，求购稀有材料飞龙鳞20个——铁匠";
    private String noticeFlyDragon40 = "传说在龙穴的深处生活成年巨大飞龙，它们坚硬鳞片是顶级材料，求购稀有材料飞龙鳞40个——铁匠";
    private String noticeFlyDragon60 = "传说在龙穴的深处生活成年巨大飞龙，它们坚硬鳞片是顶级材料，求购稀有材料飞龙鳞60个——铁匠";
    /**
     * Texts for tasks 19 to 21 with amounts 20, 40 and 60, tested against
     * Inventory.materialDragonBone; their submit branch pays gold and leaves that counter as it
     * is.
     */
    private String noticeBoneDragon20 = "世界上生存一种极度危险的生物，它们是成年巨龙死亡后受到神秘力量再次复活而成，我们称为骨龙，带回骨龙的头骨20个，来证明你的勇气——黑衣人";
    private String noticeBoneDragon40 = "世界上生存一种极度危险的生物，它们是成年巨龙死亡后受到神秘力量再次复活而成，我们称为骨龙，带回骨龙的头骨40个，来证明你的勇气——黑衣人";
    private String noticeBoneDragon60 = "世界上生存一种极度危险的生物，它们是成年巨龙死亡后受到神秘力量再次复活而成，我们称为骨龙，带回骨龙的头骨60个，来证明你的勇气——黑衣人";
    /**
     * Texts for the kill tasks 22 to 28, one string each, each tested against its own Inventory
     * kill counter: tasks 22 and 28 need one kill, tasks 23 to 27 need five.
     */
    private String killBoarKing1 = "消灭被邪恶力量所污染的野猪王*1——任务公告牌";
    private String killTreeDemon5 = "消灭被邪恶力量所污染的黑暗树妖*5——任务公告牌";
    private String killRedBat5 = "消灭被邪恶力量所污染的消灭红色蝙蝠*5——任务公告牌";
    private String killLionKing5 = "消灭被邪恶力量所污染的消灭狮王*5——任务公告牌";
    private String killAngryDragon5 = "消灭被邪恶力量所污染的愤怒火龙*5——任务公告牌";
    private String killFuryDragon5 = "消灭被邪恶力量所污染的狂暴飞龙*5——任务公告牌";
    private String killBoneKing1 = "深入灼热之地中掉杀骨龙王*1——任务公告牌";
    /**
     * Goal shown after the slash in drawTaskDetail, indexed by task id minus one for ids 1 to 28,
     * so task 8 reads entry 7, which is 20. Each entry equals the threshold meetsRequirement tests
     * for that id, so the shown goal and the real test agree only while both are edited together.
     */
    private int[] taskCounts = new int[]{10, 30, 50, 10, 30, 50, 10, 20, 30, 20, 40, 60, 20, 40, 60, 20, 40, 60, 20, 40, 60, 1, 5, 5, 5, 5, 5, 1};
    /**
     * Hint texts for the hint heading of drawTaskDetail, in task order: mapBoarHint fields for 1
     * to 3, mapTreeHint for 4 to 6, mapBatHint for 7 to 9, mapBatNormal for 10 to 12, then the
     * fire dragon, flying dragon and bone dragon hints for 13 to 21. Each task has its own field
     * even where the text repeats.
     */
    private String mapBoarHint = "在地图某些角落许多野猪";
    private String mapBoarHint2 = "在地图某些角落许多野猪";
    private String mapBoarHint3 = "在地图某些角落许多野猪";
    private String mapTreeHint = "在地图某些角落许多树妖";
    private String mapTreeHint2 = "在地图某些角落许多树妖";
    private String mapTreeHint3 = "在地图某些角落许多树妖";
    private String mapBatHint = "在地图某些角落许多蝙蝠";
    private String mapBatHint2 = "在地图某些角落许多蝙蝠";
    private String mapBatHint3 = "在地图某些角落许多蝙蝠";
    private String mapBatNormal = "在普通地图就有很多蝙蝠";
    private String mapBatNormal2 = "在普通地图就有很多蝙蝠";
    private String mapBatNormal3 = "在普通地图就有很多蝙蝠";
    private String mapFireDragonHint = "在地图某些角落许多小火龙";
    private String mapFireDragonHint2 = "在地图某些角落许多小火龙";
    private String mapFireDragonHint3 = "在地图某些角落许多小火龙";
    private String mapFlyDragonHint = "在地图某些角落许多飞龙";
    private String mapFlyDragonHint2 = "在地图某些角落许多飞龙";
    private String mapFlyDragonHint3 = "在地图某些角落许多飞龙";
    private String boneDragonHint = "骨龙只会在传说的死亡龙墓中出现";
    private String boneDragonHint2 = "骨龙只会在传说的死亡龙墓中出现";
    private String boneDragonHint3 = "骨龙只会在传说的死亡龙墓中出现";
    /**
     * Hints for the kill tasks 22 to 28 in id order, from firstLevelHint for task 22 to
     * finalBoneKingHint for task 28.
     */
    private String firstLevelHint = "第一大关最后一关你会碰见野猪王";
    private String mapTreeHint4 = "在地图某些角落许多树妖";
    private String secondLevelHint = "第二大关最后一关你会碰见蝙蝠";
    private String mapLionHint4 = "在地图某些角落许多狮王";
    private String mapFireDragonHint4 = "在地图某些角落许多怒火龙";
    private String mapFuryDragonHint = "在地图某些角落许多狂暴飞龙";
    private String finalBoneKingHint = "最后一关骨龙王";
    /**
     * Texts for the upgrade steps 29 to 40 in id order: clearSkyTitle for step 29, then one gold
     * amount per step. The amount in each text equals the goldCount that meetsRequirement asks for
     * and onKeyAction takes away for that step.
     */
    private String clearSkyTitle = "通关天空回廊————————通关";
    private String coinUpgrade2000 = "金币升级————————2000";
    private String coinUpgrade3000 = "金币升级————————3000";
    private String coinUpgrade5000 = "金币升级————————5000";
    private String coinUpgrade5000b = "金币升级————————5000";
    private String coinUpgrade10000 = "金币升级————————10000";
    private String coinUpgrade3000b = "金币升级————————3000";
    private String coinUpgrade20000 = "金币升级————————20000";
    private String coinUpgrade22000 = "金币升级————————22000";
    private String coinUpgrade25000 = "金币升级————————25000";
    private String coinUpgrade40000 = "金币升级——————————40000";
    private String coinUpgrade50000 = "金币升级——————————50000";
    /**
     * Step texts indexed by Game.upgradeCount in paintUpgradeScreen. Its 12 entries line up with
     * ids 29 to 40 and with Game.upgradeFlags 0 to 11; once upgradeCount reaches this length,
     * paintUpgradeScreen shows the completion message and handleUpgradeKey offers nothing more.
     */
    private String[] upgradeTexts = new String[]{clearSkyTitle, coinUpgrade2000, coinUpgrade3000, coinUpgrade5000, coinUpgrade5000, coinUpgrade10000, coinUpgrade3000, coinUpgrade20000, coinUpgrade22000, coinUpgrade25000, coinUpgrade40000, coinUpgrade50000};
    /**
     * Names of tasks 41 to 46. meetsRequirement tests each against a Game boolean instead of a
     * count, and onKeyAction has no submit branch for them.
     */
    private String killBoarKingName = "消灭野猪王";
    private String killIceScorpionName = "消灭冰寒毒蝎";
    private String killLionKingName = "消灭狮子王辛巴";
    private String killUndergroundMonsterName = "消灭地下冰宫不知名的魔物";
    private String killBoneKingName = "消灭骨龙王";
    private String killEvilDragonName = "消灭邪龙王";
    /**
     * Images for the row cells, the frame, the bottom bars and icons. Which are loaded depends on
     * the constructor, and releaseImages drops most of them, so each paint method needs the images
     * it reads to be set.
     */
    private Image cellImage;
    private Image cellBackImage;
    private Image tileImage;
    private Image buttonIcons;
    private Image bottomBarImage;
    private Image scrollBarImage;
    private Image slotHighlightImage;
    private Image iconSheet;
    private Image frameTopLeft;
    private Image frameTopRight;
    private Image frameBottomLeft;
    private Image frameBottomRight;
    private Image frameTileImage;
    private Image frameVertical;
    private int[] scrollLimits = new int[2];
    /**
     * Screen mode for paintState and onKeyPrevNext: 0 is the offered list, 1 the detail view of
     * the selected offered task. Any other value makes paintState draw nothing and onKeyPrevNext
     * ignore keys.
     */
    public int state;
    /**
     * Failure notice, raised only by onKeyAction in quest stage 10 when the selected slot can't be
     * submitted; paintSlots draws it and clears it on the first paint at least 400 ms after
     * failTime.
     */
    private boolean submitFailed;
    private long failTime;
    /**
     * Success notice raised through markSubmitOk. While it is up, paintSlots rebuilds the group
     * flags on every paint, since the submit branches don't touch those flags themselves.
     */
    private boolean submitOk;
    private long okTime;
    /**
     * When true, paintOptions covers the held list with the frame and the details of the selected
     * held task. Public and set from outside; no method here changes it.
     */
    public boolean optionsOpen;
    /**
     * Picks which of the two texts the delete notice shows in paintOptions. It is set elsewhere,
     * as is the removal the notice reports.
     */
    public boolean mainQuestLocked;
    /**
     * Delete notice raised by showDeleteNotice and drawn by paintOptions only while optionsOpen is
     * false.
     */
    private boolean deleteShown;
    private long deleteTime;
    /**
     * Static; paintUpgradeScreen sets it once Game.upgradeCount reaches the length of
     * upgradeTexts, and no code in this class sets it back to false.
     */
    public static boolean finished;
    /**
     * One timestamp for both upgrade notices, written by handleUpgradeKey on each press of key -6
     * that gets past its two early returns.
     */
    private long upgradeTime;
    private boolean upgradeAccepted;
    private boolean upgradeFailed;
    /**
     * Amount the frame pieces and the upgrade completion and in-progress messages are moved up by.
     * The detail text and the upgrade notices at y 120 and 160 use fixed y values and stay put if
     * it changes.
     */
    private int yOffset = 10;
    /**
     * Task ids of the four groups refreshRequirementFlags checks for readiness. Each list holds
     * the same ids as the literal tests in its first loop and as the ids paintSlots highlights and
     * onKeyAction accepts in quest stage 1 for cookTasks, 2 for manInBlackTasks, 3 for
     * blacksmithTasks and 10 for boardTasks, so a new task id has to be added in all these places.
     */
    private int[] cookTasks = new int[]{7, 8, 9};
    private int[] manInBlackTasks = new int[]{10, 11, 12, 19, 20, 21};
    private int[] boardTasks = new int[]{1, 2, 3, 22, 23, 24, 25, 26, 27, 28};
    private int[] blacksmithTasks = new int[]{4, 5, 6, 13, 14, 15, 16, 17, 18, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40};
    /**
     * Top y of the five list rows, used for the row clips, the name text, the selection rectangle
     * and the slot highlight. The cell images in drawListBackground are placed from image heights,
     * not from this table.
     */
    private int[] rowY = new int[]{54, 90, 128, 165, 202};
    /**
     * Selected row, kept in 0 to 4 by every key handler with wrap-around, so up from 0 gives 4 and
     * down from 4 gives 0. It indexes taskSlots on the offered screens and activeSlots on the held
     * ones.
     */
    int selectedRow = 0;
    /**
     * Which row's name scrolls. onKeyPrevNext keeps exactly one of the five true, starting with
     * row 0, and no other method changes them, so the held-list screens reuse the row last chosen
     * on the offered list.
     */
    private boolean activeRow0 = true;
    private boolean activeRow1;
    private boolean activeRow2;
    private boolean activeRow3;
    private boolean activeRow4;
    /**
     * Horizontal offsets of the five names, added to x 27. drawScrollingText moves the active one
     * left and holds the others at 0, so a row that becomes active starts scrolling from offset 0.
     */
    private int scrollX0;
    private int scrollX1;
    private int scrollX2;
    private int scrollX3;
    private int scrollX4;
    /**
     * Pixels the active name moves on a frame where drawScrollingText is allowed to step.
     */
    private int scrollSpeed = 1;
    /** Game.frameCounter when the active name last stepped. */
    private int scrolledFrame = -1;
    /**
     * Width of the selected offered task's name in the default font, set by measureTaskName.
     * drawScrollingText uses it for every row to decide when the active name has run past the left
     * edge; an id with no text leaves the old value.
     */
    private int textWidth = 0;
    /**
     * Top y of the scrolling description in drawTaskDetail, counted down once per paint from 50
     * and put back before it reaches 10. paintOptions resets it to 50 whenever its overlay is
     * closed, so the text starts from the top each time it opens.
     */
    private int scrollPos = 50;

    /**
     * Fills Game.taskSlots with offered tasks, then loads the images that the offered list and its
     * detail view draw.
     */
    QuestScreen(byte mode) {
        int poolIndex = 0;

        // fill the offered slots with random tasks, retrying ones already active or already offered
        int slot;
        int active;
        // The pool must hold enough ids that are neither held in activeSlots nor already picked
        // for an earlier slot. Each clash steps slot back and draws again, so with too few such
        // ids the loop keeps drawing without end.
        for (slot = 0; slot < Game.taskSlots.length; ++slot) {
            // The draw happens in the for-initializer, so every pass of the outer loop, including
            // a retry after slot was stepped back, writes a fresh random id into the slot before
            // the scan of activeSlots starts.
            for (poolIndex = GraphicsUtil.randomInt(0, Game.taskPool.length), Game.taskSlots[slot] = Game.taskPool[poolIndex], active = 0; active < Game.activeSlots.length; ++active) {
                // Slot 0 gets an extra guard while it is filled: it is re-rolled in place until it
                // differs from this active entry, then checked against every active entry again.
                // So for slot 0 the check below never matches, and later slots leave it alone.
                if (slot == 0 && Game.activeSlots[active] == Game.taskSlots[0]) {
                    do {
                        Game.taskSlots[0] = Game.taskPool[GraphicsUtil.randomInt(0, Game.taskPool.length)];
                    } while (Game.activeSlots[active] == Game.taskSlots[0]);
                    active = -1;
                    continue;
                }

                // For slots after the first, a clash with any held task steps slot back by one, so
                // the outer ++slot returns to the same slot and draws it again. Example: with task
                // 12 held, slot 2 drawing 12 sets slot to 1 and the next pass redraws slot 2.
                if (Game.activeSlots[active] == Game.taskSlots[slot]) {
                    if (slot == 0) {
                        slot = 0;
                    } else {
                        --slot;
                    }

                    Game.duplicateFlag = true;
                    break;
                }

                // Set false after each entry that doesn't clash, so a full scan ends with false
                // and only the break above leaves it true for the test below.
                Game.duplicateFlag = false;
            }

            // Once the held-task scan passes, the pick must also differ from every earlier offered
            // slot. Example: slots 0 to 2 hold 4, 9 and 22 and slot 3 draws 9; slot drops to 2 and
            // the loop's ++ redraws slot 3.
            if (!Game.duplicateFlag && slot > 0) {
                for (int earlier = 0; earlier < slot; ++earlier) {
                    if (Game.taskSlots[earlier] == Game.taskSlots[slot]) {
                        --slot;
                        break;
                    }
                }
            }
        }

        // No slot highlight or scroll bar image is loaded here. drawSlotHighlight reads
        // slotHighlightImage whenever a held slot is ready, so paintSlots and paintOptions need an
        // instance from the no-argument constructor.
        this.font = Font.getDefaultFont();
        this.buttonIcons = Game.loadImage("/game/j46.png");
        this.cellImage = Game.loadImage("/game/j91.png");
        this.cellBackImage = Game.loadImage("/game/j92.png");
        this.tileImage = Game.loadImage("/game/j94.png");
        this.bottomBarImage = Game.loadImage("/game/j67.png");
        this.iconSheet = Game.loadImage("/game/j104.png");
        this.frameTopLeft = Game.loadImage("/game/j77.png");
        this.frameTopRight = Game.loadImage("/game/j78.png");
        this.frameBottomLeft = Game.loadImage("/game/j79.png");
        this.frameBottomRight = Game.loadImage("/game/j80.png");
        this.frameTileImage = Game.loadImage("/game/j81.png");
        this.frameVertical = Game.loadImage("/game/j82.png");
    }

    /**
     * Leaves Game.taskSlots as it is and loads every image, including the slot highlight and
     * scroll bar images the byte constructor skips.
     */
    QuestScreen() {
        this.font = Font.getDefaultFont();
        this.iconSheet = Game.loadImage("/game/j104.png");
        this.buttonIcons = Game.loadImage("/game/j46.png");
        this.cellImage = Game.loadImage("/game/j91.png");
        this.cellBackImage = Game.loadImage("/game/j92.png");
        this.tileImage = Game.loadImage("/game/j94.png");
        this.bottomBarImage = Game.loadImage("/game/j67.png");
        this.slotHighlightImage = Game.loadImage("/game/j103.png");
        this.scrollBarImage = Game.loadImage("/game/j101.png");
        // scrollLimits[1] is the room left of the scroll bar on a 240-pixel width and
        // scrollLimits[0] that room modulo 8. Example: a 52-pixel bar gives 188 and 188 % 8 = 4.
        this.scrollLimits[0] = (240 - this.scrollBarImage.getWidth()) % 8;
        this.scrollLimits[1] = 240 - this.scrollBarImage.getWidth();
        this.frameTopLeft = Game.loadImage("/game/j77.png");
        this.frameTopRight = Game.loadImage("/game/j78.png");
        this.frameBottomLeft = Game.loadImage("/game/j79.png");
        this.frameBottomRight = Game.loadImage("/game/j80.png");
        this.frameTileImage = Game.loadImage("/game/j81.png");
        this.frameVertical = Game.loadImage("/game/j82.png");
    }

    /**
     * Drops the image references so they can be collected; scrollBarImage stays set. Every paint
     * method reads some of these images, so this belongs after the screen's last paint, or a new
     * instance must be made before painting again.
     */
    public final void releaseImages() {
        this.cellImage = null;
        this.cellBackImage = null;
        this.tileImage = null;
        this.buttonIcons = null;
        this.bottomBarImage = null;
        this.slotHighlightImage = null;
        this.iconSheet = null;
        this.frameTopLeft = null;
        this.frameTopRight = null;
        this.frameBottomLeft = null;
        this.frameBottomRight = null;
        this.frameTileImage = null;
        this.frameVertical = null;
    }

    /**
     * Draws the highlight on a row when that held slot holds taskId and its requirement is met.
     * Callers try each id of a group in turn; a slot holds one id, so at most one of those calls
     * draws for a given slot.
     */
    private void drawSlotHighlight(int slot, int taskId, Graphics graphics) {
        if (Game.activeSlots[slot] == taskId && meetsRequirement(taskId)) {
            // Centres the image on the 240-pixel width at the row's top: a 200-pixel image goes at
            // x 20.
            graphics.drawImage(this.slotHighlightImage, (240 - this.slotHighlightImage.getWidth()) / 2, this.rowY[slot], 0);
        }

    }

    /**
     * The drawSlotHighlight test without drawing: true only when the slot holds taskId and
     * meetsRequirement passes for it. refreshRequirementFlags uses it to clear the no-task-ready
     * flags.
     */
    static boolean isSlotReady(int slot, int taskId) {
        if (Game.activeSlots[slot] != taskId || !meetsRequirement(taskId)) {
            return false;
        }
        return true;
    }

    /**
     * Applies GraphicsUtil.fadeRect to the whole 240 by 320 area, then lays out five rows, each a
     * left cell, a right cell and 31 tiles along its top and bottom edges, plus the lower-right
     * bottom bar with two icons.
     */
    private void drawListBackground(Graphics graphics) {
        GraphicsUtil.fadeRect(graphics, 0, 0, 240, 320, 0, 210);

        for (int i = 0; i < 5; ++i) {
            // Rows start at twice the cell height and step by one and a half cell heights.
            // Example: 20-pixel cells put the rows at 40, 70, 100, 130 and 160, with the left cell
            // at x twice the cell width.
            graphics.drawImage(this.cellImage, this.cellImage.getWidth() << 1, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2) * i, 0);
            // The right cell sits just past the 31 tiles, which begin one cell width after the
            // left cell; with 10-pixel cells and 5-pixel tiles it lands at 30 + 155 = 185.
            graphics.drawImage(this.cellBackImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * 31, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2) * i, 0);
        }

        // Each pass draws tile column i on ten edge lines, a top and a bottom per row. With
        // 20-pixel cells the lines fall at 40 and 56, 70 and 86, 100 and 115, 130 and 145, 160 and
        // 174, so the bottoms sit 16, 16, 15, 15 and 14 pixels below their tops.
        for (int i = 0; i < 31; ++i) {
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + 0, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() - 4, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2), 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() / 2 + (this.cellImage.getHeight() << 1) - 4, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2 << 1), 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() << 2) - 5, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2) * 3, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() / 2 + this.cellImage.getHeight() * 5 - 5, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2 << 2), 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() * 7 - 6, 0);
            // The bottom bar and its two icons are drawn inside the tile loop at fixed spots, so
            // each of the 31 passes paints them at the same place and the result is the same as
            // one draw.
            graphics.drawImage(this.bottomBarImage, 240 - this.bottomBarImage.getWidth(), 320 - this.bottomBarImage.getHeight(), 0);
            GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 12, graphics);
            GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10 + 15, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 13, graphics);
        }

    }

    /**
     * Paints the offered-task screen selected by state: the list in state 0, the framed detail of
     * the selected offered task in state 1.
     */
    public final void paintState(Graphics graphics) {
        // Writes the current state to standard output on every paint.
        System.out.println("explain--->" + this.state);
        int i;
        switch (this.state) {
            case 0:
                this.drawListBackground(graphics);
                // Font.getFont(0, 0, 8) is the MIDP system face, plain style, small size; the
                // names below are drawn in it.
                graphics.setFont(Font.getFont(0, 0, 8));
                // Lower-left bar with two iconSheet icons; the lower-right bar comes from
                // drawListBackground.
                graphics.drawImage(this.bottomBarImage, 0, 320 - this.bottomBarImage.getHeight(), 0);
                GraphicsUtil.drawImageClipped(this.iconSheet, 8, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 18, graphics);
                GraphicsUtil.drawImageClipped(this.iconSheet, 25, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 19, graphics);

                for (i = 0; i < 5; ++i) {
                    // Clips to one row before its name is drawn. drawScrollingText paints the same
                    // text at all five row positions, so this clip is what leaves only row i's
                    // copy visible; a taken row holds -1 and is left blank.
                    graphics.setClip(26, this.rowY[i], 189, 17);
                    if (Game.taskSlots[i] != -1) {
                        this.drawTaskName(Game.taskSlots[i], graphics);
                    }
                }

                // Clip back to the full 240 by 320 area so the selection rectangle isn't cut to
                // the last row.
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(255, 255, 0);
                // Blinks on Game.blinkTick parity between the full 189 by 17 row box and a 185 by
                // 13 box starting two pixels further right.
                if (Game.blinkTick % 2 == 0) {
                    graphics.drawRect(25, this.rowY[this.selectedRow], 189, 17);
                } else {
                    graphics.drawRect(27, this.rowY[this.selectedRow], 185, 13);
                }
                break;
            case 1:
                // State 1 applies fadeRect to the screen, draws the lower-right bar, then builds
                // the frame from two top corners, 45 edge pieces per side, two bottom corners and
                // 24 tiles along top and bottom, before the detail text goes on top.
                GraphicsUtil.fadeRect(graphics, 0, 0, 240, 320, 0, 210);
                graphics.drawImage(this.bottomBarImage, 240 - this.bottomBarImage.getWidth(), 320 - this.bottomBarImage.getHeight(), 0);
                GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 12, graphics);
                GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10 + 15, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 13, graphics);
                // The top-left corner ends at x 45, where the first top tile starts, and the
                // top-right corner starts just past the 24th tile. Example: an 8-pixel corner with
                // yOffset 10 puts the corners at y 39 - 8 - 10 = 21.
                graphics.drawImage(this.frameTopLeft, 40 - this.frameTopLeft.getWidth() + 5, 39 - this.frameTopLeft.getHeight() - yOffset, 0);
                graphics.drawImage(this.frameTopRight, 45 + this.frameTileImage.getWidth() * 24, 39 - this.frameTopLeft.getHeight() - yOffset, 0);

                // 45 edge pieces are drawn down each side, spaced one corner height minus 2 apart,
                // from y 39 shifted up by yOffset.
                for (i = 0; i < 45; ++i) {
                    graphics.drawImage(this.frameVertical, 38, 39 + (this.frameTopLeft.getHeight() - 2) * i - yOffset, 0);
                    graphics.drawImage(this.frameVertical, 44 + this.frameTileImage.getWidth() * 24 + this.frameVertical.getWidth(), 39 + (this.frameTopLeft.getHeight() - 2) * i - yOffset, 0);
                }

                // Bottom corners sit 21 edge steps down: an 8-pixel corner gives a 6-pixel step,
                // so the bottom-left corner lands at 156 + 126 - 10 = 272.
                graphics.drawImage(this.frameBottomLeft, 38, 156 + (this.frameTopLeft.getHeight() - 2) * 21 - yOffset, 0);
                graphics.drawImage(this.frameBottomRight, 45 + this.frameTileImage.getWidth() * 24, 150 + (this.frameTopLeft.getHeight() - 2) * 21 + this.frameVertical.getHeight() - yOffset, 0);

                // Top and bottom edges, 24 tiles each from x 45; the top row shares the corners'
                // y.
                for (i = 0; i < 24; ++i) {
                    graphics.drawImage(this.frameTileImage, 45 + this.frameTileImage.getWidth() * i, 39 - this.frameTopLeft.getHeight() - yOffset, 0);
                    graphics.drawImage(this.frameTileImage, 45 + this.frameTileImage.getWidth() * i, 155 + (this.frameTopLeft.getHeight() - 2) * 21 + this.frameTileImage.getHeight() - yOffset, 0);
                }

                graphics.setClip(0, 0, 240, 320);
                // Details of the offered task in the selected row. A taken row holds -1, which no
                // case of drawTaskDetail handles, so only the frame shows.
                this.drawTaskDetail(Game.taskSlots[this.selectedRow], graphics);
        }

    }

    /**
     * Paints the held list: the five active slots, a highlight on each slot whose task belongs to
     * the current Game.questStage and meets its requirement, the blinking selection and the submit
     * notices.
     */
    public final void paintSlots(Graphics graphics) {
        this.drawListBackground(graphics);

        int i;
        for (i = 0; i < 5; ++i) {
            // Per-row clip as in paintState, since drawScrollingText paints all rows. A free slot
            // holds 0, which passes this test but matches no case in drawTaskName, so nothing is
            // drawn for it.
            graphics.setClip(26, this.rowY[i], 189, 17);
            if (Game.activeSlots[i] != -1) {
                this.drawTaskName(Game.activeSlots[i], graphics);
            }

            graphics.setClip(0, 0, 240, 320);
        }

        // Only the group the current stage can submit gets highlights: stage 1 the cookTasks ids,
        // 2 the manInBlackTasks ids, 3 the blacksmithTasks ids, 10 the boardTasks ids and 4 the
        // ids 41 to 46. Any other stage highlights nothing.
        switch (Game.questStage) {
            case 1:
                for (i = 0; i < 5; ++i) {
                    this.drawSlotHighlight(i, 7, graphics);
                    this.drawSlotHighlight(i, 8, graphics);
                    this.drawSlotHighlight(i, 9, graphics);
                }
                break;
            case 2:
                for (i = 0; i < 5; ++i) {
                    this.drawSlotHighlight(i, 10, graphics);
                    this.drawSlotHighlight(i, 11, graphics);
                    this.drawSlotHighlight(i, 12, graphics);
                    this.drawSlotHighlight(i, 19, graphics);
                    this.drawSlotHighlight(i, 20, graphics);
                    this.drawSlotHighlight(i, 21, graphics);
                }
                break;
            case 3:
                for (i = 0; i < 5; ++i) {
                    this.drawSlotHighlight(i, 4, graphics);
                    this.drawSlotHighlight(i, 5, graphics);
                    this.drawSlotHighlight(i, 6, graphics);
                    this.drawSlotHighlight(i, 13, graphics);
                    this.drawSlotHighlight(i, 14, graphics);
                    this.drawSlotHighlight(i, 15, graphics);
                    this.drawSlotHighlight(i, 16, graphics);
                    this.drawSlotHighlight(i, 17, graphics);
                    this.drawSlotHighlight(i, 18, graphics);
                    this.drawSlotHighlight(i, 29, graphics);
                    this.drawSlotHighlight(i, 30, graphics);
                    this.drawSlotHighlight(i, 31, graphics);
                    this.drawSlotHighlight(i, 32, graphics);
                    this.drawSlotHighlight(i, 33, graphics);
                    this.drawSlotHighlight(i, 34, graphics);
                    this.drawSlotHighlight(i, 35, graphics);
                    this.drawSlotHighlight(i, 36, graphics);
                    this.drawSlotHighlight(i, 37, graphics);
                    this.drawSlotHighlight(i, 38, graphics);
                    this.drawSlotHighlight(i, 39, graphics);
                    this.drawSlotHighlight(i, 40, graphics);
                }
                break;
            // Stage 4 highlights tasks 41 to 46 by their Game booleans; onKeyAction returns
            // without submitting anything in this stage.
            case 4:
                for (i = 0; i < 5; ++i) {
                    this.drawSlotHighlight(i, 41, graphics);
                    this.drawSlotHighlight(i, 42, graphics);
                    this.drawSlotHighlight(i, 43, graphics);
                    this.drawSlotHighlight(i, 44, graphics);
                    this.drawSlotHighlight(i, 45, graphics);
                    this.drawSlotHighlight(i, 46, graphics);
                }
                break;
            case 10:
                for (i = 0; i < 5; ++i) {
                    this.drawSlotHighlight(i, 1, graphics);
                    this.drawSlotHighlight(i, 2, graphics);
                    this.drawSlotHighlight(i, 3, graphics);
                    this.drawSlotHighlight(i, 22, graphics);
                    this.drawSlotHighlight(i, 23, graphics);
                    this.drawSlotHighlight(i, 24, graphics);
                    this.drawSlotHighlight(i, 25, graphics);
                    this.drawSlotHighlight(i, 26, graphics);
                    this.drawSlotHighlight(i, 27, graphics);
                    this.drawSlotHighlight(i, 28, graphics);
                }
        }

        // Yellow selection rectangle blinking on Game.blinkTick parity; here the smaller box is
        // moved two pixels down as well as right.
        graphics.setColor(255, 255, 0);
        if (Game.blinkTick % 2 == 0) {
            graphics.drawRect(25, this.rowY[this.selectedRow], 189, 17);
        } else {
            graphics.drawRect(27, this.rowY[this.selectedRow] + 2, 185, 13);
        }

        // Success notice: a 115 by 28 fadeRect box with text centred on x 120 and resting on y
        // 122, as anchor 33 is HCENTER plus BOTTOM.
        if (this.submitOk) {
            GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
            // resetRequirementFlags has to run first. refreshRequirementFlags only ever sets the
            // need flags and clears the ready flags, so without the reset they would keep
            // stale values.
            resetRequirementFlags();
            this.refreshRequirementFlags();
            graphics.drawString("<任务提交完成>", 120, 122, 33);
            // Cleared on the first paint at least 400 ms after okTime, so the paint rate stretches
            // it: painting every 150 ms, the notice is still drawn at 450 ms and cleared then.
            if (System.currentTimeMillis() - this.okTime >= 400L) {
                this.submitOk = false;
            }
        }

        // Failure notice in the same box; unlike the success branch it leaves the group flags
        // alone, since no slot changed.
        if (this.submitFailed) {
            GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
            graphics.drawString("<任务提交失败>", 120, 122, 33);
            if (System.currentTimeMillis() - this.failTime >= 400L) {
                this.submitFailed = false;
            }
        }

    }

    /**
     * Starts the success notice that paintSlots draws and clears; each successful submit branch in
     * onKeyAction calls it just before returning.
     */
    private void markSubmitOk() {
        this.submitOk = true;
        this.okTime = System.currentTimeMillis();
    }

    /**
     * Paints the held list with its row frame, highlights for every task id 1 to 46 whatever the
     * quest stage, and then either the detail overlay when optionsOpen is set or the bottom bars
     * and delete notice when it is not.
     */
    public final void paintOptions(Graphics graphics) {
        // Writes the current state to standard output on every paint.
        System.out.println("----------------->" + this.state);
        int i;
        // Same cell and tile layout as drawListBackground, without its fadeRect and bottom bar;
        // each branch below draws its own bars.
        for (i = 0; i < 5; ++i) {
            graphics.drawImage(this.cellImage, this.cellImage.getWidth() << 1, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2) * i, 0);
            graphics.drawImage(this.cellBackImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * 31, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2) * i, 0);
        }

        for (i = 0; i < 31; ++i) {
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + 0, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() - 4, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2), 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() / 2 + (this.cellImage.getHeight() << 1) - 4, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2 << 1), 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() << 2) - 5, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2) * 3, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() / 2 + this.cellImage.getHeight() * 5 - 5, 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + (this.cellImage.getHeight() + this.cellImage.getHeight() / 2 << 2), 0);
            graphics.drawImage(this.tileImage, (this.cellImage.getWidth() << 1) + this.cellImage.getWidth() + this.tileImage.getWidth() * i, (this.cellImage.getHeight() << 1) + this.cellImage.getHeight() * 7 - 6, 0);
        }

        // The even-tick box is 189 by 20 here. No color is set in this method before it, so the
        // rectangle takes the Graphics's current color.
        if (Game.blinkTick % 2 == 0) {
            graphics.drawRect(25, this.rowY[this.selectedRow], 189, 20);
        } else {
            graphics.drawRect(27, this.rowY[this.selectedRow] + 2, 185, 13);
        }

        // Names use the per-row clip; the full clip comes back only after this loop, before the
        // highlights and bars.
        for (i = 0; i < 5; ++i) {
            graphics.setClip(26, this.rowY[i], 189, 17);
            if (Game.activeSlots[i] != -1) {
                this.drawTaskName(Game.activeSlots[i], graphics);
            }
        }

        graphics.setClip(0, 0, 240, 320);

        // Highlights for every id from 1 to 46, not just the current stage's group as in
        // paintSlots, so any held task whose requirement is met is marked here.
        for (i = 0; i < 5; ++i) {
            this.drawSlotHighlight(i, 7, graphics);
            this.drawSlotHighlight(i, 8, graphics);
            this.drawSlotHighlight(i, 9, graphics);
            this.drawSlotHighlight(i, 10, graphics);
            this.drawSlotHighlight(i, 11, graphics);
            this.drawSlotHighlight(i, 12, graphics);
            this.drawSlotHighlight(i, 19, graphics);
            this.drawSlotHighlight(i, 20, graphics);
            this.drawSlotHighlight(i, 21, graphics);
            this.drawSlotHighlight(i, 4, graphics);
            this.drawSlotHighlight(i, 5, graphics);
            this.drawSlotHighlight(i, 6, graphics);
            this.drawSlotHighlight(i, 13, graphics);
            this.drawSlotHighlight(i, 14, graphics);
            this.drawSlotHighlight(i, 15, graphics);
            this.drawSlotHighlight(i, 16, graphics);
            this.drawSlotHighlight(i, 17, graphics);
            this.drawSlotHighlight(i, 18, graphics);
            this.drawSlotHighlight(i, 1, graphics);
            this.drawSlotHighlight(i, 2, graphics);
            this.drawSlotHighlight(i, 3, graphics);
            this.drawSlotHighlight(i, 22, graphics);
            this.drawSlotHighlight(i, 23, graphics);
            this.drawSlotHighlight(i, 24, graphics);
            this.drawSlotHighlight(i, 25, graphics);
            this.drawSlotHighlight(i, 26, graphics);
            this.drawSlotHighlight(i, 27, graphics);
            this.drawSlotHighlight(i, 28, graphics);
            this.drawSlotHighlight(i, 29, graphics);
            this.drawSlotHighlight(i, 30, graphics);
            this.drawSlotHighlight(i, 31, graphics);
            this.drawSlotHighlight(i, 32, graphics);
            this.drawSlotHighlight(i, 33, graphics);
            this.drawSlotHighlight(i, 34, graphics);
            this.drawSlotHighlight(i, 35, graphics);
            this.drawSlotHighlight(i, 36, graphics);
            this.drawSlotHighlight(i, 37, graphics);
            this.drawSlotHighlight(i, 38, graphics);
            this.drawSlotHighlight(i, 39, graphics);
            this.drawSlotHighlight(i, 40, graphics);
            this.drawSlotHighlight(i, 41, graphics);
            this.drawSlotHighlight(i, 42, graphics);
            this.drawSlotHighlight(i, 43, graphics);
            this.drawSlotHighlight(i, 44, graphics);
            this.drawSlotHighlight(i, 45, graphics);
            this.drawSlotHighlight(i, 46, graphics);
        }

        // Overlay branch: fadeRect over the list, both bottom bars and the same frame as
        // paintState's state 1, then the details of the held task in the selected row.
        if (this.optionsOpen) {
            GraphicsUtil.fadeRect(graphics, 0, 0, 240, 320, 0, 210);
            System.out.println("options---------------->" + 0);
            graphics.drawImage(this.bottomBarImage, 0, 320 - this.bottomBarImage.getHeight(), 0);
            GraphicsUtil.drawImageClipped(this.iconSheet, 8, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 2, graphics);
            GraphicsUtil.drawImageClipped(this.iconSheet, 25, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 3, graphics);
            graphics.drawImage(this.bottomBarImage, 240 - this.bottomBarImage.getWidth(), 320 - this.bottomBarImage.getHeight(), 0);
            GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 12, graphics);
            GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10 + 15, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 13, graphics);
            graphics.drawImage(this.frameTopLeft, 40 - this.frameTopLeft.getWidth() + 5, 39 - this.frameTopLeft.getHeight() - yOffset, 0);
            graphics.drawImage(this.frameTopRight, 45 + this.frameTileImage.getWidth() * 24, 39 - this.frameTopLeft.getHeight() - yOffset, 0);

            for (i = 0; i < 45; ++i) {
                graphics.drawImage(this.frameVertical, 38, 39 + (this.frameTopLeft.getHeight() - 2) * i - yOffset, 0);
                graphics.drawImage(this.frameVertical, 44 + this.frameTileImage.getWidth() * 24 + this.frameVertical.getWidth(), 39 + (this.frameTopLeft.getHeight() - 2) * i - yOffset, 0);
            }

            graphics.drawImage(this.frameBottomLeft, 38, 156 + (this.frameTopLeft.getHeight() - 2) * 21 - yOffset, 0);
            graphics.drawImage(this.frameBottomRight, 45 + this.frameTileImage.getWidth() * 24, 150 + (this.frameTopLeft.getHeight() - 2) * 21 + this.frameVertical.getHeight() - yOffset, 0);

            for (i = 0; i < 24; ++i) {
                graphics.drawImage(this.frameTileImage, 45 + this.frameTileImage.getWidth() * i, 39 - this.frameTopLeft.getHeight() - yOffset, 0);
                graphics.drawImage(this.frameTileImage, 45 + this.frameTileImage.getWidth() * i, 155 + (this.frameTopLeft.getHeight() - 2) * 21 + this.frameTileImage.getHeight() - yOffset, 0);
            }

            graphics.setClip(0, 0, 240, 320);
            // Details of the selected held task; a free slot holds 0, for which drawTaskDetail
            // draws nothing, leaving an empty frame.
            this.drawTaskDetail(Game.activeSlots[this.selectedRow], graphics);
        } else {
            // Closed overlay: both bottom bars with the icons of the list view.
            graphics.drawImage(this.bottomBarImage, 0, 320 - this.bottomBarImage.getHeight(), 0);
            GraphicsUtil.drawImageClipped(this.iconSheet, 8, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 18, graphics);
            GraphicsUtil.drawImageClipped(this.iconSheet, 25, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 19, graphics);
            graphics.drawImage(this.bottomBarImage, 240 - this.bottomBarImage.getWidth(), 320 - this.bottomBarImage.getHeight(), 0);
            GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 12, graphics);
            GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10 + 15, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 13, graphics);
            // Resets the description scroll so it starts at y 50 the next time the overlay opens.
            this.scrollPos = 50;
            // Delete notice: its text depends on mainQuestLocked, and it stays until the first
            // paint at least 400 ms after deleteTime.
            if (this.deleteShown) {
                GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
                if (!this.mainQuestLocked) {
                    graphics.drawString("<删除任务成功>", 120, 122, 33);
                } else {
                    graphics.drawString("<主线任务不能删除>", 120, 122, 33);
                }

                // Group flags are rebuilt once, as the notice ends, so after a delete they keep
                // their old values until then.
                if (System.currentTimeMillis() - this.deleteTime >= 400L) {
                    resetRequirementFlags();
                    this.refreshRequirementFlags();
                    this.deleteShown = false;
                }
            }
        }

    }

    /**
     * Starts the delete notice that paintOptions draws; paintOptions rebuilds the group flags when
     * it ends. The removal itself and mainQuestLocked are the caller's to set.
     */
    public final void showDeleteNotice() {
        this.deleteShown = true;
        this.deleteTime = System.currentTimeMillis();
    }

    /**
     * Paints the upgrade dialog: fadeRect over the screen, both bottom bars, a frame whose top
     * edge sits at y 102 less the corner height and yOffset, then the next step's text, an
     * in-progress message or a completion message, and the accept or fail notice.
     */
    public final void paintUpgradeScreen(Graphics graphics) {
        GraphicsUtil.fadeRect(graphics, 0, 0, 240, 320, 0, 210);
        graphics.drawImage(this.bottomBarImage, 0, 320 - this.bottomBarImage.getHeight(), 0);
        GraphicsUtil.drawImageClipped(this.iconSheet, 8, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 0, graphics);
        GraphicsUtil.drawImageClipped(this.iconSheet, 25, 320 - this.bottomBarImage.getHeight() + 5, 16, 15, 1, graphics);
        graphics.drawImage(this.bottomBarImage, 240 - this.bottomBarImage.getWidth(), 320 - this.bottomBarImage.getHeight(), 0);
        GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 12, graphics);
        GraphicsUtil.drawImageClipped(this.buttonIcons, 240 - this.bottomBarImage.getWidth() + 10 + 15, 320 - this.bottomBarImage.getHeight() + 5, 15, 16, 13, graphics);
        // Corners at y 102 - corner height - yOffset: an 8-pixel corner gives 84, and the 22 edge
        // pieces per side run down from y 92 in steps of 6.
        graphics.drawImage(this.frameTopLeft, 40 - this.frameTopLeft.getWidth() + 5, 102 - this.frameTopLeft.getHeight() - yOffset, 0);
        graphics.drawImage(this.frameTopRight, 45 + this.frameTileImage.getWidth() * 24, 102 - this.frameTopLeft.getHeight() - yOffset, 0);

        int i;
        for (i = 0; i < 22; ++i) {
            graphics.drawImage(this.frameVertical, 38, 102 + (this.frameTopLeft.getHeight() - 2) * i - yOffset, 0);
            graphics.drawImage(this.frameVertical, 44 + this.frameTileImage.getWidth() * 24 + this.frameVertical.getWidth(), 102 + (this.frameTopLeft.getHeight() - 2) * i - yOffset, 0);
        }

        // Bottom corners 21 steps down: with an 8-pixel corner the bottom-left one lands at 103 +
        // 126 - 10 = 219.
        graphics.drawImage(this.frameBottomLeft, 38, 103 + (this.frameTopLeft.getHeight() - 2) * 21 - yOffset, 0);
        graphics.drawImage(this.frameBottomRight, 45 + this.frameTileImage.getWidth() * 24, 97 + (this.frameTopLeft.getHeight() - 2) * 21 + this.frameVertical.getHeight() - yOffset, 0);

        for (i = 0; i < 24; ++i) {
            graphics.drawImage(this.frameTileImage, 45 + this.frameTileImage.getWidth() * i, 102 - this.frameTopLeft.getHeight() - yOffset, 0);
            graphics.drawImage(this.frameTileImage, 45 + this.frameTileImage.getWidth() * i, 102 + (this.frameTopLeft.getHeight() - 2) * 21 + this.frameTileImage.getHeight() - yOffset, 0);
        }

        int right;
        // Once upgradeCount reaches the 12 entries of upgradeTexts, the static finished flag is
        // set and the completion message shown, returning before either notice is drawn.
        if (Game.upgradeCount >= this.upgradeTexts.length) {
            finished = true;
            // The wrap width is 23 frame tiles wide.
            right = 45 + this.frameTileImage.getWidth() * 23;
            // The message starts 10 pixels below the top edge tiles, at x 50, with 20 pixels per
            // line.
            drawWrapped(graphics, "<恭喜你武器升级任务已完成>", right - 45, 50, 102 - this.frameTopLeft.getHeight() - yOffset + 10, 20);
            return;
        }

        // While no step is held, the next step's text is shown, picked by upgradeCount; while one
        // is held, an in-progress message takes its place.
        if (!Game.upgradeBusy) {
            // Wrap width is 19 tile widths plus 20, so 5-pixel tiles give 115 pixels, drawn from x
            // 54 and y 120 with 15 pixels per line.
            drawWrapped(graphics, this.upgradeTexts[Game.upgradeCount], 45 + this.frameTileImage.getWidth() * 20 + 20 - (45 + this.frameTileImage.getWidth()), 54, 120, 15);
        } else {
            right = 45 + this.frameTileImage.getWidth() * 23;
            drawWrapped(graphics, "<正在执行武器升级任务>", right - 45, 50, 102 - this.frameTopLeft.getHeight() - yOffset + 10, 20);
        }

        // Accept notice from handleUpgradeKey. Group flags are rebuilt on each paint while it
        // shows, and after 400 ms both notices are cleared together, as they share upgradeTime.
        if (this.upgradeAccepted) {
            resetRequirementFlags();
            this.refreshRequirementFlags();
            right = 45 + this.frameTileImage.getWidth() * 23;
            drawWrapped(graphics, "<接受武器升级任务成功>", right - 45, 50, 160, 20);
            if (System.currentTimeMillis() - this.upgradeTime >= 400L) {
                this.upgradeAccepted = false;
                this.upgradeFailed = false;
            }
        }

        // Fail notice, raised by handleUpgradeKey when its slot search left upgradeAccepted false;
        // drawn on a fadeRect box and cleared on the same 400 ms timer.
        if (this.upgradeFailed) {
            GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
            right = 45 + this.frameTileImage.getWidth() * 23;
            drawWrapped(graphics, "<接受武器升级任务失败>", right - 45, 50, 160, 20);
            if (System.currentTimeMillis() - this.upgradeTime >= 400L) {
                this.upgradeAccepted = false;
                this.upgradeFailed = false;
            }
        }

    }

    /**
     * Hands out the next upgrade step on key -6: it needs a step left, none held and a free active
     * slot, which receives the id of the first step whose Game.upgradeFlags entry is still false.
     */
    public final void handleUpgradeKey(int keyCode) {
        if (keyCode == -6) {
            // No step is left once upgradeCount reaches 12; returning here leaves upgradeTime
            // alone, so no notice restarts.
            if (Game.upgradeCount >= upgradeTexts.length) {
                return;
            }
            // One step at a time: onKeyAction clears upgradeBusy when the held step is submitted.
            if (Game.upgradeBusy) {
                return;
            }

            // The first free slot gets the step and the search stops. Flag i belongs to step 29 +
            // i, and onKeyAction sets it when that step is submitted. Example: with flags 0 and 1
            // set, step 31 goes into the slot, and upgradeCount 2 makes paintUpgradeScreen show
            // upgradeTexts[2], the text of step 31.
            for (int i = 0; i < 5; ++i) {
                if (Game.activeSlots[i] == 0) {
                    Game.upgradeBusy = true;
                    upgradeAccepted = true;
                    // the first upgrade not yet done is the one offered next
                    if (!Game.upgradeFlags[0]) {
                        Game.activeSlots[i] = 29;
                    } else if (!Game.upgradeFlags[1]) {
                        Game.activeSlots[i] = 30;
                    } else if (!Game.upgradeFlags[2]) {
                        Game.activeSlots[i] = 31;
                    } else if (!Game.upgradeFlags[3]) {
                        Game.activeSlots[i] = 32;
                    } else if (!Game.upgradeFlags[4]) {
                        Game.activeSlots[i] = 33;
                    } else if (!Game.upgradeFlags[5]) {
                        Game.activeSlots[i] = 34;
                    } else if (!Game.upgradeFlags[6]) {
                        Game.activeSlots[i] = 35;
                    } else if (!Game.upgradeFlags[7]) {
                        Game.activeSlots[i] = 36;
                    } else if (!Game.upgradeFlags[8]) {
                        Game.activeSlots[i] = 37;
                    } else if (!Game.upgradeFlags[9]) {
                        Game.activeSlots[i] = 38;
                    } else if (!Game.upgradeFlags[10]) {
                        Game.activeSlots[i] = 39;
                    } else if (!Game.upgradeFlags[11]) {
                        Game.activeSlots[i] = 40;
                    }

                    // Flags are rebuilt at once so the new step, being one of the blacksmith
                    // group's ids 29 to 40, sets needBlacksmithFlag.
                    resetRequirementFlags();
                    this.refreshRequirementFlags();
                    break;
                }
            }

            // With no free slot upgradeAccepted stayed false, so the fail notice is raised
            // instead.
            if (!upgradeAccepted) {
                upgradeFailed = true;
            }

            // Stamped for either outcome, starting the 400 ms paintUpgradeScreen waits before
            // clearing both notices.
            upgradeTime = System.currentTimeMillis();
        }

    }

    // index where the line has to break: after a newline or before the char that overflows; 0 if it all fits
    private static int measureLineBreak(String text, Font font, int width) {
        // Widths are summed one char at a time with Font.charWidth. The newline test comes before
        // the width, so a newline ends the line even when the text before it is narrow.
        int lineWidth = 0;

        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                return i + 1;
            }

            lineWidth += font.charWidth(ch);
            // The overflowing char starts the next line. Example: 12-pixel chars in a 115-pixel
            // width fit 9 chars (108); the 10th reaches 120, so 9 is returned. If the first char
            // alone is wider than width, 0 comes back and callers treat the whole text as fitting,
            // which keeps them from cutting empty lines forever.
            if (lineWidth > width) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Draws text top-left aligned from (x, y), splitting it with measureLineBreak and moving down
     * lineHeight per line until the rest fits on one line.
     */
    public static void drawWrapped(Graphics graphics, String text, int width, int x, int y, int lineHeight) {
        while (true) {
            int breakAt;
            if ((breakAt = measureLineBreak(text, graphics.getFont(), width)) == 0) {
                graphics.drawString(text, x, y, 0);
                return;
            }

            String line;
            // A break after a newline leaves the newline out of the drawn line; the rest then
            // starts right after it.
            if (text.charAt(breakAt - 1) == '\n') {
                line = text.substring(0, breakAt - 1);
            } else {
                line = text.substring(0, breakAt);
            }

            graphics.drawString(line, x, y, 0);
            // Cuts off what was drawn and moves down. Example: a newline at index 4 gives breakAt
            // 5, so chars 0 to 3 are drawn and the loop continues from index 5.
            text = text.substring(breakAt, text.length());
            y += lineHeight;
        }
    }

    private static void drawWrappedTop(Graphics graphics, String text, int width, int x, int y, int lineHeight, int anchor) {
        while (true) {
            int breakAt;
            if ((breakAt = measureLineBreak(text, graphics.getFont(), width)) == 0) {
                graphics.drawString(text, 54, y, 33);
                return;
            }

            String line;
            if (text.charAt(breakAt - 1) == '\n') {
                line = text.substring(0, breakAt - 1);
            } else {
                line = text.substring(0, breakAt);
            }

            graphics.drawString(line, 54, y, 33);
            text = text.substring(breakAt, text.length());
            y += 15;
        }
    }

    /**
     * Rebuilds the Game need and ready flags from the five active slots. A need flag is set when a
     * task of its group is held, and the group's no-task-ready flag is cleared when one of its tasks
     * is ready to submit. This only sets flags, so resetRequirementFlags must run before it.
     */
    private void refreshRequirementFlags() {
        int slot;
        // First pass marks each group holding at least one task; a free slot (0) and tasks 41 to
        // 46 belong to no group.
        for (slot = 0; slot < 5; ++slot) {
            if (Game.activeSlots[slot] == 7 || Game.activeSlots[slot] == 8 || Game.activeSlots[slot] == 9) {
                Game.needCookFlag = true;
            }

            if (Game.activeSlots[slot] == 10 || Game.activeSlots[slot] == 11 || Game.activeSlots[slot] == 12 || Game.activeSlots[slot] == 19 || Game.activeSlots[slot] == 20 || Game.activeSlots[slot] == 21) {
                Game.needManInBlackFlag = true;
            }

            if (Game.activeSlots[slot] == 4 || Game.activeSlots[slot] == 5 || Game.activeSlots[slot] == 6 || Game.activeSlots[slot] == 13 || Game.activeSlots[slot] == 14 || Game.activeSlots[slot] == 15 || Game.activeSlots[slot] == 16 || Game.activeSlots[slot] == 17 || Game.activeSlots[slot] == 18 || Game.activeSlots[slot] == 29 || Game.activeSlots[slot] == 30 || Game.activeSlots[slot] == 31 || Game.activeSlots[slot] == 32 || Game.activeSlots[slot] == 33 || Game.activeSlots[slot] == 34 || Game.activeSlots[slot] == 35 || Game.activeSlots[slot] == 36 || Game.activeSlots[slot] == 37 || Game.activeSlots[slot] == 38 || Game.activeSlots[slot] == 39 || Game.activeSlots[slot] == 40) {
                Game.needBlacksmithFlag = true;
            }

            if (Game.activeSlots[slot] == 1 || Game.activeSlots[slot] == 2 || Game.activeSlots[slot] == 3 || Game.activeSlots[slot] == 22 || Game.activeSlots[slot] == 23 || Game.activeSlots[slot] == 24 || Game.activeSlots[slot] == 25 || Game.activeSlots[slot] == 26 || Game.activeSlots[slot] == 27 || Game.activeSlots[slot] == 28) {
                Game.needBoardFlag = true;
            }
        }

        int j;
        // Second pass, run only for groups holding a task, clears the group's no-task-ready flag
        // when one of its held tasks is ready. Example: slot 2 holds task 8 with 25 batWings, so
        // isSlotReady(2, 8) is true and noCookTaskReady becomes false. A group holding no task
        // keeps the true it got from resetRequirementFlags.
        if (Game.needCookFlag) {
            for (slot = 0; slot < 5; ++slot) {
                for (j = 0; j < this.cookTasks.length; ++j) {
                    if (isSlotReady(slot, this.cookTasks[j]) && Game.activeSlots[slot] == this.cookTasks[j]) {
                        Game.noCookTaskReady = false;
                    }
                }
            }
        }

        if (Game.needManInBlackFlag) {
            for (slot = 0; slot < 5; ++slot) {
                for (j = 0; j < this.manInBlackTasks.length; ++j) {
                    if (isSlotReady(slot, this.manInBlackTasks[j]) && Game.activeSlots[slot] == this.manInBlackTasks[j]) {
                        Game.noManInBlackTaskReady = false;
                    }
                }
            }
        }

        if (Game.needBoardFlag) {
            for (slot = 0; slot < 5; ++slot) {
                for (j = 0; j < this.boardTasks.length; ++j) {
                    if (isSlotReady(slot, this.boardTasks[j]) && Game.activeSlots[slot] == this.boardTasks[j]) {
                        Game.noBoardTaskReady = false;
                    }
                }
            }
        }

        if (Game.needBlacksmithFlag) {
            for (slot = 0; slot < 5; ++slot) {
                for (j = 0; j < this.blacksmithTasks.length; ++j) {
                    if (isSlotReady(slot, this.blacksmithTasks[j]) && Game.activeSlots[slot] == this.blacksmithTasks[j]) {
                        Game.noBlacksmithTaskReady = false;
                    }
                }
            }
        }

    }

    /**
     * Moves the task offered in row into the first free active slot (0), records it in
     * Game.taskHistory and marks the row taken with -1. A taken row does nothing; with all five
     * slots filled the task stays offered.
     */
    private void acceptTask(int row) {
        if (Game.taskSlots[row] != -1) {
            if (Game.activeSlots[0] == 0) {
                Game.activeSlots[0] = Game.taskSlots[row];
                // The pre-increment writes one past the old historyCount: starting from 0, the
                // entry goes to index 1 and historyCount becomes 1.
                Game.taskHistory[++Game.historyCount] = Game.taskSlots[row];
                Game.taskSlots[row] = -1;
            } else if (Game.activeSlots[1] == 0) {
                Game.activeSlots[1] = Game.taskSlots[row];
                Game.taskHistory[++Game.historyCount] = Game.taskSlots[row];
                Game.taskSlots[row] = -1;
            } else if (Game.activeSlots[2] == 0) {
                Game.activeSlots[2] = Game.taskSlots[row];
                Game.taskHistory[++Game.historyCount] = Game.taskSlots[row];
                Game.taskSlots[row] = -1;
            } else if (Game.activeSlots[3] == 0) {
                Game.activeSlots[3] = Game.taskSlots[row];
                Game.taskHistory[++Game.historyCount] = Game.taskSlots[row];
                Game.taskSlots[row] = -1;
            } else if (Game.activeSlots[4] == 0) {
                Game.activeSlots[4] = Game.taskSlots[row];
                Game.taskHistory[++Game.historyCount] = Game.taskSlots[row];
                Game.taskSlots[row] = -1;
            }

            // Flags are rebuilt after every attempt on a live row, even when no slot was free and
            // nothing moved.
            resetRequirementFlags();
            this.refreshRequirementFlags();
        }
    }

    /**
     * Starting values for refreshRequirementFlags: no group needed, and every no-task-ready flag true
     * until a ready task clears it.
     */
    private static void resetRequirementFlags() {
        Game.needCookFlag = false;
        Game.noCookTaskReady = true;
        Game.needManInBlackFlag = false;
        Game.noManInBlackTaskReady = true;
        Game.noBlacksmithTaskReady = true;
        Game.needBlacksmithFlag = false;
        Game.noBoardTaskReady = true;
        Game.needBoardFlag = false;
    }

    /**
     * Sets textWidth to the default-font width of the name offered in row. It reads
     * Game.taskSlots, not activeSlots, so the held-list screens scroll with the width of an
     * offered name; ids 0 and -1 match no case and keep the old width.
     */
    private void measureTaskName(int row) {
        switch (Game.taskSlots[row]) {
            case 1:
                this.textWidth = this.font.stringWidth(this.noticeHide10);
                break;
            case 2:
                this.textWidth = this.font.stringWidth(this.noticeHide30);
                break;
            case 3:
                this.textWidth = this.font.stringWidth(this.noticeHide50);
                break;
            case 4:
                this.textWidth = this.font.stringWidth(this.noticeSmith10);
                break;
            case 5:
                this.textWidth = this.font.stringWidth(this.noticeSmith30);
                break;
            case 6:
                this.textWidth = this.font.stringWidth(this.noticeSmith50);
                break;
            case 7:
                this.textWidth = this.font.stringWidth(this.noticeCook10);
                break;
            case 8:
                this.textWidth = this.font.stringWidth(this.noticeCook20);
                break;
            case 9:
                this.textWidth = this.font.stringWidth(this.noticeCook30);
                break;
            case 10:
                this.textWidth = this.font.stringWidth(this.noticeBrave20);
                break;
            case 11:
                this.textWidth = this.font.stringWidth(this.noticeBrave40);
                break;
            case 12:
                this.textWidth = this.font.stringWidth(this.noticeBrave60);
                break;
            case 13:
                this.textWidth = this.font.stringWidth(this.noticeDragonScale20);
                break;
            case 14:
                this.textWidth = this.font.stringWidth(this.noticeDragonScale40);
                break;
            case 15:
                this.textWidth = this.font.stringWidth(this.noticeDragonScale60);
                break;
            case 16:
                this.textWidth = this.font.stringWidth(this.noticeFlyDragon20);
                break;
            case 17:
                this.textWidth = this.font.stringWidth(this.noticeFlyDragon40);
                break;
            case 18:
                this.textWidth = this.font.stringWidth(this.noticeFlyDragon60);
                break;
            case 19:
                this.textWidth = this.font.stringWidth(this.noticeBoneDragon20);
                break;
            case 20:
                this.textWidth = this.font.stringWidth(this.noticeBoneDragon40);
                break;
            case 21:
                this.textWidth = this.font.stringWidth(this.noticeBoneDragon60);
                break;
            case 22:
                this.textWidth = this.font.stringWidth(this.killBoarKing1);
                break;
            case 23:
                this.textWidth = this.font.stringWidth(this.killTreeDemon5);
                break;
            case 24:
                this.textWidth = this.font.stringWidth(this.killRedBat5);
                break;
            case 25:
                this.textWidth = this.font.stringWidth(this.killLionKing5);
                break;
            case 26:
                this.textWidth = this.font.stringWidth(this.killAngryDragon5);
                break;
            case 27:
                this.textWidth = this.font.stringWidth(this.killFuryDragon5);
                break;
            case 28:
                this.textWidth = this.font.stringWidth(this.killBoneKing1);
                break;
            case 29:
                this.textWidth = this.font.stringWidth(this.clearSkyTitle);
                break;
            case 30:
                this.textWidth = this.font.stringWidth(this.coinUpgrade2000);
                break;
            case 31:
                this.textWidth = this.font.stringWidth(this.coinUpgrade3000);
                break;
            case 32:
                this.textWidth = this.font.stringWidth(this.coinUpgrade5000);
                break;
            case 33:
                this.textWidth = this.font.stringWidth(this.coinUpgrade5000b);
                break;
            case 34:
                this.textWidth = this.font.stringWidth(this.coinUpgrade10000);
                break;
            case 35:
                this.textWidth = this.font.stringWidth(this.coinUpgrade3000b);
                break;
            case 36:
                this.textWidth = this.font.stringWidth(this.coinUpgrade20000);
                break;
            case 37:
                this.textWidth = this.font.stringWidth(this.coinUpgrade22000);
                break;
            case 38:
                this.textWidth = this.font.stringWidth(this.coinUpgrade25000);
                break;
            case 39:
                this.textWidth = this.font.stringWidth(this.coinUpgrade40000);
                break;
            case 40:
                this.textWidth = this.font.stringWidth(this.coinUpgrade50000);
                break;
            case 41:
                this.textWidth = this.font.stringWidth(this.killBoarKingName);
                break;
            case 42:
                this.textWidth = this.font.stringWidth(this.killIceScorpionName);
                break;
            case 43:
                this.textWidth = this.font.stringWidth(this.killLionKingName);
                break;
            case 44:
                this.textWidth = this.font.stringWidth(this.killUndergroundMonsterName);
                break;
            case 45:
                this.textWidth = this.font.stringWidth(this.killBoneKingName);
                break;
            case 46:
                this.textWidth = this.font.stringWidth(this.killEvilDragonName);
        }

    }

    /**
     * Key handler for the offered list. In state 0, key -6 opens the detail view, -1 and -2 move
     * the selection with wrap-around and -5 accepts the selected row; state 1 reacts only to -7,
     * which goes back to the list.
     */
    public final void onKeyPrevNext(int keyCode) {
        switch (this.state) {
            case 0:
                if (keyCode == -6) {
                    this.state = 1;
                } else if (keyCode == -1) {
                    --this.selectedRow;
                    if (this.selectedRow < 0) {
                        this.selectedRow = 4;
                    }
                } else if (keyCode == -2) {
                    ++this.selectedRow;
                    if (this.selectedRow > 4) {
                        this.selectedRow = 0;
                    }
                }

                // Every case hands its own row number to acceptTask, so the switch works as
                // acceptTask(selectedRow) for rows 0 to 4.
                if (keyCode == -5) {
                    switch (this.selectedRow) {
                        case 0:
                            this.acceptTask(0);
                            break;
                        case 1:
                            this.acceptTask(1);
                            break;
                        case 2:
                            this.acceptTask(2);
                            break;
                        case 3:
                            this.acceptTask(3);
                            break;
                        case 4:
                            this.acceptTask(4);
                    }
                }

                // After any key in state 0, the selected row's name is measured and that row
                // becomes the only scrolling one. Measuring comes after accepting, so a row just
                // accepted, now -1, keeps the previous textWidth.
                switch (this.selectedRow) {
                    case 0:
                        this.measureTaskName(this.selectedRow);
                        this.activeRow0 = true;
                        this.activeRow1 = false;
                        this.activeRow2 = false;
                        this.activeRow3 = false;
                        this.activeRow4 = false;
                        break;
                    case 1:
                        this.measureTaskName(this.selectedRow);
                        this.activeRow0 = false;
                        this.activeRow1 = true;
                        this.activeRow2 = false;
                        this.activeRow3 = false;
                        this.activeRow4 = false;
                        break;
                    case 2:
                        this.measureTaskName(this.selectedRow);
                        this.activeRow0 = false;
                        this.activeRow1 = false;
                        this.activeRow2 = true;
                        this.activeRow3 = false;
                        this.activeRow4 = false;
                        break;
                    case 3:
                        this.measureTaskName(this.selectedRow);
                        this.activeRow0 = false;
                        this.activeRow1 = false;
                        this.activeRow2 = false;
                        this.activeRow3 = true;
                        this.activeRow4 = false;
                        break;
                    case 4:
                        this.measureTaskName(this.selectedRow);
                        this.activeRow0 = false;
                        this.activeRow1 = false;
                        this.activeRow2 = false;
                        this.activeRow3 = false;
                        this.activeRow4 = true;
                }
                break;
            case 1:
                // Selection and accepting work only in state 0; the detail view reacts to no key
                // but -7.
                if (keyCode == -7) {
                    this.state = 0;
                }
        }

    }

    /**
     * Key handler for the held list: -1 and -2 move the selection with wrap-around, and -5 submits
     * the selected slot if its task belongs to the group of Game.questStage and meets its
     * requirement. A success frees the slot, pays or charges, starts the success notice and
     * returns, so one press submits at most one task.
     */
    public final void onKeyAction(int keyCode) {
        if (keyCode == -1) {
            --this.selectedRow;
            if (this.selectedRow < 0) {
                this.selectedRow = 4;
            }
        } else if (keyCode == -2) {
            ++this.selectedRow;
            if (this.selectedRow > 4) {
                this.selectedRow = 0;
            }
        } else if (keyCode == -5) {
            // Each stage accepts only its own group, the same ids paintSlots highlights; a held
            // task of another group is passed over. Only stage 10 raises the failure notice when
            // nothing matches; stages 1 to 3 leave the switch without a notice.
            switch (Game.questStage) {
                case 1:
                    // Cook tasks pay 100, 400 or 750 through Game.adjustGold and change no
                    // Inventory count here.
                    if (Game.activeSlots[this.selectedRow] == 7 && meetsRequirement(7)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(100, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 8 && meetsRequirement(8)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(400, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 9 && meetsRequirement(9)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(750, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }
                    break;
                case 2:
                    if (Game.activeSlots[this.selectedRow] == 10 && meetsRequirement(10)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(100, 0, 0, true);
                        this.markSubmitOk();
                        // These tasks set the shared Game.killCount back to 0 on submission, so
                        // the next of tasks 10 to 12 counts from zero.
                        Game.killCount = 0;
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 11 && meetsRequirement(11)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(400, 0, 0, true);
                        this.markSubmitOk();
                        Game.killCount = 0;
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 12 && meetsRequirement(12)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(750, 0, 0, true);
                        this.markSubmitOk();
                        Game.killCount = 0;
                        return;
                    }

                    // Tasks 19 to 21 pay 300, 700 or 1000 and change no Inventory count here.
                    if (Game.activeSlots[this.selectedRow] == 19 && meetsRequirement(19)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(300, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 20 && meetsRequirement(20)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(700, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 21 && meetsRequirement(21)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1000, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }
                    break;
                case 3:
                    if (Game.activeSlots[this.selectedRow] == 4 && meetsRequirement(4)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(100, 0, 0, true);
                        Inventory.deadWoodBranches -= 10;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 5 && meetsRequirement(5)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(400, 0, 0, true);
                        // Tasks 4, 5 and 6 take the 10, 30 or 50 dead-wood branches they check for.
                        Inventory.deadWoodBranches -= 30;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 6 && meetsRequirement(6)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(750, 0, 0, true);
                        Inventory.deadWoodBranches -= 50;
                        this.markSubmitOk();
                        return;
                    }

                    // Scale tasks 13 to 18 take 20, 40 or 60 from the counter meetsRequirement
                    // just tested, so that counter can't drop below zero here. Example:
                    // materialFlyScale 45 with task 17 held passes the 40 test and ends at 5.
                    if (Game.activeSlots[this.selectedRow] == 13 && meetsRequirement(13)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(300, 0, 0, true);
                        Inventory.materialDragonScale -= 20;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 14 && meetsRequirement(14)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(700, 0, 0, true);
                        Inventory.materialDragonScale -= 40;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 15 && meetsRequirement(15)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1000, 0, 0, true);
                        Inventory.materialDragonScale -= 60;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 16 && meetsRequirement(16)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(300, 0, 0, true);
                        Inventory.materialFlyScale -= 20;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 17 && meetsRequirement(17)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(700, 0, 0, true);
                        Inventory.materialFlyScale -= 40;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 18 && meetsRequirement(18)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1000, 0, 0, true);
                        Inventory.materialFlyScale -= 60;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 29 && meetsRequirement(29)) {
                        // Each upgrade step raises stepValue and upgradeCount and marks its flag.
                        // Clearing upgradeBusy lets handleUpgradeKey offer the next step. Step 29
                        // costs no gold.
                        ++Game.stepValue;
                        Game.upgradeFlags[0] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        this.markSubmitOk();
                        return;
                    }

                    // Gold steps take from goldCount the amount meetsRequirement just asked for,
                    // so goldCount stays at or above zero through them. Example: 2500 gold with
                    // step 30 held passes the 2000 test and leaves 500.
                    if (Game.activeSlots[this.selectedRow] == 30 && meetsRequirement(30)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[1] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 2000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 31 && meetsRequirement(31)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[2] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 3000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 32 && meetsRequirement(32)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[3] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 5000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 33 && meetsRequirement(33)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[4] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 5000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 34 && meetsRequirement(34)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[5] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 10000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 35 && meetsRequirement(35)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[6] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 3000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 36 && meetsRequirement(36)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[7] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 20000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 37 && meetsRequirement(37)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[8] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 22000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 38 && meetsRequirement(38)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[9] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 25000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 39 && meetsRequirement(39)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[10] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 40000;
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 40 && meetsRequirement(40)) {
                        ++Game.stepValue;
                        Game.upgradeFlags[11] = true;
                        Game.upgradeBusy = false;
                        Game.activeSlots[this.selectedRow] = 0;
                        ++Game.upgradeCount;
                        Game.goldCount -= 50000;
                        this.markSubmitOk();
                        return;
                    }
                    break;
                // Stage 4 submits nothing from this screen; the press ends here without a notice.
                case 4:
                    return;
                // Board tasks: 1 to 3 pay 100, 400 or 750, kill tasks 22 to 28 pay 1000 to 3000 as
                // drawTaskDetail lists, and none changes an Inventory count here.
                case 10:
                    if (Game.activeSlots[this.selectedRow] == 1 && meetsRequirement(1)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(100, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 2 && meetsRequirement(2)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(400, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 3 && meetsRequirement(3)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(750, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 22 && meetsRequirement(22)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1000, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 23 && meetsRequirement(23)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1000, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 24 && meetsRequirement(24)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1000, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 25 && meetsRequirement(25)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1500, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 26 && meetsRequirement(26)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(1500, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 27 && meetsRequirement(27)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(2000, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    if (Game.activeSlots[this.selectedRow] == 28 && meetsRequirement(28)) {
                        Game.activeSlots[this.selectedRow] = 0;
                        Game.adjustGold(3000, 0, 0, true);
                        this.markSubmitOk();
                        return;
                    }

                    // Reached only in stage 10 when the selected slot holds no ready board task, a
                    // free slot included.
                    this.submitFailed = true;
                    this.failTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * Scrolls the name in the active row 1 pixel per frame to the left. Once its right end passes
     * x 26, it jumps back to offset 189. For example, with a 300-pixel name the reset comes when
     * the offset drops below -274. Inactive rows are held at offset 0. Every named row comes
     * through here each frame, so only the first call of a frame steps.
     */
    private void drawScrollingText(String text, Graphics graphics) {
        // The wrap test uses the selected offered task's width for every row, whatever text this
        // call draws.
        int width = this.textWidth;
        // Example: paintState with three named rows calls this three times in frame 7; the first
        // call finds scrolledFrame at 6, steps and stores 7, and the next two find 7 and step 0.
        int step = this.scrolledFrame == Game.frameCounter ? 0 : this.scrollSpeed;
        this.scrolledFrame = Game.frameCounter;
        if (this.activeRow0) {
            this.scrollX0 -= step;
            // Example: with a 150-pixel width the offset falls to -125 before the test passes,
            // then jumps to 189, bringing the text back in from x 216, just right of the 26 to 214
            // row clip.
            if (this.scrollX0 + width < 26) {
                this.scrollX0 = 189;
            }
        } else {
            // An inactive row goes back to offset 0 on every call, so leaving a row ends its
            // scroll and its name sits at x 27 again.
            this.scrollX0 = 0;
        }

        if (this.activeRow1) {
            this.scrollX1 -= step;
            if (this.scrollX1 + width < 26) {
                this.scrollX1 = 189;
            }
        } else {
            this.scrollX1 = 0;
        }

        if (this.activeRow2) {
            this.scrollX2 -= step;
            if (this.scrollX2 + width < 26) {
                this.scrollX2 = 189;
            }
        } else {
            this.scrollX2 = 0;
        }

        if (this.activeRow3) {
            this.scrollX3 -= step;
            if (this.scrollX3 + width < 26) {
                this.scrollX3 = 189;
            }
        } else {
            this.scrollX3 = 0;
        }

        if (this.activeRow4) {
            this.scrollX4 -= step;
            if (this.scrollX4 + width < 26) {
                this.scrollX4 = 189;
            }
        } else {
            this.scrollX4 = 0;
        }

        // The text goes to all five rows, each with its own offset; the caller's row clip decides
        // which copy shows, so calling this under the full clip would paint the name on every row.
        graphics.drawString(text, 27 + this.scrollX0, this.rowY[0], 0);
        graphics.drawString(text, 27 + this.scrollX1, this.rowY[1], 0);
        graphics.drawString(text, 27 + this.scrollX2, this.rowY[2], 0);
        graphics.drawString(text, 27 + this.scrollX3, this.rowY[3], 0);
        graphics.drawString(text, 27 + this.scrollX4, this.rowY[4], 0);
    }

    /**
     * Picks the text for taskId and scrolls it through drawScrollingText; ids outside 1 to 46,
     * such as a free slot's 0, draw nothing. The id-to-text mapping has to stay the same as in
     * measureTaskName and drawTaskDetail.
     */
    private void drawTaskName(int taskId, Graphics graphics) {
        switch (taskId) {
            case 1:
                this.drawScrollingText(this.noticeHide10, graphics);
                break;
            case 2:
                this.drawScrollingText(this.noticeHide30, graphics);
                break;
            case 3:
                this.drawScrollingText(this.noticeHide50, graphics);
                break;
            case 4:
                this.drawScrollingText(this.noticeSmith10, graphics);
                break;
            case 5:
                this.drawScrollingText(this.noticeSmith30, graphics);
                break;
            case 6:
                this.drawScrollingText(this.noticeSmith50, graphics);
                break;
            case 7:
                this.drawScrollingText(this.noticeCook10, graphics);
                break;
            case 8:
                this.drawScrollingText(this.noticeCook20, graphics);
                break;
            case 9:
                this.drawScrollingText(this.noticeCook30, graphics);
                break;
            case 10:
                this.drawScrollingText(this.noticeBrave20, graphics);
                break;
            case 11:
                this.drawScrollingText(this.noticeBrave40, graphics);
                break;
            case 12:
                this.drawScrollingText(this.noticeBrave60, graphics);
                break;
            case 13:
                this.drawScrollingText(this.noticeDragonScale20, graphics);
                break;
            case 14:
                this.drawScrollingText(this.noticeDragonScale40, graphics);
                break;
            case 15:
                this.drawScrollingText(this.noticeDragonScale60, graphics);
                break;
            case 16:
                this.drawScrollingText(this.noticeFlyDragon20, graphics);
                break;
            case 17:
                this.drawScrollingText(this.noticeFlyDragon40, graphics);
                break;
            case 18:
                this.drawScrollingText(this.noticeFlyDragon60, graphics);
                break;
            case 19:
                this.drawScrollingText(this.noticeBoneDragon20, graphics);
                break;
            case 20:
                this.drawScrollingText(this.noticeBoneDragon40, graphics);
                break;
            case 21:
                this.drawScrollingText(this.noticeBoneDragon60, graphics);
                break;
            case 22:
                this.drawScrollingText(this.killBoarKing1, graphics);
                break;
            case 23:
                this.drawScrollingText(this.killTreeDemon5, graphics);
                break;
            case 24:
                this.drawScrollingText(this.killRedBat5, graphics);
                break;
            case 25:
                this.drawScrollingText(this.killLionKing5, graphics);
                break;
            case 26:
                this.drawScrollingText(this.killAngryDragon5, graphics);
                break;
            case 27:
                this.drawScrollingText(this.killFuryDragon5, graphics);
                break;
            case 28:
                this.drawScrollingText(this.killBoneKing1, graphics);
                break;
            case 29:
                this.drawScrollingText(this.clearSkyTitle, graphics);
                break;
            case 30:
                this.drawScrollingText(this.coinUpgrade2000, graphics);
                break;
            case 31:
                this.drawScrollingText(this.coinUpgrade3000, graphics);
                break;
            case 32:
                this.drawScrollingText(this.coinUpgrade5000, graphics);
                break;
            case 33:
                this.drawScrollingText(this.coinUpgrade5000b, graphics);
                break;
            case 34:
                this.drawScrollingText(this.coinUpgrade10000, graphics);
                break;
            case 35:
                this.drawScrollingText(this.coinUpgrade3000b, graphics);
                break;
            case 36:
                this.drawScrollingText(this.coinUpgrade20000, graphics);
                break;
            case 37:
                this.drawScrollingText(this.coinUpgrade22000, graphics);
                break;
            case 38:
                this.drawScrollingText(this.coinUpgrade25000, graphics);
                break;
            case 39:
                this.drawScrollingText(this.coinUpgrade40000, graphics);
                break;
            case 40:
                this.drawScrollingText(this.coinUpgrade50000, graphics);
                break;
            case 41:
                this.drawScrollingText(this.killBoarKingName, graphics);
                break;
            case 42:
                this.drawScrollingText(this.killIceScorpionName, graphics);
                break;
            case 43:
                this.drawScrollingText(this.killLionKingName, graphics);
                break;
            case 44:
                this.drawScrollingText(this.killUndergroundMonsterName, graphics);
                break;
            case 45:
                this.drawScrollingText(this.killBoneKingName, graphics);
                break;
            case 46:
                this.drawScrollingText(this.killEvilDragonName, graphics);
        }

    }

    /**
     * True when the progress behind taskId reaches its goal: Inventory material and kill counters
     * for tasks 1 to 28, Game.mainDone for 29, Game.goldCount for 30 to 40 and a Game defeat flag
     * for 41 to 46. Any other id, 0 and -1 included, gives false.
     */
    private static boolean meetsRequirement(int taskId) {
        switch (taskId) {
            case 1:
                if (Inventory.boarSkins >= 10) {
                    return true;
                }
                break;
            case 2:
                if (Inventory.boarSkins >= 30) {
                    return true;
                }
                break;
            case 3:
                if (Inventory.boarSkins >= 50) {
                    return true;
                }
                break;
            case 4:
                if (Inventory.deadWoodBranches >= 10) {
                    return true;
                }
                break;
            case 5:
                if (Inventory.deadWoodBranches >= 30) {
                    return true;
                }
                break;
            case 6:
                if (Inventory.deadWoodBranches >= 50) {
                    return true;
                }
                break;
            case 7:
                if (Inventory.batWings >= 10) {
                    return true;
                }
                break;
            case 8:
                if (Inventory.batWings >= 20) {
                    return true;
                }
                break;
            case 9:
                if (Inventory.batWings >= 30) {
                    return true;
                }
                break;
            case 10:
                // Tasks 10-12 count Game.killCount, which their detail view shows as progress.
                if (Game.killCount >= 20) {
                    return true;
                }
                break;
            case 11:
                if (Game.killCount >= 40) {
                    return true;
                }
                break;
            case 12:
                if (Game.killCount >= 60) {
                    return true;
                }
                break;
            case 13:
                if (Inventory.materialDragonScale >= 20) {
                    return true;
                }
                break;
            case 14:
                if (Inventory.materialDragonScale >= 40) {
                    return true;
                }
                break;
            case 15:
                if (Inventory.materialDragonScale >= 60) {
                    return true;
                }
                break;
            case 16:
                if (Inventory.materialFlyScale >= 20) {
                    return true;
                }
                break;
            case 17:
                if (Inventory.materialFlyScale >= 40) {
                    return true;
                }
                break;
            case 18:
                if (Inventory.materialFlyScale >= 60) {
                    return true;
                }
                break;
            case 19:
                if (Inventory.materialDragonBone >= 20) {
                    return true;
                }
                break;
            case 20:
                if (Inventory.materialDragonBone >= 40) {
                    return true;
                }
                break;
            case 21:
                if (Inventory.materialDragonBone >= 60) {
                    return true;
                }
                break;
            case 22:
                // More than zero kills is the same as one or more, matching goal 1 in taskCounts
                // for tasks 22 and 28.
                if (Inventory.boarKingKills > 0) {
                    return true;
                }
                break;
            case 23:
                if (Inventory.treeKills >= 5) {
                    return true;
                }
                break;
            case 24:
                if (Inventory.redBatKills >= 5) {
                    return true;
                }
                break;
            case 25:
                if (Inventory.lionKingKills >= 5) {
                    return true;
                }
                break;
            case 26:
                if (Inventory.angryKills >= 5) {
                    return true;
                }
                break;
            case 27:
                if (Inventory.furyKills >= 5) {
                    return true;
                }
                break;
            case 28:
                if (Inventory.boneKills > 0) {
                    return true;
                }
                break;
            case 29:
                if (Game.mainDone) {
                    return true;
                }
                break;
            case 30:
                // Each gold step tests goldCount against the price onKeyAction charges for it, so
                // steps 32 and 33 both need 5000 and step 35 needs 3000, less than step 34 before
                // it.
                if (Game.goldCount >= 2000) {
                    return true;
                }
                break;
            case 31:
                if (Game.goldCount >= 3000) {
                    return true;
                }
                break;
            case 32:
                if (Game.goldCount >= 5000) {
                    return true;
                }
                break;
            case 33:
                if (Game.goldCount >= 5000) {
                    return true;
                }
                break;
            case 34:
                if (Game.goldCount >= 10000) {
                    return true;
                }
                break;
            case 35:
                if (Game.goldCount >= 3000) {
                    return true;
                }
                break;
            case 36:
                if (Game.goldCount >= 20000) {
                    return true;
                }
                break;
            case 37:
                if (Game.goldCount >= 22000) {
                    return true;
                }
                break;
            case 38:
                if (Game.goldCount >= 25000) {
                    return true;
                }
                break;
            case 39:
                if (Game.goldCount >= 40000) {
                    return true;
                }
                break;
            case 40:
                if (Game.goldCount >= 50000) {
                    return true;
                }
                break;
            case 41:
                // Tasks 41 to 46 pass on a Game boolean set outside this class; drawTaskDetail
                // shows them as 1/1 or 0/1.
                if (Game.boarKingDefeated) {
                    return true;
                }
                break;
            case 42:
                if (Game.iceScorpionDefeated) {
                    return true;
                }
                break;
            case 43:
                if (Game.lionKingDefeated) {
                    return true;
                }
                break;
            case 44:
                if (Game.iceMonsterDefeated) {
                    return true;
                }
                break;
            case 45:
                if (Game.boneDragonKingDefeated) {
                    return true;
                }
                break;
            case 46:
                if (Game.evilDragonKingDefeated) {
                    return true;
                }
        }

        // Reached for unknown ids and for every id whose test failed, since each case breaks out
        // when its test fails.
        return false;
    }

    /**
     * Draws the detail view for taskId in the small system font: tasks 1 to 28 get a scrolling
     * description, a have/need line, a hint and the reward, tasks 29 to 46 their text and one
     * progress line. Other ids draw nothing.
     */
    private void drawTaskDetail(int taskId, Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, 8));
        switch (taskId) {
            case 1:
                // Fixed layout for tasks 1 to 28, centred on x 120 with anchor 33: description
                // heading at 45, requirement heading at 125 with the count at 140, hint heading at
                // 155 with the hint from 165, reward heading at 230 and reward at 250.
                graphics.drawString("任务说明", 120, 45, 33);
                // The description is clipped to x 54 to 186 and y 45 to 94, so as scrollPos falls
                // the text rises through this window and leaves at its top.
                graphics.setClip(54, 45, 133, 50);
                // Wrap width is 20 plus 19 tile widths: 5-pixel tiles give 65 + 100 - 50 = 115
                // pixels.
                drawWrapped(graphics, this.noticeHide10, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                // scrollPos takes the values 50 down to 11, one per paint, then returns to 50: a
                // 40-paint cycle that every task shares, since it is one field.
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                // Have/need line: the counter meetsRequirement tests, then taskCounts[id - 1].
                // Example: 12 boarSkins on task 1 shows 12/10.
                graphics.drawString("" + Inventory.boarSkins + "/" + this.taskCounts[0], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBoarHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                // The reward is a literal matching the amount onKeyAction passes to
                // Game.adjustGold for this id; both must change together.
                graphics.drawString("100金币", 120, 250, 33);
                break;
            case 2:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeHide30, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.boarSkins + "/" + this.taskCounts[1], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBoarHint2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("400金币", 120, 250, 33);
                break;
            case 3:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeHide50, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.boarSkins + "/" + this.taskCounts[2], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBoarHint3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("750金币", 120, 250, 33);
                break;
            case 4:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeSmith10, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.deadWoodBranches + "/" + this.taskCounts[3], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapTreeHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("100金币", 120, 250, 33);
                break;
            case 5:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeSmith30, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.deadWoodBranches + "/" + this.taskCounts[4], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapTreeHint2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("400金币", 120, 250, 33);
                break;
            case 6:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeSmith50, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.deadWoodBranches + "/" + this.taskCounts[5], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapTreeHint3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("750金币", 120, 250, 33);
                break;
            case 7:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeCook10, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.batWings + "/" + this.taskCounts[6], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBatHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("100金币", 120, 250, 33);
                break;
            case 8:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeCook20, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.batWings + "/" + this.taskCounts[7], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBatHint2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("400金币", 120, 250, 33);
                break;
            case 9:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeCook30, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.batWings + "/" + this.taskCounts[8], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBatHint3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("750金币", 120, 250, 33);
                break;
            case 10:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeBrave20, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                // Tasks 10 to 12 show Game.killCount, which onKeyAction sets back to 0 after each
                // of them is submitted.
                graphics.drawString("" + Game.killCount + "/" + this.taskCounts[9], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBatNormal, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("100金币", 120, 250, 33);
                break;
            case 11:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeBrave40, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Game.killCount + "/" + this.taskCounts[10], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBatNormal2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("400金币", 120, 250, 33);
                break;
            case 12:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeBrave60, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Game.killCount + "/" + this.taskCounts[11], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapBatNormal3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("750金币", 120, 250, 33);
                break;
            case 13:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeDragonScale20, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialDragonScale + "/" + this.taskCounts[12], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFireDragonHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("300金币", 120, 250, 33);
                break;
            case 14:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeDragonScale40, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialDragonScale + "/" + this.taskCounts[13], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFireDragonHint2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励金币", 120, 230, 33);
                graphics.drawString("700", 120, 250, 33);
                break;
            case 15:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeDragonScale60, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialDragonScale + "/" + this.taskCounts[14], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFireDragonHint3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1000金币", 120, 250, 33);
                break;
            case 16:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeFlyDragon20, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialFlyScale + "/" + this.taskCounts[15], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFlyDragonHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("300金币", 120, 250, 33);
                break;
            case 17:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeFlyDragon40, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialFlyScale + "/" + this.taskCounts[16], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFlyDragonHint2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("700金币", 120, 250, 33);
                break;
            case 18:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeFlyDragon60, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialFlyScale + "/" + this.taskCounts[17], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFlyDragonHint3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1000金币", 120, 250, 33);
                break;
            case 19:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeBoneDragon20, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialDragonBone + "/" + this.taskCounts[18], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.boneDragonHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("300金币", 120, 250, 33);
                break;
            case 20:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeBoneDragon40, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialDragonBone + "/" + this.taskCounts[19], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.boneDragonHint2, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("700金币", 120, 250, 33);
                break;
            case 21:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.noticeBoneDragon60, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.materialDragonBone + "/" + this.taskCounts[20], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.boneDragonHint3, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1000金币", 120, 250, 33);
                break;
            case 22:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killBoarKing1, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                // Kill tasks show their Inventory kill counter over 1 or 5; the count can pass the
                // goal, as in 3/1.
                graphics.drawString("" + Inventory.boarKingKills + "/" + this.taskCounts[21], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.firstLevelHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1000金币", 120, 250, 33);
                break;
            case 23:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killTreeDemon5, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.treeKills + "/" + this.taskCounts[22], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapTreeHint4, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1000金币", 120, 250, 33);
                break;
            case 24:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killRedBat5, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.redBatKills + "/" + this.taskCounts[23], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.secondLevelHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1000金币", 120, 250, 33);
                break;
            case 25:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killLionKing5, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.lionKingKills + "/" + this.taskCounts[24], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapLionHint4, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1500金币", 120, 250, 33);
                break;
            case 26:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killAngryDragon5, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.angryKills + "/" + this.taskCounts[25], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFireDragonHint4, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("1500金币", 120, 250, 33);
                break;
            case 27:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killFuryDragon5, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.furyKills + "/" + this.taskCounts[26], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.mapFuryDragonHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("2000金币", 120, 250, 33);
                break;
            case 28:
                graphics.drawString("任务说明", 120, 45, 33);
                graphics.setClip(54, 45, 133, 50);
                drawWrapped(graphics, this.killBoneKing1, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, this.scrollPos, 15);
                --this.scrollPos;
                if (this.scrollPos <= 10) {
                    this.scrollPos = 50;
                }

                graphics.setClip(0, 0, 240, 320);
                graphics.drawString("材料需求", 120, 125, 33);
                graphics.drawString("" + Inventory.boneKills + "/" + this.taskCounts[27], 120, 140, 33);
                graphics.drawString("任务提示", 120, 155, 33);
                drawWrapped(graphics, this.finalBoneKingHint, 65 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 165, 15);
                graphics.drawString("任务奖励", 120, 230, 33);
                graphics.drawString("3000金币", 120, 250, 33);
                break;
            case 29:
                // Upgrade steps and tasks 41 to 46 use a shorter layout with no clip or scrolling:
                // text from x 54 and y 100, wrapped 10 pixels narrower than the description (105
                // pixels with 5-pixel tiles), and one progress line at y 167.
                drawWrapped(graphics, this.clearSkyTitle, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                if (Game.mainDone) {
                    // Step 29 shows whether Game.mainDone is set rather than a count.
                    graphics.drawString("通关/通关", 120, 167, 33);
                    break;
                }

                graphics.drawString("未通关/通关", 120, 167, 33);
                break;
            case 30:
                drawWrapped(graphics, this.coinUpgrade2000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                // Gold steps show goldCount over the price, a literal equal to the threshold
                // meetsRequirement uses for the same id.
                graphics.drawString("" + Game.goldCount + "/" + 2000, 120, 167, 33);
                break;
            case 31:
                drawWrapped(graphics, this.coinUpgrade3000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 3000, 120, 167, 33);
                break;
            case 32:
                drawWrapped(graphics, this.coinUpgrade5000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 5000, 120, 167, 33);
                break;
            case 33:
                drawWrapped(graphics, this.coinUpgrade5000b, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 5000, 120, 167, 33);
                break;
            case 34:
                drawWrapped(graphics, this.coinUpgrade10000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 10000, 120, 167, 33);
                break;
            case 35:
                drawWrapped(graphics, this.coinUpgrade3000b, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 3000, 120, 167, 33);
                break;
            case 36:
                drawWrapped(graphics, this.coinUpgrade20000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 20000, 120, 167, 33);
                break;
            case 37:
                drawWrapped(graphics, this.coinUpgrade22000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 22000, 120, 167, 33);
                break;
            case 38:
                drawWrapped(graphics, this.coinUpgrade25000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 25000, 120, 167, 33);
                break;
            case 39:
                drawWrapped(graphics, this.coinUpgrade40000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 40000, 120, 167, 33);
                break;
            case 40:
                drawWrapped(graphics, this.coinUpgrade50000, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                graphics.drawString("" + Game.goldCount + "/" + 50000, 120, 167, 33);
                break;
            case 41:
                drawWrapped(graphics, this.killBoarKingName, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                // Defeat tasks show 1/1 once their Game boolean is set, otherwise 0/1.
                if (Game.boarKingDefeated) {
                    graphics.drawString("1/1", 120, 167, 33);
                    break;
                }

                graphics.drawString("0/1", 120, 167, 33);
                break;
            case 42:
                drawWrapped(graphics, this.killIceScorpionName, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                if (Game.iceScorpionDefeated) {
                    graphics.drawString("1/1", 120, 167, 33);
                    break;
                }

                graphics.drawString("0/1", 120, 167, 33);
                break;
            case 43:
                drawWrapped(graphics, this.killLionKingName, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                if (Game.lionKingDefeated) {
                    graphics.drawString("1/1", 120, 167, 33);
                    break;
                }

                graphics.drawString("0/1", 120, 167, 33);
                break;
            case 44:
                drawWrapped(graphics, this.killUndergroundMonsterName, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                if (Game.iceMonsterDefeated) {
                    graphics.drawString("1/1", 120, 167, 33);
                    break;
                }

                graphics.drawString("0/1", 120, 167, 33);
                break;
            case 45:
                drawWrapped(graphics, this.killBoneKingName, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                if (Game.boneDragonKingDefeated) {
                    graphics.drawString("1/1", 120, 167, 33);
                    break;
                }

                graphics.drawString("0/1", 120, 167, 33);
                break;
            case 46:
                drawWrapped(graphics, this.killEvilDragonName, 55 + this.frameTileImage.getWidth() * 20 - (45 + this.frameTileImage.getWidth()), 54, 100, 15);
                if (Game.evilDragonKingDefeated) {
                    graphics.drawString("1/1", 120, 167, 33);
                    break;
                }

                graphics.drawString("0/1", 120, 167, 33);
        }

    }

    static {
        // Runs once when the class is loaded; the font it fetches is not stored.
        Font.getDefaultFont();
    }
}
