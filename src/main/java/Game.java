import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: owns the state the screens read and write, runs the frame loop, draws each frame into
 * one 240x320 buffer and routes the keys. In the world, number keys open the places of the town;
 * the open screen is remembered by the key that opened it.
 */
public final class Game extends Canvas implements Runnable {
    // 任务：接受的、公告牌提供的、任务池与历史
    public static int[] activeSlots = new int[5];
    public static int[] taskSlots = new int[5];
    public static int[] taskPool = new int[28];
    /** acceptTask pre-increments historyCount, so slot 0 stays unused: room for 255 accepted tasks. */
    public static int[] taskHistory = new int[256];
    public static int historyCount;
    public static int goldCount;
    /** Whom the player hands tasks to: 1 cook, 2 man in black, 3 blacksmith, 4 main line, 10 board. */
    public static int questStage;
    public static int killCount;
    public static int stepValue;
    public static int upgradeCount;
    public static boolean[] upgradeFlags = new boolean[12];
    public static boolean upgradeBusy;
    public static boolean needCookFlag, needManInBlackFlag, needBlacksmithFlag, needBoardFlag;
    public static boolean noCookTaskReady, noManInBlackTaskReady, noBlacksmithTaskReady, noBoardTaskReady;
    public static boolean duplicateFlag;
    public static boolean mainDone;
    public static boolean boarKingDefeated, iceScorpionDefeated, lionKingDefeated, iceMonsterDefeated,
            boneDragonKingDefeated, evilDragonKingDefeated;
    public static int frameCounter;
    public static int blinkTick;
    public static int cameraX, cameraY;
    public static SpriteSheet[] spriteSheets;
    public static boolean returnScrollUsed, randomScrollUsed;
    public static int hp, mp;
    public static final int MAX_HP = 500, MAX_MP = 300;
    /** The level's size; the camera starts at its top left corner. */
    public static final int LEVEL_WIDTH = 480, LEVEL_HEIGHT = 640;
    /** Graphics of the frame buffer every screen draws into. */
    public static Graphics graphics;

    /** questStage of each hand-in key, indexed by its digit: 0 main line, 6 board, 7 cook, 8 man in black, 9 blacksmith. */
    private static final int[] GIVERS = { 4, 0, 0, 0, 0, 0, 10, 1, 2, 3 };
    /** HP and MP that a small, medium and large potion restore. */
    private static final int[] HEALTH = { 50, 100, 200 }, MANA = { 30, 60, 100 };

    Image frame;
    /** The level's actors; hero is the one of type 30, drawn in screen coordinates. */
    ObjectList actors = new ObjectList();
    AnimationPlayer hero;
    TargetSprite target;
    /** The intro page, painted over the world until a key is pressed. */
    TextPager intro;
    AudioPlayer music = new AudioPlayer("/music.mid");
    /** The saved game is one record of this store. */
    private static RecordStorage storage = new RecordStorage("town");
    /**
     * saved() writes whenever savedOut is set and reads savedIn otherwise, so save must clear
     * savedOut when it is done.
     */
    private static DataInputStream savedIn;
    private static DataOutputStream savedOut;
    /** 0 in the world, else the key that opened the screen. */
    int screen;
    ItemPanel itemPanel;
    ShopScreen shopScreen;
    QuestScreen questScreen;
    private boolean running;

    static {
        // Task numbers 1 to 28. 0 stays free to mean an empty slot, which is what the task log
        // writes when it deletes a task.
        for (int i = 0; i < taskPool.length; i++) {
            taskPool[i] = i + 1;
        }
    }

    /**
     * Reads the saved game, or starts a new one when none can be read, before building the tiles,
     * sprites, level actors and intro from the resources.
     */
    Game() {
        setFullScreenMode(true);
        frame = Image.createImage(240, 320);
        graphics = frame.getGraphics();
        if (!load()) {
            newGame();
        }
        TileSet tiles = new TileSet();
        tiles.load("/tiles.bin");
        tiles.buildFrameImages(0, 0);
        SpriteSheet sheet = new SpriteSheet();
        sheet.load(new DataInputStream(Game.class.getResourceAsStream("/sprites.bin")));
        sheet.renderer = tiles;
        spriteSheets = new SpriteSheet[] { sheet };
        byte[] level = readResource("/level.bin");
        // each record's 2-byte header is the actor's type
        for (int off = 0; off < level.length; ) {
            AnimationPlayer actor = new AnimationPlayer(readInt(level, off, 2));
            actor.loadFromBytes(level, off);
            // A record is 22 bytes plus 2 per parameter. An actor with 3 parameters takes 28, and
            // the next record starts there.
            off += 22 + (actor.parameters.length << 1);
            actors.add(actor);
            // If several actors have type 30, the last one read becomes the hero.
            if (actor.typeId == 30) {
                hero = actor;
            }
        }
        TargetSprite.imageFrame0 = TargetSprite.imageFrame1 = TargetSprite.imageFrame2 = Image.createImage(6, 6);
        TargetSprite.imageHoverShort = TargetSprite.imageHoverLong = Image.createImage(12, 12);
        Font font = Font.getDefaultFont();
        intro = new TextPager(font.getHeight());
        intro.load("/intro.txt", 0, "intro");
        intro.paginate(font, 0, 0xFFFFFF, 0xFFFFFF);
        intro.setUseDefaultColor(false);
    }

    /**
     * 1000 gold, three small health and blue potions, the first main-line task, full HP and MP;
     * everything else starts at its default.
     */
    static void newGame() {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                Inventory.itemGrid[row][col] = -1;
            }
        }
        Inventory.smallBloodBottles = Inventory.smallBlueBottles = 3;
        // Items 1 and 3 are the small health and blue potions, so the grid shows the three of each
        // counted above.
        ItemPanel.addItem(1);
        ItemPanel.addItem(3);
        // Task 41 lies in 29 to 46, the range the task log refuses to delete.
        activeSlots[0] = 41;
        goldCount = 1000;
        hp = MAX_HP;
        mp = MAX_MP;
    }

    void start() {
        // The thread's loop ends once running is false, so every start after a pause runs a new
        // thread.
        running = true;
        new Thread(this).start();
        music.play();
    }

    void pause() {
        running = false;
        music.pause();
    }

    void destroy() {
        running = false;
        // Saved before the music is released, so quitting keeps the progress.
        save();
        music.release();
    }

    /** Saves the state that play changes as one record. */
    static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Setting savedOut makes transfer write. load relies on it being null again afterwards.
        savedOut = new DataOutputStream(bytes);
        try {
            // Writing to a byte array stream does not fail, so nothing is lost in the empty catch.
            transfer();
        } catch (IOException e) {
        }
        savedOut = null;
        // The whole game is record 1, and each save replaces it.
        storage.saveRecord(1, bytes.toByteArray());
    }

    /** Loads the saved game; false when the store holds none or it cannot be read. */
    static boolean load() {
        byte[] data = storage.loadRecord(1);
        if (data == null) {
            return false;
        }
        // savedOut is null outside save, so transfer reads from this stream.
        savedIn = new DataInputStream(new ByteArrayInputStream(data));
        try {
            // A record shorter than transfer expects ends in EOFException, so the constructor
            // starts a new game instead.
            transfer();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /** Writes each saved value when saving, reads it back when loading, in the same order. */
    private static void transfer() throws IOException {
        // The order here is the record's layout: 340 ints, or 1360 bytes. That is 3 + 20 grid + 25
        // counters + 5 + 5 + 256 history + 4 + 12 flags + 8 + 2. Moving, adding or dropping a line
        // makes older records misread or end early. taskPool, questStage and the camera are not
        // saved.
        goldCount = saved(goldCount);
        hp = saved(hp);
        mp = saved(mp);
        for (int row = 0; row < 4; row++) {
            // Each row is read back into the existing array in place.
            saved(Inventory.itemGrid[row]);
        }
        Inventory.lionTails = saved(Inventory.lionTails);
        Inventory.smallBloodBottles = saved(Inventory.smallBloodBottles);
        Inventory.smallRageBottles = saved(Inventory.smallRageBottles);
        Inventory.smallBlueBottles = saved(Inventory.smallBlueBottles);
        Inventory.batWings = saved(Inventory.batWings);
        Inventory.boarSkins = saved(Inventory.boarSkins);
        Inventory.returnScrolls = saved(Inventory.returnScrolls);
        Inventory.randomScrolls = saved(Inventory.randomScrolls);
        Inventory.deadWoodBranches = saved(Inventory.deadWoodBranches);
        Inventory.materialDragonBone = saved(Inventory.materialDragonBone);
        Inventory.materialDragonScale = saved(Inventory.materialDragonScale);
        Inventory.materialFlyScale = saved(Inventory.materialFlyScale);
        Inventory.mediumBloodBottles = saved(Inventory.mediumBloodBottles);
        Inventory.mediumRageBottles = saved(Inventory.mediumRageBottles);
        Inventory.mediumBlueBottles = saved(Inventory.mediumBlueBottles);
        Inventory.largeBloodBottles = saved(Inventory.largeBloodBottles);
        Inventory.largeRageBottles = saved(Inventory.largeRageBottles);
        Inventory.largeBlueBottles = saved(Inventory.largeBlueBottles);
        Inventory.boarKingKills = saved(Inventory.boarKingKills);
        Inventory.treeKills = saved(Inventory.treeKills);
        Inventory.redBatKills = saved(Inventory.redBatKills);
        Inventory.lionKingKills = saved(Inventory.lionKingKills);
        Inventory.angryKills = saved(Inventory.angryKills);
        Inventory.furyKills = saved(Inventory.furyKills);
        Inventory.boneKills = saved(Inventory.boneKills);
        // An array's length decides how many ints are read, so it must be the same at save and at
        // load.
        saved(activeSlots);
        saved(taskSlots);
        saved(taskHistory);
        historyCount = saved(historyCount);
        killCount = saved(killCount);
        stepValue = saved(stepValue);
        upgradeCount = saved(upgradeCount);
        for (int i = 0; i < upgradeFlags.length; i++) {
            // Booleans go out as 1 or 0, and any non-zero int reads back as true.
            upgradeFlags[i] = saved(upgradeFlags[i] ? 1 : 0) != 0;
        }
        upgradeBusy = saved(upgradeBusy ? 1 : 0) != 0;
        mainDone = saved(mainDone ? 1 : 0) != 0;
        boarKingDefeated = saved(boarKingDefeated ? 1 : 0) != 0;
        iceScorpionDefeated = saved(iceScorpionDefeated ? 1 : 0) != 0;
        lionKingDefeated = saved(lionKingDefeated ? 1 : 0) != 0;
        iceMonsterDefeated = saved(iceMonsterDefeated ? 1 : 0) != 0;
        boneDragonKingDefeated = saved(boneDragonKingDefeated ? 1 : 0) != 0;
        evilDragonKingDefeated = saved(evilDragonKingDefeated ? 1 : 0) != 0;
        ItemPanel.boundHealthSize = saved(ItemPanel.boundHealthSize);
        ItemPanel.boundItemId = saved(ItemPanel.boundItemId);
    }

    /**
     * When saving, writes value and returns it unchanged. When loading, ignores value and returns
     * the next int. So one line in transfer both saves and restores a field.
     */
    private static int saved(int value) throws IOException {
        if (savedOut != null) {
            savedOut.writeInt(value);
            return value;
        }
        return savedIn.readInt();
    }

    private static void saved(int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = saved(values[i]);
        }
    }

    public void run() {
        while (running) {
            // With the 50 ms sleep, frames come at most about 20 times a second. blinkTick steps
            // every 4th frame, about every 200 ms.
            ++frameCounter;
            if (frameCounter % 4 == 0) {
                ++blinkTick;
            }
            repaint();
            // Waits for paint to finish, so repaints do not pile up behind a slow frame.
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Synchronized with keyPressed, so a key never swaps or nulls a screen while it is being
     * drawn.
     */
    protected synchronized void paint(Graphics g) {
        drawFrame();
        g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws the world and, over it, the open screen into the frame buffer. */
    void drawFrame() {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0x203020);
        graphics.fillRect(0, 0, 240, 320);
        for (int i = 0; i < actors.size(); i++) {
            ((AnimationPlayer) actors.get(i)).update();
        }
        // Set again so the overlays below cover the whole frame, whatever clip the actors left.
        graphics.setClip(0, 0, 240, 320);
        if (target != null) {
            target.draw(graphics);
            // dropped a while after it has arrived
            if (target.x == target.arriveX && target.y == target.arriveY && System.currentTimeMillis() - target.startTime > 2000) {
                target = null;
            }
        }
        graphics.setColor(0xFFFFFF);
        graphics.setFont(Font.getDefaultFont());
        graphics.drawString("HP " + hp + "  MP " + mp + "  金币 " + goldCount, 4, 4, Graphics.TOP | Graphics.LEFT);
        // screen holds a key's char code. The default case covers '6' to '9' and '0', the hand-in
        // screens.
        switch (screen) {
        case '1':
            itemPanel.paint(graphics);
            break;
        case '2':
            shopScreen.paint(graphics);
            break;
        case '3':
            questScreen.paintState(graphics);
            break;
        case '4':
            questScreen.paintOptions(graphics);
            break;
        case '5':
            questScreen.paintUpgradeScreen(graphics);
            break;
        case 0:
            break;
        default:
            questScreen.paintSlots(graphics);
        }
        if (intro != null) {
            // Drawn last, so the intro lies over the world and any open screen.
            GraphicsUtil.fadeRect(graphics, 0, 0, 240, 320, 0, 210);
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0xFFFFFF);
            graphics.setFont(Font.getDefaultFont());
            intro.paint(graphics, 0, 20, 60, 0, 0, 240, 320);
        }
    }

    protected synchronized void keyPressed(int key) {
        // The first key only closes the intro and does nothing else.
        if (intro != null) {
            intro = null;
            return;
        }
        if (screen == 0) {
            worldKey(key);
            return;
        }
        // -7 goes back to the world, except where the board's detail or the task log's overlay uses it
        if (key == -7 && !(screen == '3' && questScreen.state == 1) && !(screen == '4' && questScreen.optionsOpen)) {
            closeScreen();
            return;
        }
        switch (screen) {
        case '1':
            ItemPanel.handleKey(key);
            // the scrolls move the camera and close the bag
            if (returnScrollUsed || randomScrollUsed) {
                // LEVEL_WIDTH - 240 is 240 and LEVEL_HEIGHT - 320 is 320: the camera positions
                // that keep the 240x320 view inside the level. The return scroll goes to 0,0,
                // where the camera starts.
                cameraX = randomScrollUsed ? GraphicsUtil.randomInt(0, LEVEL_WIDTH - 240) : 0;
                cameraY = randomScrollUsed ? GraphicsUtil.randomInt(0, LEVEL_HEIGHT - 320) : 0;
                // Cleared so the next key in the bag does not move the camera again.
                returnScrollUsed = randomScrollUsed = false;
                closeScreen();
            }
            break;
        case '2':
            shopScreen.handleKey(key);
            break;
        case '3':
            questScreen.onKeyPrevNext(key);
            break;
        case '4':
            taskLogKey(key);
            break;
        case '5':
            questScreen.handleUpgradeKey(key);
            break;
        default:
            questScreen.onKeyAction(key);
        }
    }

    private void worldKey(int key) {
        switch (key) {
        // The arrow keys pan the camera 8 pixels per press.
        case -1:
            cameraY -= 8;
            return;
        case -2:
            cameraY += 8;
            return;
        case -3:
            cameraX -= 8;
            return;
        case -4:
            cameraX += 8;
            return;
        case -5:
            // a target sprite flies from the hero to another actor of the level
            AnimationPlayer to;
            // The level must hold at least one actor besides the hero, or this loop keeps drawing.
            do {
                to = (AnimationPlayer) actors.get(GraphicsUtil.randomInt(0, actors.size()));
            } while (to == hero);
            target = new TargetSprite();
            target.x = target.hoverX = hero.getPosX();
            target.y = target.hoverY = hero.getPosY();
            // The hero's position is already in screen coordinates. The other end is the actor's
            // level position minus the camera, so both ends are on screen.
            target.arriveX = to.getPosX() - cameraX;
            target.arriveY = to.getPosY() - cameraY;
            target.start(target.arriveX, target.arriveY, 0);
            return;
        case '1':
            // The grid is compacted before the bag shows it.
            GraphicsUtil.compactGrid(Inventory.itemGrid);
            itemPanel = new ItemPanel();
            break;
        case '2':
            shopScreen = new ShopScreen();
            break;
        case '3':
            questScreen = new QuestScreen((byte) 0);
            break;
        case '4':
        case '5':
            questScreen = new QuestScreen();
            break;
        case '6':
        case '7':
        case '8':
        case '9':
        case '0':
            // For example, '7' gives GIVERS[7] = 1, the cook, and '0' gives 4, the main line.
            questStage = GIVERS[key - '0'];
            questScreen = new QuestScreen();
            break;
        case '*':
            // HEALTH[1] is 100, so with a medium potion bound, '*' restores 100 HP. No screen
            // opens.
            useHealthBottle(HEALTH[ItemPanel.boundHealthSize], ItemPanel.boundHealthSize);
            return;
        case '#':
            // blue potions 3, 14 and 17 are sizes 0, 1 and 2
            int size = ItemPanel.boundItemId == 3 ? 0 : ItemPanel.boundItemId == 14 ? 1 : 2;
            useManaBottle(MANA[size], size);
            return;
        default:
            return;
        }
        // Only keys that break out of the switch get here. screen becomes, for example, '1', char
        // 49, and later keys go to that screen.
        screen = key;
    }

    /** The task log: -6 opens the detail overlay, and -6 in the overlay deletes the task it shows. */
    private void taskLogKey(int key) {
        // -7 here only shuts the overlay, since keyPressed leaves the screen open while the
        // overlay is up.
        if (key == -7) {
            questScreen.optionsOpen = false;
        } else if (key == -6 && questScreen.optionsOpen) {
            int task = activeSlots[questScreen.selectedRow];
            // Tasks 29 to 46 cannot be deleted. The notice is shown in both cases.
            questScreen.mainQuestLocked = task >= 29 && task <= 46;
            if (!questScreen.mainQuestLocked) {
                activeSlots[questScreen.selectedRow] = 0;
            }
            questScreen.optionsOpen = false;
            questScreen.showDeleteNotice();
        } else if (key == -6) {
            questScreen.optionsOpen = true;
        } else if (key == -1 || key == -2) {
            questScreen.onKeyAction(key);
        }
    }

    private void closeScreen() {
        // Releases whatever screen images exist, then saves, so every return to the world stores
        // the game.
        if (itemPanel != null) {
            itemPanel.releaseImages();
        }
        if (shopScreen != null) {
            shopScreen.unloadImages();
        }
        if (questScreen != null) {
            questScreen.releaseImages();
        }
        itemPanel = null;
        shopScreen = null;
        questScreen = null;
        screen = 0;
        save();
    }

    /** Takes one health potion of the size (0 small, 1 medium, 2 large) and restores amount HP. */
    static void useHealthBottle(int amount, int size) {
        if (size == 0 && Inventory.smallBloodBottles > 0) {
            --Inventory.smallBloodBottles;
        } else if (size == 1 && Inventory.mediumBloodBottles > 0) {
            --Inventory.mediumBloodBottles;
        } else if (size == 2 && Inventory.largeBloodBottles > 0) {
            --Inventory.largeBloodBottles;
        } else {
            // With no bottle of that size, nothing is taken and HP stays.
            return;
        }
        // Capped: at 450 HP a large potion gives 500, and the potion is still used.
        hp = Math.min(MAX_HP, hp + amount);
    }

    /** Takes one blue potion of the size (0 small, 1 medium, 2 large) and restores amount MP. */
    static void useManaBottle(int amount, int size) {
        if (size == 0 && Inventory.smallBlueBottles > 0) {
            --Inventory.smallBlueBottles;
        } else if (size == 1 && Inventory.mediumBlueBottles > 0) {
            --Inventory.mediumBlueBottles;
        } else if (size == 2 && Inventory.largeBlueBottles > 0) {
            --Inventory.largeBlueBottles;
        } else {
            return;
        }
        mp = Math.min(MAX_MP, mp + amount);
    }

    /** Adds amount gold when add is set, else takes it away. Every caller passes 0 for the two middle values, which nothing reads. */
    static void adjustGold(int amount, int unused1, int unused2, boolean add) {
        goldCount += add ? amount : -amount;
    }

    private static byte[] readResource(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = Game.class.getResourceAsStream(name);
            // On a read error, the bytes read so far are returned and the name is printed.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            in.close();
        } catch (IOException e) {
            System.out.println("加载出错" + name);
        }
        return out.toByteArray();
    }

    /**
     * Returns null when the image cannot be read. Callers get no exception.
     */
    static Image loadImage(String name) {
        try {
            return Image.createImage(Game.class.getResourceAsStream(name));
        } catch (Exception e) {
            System.out.println("加载图片出错" + name);
            return null;
        }
    }

    // Stream readers: low byte first; a read error gives -1 bytes instead of an exception.

    static byte readByte(DataInputStream dis) {
        try {
            return dis.readByte();
        } catch (IOException e) {
            // At end of stream every byte is -1, so readUnsignedShort gives 0xFFFF and readShort
            // gives -1.
            return -1;
        }
    }

    static void readBytes(DataInputStream dis, byte[] buf, int off, int len) {
        try {
            dis.readFully(buf, off, len);
        } catch (IOException e) {
        }
    }

    static int readUnsignedShort(DataInputStream dis) {
        // Bytes 0x34 then 0x12 give 0x1234.
        return (readByte(dis) & 0xFF) | (readByte(dis) & 0xFF) << 8;
    }

    static int readShort(DataInputStream dis) {
        // The cast sign-extends, so 0xFFFF becomes -1.
        return (short) readUnsignedShort(dis);
    }

    static int readInt(DataInputStream dis) {
        // Bytes 78 56 34 12 in hex give 0x12345678.
        return readUnsignedShort(dis) | readUnsignedShort(dis) << 16;
    }

    /** An int from n bytes of data at off, low byte first. */
    static int readInt(byte[] data, int off, int n) {
        int value = 0;
        // Built from the highest byte down: n = 2 over bytes 0x1E, 0x00 gives 30, the hero's type.
        // With n above 4, the high bytes are shifted out.
        for (int i = n - 1; i >= 0; i--) {
            value = value << 8 | data[off + i] & 0xFF;
        }
        return value;
    }
}
