/*
 * Draws and drives a 4-by-5 item grid in which Inventory.itemGrid holds an item id per slot, or -1
 * for empty, while the counts live in separate Inventory fields, one per id. The constructor loads
 * the images, and paint redraws the frame, icons, counts, selection highlight, item dialog and
 * bind messages on every call. The static handleKey moves the selection, uses the selected item,
 * or runs a three-row dialog whose rows use, bind or close. Selection, dialog row, menuState and
 * message flags are static and shared by handleKey and paint, so input shows up on the next paint.
 * addItem places new ids, and painting a slot whose count has reached zero clears it back to -1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Everything handleKey and addItem touch is static, so both run without any ItemPanel being built;
 * only painting needs an instance and its images.
 */
public final class ItemPanel {
    /**
     * Display names follow item ids in field order, from id 0 here to id 17 for
     * largeBlueBottleName. drawSelectedItemName picks one of them. The potion names carry the same
     * amounts handleKey passes on, such as id 1 showing 50 HP and calling useHealthBottle(50, 0).
     */
    private String lionTailName = "狮子的尾巴";
    private String smallBloodBottleName = "血瓶小(恢复50HP)";
    private String smallRageBottleName = "怒气小(增加10点怒气)";
    private String smallBlueBottleName = "蓝瓶小(恢复30mp)";
    private String batWingsName = "蝙蝠的翅膀";
    private String wildBoarSkinName = "野猪皮";
    private String townReturnScrollName = "回城卷";
    private String randomScrollName = "随机卷";
    private String deadWoodBranchName = "枯木枝";
    private String boneDragonSkullName = "骨龙的头骨";
    private String dragonScaleName = "龙鳞";
    private String flyingDragonScaleName = "飞龙鳞";
    private String mediumBloodBottleName = "血瓶中(恢复100HP)";
    private String mediumRageBottleName = "怒气中(增加30点怒气)";
    private String mediumBlueBottleName = "蓝瓶中(恢复60mp)";
    private String largeBloodBottleName = "血瓶大(恢复200HP)";
    private String largeRageBottleName = "怒气大(增加50点怒气)";
    private String largeBlueBottleName = "蓝瓶大(恢复100mp)";

    /**
     * All twenty images are loaded in the constructor and set to null by releaseImages. paint
     * dereferences them without checks, so it needs a panel whose images are still loaded.
     */
    private Image itemIcons;
    private Image barTileBottom;
    private Image slotHighlight;
    private Image dialogBackground;
    private Image dialogLabels;
    private Image dialogCursor;
    private Image dialogButton;
    private Image barTileTop;
    private Image barTileTopEdge;
    private Image sideTile;
    private Image cornerLeft;
    private Image cornerLeftMid;
    private Image slotImage;
    private Image sideFrameTop;
    private Image sideFrameTopRight;
    private Image sideFrameBottomLeft;
    private Image sideFrameBottomRight;
    private Image horizontalTile;
    private Image verticalTile;
    /**
     * Digit strip cut into 7-by-10 frames; drawSlotCount picks the frame by the digit's value, 0
     * to 9.
     */
    private Image digitImage;
    /**
     * Subtracted from the y of every frame, bar and button piece in paint, but not from slots,
     * icons, counts or the highlight, so it shifts only the surrounding frame. Nothing in this
     * class changes it from 20.
     */
    private int scrollOffset = 20;
    private int spareCounter = 0;
    /**
     * Dialog row under the cursor: 0 uses the item, 1 binds it, 2 closes. handleKey wraps it
     * within 0..2 and never resets it when the dialog opens.
     */
    private static int dialogCursorRow;
    /**
     * 0 while moving through the grid, 1 while the item dialog is open. Unlike the other state
     * fields it is package-private rather than private.
     */
    static int menuState = 0;
    /**
     * Selected slot, row 0..3 and column 0..4. Only handleKey changes these, and it wraps both, so
     * they stay valid indexes into itemGrid.
     */
    private static int selectedRow = 0;
    private static int selectedColumn = 0;
    /**
     * Both bind message flags are timed from the single messageStartTime and cleared by paint once
     * 400 ms have passed.
     */
    private static boolean showBindSuccess;
    private static boolean showBindFailure;
    /**
     * Stamped by handleKey whenever either bind message is raised, so a new message restarts the
     * 400 ms for both flags.
     */
    private static long messageStartTime;
    /**
     * boundHealthSize starts at 2, the value bound for the large health potion, and boundItemId
     * starts at 17, the large blue potion id. So large potions are bound before the player binds
     * anything.
     */
    public static int boundHealthSize = 2;
    public static int boundItemId = 17;

    /**
     * Loads every image first, then runs the same icon, name and count drawing as paint against
     * Game.graphics. Because drawSlot runs here too, any slot whose count is already zero is
     * cleared to -1 while the panel is built. An exception anywhere in the block ends it silently,
     * leaving the images not yet loaded as null.
     */
    ItemPanel() {
        try {
            this.digitImage = Game.loadImage("/game/j57.png");
            this.itemIcons = Game.loadImage("/game/j66.png");
            this.barTileBottom = Game.loadImage("/game/j67.png");
            this.slotHighlight = Game.loadImage("/game/j100.png");
            this.dialogBackground = Game.loadImage("/game/j101.png");
            this.dialogLabels = Game.loadImage("/game/j55.png");
            this.dialogCursor = Game.loadImage("/game/j102.png");
            this.dialogButton = Game.loadImage("/game/j68.png");
            this.barTileTop = Game.loadImage("/game/j69.png");
            this.barTileTopEdge = Game.loadImage("/game/j70.png");
            this.sideTile = Game.loadImage("/game/j73.png");
            this.cornerLeft = Game.loadImage("/game/j74.png");
            this.cornerLeftMid = Game.loadImage("/game/j75.png");
            this.slotImage = Game.loadImage("/game/j76.png");
            this.sideFrameTop = Game.loadImage("/game/j77.png");
            this.sideFrameTopRight = Game.loadImage("/game/j78.png");
            this.sideFrameBottomLeft = Game.loadImage("/game/j79.png");
            this.sideFrameBottomRight = Game.loadImage("/game/j80.png");
            this.horizontalTile = Game.loadImage("/game/j81.png");
            this.verticalTile = Game.loadImage("/game/j82.png");

            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 5; ++col) {
                    if (Inventory.itemGrid[row][col] != -1) {
                        // The icon sits 4 pixels right of and 3 pixels below the slot image's
                        // origin that paint uses, for example x = 1 + w + w/2 + w*col against -3 +
                        // w + w/2 + w*col.
                        GraphicsUtil.drawImageClipped(this.itemIcons,
                                1 + this.slotImage.getWidth() + this.slotImage.getWidth() / 2
                                        + this.slotImage.getWidth() * col,
                                9 + (320 - this.slotImage.getHeight()) / 4 + row * this.slotImage.getHeight(), 22, 24,
                                Inventory.itemGrid[row][col], Game.graphics);
                        this.drawSelectedItemName(Game.graphics);
                    }

                    this.drawSlot(row, col, Game.graphics);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops this panel's references to all twenty images. The name strings and all static state
     * are kept, so a panel built later shows the same selection and dialog state.
     */
    public final void releaseImages() {
        this.digitImage = null;
        this.itemIcons = null;
        this.barTileBottom = null;
        this.slotHighlight = null;
        this.dialogBackground = null;
        this.dialogLabels = null;
        this.dialogCursor = null;
        this.barTileTop = null;
        this.dialogButton = null;
        this.barTileTopEdge = null;
        this.sideTile = null;
        this.cornerLeft = null;
        this.cornerLeftMid = null;
        this.slotImage = null;
        this.sideFrameTop = null;
        this.sideFrameTopRight = null;
        this.sideFrameBottomLeft = null;
        this.sideFrameBottomRight = null;
        this.horizontalTile = null;
        this.verticalTile = null;
    }

    /**
     * Draws back to front, so later pieces cover earlier ones: the bar strips, left corner pieces,
     * side-tile columns, inner frame, grid, bar end tiles and buttons, highlight, and last the
     * dialog and bind messages. Every position is worked out from image sizes on each call, so an
     * image of a different size moves everything laid out from it.
     */
    public final void paint(Graphics graphics) {
        // Both strips step by horizontalTile's width while drawing barTileTop and barTileTopEdge,
        // and the edge strip lies 40 pixels below the top strip, 110 minus 70.
        for (int index = 0; index < 29; ++index) {
            graphics.drawImage(this.barTileTop,
                    -4 + this.barTileTop.getWidth() + this.cornerLeft.getWidth() / 3 + this.horizontalTile.getWidth()
                            * index,
                    70 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                            .getHeight() - this.scrollOffset,
                    0);
            graphics.drawImage(this.barTileTopEdge,
                    -4 + this.barTileTop.getWidth() + this.cornerLeft.getWidth() / 3 + this.horizontalTile.getWidth()
                            * index,
                    110 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                            .getHeight() - this.scrollOffset,
                    0);
        }

        // This lower strip steps by barTileTop's own width, so drawing from index 28 down gives
        // the same result as drawing upward. It lies 51 pixels plus barTileBottom's height below
        // the first strip: 117 + 4 minus 70.
        for (int index = 28; index >= 0; --index) {
            graphics.drawImage(this.barTileTop,
                    this.cornerLeft.getWidth() / 3 + this.barTileTop.getWidth() * index + 1,
                    117 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                            .getHeight() + this.barTileBottom.getHeight() + 4 - this.scrollOffset,
                    0);
        }

        // cornerLeftMid is placed one of its own widths right of cornerLeft's x, and both share
        // the same top edge, 50 minus scrollOffset.
        graphics.drawImage(this.cornerLeft, this.cornerLeft.getWidth() / 3, 50 - this.scrollOffset, 0);
        graphics.drawImage(this.cornerLeftMid, this.cornerLeft.getWidth() / 3 + this.cornerLeftMid.getWidth(),
                50 - this.scrollOffset, 0);

        // Two columns of 30 sideTile copies 7 pixels apart, so the last copy starts 203 pixels
        // below the first. The first starts one pixel above cornerLeft's bottom edge. The right
        // column sits 3 pixels inside the right end of cornerLeftMid.
        for (int index = 0; index < 30; ++index) {
            graphics.drawImage(this.sideTile,
                    this.cornerLeft.getWidth() / 3 + (this.cornerLeftMid.getWidth() << 1) - 3,
                    this.cornerLeft.getHeight() + 49 + index * 7 - this.scrollOffset, 0);
            graphics.drawImage(this.sideTile, this.cornerLeft.getWidth() / 3,
                    this.cornerLeft.getHeight() + 49 + index * 7 - this.scrollOffset, 0);
        }

        // Inner frame top corners: sideFrameTop on the left and sideFrameTopRight past 24
        // horizontal tiles, both with their bottom edge 63 pixels below cornerLeft's height.
        graphics.drawImage(this.sideFrameTop,
                5 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3 - this.sideFrameTop.getWidth(),
                63 + this.cornerLeft.getHeight() - this.sideFrameTop.getHeight() - this.scrollOffset, 0);
        graphics.drawImage(this.sideFrameTopRight,
                -2 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3 + this.sideFrameTop.getWidth()
                        + this.horizontalTile.getWidth() * 24,
                63 + this.cornerLeft.getHeight() - this.sideFrameTop.getHeight() - this.scrollOffset, 0);

        // 22 verticalTile copies per side step by sideFrameTop's height less 2, so adjacent copies
        // overlap by 2 pixels when verticalTile is as tall as sideFrameTop. The bottom corners and
        // bottom edge below are placed from the 21st step of this same spacing.
        for (int index = 0; index < 22; ++index) {
            graphics.drawImage(this.verticalTile,
                    5 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3 - this.sideFrameTop.getWidth(),
                    63 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * index - this.scrollOffset,
                    0);
            graphics.drawImage(this.verticalTile, -3 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3
                            + this.sideFrameTop.getWidth() + this.horizontalTile.getWidth() * 24 + this.verticalTile
                            .getWidth(),
                    63 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * index - this.scrollOffset,
                    0);
        }

        // The left bottom corner starts 1 pixel below the last vertical tile's top. The right one
        // starts verticalTile's height minus 5 pixels below it.
        graphics.drawImage(this.sideFrameBottomLeft,
                5 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3 - this.sideFrameTop.getWidth(),
                64 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 - this.scrollOffset, 0);
        graphics.drawImage(this.sideFrameBottomRight,
                -2 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3 + this.sideFrameTop.getWidth()
                        + this.horizontalTile.getWidth() * 24,
                58 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                        .getHeight() - this.scrollOffset, 0);

        // 24 horizontal tiles run level with the top corners. Another 24 run along the bottom,
        // placed horizontalTile's height below the last vertical step.
        for (int index = 0; index < 24; ++index) {
            graphics.drawImage(this.horizontalTile, -2 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3
                            + this.sideFrameTop.getWidth() + this.horizontalTile.getWidth() * index,
                    63 + this.cornerLeft.getHeight() - this.sideFrameTop.getHeight() - this.scrollOffset, 0);
            graphics.drawImage(this.horizontalTile, -2 + this.slotImage.getWidth() + this.slotImage.getWidth() / 3
                            + this.sideFrameTop.getWidth() + this.horizontalTile.getWidth() * index,
                    63 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21
                            + this.horizontalTile.getHeight() - this.scrollOffset,
                    0);
        }

        // Per slot, in this order: icon, selected name, count digits, then the slot image on top
        // of them. The count step may set the slot to -1 during this pass, and the change is seen
        // from the next paint.
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 5; ++col) {
                if (Inventory.itemGrid[row][col] != -1) {
                    // The item id is also used as the frame index into itemIcons, where each
                    // frame is 22 by 24 pixels.
                    GraphicsUtil.drawImageClipped(this.itemIcons,
                            1 + this.slotImage.getWidth() + this.slotImage.getWidth() / 2
                                    + this.slotImage.getWidth() * col,
                            9 + (320 - this.slotImage.getHeight()) / 4 + row * this.slotImage.getHeight(), 22, 24,
                            Inventory.itemGrid[row][col], graphics);
                    // Called once per occupied slot, and it draws the same selected-slot name each
                    // time; when every slot is -1 no name is drawn.
                    this.drawSelectedItemName(graphics);
                }

                this.drawSlot(row, col, graphics);
                // Slot origin example: with a 24-pixel-wide slot, column 2 lands at -3 + 24 + 12 +
                // 48 = 81. The y starts at a quarter of 320 minus the slot height, plus 6, then
                // steps one slot height per row.
                graphics.drawImage(this.slotImage,
                        -3 + this.slotImage.getWidth() + this.slotImage.getWidth() / 2 + this.slotImage.getWidth()
                                * col,
                        6 + (320 - this.slotImage.getHeight()) / 4 + row * this.slotImage.getHeight(), 0);
            }
        }

        // Both end tiles sit on the lower bar at the same y, one near the left corner and one
        // flush against the right side column's inner end.
        graphics.drawImage(this.barTileBottom, 3 + this.cornerLeft.getWidth() / 3,
                118 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                        .getHeight() - this.scrollOffset, 0);
        graphics.drawImage(this.barTileBottom,
                this.cornerLeft.getWidth() / 3 + (this.cornerLeftMid.getWidth() << 1) - 3 - this.barTileBottom
                        .getWidth(), 118 + this.cornerLeft.getHeight()
                        + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile.getHeight() - this.scrollOffset,
                0);
        // dialogButton frame 0 goes on the left end tile and frame 1 on the right. Each is 30 by
        // 16, set 9 pixels in from its end tile's x and 4 pixels below its top.
        GraphicsUtil.drawImageClipped(this.dialogButton, 12 + this.cornerLeft.getWidth() / 3,
                122 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                        .getHeight() - this.scrollOffset, 30, 16, 0, graphics);
        GraphicsUtil.drawImageClipped(this.dialogButton,
                9 + this.cornerLeft.getWidth() / 3 + (this.cornerLeftMid.getWidth() << 1) - 3 - this.barTileBottom
                        .getWidth(),
                122 + this.cornerLeft.getHeight() + (this.sideFrameTop.getHeight() - 2) * 21 + this.verticalTile
                        .getHeight() - this.scrollOffset, 30, 16, 1, graphics);
        // The y reduces to 6 + (320 - height)/4 + row * height, the same origin as the slot image,
        // so the highlight frames the slot chosen by handleKey.
        graphics.drawImage(this.slotHighlight,
                -3 + this.slotImage.getWidth() + this.slotImage.getWidth() / 2 + this.slotImage.getWidth()
                        * selectedColumn,
                9 + (320 - this.slotImage.getHeight()) / 4 + selectedRow * this.slotImage.getHeight() - 3, 0);
        // White is set once here for the strings drawn in both branches of the switch.
        graphics.setColor(255, 255, 255);
        // Case 1 has no break, so with the dialog open the bind messages are drawn over it as
        // well; in any other state only the messages are drawn.
        switch (menuState) {
        case 1:
            // Backing panel at the dialog's left x, 93 by 75 pixels. The 0 * height term leaves
            // its y at 100, the top row's y.
            GraphicsUtil.fadeRect(graphics, (240 - this.dialogBackground.getWidth()) / 2,
                    100 + 0 * this.dialogBackground.getHeight(), 93, 75, 0, 210);

            for (int index = 0; index < 3; ++index) {
                // Frames 4, 5 and 6 of dialogLabels label the three dialog rows from top to
                // bottom.
                GraphicsUtil.drawImageClipped(this.dialogLabels,
                        -16 + (240 - this.dialogBackground.getWidth()) / 2 + this.dialogBackground.getWidth() / 2,
                        105 + index * this.dialogBackground.getHeight(), 34, 16, index + 4, graphics);
                // Each row background is horizontally centred on the 240-pixel width and stacked
                // one background height apart from y 100. Each row's label is drawn first, centred
                // on the row, with its left edge 16 pixels left of the centre.
                graphics.drawImage(this.dialogBackground, (240 - this.dialogBackground.getWidth()) / 2,
                        100 + index * this.dialogBackground.getHeight(), 0);
            }

            // The cursor shares the origin of the row background it marks, so dialogCursorRow 2
            // puts it two background heights below y 100.
            graphics.drawImage(this.dialogCursor, (240 - this.dialogBackground.getWidth()) / 2,
                    100 + dialogCursorRow * this.dialogBackground.getHeight(), 0);
        default:
            // Each paint draws the message, then clears its flag once 400 ms have passed since
            // handleKey stamped messageStartTime. The frame that clears it still draws it, and the
            // flag stays set for as long as paint is not called.
            if (showBindFailure) {
                GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
                // Anchor 33 is HCENTER | BOTTOM, so the text is centred on x 120 with its bottom
                // at y 122, inside the 65..180 by 99..127 box.
                graphics.drawString("<不能进行绑定>", 120, 122, 33);
                if (System.currentTimeMillis() - messageStartTime >= 400L) {
                    showBindFailure = false;
                }
            }

            if (showBindSuccess) {
                GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
                graphics.drawString("<绑定成功>", 120, 122, 33);
                if (System.currentTimeMillis() - messageStartTime >= 400L) {
                    showBindSuccess = false;
                }
            }
        }
    }

    /**
     * Looks up the name by the id in the selected slot, not the slot being drawn, so -1 or any id
     * above 17 draws nothing. Text is centred on x 120 with its bottom at y 232.
     */
    private void drawSelectedItemName(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        switch (Inventory.itemGrid[selectedRow][selectedColumn]) {
        case 0:
            graphics.drawString(this.lionTailName, 120, 232, 33);
            return;
        case 1:
            graphics.drawString(this.smallBloodBottleName, 120, 232, 33);
            return;
        case 2:
            graphics.drawString(this.smallRageBottleName, 120, 232, 33);
            return;
        case 3:
            graphics.drawString(this.smallBlueBottleName, 120, 232, 33);
            return;
        case 4:
            graphics.drawString(this.batWingsName, 120, 232, 33);
            return;
        case 5:
            graphics.drawString(this.wildBoarSkinName, 120, 232, 33);
            return;
        case 6:
            graphics.drawString(this.townReturnScrollName, 120, 232, 33);
            return;
        case 7:
            graphics.drawString(this.randomScrollName, 120, 232, 33);
            return;
        case 8:
            graphics.drawString(this.deadWoodBranchName, 120, 232, 33);
            return;
        case 9:
            graphics.drawString(this.boneDragonSkullName, 120, 232, 33);
            return;
        case 10:
            graphics.drawString(this.dragonScaleName, 120, 232, 33);
            return;
        case 11:
            graphics.drawString(this.flyingDragonScaleName, 120, 232, 33);
            return;
        case 12:
            graphics.drawString(this.mediumBloodBottleName, 120, 232, 33);
            return;
        case 13:
            graphics.drawString(this.mediumRageBottleName, 120, 232, 33);
            return;
        case 14:
            graphics.drawString(this.mediumBlueBottleName, 120, 232, 33);
            return;
        case 15:
            graphics.drawString(this.largeBloodBottleName, 120, 232, 33);
            return;
        case 16:
            graphics.drawString(this.largeRageBottleName, 120, 232, 33);
            return;
        case 17:
            graphics.drawString(this.largeBlueBottleName, 120, 232, 33);
        default:
        }
    }

    // Key codes: -1 up, -2 down, -3 left, -4 right, -5 confirm, -6 open the item dialog.
    public static void handleKey(int key) {
        // The label lets break l1 leave the whole outer switch, so items that cannot be used end
        // key handling with no effect.
        l1:
        switch (menuState) {
        case 0:
            // Grid movement wraps. Up from row 0 goes to row 3 and down from row 3 to row 0, while
            // left and right wrap between columns 0 and 4. Each key moves one step and returns.
            if (key == -1) {
                if (selectedRow > 0) {
                    --selectedRow;
                    return;
                }

                selectedRow = 3;
                return;
            }

            if (key == -2) {
                if (selectedRow < 3) {
                    ++selectedRow;
                    return;
                }

                selectedRow = 0;
                return;
            }

            if (key == -3) {
                if (selectedColumn > 0) {
                    --selectedColumn;
                    return;
                }

                selectedColumn = 4;
                return;
            }

            if (key == -4) {
                if (selectedColumn < 4) {
                    ++selectedColumn;
                    return;
                }

                selectedColumn = 0;
                return;
            }

            // Health potions 1, 12 and 15 call useHealthBottle with 50, 100 or 200 and size 0, 1
            // or 2. Blue potions 3, 14 and 17 call useManaBottle with 30, 60 or 100 and the same
            // sizes. Rage potions and materials break out with no effect, and an empty slot
            // returns through default. This method changes no potion counts.
            if (key == -5) {
                switch (Inventory.itemGrid[selectedRow][selectedColumn]) {
                case 0:
                case 2:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                case 16:
                    break l1;
                case 1:
                    Game.useHealthBottle(50, 0);
                    return;
                case 3:
                    Game.useManaBottle(30, 0);
                    return;
                case 6:
                    // Scroll counts are handled here. With one or more left, the count drops by
                    // one and the Game flag is set; with none left nothing happens. A later paint
                    // clears the slot once it reads the count as zero.
                    if (Inventory.returnScrolls > 0) {
                        --Inventory.returnScrolls;
                        Game.returnScrollUsed = true;
                        return;
                    }

                    return;
                case 7:
                    if (Inventory.randomScrolls > 0) {
                        --Inventory.randomScrolls;
                        Game.randomScrollUsed = true;
                        return;
                    }

                    return;
                case 12:
                    Game.useHealthBottle(100, 1);
                    return;
                case 14:
                    Game.useManaBottle(60, 1);
                    return;
                case 15:
                    Game.useHealthBottle(200, 2);
                    return;
                case 17:
                    Game.useManaBottle(100, 2);
                default:
                    return;
                }
            }

            // -6 opens the dialog, and the case then falls into default, which breaks. Any other
            // key in state 0 does nothing.
            if (key == -6) {
                menuState = 1;
            }
        default:
            break;
        // In the dialog only up, down and confirm are handled; any other key, -6 included, is
        // ignored.
        case 1:
            // Dialog movement wraps within 0..2. For example, up from row 0 gives -1, which resets
            // to 2.
            if (key == -1) {
                --dialogCursorRow;
                if (dialogCursorRow < 0) {
                    dialogCursorRow = 2;
                }
            } else if (key == -2) {
                ++dialogCursorRow;
                if (dialogCursorRow > 2) {
                    dialogCursorRow = 0;
                }
            } else if (key == -5) {
                // menuState is reset before acting, so every confirm in the dialog closes it,
                // whatever the row or item.
                menuState = 0;
                if (dialogCursorRow == 0) {
                    // The dialog's first row uses the item like the confirm key in the grid.
                    switch (Inventory.itemGrid[selectedRow][selectedColumn]) {
                    case 0:
                    case 2:
                    case 4:
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    case 16:
                        break l1;
                    case 1:
                        Game.useHealthBottle(50, 0);
                        return;
                    case 3:
                        Game.useManaBottle(30, 0);
                        return;
                    case 6:
                        // Same effect as the grid's confirm, including nothing at all when no
                        // scroll is left.
                        if (Inventory.returnScrolls > 0) {
                            --Inventory.returnScrolls;
                            Game.returnScrollUsed = true;
                        }
                        return;
                    case 7:
                        if (Inventory.randomScrolls > 0) {
                            --Inventory.randomScrolls;
                            Game.randomScrollUsed = true;
                        }
                        return;
                    case 12:
                        Game.useHealthBottle(100, 1);
                        return;
                    case 14:
                        Game.useManaBottle(60, 1);
                        return;
                    case 15:
                        Game.useHealthBottle(200, 2);
                        return;
                    case 17:
                        Game.useManaBottle(100, 2);
                    default:
                        return;
                    }
                }

                // The second row binds a potion. Health potions 1, 12 and 15 set boundHealthSize to
                // 0, 1 or 2, while blue potions 3, 14 and 17 store their own id in boundItemId.
                // Any other item shows the failure message.
                if (dialogCursorRow == 1) {
                    // Each match stamps messageStartTime so paint shows the success message for
                    // 400 ms. For example, binding a medium health potion, id 12, sets
                    // boundHealthSize to 1 and leaves boundItemId as it was.
                    if (Inventory.itemGrid[selectedRow][selectedColumn] == 1) {
                        boundHealthSize = 0;
                        showBindSuccess = true;
                        messageStartTime = System.currentTimeMillis();
                        return;
                    }

                    if (Inventory.itemGrid[selectedRow][selectedColumn] == 12) {
                        boundHealthSize = 1;
                        showBindSuccess = true;
                        messageStartTime = System.currentTimeMillis();
                        return;
                    }

                    if (Inventory.itemGrid[selectedRow][selectedColumn] == 15) {
                        boundHealthSize = 2;
                        showBindSuccess = true;
                        messageStartTime = System.currentTimeMillis();
                        return;
                    }

                    if (Inventory.itemGrid[selectedRow][selectedColumn] == 3) {
                        boundItemId = 3;
                        showBindSuccess = true;
                        messageStartTime = System.currentTimeMillis();
                        return;
                    }

                    if (Inventory.itemGrid[selectedRow][selectedColumn] == 14) {
                        boundItemId = 14;
                        showBindSuccess = true;
                        messageStartTime = System.currentTimeMillis();
                        return;
                    }

                    if (Inventory.itemGrid[selectedRow][selectedColumn] == 17) {
                        boundItemId = 17;
                        showBindSuccess = true;
                        messageStartTime = System.currentTimeMillis();
                        return;
                    }

                    // Failure also covers an empty slot, since -1 matches none of the six ids. A
                    // success flag still set is not cleared, so both messages can draw into the
                    // same box with the success text painted last.
                    showBindFailure = true;
                    messageStartTime = System.currentTimeMillis();
                    return;
                }

                // Row 2 only closes the dialog, which the menuState reset above has already done.
                if (dialogCursorRow == 2) {
                    menuState = 0;
                    return;
                }
            }
        }

    }

    // Puts the item into the first free slot unless it is already in the grid.
    public static void addItem(int id) {
        // Rows are searched before columns. The whole grid is searched for the id first, so an
        // item already placed after an earlier hole is not added a second time.
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 5; ++col) {
                if (Inventory.itemGrid[row][col] == id) {
                    return;
                }
            }
        }

        // If no slot holds -1 the id is dropped without any signal. Slots are freed only when
        // drawSlotCount sees a zero count, so a used-up item keeps its slot until the next paint.
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 5; ++col) {
                if (Inventory.itemGrid[row][col] == -1) {
                    Inventory.itemGrid[row][col] = id;
                    return;
                }
            }
        }

    }

    /**
     * Maps the slot's id to its Inventory count field and passes it on; ids 9, 10 and 11 read the
     * material fields, and -1 or any other id draws nothing. The two zero arguments are starting x
     * values that drawSlotCount replaces for two-digit counts.
     */
    private void drawSlot(int row, int col, Graphics graphics) {
        switch (Inventory.itemGrid[row][col]) {
            case 0:
                this.drawSlotCount(row, col, graphics, Inventory.lionTails, 0, 0);
                return;
            case 1:
                this.drawSlotCount(row, col, graphics, Inventory.smallBloodBottles, 0, 0);
                return;
            case 2:
                this.drawSlotCount(row, col, graphics, Inventory.smallRageBottles, 0, 0);
                return;
            case 3:
                this.drawSlotCount(row, col, graphics, Inventory.smallBlueBottles, 0, 0);
                return;
            case 4:
                this.drawSlotCount(row, col, graphics, Inventory.batWings, 0, 0);
                return;
            case 5:
                this.drawSlotCount(row, col, graphics, Inventory.boarSkins, 0, 0);
                return;
            case 6:
                this.drawSlotCount(row, col, graphics, Inventory.returnScrolls, 0, 0);
                return;
            case 7:
                this.drawSlotCount(row, col, graphics, Inventory.randomScrolls, 0, 0);
                return;
            case 8:
                this.drawSlotCount(row, col, graphics, Inventory.deadWoodBranches, 0, 0);
                return;
            case 9:
                this.drawSlotCount(row, col, graphics, Inventory.materialDragonBone, 0, 0);
                return;
            case 10:
                this.drawSlotCount(row, col, graphics, Inventory.materialDragonScale, 0, 0);
                return;
            case 11:
                this.drawSlotCount(row, col, graphics, Inventory.materialFlyScale, 0, 0);
                return;
            case 12:
                this.drawSlotCount(row, col, graphics, Inventory.mediumBloodBottles, 0, 0);
                return;
            case 13:
                this.drawSlotCount(row, col, graphics, Inventory.mediumRageBottles, 0, 0);
                return;
            case 14:
                this.drawSlotCount(row, col, graphics, Inventory.mediumBlueBottles, 0, 0);
                return;
            case 15:
                this.drawSlotCount(row, col, graphics, Inventory.largeBloodBottles, 0, 0);
                return;
            case 16:
                this.drawSlotCount(row, col, graphics, Inventory.largeRageBottles, 0, 0);
                return;
            case 17:
                this.drawSlotCount(row, col, graphics, Inventory.largeBlueBottles, 0, 0);
            default:
        }
    }

    // Draws the item count digits; a count of zero frees the slot.
    private void drawSlotCount(int row, int col, Graphics graphics, int count, int onesX, int tensX) {
        // Clearing happens inside a draw call, so painting changes Inventory.itemGrid. The icon
        // for this slot was already drawn earlier in the same pass.
        if (count == 0) {
            Inventory.itemGrid[row][col] = -1;
        }

        // Two-digit example: for 37, ones is 7 and tens is 3. tensX is the slot image's x plus 4,
        // where the icon starts, and onesX is 8 pixels further right. tens is at least 1 for any
        // count from 10 to 99, so both x values are set before drawing. Counts above 99 match
        // neither branch and show no digits.
        if (count >= 10 && count <= 99) {
            int ones = count % 10;
            int tens = count / 10 % 10;
            if (tens > 0) {
                onesX = 8 + this.slotImage.getWidth() + this.slotImage.getWidth() / 2 + this.slotImage.getWidth()
                        * col + 1;
                tensX = this.slotImage.getWidth() + this.slotImage.getWidth() / 2 + this.slotImage.getWidth()
                        * col + 1;
            }

            // Both digits use the icon's y, 3 pixels below the slot image's top, and each is a
            // 7-by-10 frame chosen by its digit value.
            GraphicsUtil.drawImageClipped(this.digitImage, onesX,
                    9 + (320 - this.slotImage.getHeight()) / 4 + row * this.slotImage.getHeight(), 7, 10, ones, graphics);
            GraphicsUtil.drawImageClipped(this.digitImage, tensX,
                    9 + (320 - this.slotImage.getHeight()) / 4 + row * this.slotImage.getHeight(), 7, 10, tens, graphics);
        }

        // A one-digit count is drawn where a two-digit count puts its tens digit; zero and
        // negative counts draw nothing.
        if (count < 10) {
            int digitX = this.slotImage.getWidth() + this.slotImage.getWidth() / 2 + this.slotImage.getWidth() * col
                    + 1;
            if (count > 0) {
                GraphicsUtil.drawImageClipped(this.digitImage, digitX,
                        9 + (320 - this.slotImage.getHeight()) / 4 + row * this.slotImage.getHeight(), 7, 10, count,
                        graphics);
            }
        }

    }
}
