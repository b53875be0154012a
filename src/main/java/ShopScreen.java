/*
 * Runs an in-game shop for a MIDP game: one cursor moves over a 3 by 5 grid of wares and, below
 * it, a 4 by 5 view of the shared Inventory.itemGrid. Pressing confirm on a cell opens a small
 * three-row dialog (quantity, buy or sell, cancel). handleKey changes the cursor, dialog and
 * message state and moves gold and stock through Game.adjustGold and the static counters on
 * Inventory. paint reads that same state every frame to draw the border, both grids with stack
 * counts, the label under the cursor, any open dialog and a short result message. paint also
 * writes back: a slot whose count has reached zero is emptied during drawing.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance owns every shop image and all cursor, dialog and message state. The constructor
 * loads the images, so paint and handleKey rely on an instance built through it.
 */
public final class ShopScreen {
  /**
   * Sheet of 7 by 10 digit frames. drawItemCount picks a frame by the digit's value, 0 to 9.
   */
  private Image digitsImage;
  /**
   * Sheet of 22 by 24 icon frames indexed by item id, shared by the shop grid and the inventory
   * grid.
   */
  private Image itemIcons;
  private Image menuPanel;
  /**
   * Drawn over the dialog row chosen by menuSelection.
   */
  private Image selector;
  /**
   * Its width and height set the pitch of every slot, so slot icons, counts, frames and the cursor
   * all move if this image changes size.
   */
  private Image slotFrame;
  /**
   * The border is built from these six parts: four corners, plus horizontal and vertical pieces
   * tiled along the edges.
   */
  private Image frameTopLeft;
  private Image frameTopRight;
  private Image frameBottomLeft;
  private Image frameBottomRight;
  private Image frameHorizontal;
  private Image frameVertical;
  private Image cursor;
  private Image arrowButtons;
  private Image buttonFrame;
  private Image buttonIcons;
  /**
   * Shop stock as item ids, with -1 for an empty cell. It is indexed [gridRow + 3][gridColumn]
   * while the cursor is in the shop area.
   */
  private int[][] gridItems = new int[3][5];
  /**
   * These buy labels are chosen in paint by shop item id. Each carries its own price text apart
   * from the buyPrice fields, so changing a price needs both edits.
   */
  private String labelSmallHealthPotion = "小血瓶50金币"; //1
  private String labelSmallRagePotion = "小怒气瓶50金币"; //2
  private String labelSmallManaPotion = "小蓝瓶100金币"; //3
  private String labelReturnScroll = "回城卷500金币"; //6
  private String labelRandomScroll = "随机卷200金币"; //7
  private String labelMediumHealthPotion = "中血瓶200金币"; //12
  private String labelMediumRagePotion = "中怒气瓶100金币"; //13
  private String labelMediumManaPotion = "中蓝瓶200金币"; //14
  private String labelLargeHealthPotion = "大血瓶250金币"; //15
  private String labelLargeRagePotion = "大怒气瓶200金币"; //16
  private String labelLargeManaPotion = "大蓝瓶400金币"; //17
  /**
   * These sell labels are chosen by the id in Inventory.itemGrid when the cursor is in the
   * inventory area. Each shows the same +10 figure held in the sellPrice fields.
   */
  private String labelLionTail = "狮子的尾巴+10金币"; //0
  private String labelSmallHealthStack = "血瓶小+10金币"; //1
  private String labelSmallRageStack = "怒气小+10金币"; //2
  private String labelSmallManaStack = "蓝瓶小+10金币"; //3
  private String labelBatWing = "蝙蝠的翅膀+10金币"; //4
  private String labelWildBoarSkin = "野猪皮+10金币"; //5
  private String labelReturnScrollStack = "回城卷+10金币"; //6
  private String labelRandomScrollStack = "随机卷+10金币"; //7
  private String labelDeadWoodBranch = "枯木枝+10金币"; //8
  private String labelDragonSkullHead = "骨龙的头骨+10金币"; //9
  private String labelDragonScale = "龙鳞+10金币"; //10
  private String labelFlyingDragonScale = "飞龙鳞+10金币"; //11
  private String labelMediumHealthStack = "血瓶中+10金币"; //12
  private String labelMediumRageStack = "怒气中+10金币"; //13
  private String labelMediumManaStack = "蓝瓶中+10金币"; //14
  private String labelLargeHealthStack = "血瓶大+10金币"; //15
  private String labelLargeRageStack = "怒气大+10金币"; //16
  private String labelLargeManaStack = "蓝瓶大+10金币"; //17
  /**
   * Gold paid per unit sold. The suffix is the item id that selects it in the sell switch of
   * handleKey, so ids 0 to 17 each have a price.
   */
  private int sellPrice0 = 10;
  private int sellPrice1 = 10;
  private int sellPrice2 = 10;
  private int sellPrice3 = 10;
  private int sellPrice4 = 10;
  private int sellPrice5 = 10;
  private int sellPrice6 = 10;
  private int sellPrice7 = 10;
  private int sellPrice8 = 10;
  private int sellPrice9 = 10;
  private int sellPrice10 = 10;
  private int sellPrice11 = 10;
  private int sellPrice12 = 10;
  private int sellPrice13 = 10;
  private int sellPrice14 = 10;
  private int sellPrice15 = 10;
  private int sellPrice16 = 10;
  private int sellPrice17 = 10;
  /**
   * Gold charged per unit bought. Only ids 1, 2, 3, 6, 7 and 12 to 17 have a price, matching the
   * ids that handleKey accepts for a purchase.
   */
  private int buyPrice1 = 50;
  private int buyPrice2 = 50;
  private int buyPrice3 = 100;
  private int buyPrice6 = 500;
  private int buyPrice7 = 200;
  private int buyPrice12 = 200;
  private int buyPrice13 = 100;
  private int buyPrice14 = 200;
  private int buyPrice15 = 250;
  private int buyPrice16 = 200;
  private int buyPrice17 = 400;
  /**
   * The border's y positions add verticalBase and subtract verticalShift, a net shift of 39 - 48 =
   * -9 pixels.
   */
  private int verticalShift = 48;
  private int verticalBase = 39;
  private int spareCounterF = 0;
  private int spareCounterG = 0;
  // negative rows select the shop grid, positive rows the inventory grid
  private int gridRow = -1;
  /**
   * Runs 0 to 4 and wraps at both ends when the cursor moves sideways.
   */
  private int gridColumn = 0;
  /**
   * Dialog row: 0 is quantity, 1 is buy or sell, 2 is cancel. It stays 0 while no dialog is open,
   * because up and down only change it inside a dialog and every close resets it.
   */
  private int menuSelection = 0;
  /**
   * Anchor point for the item label under the cursor. Labels are drawn centred horizontally with
   * their bottom edge at this point.
   */
  private int textX = 120;
  private int textY = 160;
  /**
   * Set from System.currentTimeMillis when a purchase or sale is confirmed. paint hides the result
   * message once 400 ms have passed since this time.
   */
  private long messageTime;
  /**
   * At most one of these four result flags is set by a single confirm. paint clears a flag only on
   * a frame drawn 400 ms or more after messageTime.
   */
  private boolean buySuccessVisible = false;
  private boolean buyFailedVisible = false;
  private boolean sellSuccessVisible = false;
  private boolean sellFailedVisible = false;
  /**
   * Set by addItemToGrid when the id already sits in the inventory grid. handleKey clears it after
   * each confirmed purchase so that the next purchase scans afresh.
   */
  private boolean itemAlreadyInGrid = false;
  /**
   * Public, so code outside this class can see whether the buy dialog is up.
   */
  public boolean buyDialogOpen = false;
  private boolean sellDialogOpen = false;
  /**
   * 0 means no amount chosen yet; the dialog then shows the quantity word instead of a number, and
   * confirming treats it as 1. The arrow keys keep it within 1 to 99.
   */
  private int quantity = 0;

  /**
   * Loads all images through Game.loadImage, fills the shop grid and draws the inventory icons
   * once onto Game.graphics.
   */
  ShopScreen() {
    this.digitsImage = Game.loadImage("/game/j57.png");
    this.itemIcons = Game.loadImage("/game/j66.png");
    this.menuPanel = Game.loadImage("/game/j101.png");
    this.selector = Game.loadImage("/game/j102.png");
    this.slotFrame = Game.loadImage("/game/j76.png");
    this.frameTopLeft = Game.loadImage("/game/j77.png");
    this.frameTopRight = Game.loadImage("/game/j78.png");
    this.frameBottomLeft = Game.loadImage("/game/j79.png");
    this.frameBottomRight = Game.loadImage("/game/j80.png");
    this.frameHorizontal = Game.loadImage("/game/j81.png");
    this.frameVertical = Game.loadImage("/game/j82.png");
    this.cursor = Game.loadImage("/game/j100.png");
    this.arrowButtons = Game.loadImage("/game/j105.png");
    this.buttonFrame = Game.loadImage("/game/j67.png");
    this.buttonIcons = Game.loadImage("/game/j46.png");
    int row = 0;

    int column;
    // After both loops, row 0 holds ids 1, 3, 6, 7, 12 and row 1 holds 14, 15, 17, -1, -1. Row 2
    // is all -1, because each cell is first set to -1 and the fixed ids are then written over it.
    while(row < 3) {
      for(column = 0; column < 5; ++column) {
        this.gridItems[row][column] = -1;
        this.gridItems[0][0] = 1;
        this.gridItems[0][1] = 3;
        this.gridItems[0][2] = 6;
        this.gridItems[0][3] = 7;
        this.gridItems[0][4] = 12;
        this.gridItems[1][0] = 14;
        this.gridItems[1][1] = 15;
        this.gridItems[1][2] = 17;
      }

      ++row;
    }

    row = 0;

    // Draws the inventory icons once onto Game.graphics, without the 84 pixel offset that
    // paint uses for the same grid.
    while(row < 4) {
      for(column = 0; column < 5; ++column) {
        if(Inventory.itemGrid[row][column] != -1) {
          GraphicsUtil.drawImageClipped(this.itemIcons, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 2 + this.slotFrame.getWidth() * column + 1, 9 + (320 - this.slotFrame.getHeight()) / 4 + row * this.slotFrame.getHeight(), 22, 24, Inventory.itemGrid[row][column], Game.graphics);
        }
      }

      ++row;
    }

  }

  /**
   * Drops every image reference. paint dereferences these fields, so it must not run after this
   * call.
   */
  public final void unloadImages() {
    this.digitsImage = null;
    this.itemIcons = null;
    this.slotFrame = null;
    this.frameTopLeft = null;
    this.buttonFrame = null;
    this.buttonIcons = null;
    this.frameTopRight = null;
    this.frameBottomLeft = null;
    this.frameBottomRight = null;
    this.frameHorizontal = null;
    this.frameVertical = null;
    this.cursor = null;
    this.menuPanel = null;
    this.selector = null;
    this.arrowButtons = null;
  }

  /**
   * Draws the full shop frame over the 240 by 320 screen, back to front. Border, inventory grid,
   * shop grid and cursor come first, then the label under the cursor, then the dialogs, then any
   * result message. The button strip is drawn last so it sits on top. Each frame it also hides
   * result messages older than 400 ms and empties inventory slots whose count is zero.
   */
  public final void paint(Graphics graphics) {
    ShopScreen screen = this;
    // Covers the whole 240 by 320 screen first, so everything after it is drawn over this layer.
    GraphicsUtil.fadeRect(graphics, 0, 0, 240, 320, 0, 210);
    // Top corners sit at y = verticalBase + 63 - verticalShift - cornerHeight, that is 54 minus
    // the corner height. The right corner is placed 24 horizontal tiles right of the left edge's
    // start.
    graphics.drawImage(this.frameTopLeft, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 - this.frameTopLeft.getWidth() + 5, verticalBase + 63 - this.frameTopLeft.getHeight() - verticalShift, 0);
    graphics.drawImage(this.frameTopRight, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 + this.frameTopLeft.getWidth() - 2 + this.frameHorizontal.getWidth() * 24, verticalBase + 63 - this.frameTopLeft.getHeight() - verticalShift, 0);
    int i = 0;

    // Each side is built from 45 vertical pieces that step down by the corner height minus 2, so
    // neighbouring pieces overlap by 2 pixels.
    while(i < 45) {
      graphics.drawImage(this.frameVertical, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 - this.frameTopLeft.getWidth() + 5, verticalBase + 63 + (this.frameTopLeft.getHeight() - 2) * i - verticalShift, 0);
      graphics.drawImage(this.frameVertical, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 + this.frameTopLeft.getWidth() - 3 + this.frameHorizontal.getWidth() * 24 + this.frameVertical.getWidth(), verticalBase + 63 + (this.frameTopLeft.getHeight() - 2) * i - verticalShift, 0);
      ++i;
    }

    // Bottom corners are placed at the step of the 44th vertical piece, so they close off the
    // tiled sides.
    graphics.drawImage(this.frameBottomLeft, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 - this.frameTopLeft.getWidth() + 5, verticalBase + 62 + (this.frameTopLeft.getHeight() - 2) * 44 - verticalShift, 0);
    graphics.drawImage(this.frameBottomRight, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 + this.frameTopLeft.getWidth() - 2 + this.frameHorizontal.getWidth() * 24, verticalBase + 56 + (this.frameTopLeft.getHeight() - 2) * 44 + this.frameVertical.getHeight() - verticalShift, 0);
    i = 0;

    int j;
    // Tiles 24 horizontal pieces along the top and the bottom, starting just right of the top-left
    // corner.
    for(j = 0; j < 24; ++j) {
      graphics.drawImage(this.frameHorizontal, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 + this.frameTopLeft.getWidth() - 2 + this.frameHorizontal.getWidth() * j, verticalBase + 63 - this.frameTopLeft.getHeight() - verticalShift, 0);
      graphics.drawImage(this.frameHorizontal, this.slotFrame.getWidth() + this.slotFrame.getWidth() / 3 + this.frameTopLeft.getWidth() - 2 + this.frameHorizontal.getWidth() * j, verticalBase + 61 + (this.frameTopLeft.getHeight() - 2) * 44 + this.frameHorizontal.getHeight() - verticalShift, 0);
    }

    // Inventory grid, 4 rows by 5 columns, drawn 84 pixels lower than the shop grid's base
    // position. Each cell gets its icon, then its count, then its slot frame, so the frame is
    // drawn last and sits over both.
    while(i < 4) {
      for(j = 0; j < 5; ++j) {
        if(Inventory.itemGrid[i][j] != -1) {
          GraphicsUtil.drawImageClipped(screen.itemIcons, screen.slotFrame.getWidth() + screen.slotFrame.getWidth() / 2 + screen.slotFrame.getWidth() * j + 1, 9 + (320 - screen.slotFrame.getHeight()) / 4 + i * screen.slotFrame.getHeight() + 84, 22, 24, Inventory.itemGrid[i][j], graphics);
        }

        // Local aliases for the arguments passed to drawItemCount. The 84 matches the inventory
        // grid's vertical offset so the digits land inside the same slot.
        int offsetY = 84;
        Graphics target = graphics;
        int slotColumn = j;
        int slotRow = i;
        ShopScreen owner = screen;
        // Maps the cell's item id to the matching Inventory counter. An empty cell (-1) or any id
        // above 17 matches no case, so no count is drawn and the cell is left as it is.
        switch(Inventory.itemGrid[slotRow][slotColumn]) {
        case 0:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.lionTails, 0, 0, offsetY);
          break;
        case 1:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.smallBloodBottles, 0, 0, offsetY);
          break;
        case 2:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.smallRageBottles, 0, 0, offsetY);
          break;
        case 3:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.smallBlueBottles, 0, 0, offsetY);
          break;
        case 4:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.batWings, 0, 0, offsetY);
          break;
        case 5:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.boarSkins, 0, 0, offsetY);
          break;
        case 6:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.returnScrolls, 0, 0, offsetY);
          break;
        case 7:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.randomScrolls, 0, 0, offsetY);
          break;
        case 8:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.deadWoodBranches, 0, 0, offsetY);
          break;
        case 9:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.materialDragonBone, 0, 0, offsetY);
          break;
        case 10:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.materialDragonScale, 0, 0, offsetY);
          break;
        case 11:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.materialFlyScale, 0, 0, offsetY);
          break;
        case 12:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.mediumBloodBottles, 0, 0, offsetY);
          break;
        case 13:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.mediumRageBottles, 0, 0, offsetY);
          break;
        case 14:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.mediumBlueBottles, 0, 0, offsetY);
          break;
        case 15:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.largeBloodBottles, 0, 0, offsetY);
          break;
        case 16:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.largeRageBottles, 0, 0, offsetY);
          break;
        case 17:
          owner.drawItemCount(slotRow, slotColumn, target, Inventory.largeBlueBottles, 0, 0, offsetY);
        }

        // Frame x is 3 pixels left of the icon and its y base is 3 pixels above, so the frame
        // surrounds the 22 by 24 icon.
        graphics.drawImage(screen.slotFrame, screen.slotFrame.getWidth() + screen.slotFrame.getWidth() / 2 + screen.slotFrame.getWidth() * j - 3, 6 + (320 - screen.slotFrame.getHeight()) / 4 + i * screen.slotFrame.getHeight() + 84, 0);
      }

      ++i;
    }

    j = 0;

    // Shop grid, 3 rows by 5 columns, drawn 28 pixels above the base y. Unlike the inventory grid,
    // every cell's icon is drawn with no -1 check, using the stored id as the frame.
    while(j < 3) {
      for(i = 0; i < 5; ++i) {
        GraphicsUtil.drawImageClipped(screen.itemIcons, screen.slotFrame.getWidth() + screen.slotFrame.getWidth() / 2 + screen.slotFrame.getWidth() * i, 8 + (320 - screen.slotFrame.getHeight()) / 4 + j * screen.slotFrame.getHeight() - 28, 22, 24, screen.gridItems[j][i], graphics);
        graphics.drawImage(screen.slotFrame, screen.slotFrame.getWidth() + screen.slotFrame.getWidth() / 2 + screen.slotFrame.getWidth() * i - 3, 6 + (320 - screen.slotFrame.getHeight()) / 4 + j * screen.slotFrame.getHeight() - 28, 0);
      }

      ++j;
    }

    // Because gridRow skips 0, the cursor row for shop row 0 (gridRow -3) and for inventory row 0
    // (gridRow 1) are four slot heights apart, which spans the gap between the two grids.
    graphics.drawImage(screen.cursor, screen.slotFrame.getWidth() + screen.slotFrame.getWidth() / 2 + screen.slotFrame.getWidth() * screen.gridColumn - 3, 9 + (320 - screen.slotFrame.getHeight()) / 4 + screen.gridRow * screen.slotFrame.getHeight() - 3 + 56, 0);
    // Small plain system font, shared by the labels, dialogs and messages.
    graphics.setFont(Font.getFont(0, 0, 8));
    // The shop label is shown only when gridRow + 3 is within 0 to 2, that is, when gridRow is -3
    // to -1. Anchor 33 is Graphics.BOTTOM | Graphics.HCENTER, so each label is centred on textX
    // with its bottom at textY.
    if(screen.gridRow + 3 >= 0 && screen.gridRow + 3 < 3 && screen.gridColumn >= 0 && screen.gridColumn < 5) {
      switch(screen.gridItems[screen.gridRow + 3][screen.gridColumn]) {
      case 1:
        graphics.drawString(screen.labelSmallHealthPotion, screen.textX, screen.textY, 33);
        break;
      case 2:
        graphics.drawString(screen.labelSmallRagePotion, screen.textX, screen.textY, 33);
        break;
      case 3:
        graphics.drawString(screen.labelSmallManaPotion, screen.textX, screen.textY, 33);
        break;
      case 6:
        graphics.drawString(screen.labelReturnScroll, screen.textX, screen.textY, 33);
        break;
      case 7:
        graphics.drawString(screen.labelRandomScroll, screen.textX, screen.textY, 33);
        break;
      case 12:
        graphics.drawString(screen.labelMediumHealthPotion, screen.textX, screen.textY, 33);
        break;
      case 13:
        graphics.drawString(screen.labelMediumRagePotion, screen.textX, screen.textY, 33);
        break;
      case 14:
        graphics.drawString(screen.labelMediumManaPotion, screen.textX, screen.textY, 33);
        break;
      case 15:
        graphics.drawString(screen.labelLargeHealthPotion, screen.textX, screen.textY, 33);
        break;
      case 16:
        graphics.drawString(screen.labelLargeRagePotion, screen.textX, screen.textY, 33);
        break;
      case 17:
        graphics.drawString(screen.labelLargeManaPotion, screen.textX, screen.textY, 33);
      }
    }

    // The inventory label is shown only for gridRow 1 to 4, which maps to itemGrid rows 0 to 3.
    // This check and the shop check above never hold at the same time.
    if(gridRow - 1 >= 0 && gridColumn >= 0) {
      switch(Inventory.itemGrid[gridRow - 1][gridColumn]) {
        case 0:
          graphics.drawString(labelLionTail, textX, textY, 33);
          break;
        case 1:
          graphics.drawString(labelSmallHealthStack, textX, textY, 33);
          break;
        case 2:
          graphics.drawString(labelSmallRageStack, textX, textY, 33);
          break;
        case 3:
          graphics.drawString(labelSmallManaStack, textX, textY, 33);
          break;
        case 4:
          graphics.drawString(labelBatWing, textX, textY, 33);
          break;
        case 5:
          graphics.drawString(labelWildBoarSkin, textX, textY, 33);
          break;
        case 6:
          graphics.drawString(labelReturnScrollStack, textX, textY, 33);
          break;
        case 7:
          graphics.drawString(labelRandomScrollStack, textX, textY, 33);
          break;
        case 8:
          graphics.drawString(labelDeadWoodBranch, textX, textY, 33);
          break;
        case 9:
          graphics.drawString(labelDragonSkullHead, textX, textY, 33);
          break;
        case 10:
          graphics.drawString(labelDragonScale, textX, textY, 33);
          break;
        case 11:
          graphics.drawString(labelFlyingDragonScale, textX, textY, 33);
          break;
        case 12:
          graphics.drawString(labelMediumHealthStack, textX, textY, 33);
          break;
        case 13:
          graphics.drawString(labelMediumRageStack, textX, textY, 33);
          break;
        case 14:
          graphics.drawString(labelMediumManaStack, textX, textY, 33);
          break;
        case 15:
          graphics.drawString(labelLargeHealthStack, textX, textY, 33);
          break;
        case 16:
          graphics.drawString(labelLargeRageStack, textX, textY, 33);
          break;
        case 17:
          graphics.drawString(labelLargeManaStack, textX, textY, 33);
      }
    }

    // Buy dialog: a faded 93 by 75 backing, three stacked menu panels centred horizontally from y
    // = 100, and the selector on the chosen row.
    if(buyDialogOpen) {
      graphics.setFont(Font.getFont(0, 0, 8));
      GraphicsUtil.fadeRect(graphics, (240 - screen.menuPanel.getWidth()) / 2, 100 + 0 * screen.menuPanel.getHeight(), 93, 75, 0, 210);

      int rightArrowX;
      for(j = 0; j < 3; ++j) {
        graphics.drawImage(screen.menuPanel, (240 - screen.menuPanel.getWidth()) / 2, 100 + j * screen.menuPanel.getHeight(), 0);
      }

      graphics.drawImage(screen.selector, (240 - screen.menuPanel.getWidth()) / 2, 100 + menuSelection * screen.menuPanel.getHeight(), 0);
      // Arrow x positions shift by 1 pixel in or out depending on whether Game.frameCounter is
      // even or odd. Starting from 87 and 135, they alternate between 88/134 and 86/136.
      int leftArrowX = 87;
      rightArrowX = 135;
      // arrows wobble on alternate frames
      if(Game.frameCounter % 2 == 0) {
        ++leftArrowX;
        --rightArrowX;
      } else {
        --leftArrowX;
        ++rightArrowX;
      }

      // Both arrows sit on the second panel, the quantity row. Frame 1 is drawn on the left and
      // frame 0 on the right.
      GraphicsUtil.drawImageClipped(screen.arrowButtons, leftArrowX, 81 + 1 * screen.menuPanel.getHeight(), 17, 12, 1, graphics);
      GraphicsUtil.drawImageClipped(screen.arrowButtons, rightArrowX, 81 + 1 * screen.menuPanel.getHeight(), 17, 12, 0, graphics);
      // Row texts are bottom-anchored 3 pixels above each panel's lower edge. Panel 0 spans 100 to
      // 100 + h, so its text bottom is at 97 + h, and each later row adds one more h.
      if(screen.quantity <= 0) {
        graphics.drawString("数量", 120, 97 + 1 * screen.menuPanel.getHeight(), 33);
      } else {
        graphics.drawString("" + screen.quantity, 120, 97 + 1 * screen.menuPanel.getHeight(), 33);
      }

      graphics.drawString("购买", 120, 97 + 2 * screen.menuPanel.getHeight(), 33);
      graphics.drawString("取消", 120, 97 + 3 * screen.menuPanel.getHeight(), 33);
    }

    // The sell dialog uses the same layout. Only one dialog can be open, since confirm opens the
    // buy or the sell dialog according to whether gridRow is negative or positive.
    screen.paintSellDialog(graphics);
    // All four result messages share one faded strip at (65, 99), 115 by 28, and the quantity
    // row's text position.
    if(screen.buySuccessVisible) {
      GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
      graphics.drawString("<购买成功>", 120, 97 + 1 * screen.menuPanel.getHeight(), 33);
      // A message is removed only here, on the first frame drawn 400 ms or more after messageTime.
      // Its visible time therefore depends on how often paint runs.
      if(System.currentTimeMillis() - screen.messageTime >= 400L) {
        screen.buySuccessVisible = false;
      }
    }

    if(screen.buyFailedVisible) {
      GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
      graphics.drawString("<购买失败>", 120, 97 + 1 * screen.menuPanel.getHeight(), 33);
      if(System.currentTimeMillis() - screen.messageTime >= 400L) {
        screen.buyFailedVisible = false;
      }
    }

    if(screen.sellSuccessVisible) {
      GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
      graphics.drawString("<出售成功>", 120, 97 + 1 * screen.menuPanel.getHeight(), 33);
      if(System.currentTimeMillis() - screen.messageTime >= 400L) {
        screen.sellSuccessVisible = false;
      }
    }

    if(screen.sellFailedVisible) {
      GraphicsUtil.fadeRect(graphics, 65, 99, 115, 28, 0, 210);
      graphics.drawString("<出售失败>", 120, 97 + 1 * screen.menuPanel.getHeight(), 33);
      if(System.currentTimeMillis() - screen.messageTime >= 400L) {
        screen.sellFailedVisible = false;
      }
    }


    // Button strip in the bottom-right corner, flush with the 240 by 320 screen edges.
    graphics.drawImage(screen.buttonFrame, 240 - screen.buttonFrame.getWidth(), 320 - screen.buttonFrame.getHeight(), 0);
    // Frames 12 and 13 of the 15 by 16 icon sheet, placed side by side 10 and 25 pixels in from
    // the strip's left edge.
    GraphicsUtil.drawImageClipped(screen.buttonIcons, 240 - screen.buttonFrame.getWidth() + 10, 320 - screen.buttonFrame.getHeight() + 5, 15, 16, 12, graphics);
    GraphicsUtil.drawImageClipped(screen.buttonIcons, 240 - screen.buttonFrame.getWidth() + 10 + 15, 320 - screen.buttonFrame.getHeight() + 5, 15, 16, 13, graphics);


  }

  /**
   * Draws the sell dialog with the same panels, selector, wobbling arrows and quantity text as the
   * buy dialog. Only the middle row's word differs. It returns at once when sellDialogOpen is
   * false.
   */
  private void paintSellDialog(Graphics graphics) {
    if (!sellDialogOpen) {
      return;
    }
    graphics.setFont(Font.getFont(0, 0, 8));
    GraphicsUtil.fadeRect(graphics, (240 - menuPanel.getWidth()) / 2, 100 + 0 * menuPanel.getHeight(), 93, 75, 0, 210);
    for (int i = 0; i < 3; i++) {
      graphics.drawImage(menuPanel, (240 - menuPanel.getWidth()) / 2, 100 + i * menuPanel.getHeight(), 0);
    }
    graphics.drawImage(selector, (240 - menuPanel.getWidth()) / 2, 100 + menuSelection * menuPanel.getHeight(), 0);
    int i2 = 87;
    int i3 = 135;
    if (Game.frameCounter % 2 == 0) {
      i2++;
      i3--;
    } else {
      i2--;
      i3++;
    }
    GraphicsUtil.drawImageClipped(arrowButtons, i2, 81 + 1 * menuPanel.getHeight(), 17, 12, 1, graphics);
    GraphicsUtil.drawImageClipped(arrowButtons, i3, 81 + 1 * menuPanel.getHeight(), 17, 12, 0, graphics);
    if (quantity <= 0) {
      graphics.drawString("数量", 120, 97 + 1 * menuPanel.getHeight(), 33);
    } else {
      graphics.drawString("" + quantity, 120, 97 + 1 * menuPanel.getHeight(), 33);
    }
    graphics.drawString("出售", 120, 97 + 2 * menuPanel.getHeight(), 33);
    graphics.drawString("取消", 120, 97 + 3 * menuPanel.getHeight(), 33);
  }

  /**
   * Gives a bought item a visible slot in Inventory.itemGrid when none holds that id yet. The scan
   * may set itemAlreadyInGrid, and placement is skipped when the flag is set. If the flag is
   * already true on entry, placement is also skipped, so the caller must clear it between
   * purchases. If no cell is -1, nothing is placed, while the stock count has already been raised
   * by the caller.
   */
  private void addItemToGrid(int itemId) {
    int row;
    int column;
    for(row = 0; row < 4; ++row) {
      for(column = 0; column < 5; ++column) {
        if(Inventory.itemGrid[row][column] == itemId) {
          itemAlreadyInGrid = true;
          // This break leaves only the inner loop. The outer loop keeps scanning, which is
          // harmless because the flag stays set.
          break;
        }
      }
    }

    // The first empty cell in row-major order receives the id. For example, if row 0 is full and
    // row 1 starts with -1, the id goes to [1][0].
    if(!itemAlreadyInGrid) {
      for(row = 0; row < 4; ++row) {
        for(column = 0; column < 5; ++column) {
          if(Inventory.itemGrid[row][column] == -1) {
            Inventory.itemGrid[row][column] = itemId;
            return;
          }
        }
      }
    }

  }

  /**
   * Handles one key press. -5 confirms, -1 and -2 move up and down, -3 and -4 move left and right.
   * While a dialog is open, the four direction keys drive the dialog instead of the cursor, so the
   * cell under the cursor cannot change until the dialog closes.
   */
  public final void handleKey(int keyCode) {
    // A confirm takes three presses. The first opens the dialog with menuSelection 0 and does
    // nothing else. The player then moves to row 1 to trade or row 2 to cancel and presses confirm
    // again.
    if(keyCode == -5) {
      // Only the eleven ids that have a buy price open the buy dialog. Empty shop cells (-1)
      // ignore confirm.
      if(gridRow + 3 >= 0 && gridRow + 3 < 3 && gridColumn >= 0 && gridColumn < 5 && (gridItems[gridRow + 3][gridColumn] == 1 || gridItems[gridRow + 3][gridColumn] == 2 || gridItems[gridRow + 3][gridColumn] == 3 || gridItems[gridRow + 3][gridColumn] == 6 || gridItems[gridRow + 3][gridColumn] == 7 || gridItems[gridRow + 3][gridColumn] == 12|| gridItems[gridRow + 3][gridColumn] == 13|| gridItems[gridRow + 3][gridColumn] == 14|| gridItems[gridRow + 3][gridColumn] == 15|| gridItems[gridRow + 3][gridColumn] == 16|| gridItems[gridRow + 3][gridColumn] == 17)) {
        buyDialogOpen = true;
        // Row 0 only keeps the dialog open. Row 1 attempts the purchase, and row 2 closes the
        // dialog without a message.
        switch(menuSelection) {
        case 0:
        default:
          break;
        case 1:
          // Confirming without touching the arrows buys one unit.
          if(quantity == 0) {
            quantity = 1;
          }

          // Stacks are capped at 99. If the bought item's stack would pass 99, the purchase is
          // refused before any gold is checked.
          if(gridRow + 3 >= 0 && gridRow + 3 < 3 && gridColumn >= 0 && gridColumn < 5 && (gridItems[gridRow + 3][gridColumn] == 1 && Inventory.smallBloodBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 17 && Inventory.largeBlueBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 16 && Inventory.largeRageBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 15 && Inventory.largeBloodBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 14 && Inventory.mediumBlueBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 13 && Inventory.mediumRageBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 12 && Inventory.mediumBloodBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 7 && Inventory.randomScrolls + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 6 && Inventory.returnScrolls + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 3 && Inventory.smallBlueBottles + quantity > 99 || gridItems[gridRow + 3][gridColumn] == 2 && Inventory.smallRageBottles + quantity > 99)) {
            // A refusal here changes neither gold nor stock.
            buyFailedVisible = true;
          } else {
            // Each case checks that gold covers quantity times the unit price, then charges it
            // through Game.adjustGold with false as the last argument, adds the units to the
            // matching Inventory counter and makes sure the id has a grid slot.
            switch(gridItems[gridRow + 3][gridColumn]) {
            case 1:
              // Example: 3 small health potions at 50 each cost 150. With goldCount 120, 120 - 150
              // < 0, so the purchase fails and nothing changes. With 200, 150 is charged and three
              // potions are added.
              if(Game.goldCount - quantity * buyPrice1 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice1, 0, 0, false);
                Inventory.smallBloodBottles += quantity;
                // The count is raised before addItemToGrid runs, so a new stack shows its number
                // on the next paint.
                addItemToGrid(1);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 2:
              if(Game.goldCount - quantity * buyPrice2 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice2, 0, 0, false);
                Inventory.smallRageBottles += quantity;
                addItemToGrid(2);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 3:
              if(Game.goldCount - quantity * buyPrice3 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice3, 0, 0, false);
                Inventory.smallBlueBottles += quantity;
                addItemToGrid(3);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 6:
              if(Game.goldCount - quantity * buyPrice6 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice6, 0, 0, false);
                Inventory.returnScrolls += quantity;
                addItemToGrid(6);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 7:
              if(Game.goldCount - quantity * buyPrice7 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice7, 0, 0, false);
                Inventory.randomScrolls += quantity;
                addItemToGrid(7);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 12:
              if(Game.goldCount - quantity * buyPrice12 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice12, 0, 0, false);
                Inventory.mediumBloodBottles += quantity;
                addItemToGrid(12);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 13:
              if(Game.goldCount - quantity * buyPrice13 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice13, 0, 0, false);
                Inventory.mediumRageBottles += quantity;
                addItemToGrid(13);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 14:
              if(Game.goldCount - quantity * buyPrice14 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice14, 0, 0, false);
                Inventory.mediumBlueBottles += quantity;
                addItemToGrid(14);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 15:
              if(Game.goldCount - quantity * buyPrice15 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice15, 0, 0, false);
                Inventory.largeBloodBottles += quantity;
                addItemToGrid(15);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 16:
              if(Game.goldCount - quantity * buyPrice16 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice16, 0, 0, false);
                Inventory.largeRageBottles += quantity;
                addItemToGrid(16);
              } else {
                buyFailedVisible = true;
              }
              break;
            case 17:
              if(Game.goldCount - quantity * buyPrice17 >= 0) {
                buySuccessVisible = true;
                Game.adjustGold(quantity * buyPrice17, 0, 0, false);
                Inventory.largeBlueBottles += quantity;
                addItemToGrid(17);
              } else {
                buyFailedVisible = true;
              }
            }
          }

          // The message timer starts and the dialog state is reset whether the purchase succeeded
          // or failed, so every confirm closes the dialog.
          messageTime = System.currentTimeMillis();
          menuSelection = 0;
          quantity = 0;
          itemAlreadyInGrid = false;
          buyDialogOpen = false;
          break;
        // Cancel: itemAlreadyInGrid needs no reset here because only the purchase path sets it.
        case 2:
          menuSelection = 0;
          quantity = 0;
          buyDialogOpen = false;
        }
      }

      // Sell path, taken when the cursor is in the inventory area. Matching ids 0 to 17 means an
      // empty cell (-1) never opens the dialog.
      if(gridRow - 1 >= 0 && gridColumn >= 0) {
        for(int itemId = 0; itemId < 18; ++itemId) {
          if(Inventory.itemGrid[gridRow - 1][gridColumn] == itemId) {
            sellDialogOpen = true;
            // Row 0 only keeps the dialog open, row 1 sells, and row 2 cancels.
            switch(menuSelection) {
            case 0:
            default:
              break;
            case 1:
              if(quantity == 0) {
                quantity = 1;
              }

              if(gridRow - 1 >= 0 && gridColumn >= 0) {
                switch(Inventory.itemGrid[gridRow - 1][gridColumn]) {
                case 0:
                  // Each case sells only if at least quantity units are held, pays unit price
                  // times quantity through Game.adjustGold with true as the last argument, and
                  // subtracts the units. Example: 5 bat wings with quantity 3 pay 30 gold and
                  // leave 2. With quantity 6 the sale fails and nothing changes. A stack that
                  // drops to 0 keeps its grid cell until paint clears it.
                  if(Inventory.lionTails >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice0 * quantity, 0, 0, true);
                    Inventory.lionTails -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 1:
                  if(Inventory.smallBloodBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice1 * quantity, 0, 0, true);
                    Inventory.smallBloodBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 2:
                  if(Inventory.smallRageBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice2 * quantity, 0, 0, true);
                    Inventory.smallRageBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 3:
                  if(Inventory.smallBlueBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice3 * quantity, 0, 0, true);
                    Inventory.smallBlueBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 4:
                  if(Inventory.batWings >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice4 * quantity, 0, 0, true);
                    Inventory.batWings -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 5:
                  if(Inventory.boarSkins >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice5 * quantity, 0, 0, true);
                    Inventory.boarSkins -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 6:
                  if(Inventory.returnScrolls >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice6 * quantity, 0, 0, true);
                    Inventory.returnScrolls -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 7:
                  if(Inventory.randomScrolls >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice7 * quantity, 0, 0, true);
                    Inventory.randomScrolls -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 8:
                  if(Inventory.deadWoodBranches >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice8 * quantity, 0, 0, true);
                    Inventory.deadWoodBranches -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 9:
                  if(Inventory.materialDragonBone >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice9 * quantity, 0, 0, true);
                    Inventory.materialDragonBone -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 10:
                  if(Inventory.materialDragonScale >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice10 * quantity, 0, 0, true);
                    Inventory.materialDragonScale -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 11:
                  if(Inventory.materialFlyScale >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice11 * quantity, 0, 0, true);
                    Inventory.materialFlyScale -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 12:
                  if(Inventory.mediumBloodBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice12 * quantity, 0, 0, true);
                    Inventory.mediumBloodBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 13:
                  if(Inventory.mediumRageBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice13 * quantity, 0, 0, true);
                    Inventory.mediumRageBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 14:
                  if(Inventory.mediumBlueBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice14 * quantity, 0, 0, true);
                    Inventory.mediumBlueBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 15:
                  if(Inventory.largeBloodBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice15 * quantity, 0, 0, true);
                    Inventory.largeBloodBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 16:
                  if(Inventory.largeRageBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice16 * quantity, 0, 0, true);
                    Inventory.largeRageBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                  break;
                case 17:
                  if(Inventory.largeBlueBottles >= quantity) {
                    sellSuccessVisible = true;
                    Game.adjustGold(sellPrice17 * quantity, 0, 0, true);
                    Inventory.largeBlueBottles -= quantity;
                  } else {
                    sellFailedVisible = true;
                  }
                }
              }

              // There is no break after this line, so the confirm path runs on into case 2 and
              // shares its reset, which closes the dialog.
              messageTime = System.currentTimeMillis();
            case 2:
              menuSelection = 0;
              quantity = 0;
              sellDialogOpen = false;
            }
          }
        }
      }
    } else if(keyCode == -1) {
      // In a dialog, up cycles the menu rows 2, 1, 0, then back to 2.
      if(buyDialogOpen || sellDialogOpen) {
        --menuSelection;
        if(menuSelection < 0) {
          menuSelection = 2;
          return;
        }
      } else {
        // Moving up skips row 0: from 1 it goes to -1. Going above the top shop row wraps round to
        // the bottom inventory row. For example, -3 becomes -4, which is then set to 4.
        --gridRow;
        if(gridRow == 0) {
          gridRow = -1;
        }

        if(gridRow < -3) {
          gridRow = 4;
          return;
        }
      }
    } else if(keyCode == -2) {
      if(buyDialogOpen || sellDialogOpen) {
        ++menuSelection;
        if(menuSelection > 2) {
          menuSelection = 0;
          return;
        }
      } else {
        // Moving down also skips 0, so -1 goes to 1. Going past inventory row 4 wraps to the top
        // shop row, -3.
        ++gridRow;
        if(gridRow == 0) {
          gridRow = 1;
        }

        if(gridRow > 4) {
          gridRow = -3;
          return;
        }
      }
    } else if(keyCode == -3) {
      if(buyDialogOpen || sellDialogOpen) {
        // Left lowers the amount only on the quantity row and never below 1. From the initial 0 it
        // does nothing.
        if(quantity > 1 && menuSelection == 0) {
          --quantity;
        }

      } else if(gridColumn > 0) {
        --gridColumn;
      } else {
        gridColumn = 4;
      }
    } else if(keyCode == -4) {
      if(buyDialogOpen || sellDialogOpen) {
        // Right raises the amount only on the quantity row, up to 99. The first press moves it
        // from 0 to 1.
        if(quantity < 99 && menuSelection == 0) {
          ++quantity;
        }
      } else if(gridColumn < 4) {
        ++gridColumn;
      } else {
        gridColumn = 0;
      }
    }

  }

  /**
   * Draws the stack count for one inventory slot in 7 by 10 digit frames, and empties the slot
   * when count is 0. onesX and tensX arrive as 0 and are replaced before use. Counts of 1 to 99
   * are drawn, and nothing is drawn for 0, for negative counts or for counts above 99. Every digit
   * sits on the slot's icon row, moved down by offsetY.
   */
  private void drawItemCount(int row, int column, Graphics graphics, int count, int onesX, int tensX, int offsetY) {
    // Because paint calls this on every frame, a stack sold or used down to zero loses its grid
    // cell on the next repaint.
    if(count == 0) {
      Inventory.itemGrid[row][column] = -1;
    }

    // Two-digit counts put the tens digit at the icon's x and the ones digit 8 pixels to its
    // right. Example: 37 gives ones 7 and tens 3, so frame 3 is drawn at the base x and frame 7 at
    // base + 8.
    if(count >= 10 && count <= 99) {
      int ones = count % 10;
      int tens = count / 10 % 10;
      // For counts of 10 to 99 the tens digit is always 1 to 9, so this branch always sets both
      // positions.
      if(tens > 0) {
        onesX = this.slotFrame.getWidth() + this.slotFrame.getWidth() / 2 + this.slotFrame.getWidth() * column + 1 + 8;
        tensX = this.slotFrame.getWidth() + this.slotFrame.getWidth() / 2 + this.slotFrame.getWidth() * column + 1;
      }

      GraphicsUtil.drawImageClipped(this.digitsImage, onesX, 9 + (320 - this.slotFrame.getHeight()) / 4 + row * this.slotFrame.getHeight() + offsetY, 7, 10, ones, graphics);
      GraphicsUtil.drawImageClipped(this.digitsImage, tensX, 9 + (320 - this.slotFrame.getHeight()) / 4 + row * this.slotFrame.getHeight() + offsetY, 7, 10, tens, graphics);
    }

    // A single digit is drawn in the ones position, base + 8, so counts of 9 and 19 end in the
    // same column. Zero is left blank.
    if(count < 10) {
      int digitX = this.slotFrame.getWidth() + this.slotFrame.getWidth() / 2 + this.slotFrame.getWidth() * column + 1 + 8;
      if(count > 0) {
        GraphicsUtil.drawImageClipped(this.digitsImage, digitX, 9 + (320 - this.slotFrame.getHeight()) / 4 + row * this.slotFrame.getHeight() + offsetY, 7, 10, count, graphics);
      }
    }

  }
}
