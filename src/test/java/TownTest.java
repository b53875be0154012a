import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The town as a player plays it: the keys of the world open each screen, and its keys do its job. */
@RunWith(EmulatorRunner.class)
public class TownTest {
    /**
     * JUnit builds a new instance for every test method, so each test drives a Game of its own.
     */
    private final Game game = new Game();

    public TownTest() {
        // a key leaves the intro page
        game.keyPressed(0);
    }

    /**
     * Each key is followed by one drawn frame, so the assertions see the state after that frame
     * has run.
     */
    private void press(int... keys) {
        for (int key : keys) {
            game.keyPressed(key);
            game.drawFrame();
        }
    }

    /**
     * True if any pixel differs from opaque black, which is what a fill with colour 0 reads back
     * as through getRGB.
     */
    private static boolean lit(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0xFF000000) {
                return true;
            }
        }
        return false;
    }

    /** The frame's pixels in rows y to y + height. */
    private int[] rows(int y, int height) {
        // The frame is read 240 pixels wide with a scan length of 240, so rows(125, 15) returns
        // 3600 ints.
        int[] rgb = new int[240 * height];
        game.frame.getRGB(rgb, 0, 240, 0, y, 240, height);
        return rgb;
    }

    @Test
    public void theMidletStartsTheGameLoop() throws Exception {
        GameMIDlet midlet = new GameMIDlet();
        midlet.startApp();
        int frame = Game.frameCounter;
        // The loop must run on its own after startApp, since the test only waits and never draws a
        // frame.
        Thread.sleep(300);
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof Game);
        assertTrue(Game.frameCounter > frame);
        midlet.destroyApp(true);
    }

    @Test
    public void aNewGameHasGoldPotionsAndTheFirstMainTask() {
        assertEquals(1000, Game.goldCount);
        assertEquals(3, Inventory.smallBloodBottles);
        assertEquals(3, Inventory.smallBlueBottles);
        // Row 0 of the bag starts as item 1, then item 3, then -1, which marks an empty slot.
        assertEquals(1, Inventory.itemGrid[0][0]);
        assertEquals(3, Inventory.itemGrid[0][1]);
        assertEquals(-1, Inventory.itemGrid[0][2]);
        // Slot 0 holds main task 41, and 0 marks a free active slot.
        assertEquals(41, Game.activeSlots[0]);
        assertEquals(0, Game.activeSlots[1]);
        assertEquals(Game.MAX_HP, Game.hp);
    }

    @Test
    public void theBagCompactsUsesAndBindsPotions() {
        // Moving item 1 to a later slot leaves a hole at the front for opening the bag to close.
        Inventory.itemGrid[0][0] = -1;
        Inventory.itemGrid[2][3] = 1;
        // an item already in the grid is not placed again in an earlier hole
        ItemPanel.addItem(1);
        assertEquals(-1, Inventory.itemGrid[0][0]);
        Game.hp = 100;
        Game.mp = 100;
        // The screen field holds the key that opened the screen, and 0 is the world.
        press('1');
        assertEquals('1', game.screen);
        // opening the bag moved both potions to the first free slots
        assertEquals(3, Inventory.itemGrid[0][0]);
        assertEquals(1, Inventory.itemGrid[0][1]);
        assertEquals(-1, Inventory.itemGrid[2][3]);
        // fire drinks the potion under the cursor
        press(-5, -4, -5);
        assertEquals(150, Game.hp);
        assertEquals(130, Game.mp);
        assertEquals(2, Inventory.smallBloodBottles);
        // -6 opens the dialog, whose second row binds the potion under the cursor
        press(-6, -2, -5, -7);
        assertEquals(0, game.screen);
        assertEquals(0, ItemPanel.boundHealthSize);
        // The bound small health potion now drinks from the quick key: 150 + 50 = 200 hp, and 2
        // potions become 1.
        press('*');
        assertEquals(200, Game.hp);
        assertEquals(1, Inventory.smallBloodBottles);
    }

    @Test
    public void quickKeysDrinkOnlyPotionsThatAreHeld() {
        Game.mp = 0;
        // With none of the bound potion held, the key leaves mp at 0.
        press('#');
        // the large blue potion is bound at start and none is held
        assertEquals(0, Game.mp);
        ItemPanel.boundItemId = 3;
        // Three potions of 30 give 90, and the fourth press finds none left.
        press('#', '#', '#', '#');
        assertEquals(90, Game.mp);
        assertEquals(0, Inventory.smallBlueBottles);
        Game.hp = Game.MAX_HP - 10;
        ItemPanel.boundHealthSize = 0;
        // A small potion on a player 10 below the maximum stops at MAX_HP.
        press('*');
        assertEquals(Game.MAX_HP, Game.hp);
    }

    @Test
    public void theShopBuysAndSells() {
        // a full stack of another item does not stop a purchase
        Inventory.smallRageBottles = 99;
        press('2');
        // up to the middle shop row, whose first item is the medium blue potion at 200
        press(-1, -5, -4, -4, -2, -5);
        assertEquals(600, Game.goldCount);
        assertEquals(2, Inventory.mediumBlueBottles);
        assertEquals(14, Inventory.itemGrid[0][2]);
        // down past the shop rows into the bag's first row, first slot: small health potions
        press(-2, -2, -5, -4, -4, -2, -5);
        assertEquals(620, Game.goldCount);
        assertEquals(1, Inventory.smallBloodBottles);
        press(-7);
        assertEquals(0, game.screen);
    }

    @Test
    public void theShopRefusesWhatGoldOrStockDoesNotCover() {
        Game.goldCount = 400;
        // top shop row, third item: the return scroll at 500
        press('2', -1, -1, -4, -4, -5, -2, -5);
        assertEquals(400, Game.goldCount);
        assertEquals(0, Inventory.returnScrolls);
        // selling four of the three small health potions
        press(-2, -2, -2, -3, -3, -5, -4, -4, -4, -4, -2, -5);
        assertEquals(400, Game.goldCount);
        assertEquals(3, Inventory.smallBloodBottles);
        // a return scroll past a full stack of them
        Game.goldCount = 1000;
        Inventory.returnScrolls = 99;
        // The gold would cover this, but 99 is a full stack, so the purchase is refused and no
        // gold is taken.
        press(-7, '2', -1, -1, -4, -4, -5, -2, -5);
        assertEquals(1000, Game.goldCount);
        assertEquals(99, Inventory.returnScrolls);
    }

    @Test
    public void theBoardOffersShowsDetailAndAccepts() {
        press('3');
        int offer = Game.taskSlots[0];
        // Board offers are task ids 1 to 28.
        assertTrue(offer >= 1 && offer <= 28);
        press(-6);
        assertEquals(1, game.questScreen.state);
        // -7 leaves the detail, not the board
        press(-7);
        assertEquals('3', game.screen);
        assertEquals(0, game.questScreen.state);
        press(-5);
        // The accepted offer fills the first free active slot, its board slot becomes -1, and the
        // id is recorded at taskHistory[historyCount].
        assertEquals(offer, Game.activeSlots[1]);
        assertEquals(-1, Game.taskSlots[0]);
        assertEquals(offer, Game.taskHistory[Game.historyCount]);
        press(-7);
        assertEquals(0, game.screen);
    }

    @Test
    public void offersDifferFromEachOtherAndFromActiveTasks() {
        Game.activeSlots[1] = 5;
        // The board is reopened 50 times so that the checks cover many sets of offers.
        for (int round = 0; round < 50; round++) {
            press('3');
            for (int i = 0; i < 5; i++) {
                assertNotEquals(5, Game.taskSlots[i]);
                for (int j = 0; j < i; j++) {
                    assertNotEquals(Game.taskSlots[j], Game.taskSlots[i]);
                }
            }
            press(-7);
        }
    }

    @Test
    public void anOfferStaysWhenNoActiveSlotIsFree() {
        // Task 41 and four others fill all five active slots.
        int[] full = { 41, 1, 2, 3, 4 };
        System.arraycopy(full, 0, Game.activeSlots, 0, 5);
        press('3');
        int offer = Game.taskSlots[0];
        // With no free slot, accepting changes nothing: the offer, the slots and the history count
        // all stay.
        press(-5);
        assertEquals(offer, Game.taskSlots[0]);
        assertEquals(4, Game.activeSlots[4]);
        assertEquals(0, Game.historyCount);
    }

    @Test
    public void theTaskLogDeletesATaskButNotTheMainLine() {
        Game.activeSlots[1] = 7;
        // '4' opens the log, -2 moves to slot 1, and -6 opens the options overlay, whose -6
        // deletes the task.
        press('4', -2, -6);
        assertTrue(game.questScreen.optionsOpen);
        press(-6);
        assertEquals(0, Game.activeSlots[1]);
        assertFalse(game.questScreen.mainQuestLocked);
        // The same steps on the main task keep 41 in place and lock it instead.
        press(-1, -6, -6);
        assertEquals(41, Game.activeSlots[0]);
        assertTrue(game.questScreen.mainQuestLocked);
        // -7 closes the overlay, then the log
        press(-6, -7);
        assertEquals('4', game.screen);
        assertFalse(game.questScreen.optionsOpen);
        press(-7);
        assertEquals(0, game.screen);
    }

    @Test
    public void theBlacksmithUpgradesTheWeaponAStepAtATime() {
        // -6 at the blacksmith starts upgrade task 29 in slot 1 and marks an upgrade as busy.
        press('5', -6);
        assertEquals(29, Game.activeSlots[1]);
        assertTrue(Game.upgradeBusy);
        // a second step waits until the first is handed in
        press(-6);
        assertEquals(0, Game.activeSlots[2]);
        Game.mainDone = true;
        // Handing the step in at '9' clears its slot, sets the first upgrade flag and frees the
        // blacksmith for task 30.
        press(-7, '9', -2, -5);
        assertEquals(0, Game.activeSlots[1]);
        assertTrue(Game.upgradeFlags[0]);
        assertEquals(1, Game.upgradeCount);
        assertFalse(Game.upgradeBusy);
        press(-7, '5', -6);
        assertEquals(30, Game.activeSlots[1]);
    }

    @Test
    public void aHandInPaysTheRewardAndTakesTheMaterials() {
        Game.activeSlots[1] = 5;
        Game.activeSlots[2] = 4;
        Inventory.deadWoodBranches = 45;
        // Task 5 pays 400 and takes 30 branches: 1000 + 400 = 1400 and 45 - 30 = 15.
        press('9', -2, -5);
        assertEquals(3, Game.questStage);
        assertEquals(0, Game.activeSlots[1]);
        assertEquals(1400, Game.goldCount);
        assertEquals(15, Inventory.deadWoodBranches);
        // Task 4 pays 100 and takes 10: 1500 gold and 5 branches.
        press(-2, -5);
        assertEquals(0, Game.activeSlots[2]);
        assertEquals(1500, Game.goldCount);
        assertEquals(5, Inventory.deadWoodBranches);
    }

    @Test
    public void theKillTaskDetailShowsKillsAndTheRewardItPays() {
        Game.killCount = 13;
        Inventory.lionTails = 2;
        Inventory.materialDragonBone = 13;
        Game.activeSlots[1] = 10;
        Game.activeSlots[2] = 19;
        Game.activeSlots[3] = 1;
        // task 10's detail: its progress line, then its reward line
        press('4', -2, -6);
        // Both lines are compared as pixel rows, 125 to 139 and 235 to 249, rather than as text.
        int[] progress = rows(125, 15);
        int[] reward = rows(235, 15);
        // task 19 shows 13/20 too, task 1 pays 100 gold too
        press(-7, -2, -6);
        assertArrayEquals(progress, rows(125, 15));
        press(-7, -2, -6);
        assertArrayEquals(reward, rows(235, 15));
    }

    @Test
    public void aNarrowFadeThenAFullScreenFadeDraw() {
        // the bag's dialog fades 93 pixels wide, every screen then fades 240 wide
        press('1', -6, -7, '2');
        assertEquals('2', game.screen);
    }

    @Test
    public void wrappedTextStepsByTheSpacingGiven() {
        Game.graphics.setColor(0);
        Game.graphics.fillRect(0, 0, 240, 320);
        Game.graphics.setColor(0xFFFFFF);
        // The text is drawn from y 0 with 40 as the last argument.
        GraphicsUtil.drawWrappedText(Game.graphics, "WWWW\nWWWW", 240, 0, 0, 40);
        // Rows 20 to 39 staying dark shows the second line starts at 40 and not at the font
        // height.
        assertFalse(lit(rows(20, 20)));
        assertTrue(lit(rows(40, 15)));
    }

    @Test
    public void aTaskIsHandedInOnlyToItsGiver() {
        Game.activeSlots[1] = 7;
        Inventory.batWings = 10;
        // The givers on '8' and '6' do not take task 7, so the slot and the gold stay unchanged.
        press('8', -2, -5, -7, '6', -2, -5, -7);
        assertEquals(7, Game.activeSlots[1]);
        assertEquals(1000, Game.goldCount);
        // Only its giver on '7' takes it, paying 1000 + 100 = 1100.
        press('7', -2, -5);
        assertEquals(0, Game.activeSlots[1]);
        assertEquals(1100, Game.goldCount);
    }
}
