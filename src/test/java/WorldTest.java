import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The world: the level's actors, the sheet and tile set they are drawn with, the camera and the target sprite. */
@RunWith(EmulatorRunner.class)
public class WorldTest {
    /**
     * Opaque ARGB colours, as getRGB reports them.
     */
    private static final int WHITE = 0xFFFFFFFF, RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    private final Game game = new Game();

    public WorldTest() {
        // a key leaves the intro page
        game.keyPressed(0);
    }

    private void press(int... keys) {
        for (int key : keys) {
            game.keyPressed(key);
            game.drawFrame();
        }
    }

    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        game.frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    private void clear() {
        // Resetting the clip first stops a clip left by an earlier draw from keeping part of the
        // screen uncleared.
        Game.graphics.setClip(0, 0, 240, 320);
        Game.graphics.setColor(0);
        Game.graphics.fillRect(0, 0, 240, 320);
    }

    private AnimationPlayer actor(int i) {
        return (AnimationPlayer) game.actors.get(i);
    }

    @Test
    public void theLevelsActorsLoadAndAnimate() {
        // Actor 0 is the hero, of type 30, at (120, 300).
        assertEquals(5, game.actors.size());
        assertEquals(30, game.hero.typeId);
        assertEquals(120, game.hero.getPosX());
        assertEquals(300, game.hero.getPosY());
        assertEquals(7, actor(1).parameters[0]);
        // action 0 shows frames 0 to 3 for 3 updates each, then starts again
        AnimationPlayer walker = actor(1);
        // Each frame lasts 3 updates, so the index reaches 1 on the third update and 3 after 11.
        walker.update();
        walker.update();
        assertEquals(0, walker.sequenceIndex);
        walker.update();
        assertEquals(1, walker.sequenceIndex);
        for (int i = 0; i < 8; i++) {
            walker.update();
        }
        assertEquals(3, walker.sequenceIndex);
        assertFalse(walker.sequenceEnded);
        // The twelfth update wraps back to frame 0, and only that wrap sets sequenceEnded.
        walker.update();
        assertEquals(0, walker.sequenceIndex);
        assertTrue(walker.sequenceEnded);
        // an actor given no sheet yet draws and steps nothing
        AnimationPlayer bare = new AnimationPlayer(7);
        bare.update();
        assertEquals(0, bare.sequenceIndex);
    }

    @Test
    public void frameCornersFollowTheMirror() {
        // every frame's box is top -16, left -8, bottom 0, right 6; actor 2 is mirrored
        actor(1).calculateFrameCorners();
        assertEquals(-16, actor(1).cornersA[0]);
        assertEquals(0, actor(1).cornersA[2]);
        // Mirroring turns top -16 and bottom 0 into 0 and 16, while left -8 and right 6 stay.
        actor(2).calculateFrameCorners();
        assertEquals(0, actor(2).cornersA[0]);
        assertEquals(-8, actor(2).cornersA[1]);
        assertEquals(16, actor(2).cornersA[2]);
        assertEquals(6, actor(2).cornersA[3]);
    }

    @Test
    public void aSheetFrameIsDrawnThroughTheTileSet() {
        clear();
        // frame 1 is tile 1, green with a white outline and a white top left block, anchored at its bottom centre
        Game.spriteSheets[0].draw(0, 1, 50, 60, false, false);
        assertEquals(WHITE, pixel(43, 45));
        assertEquals(GREEN, pixel(50, 52));
        assertEquals(GREEN, pixel(56, 45));
        assertEquals(0xFF000000, pixel(58, 52));
        clear();
        // Flipped horizontally, the white block moves from the left edge to the right edge.
        Game.spriteSheets[0].draw(0, 1, 50, 60, true, false);
        assertEquals(GREEN, pixel(43, 45));
        assertEquals(WHITE, pixel(56, 45));
    }

    @Test
    public void aRunLengthTileSetDecodes() {
        TileSet tiles = new TileSet();
        tiles.load("/rle.bin");
        tiles.buildFrameImages(0, 0);
        clear();
        tiles.drawFrame(Game.graphics, 0, 10, 20, 0);
        assertEquals(RED, pixel(12, 20));
        assertEquals(GREEN, pixel(13, 20));
        assertEquals(BLUE, pixel(10, 21));
        assertEquals(BLUE, pixel(13, 21));
    }

    @Test
    public void aFrameOfAnotherPaletteIsBuiltWhenDrawn() throws Exception {
        // fixed size: one 2x1 frame, pixels 0 and 1, palette 0 red and green, palette 1 blue and white
        FileOutputStream out = new FileOutputStream(new File("target/test-classes/palettes.bin"));
        out.write(new byte[] { 0, 4, 0, 0, 2, 1, 1, 0, 2, 0, 0, 0, 2, 2,
                0, (byte) 0xFF, (byte) 0xF0, (byte) 0xF0, 0x0F, (byte) 0xF0, (byte) 0xFF, (byte) 0xFF, 0, 1 });
        out.close();
        TileSet tiles = new TileSet();
        tiles.load("/palettes.bin");
        // Only palette 0's image is built here, so palette 1's image is built when it is first
        // drawn.
        tiles.buildFrameImages(0, 1);
        clear();
        tiles.drawFrame(Game.graphics, 0, 10, 20, 0);
        assertEquals(RED, pixel(10, 20));
        tiles.setPalette(1);
        tiles.drawFrame(Game.graphics, 0, 10, 20, 0);
        assertEquals(BLUE, pixel(10, 20));
        assertEquals(WHITE, pixel(11, 20));
    }

    @Test
    public void fireSendsATargetSpriteThatStopsAtItsTarget() {
        press(-5);
        TargetSprite target = game.target;
        assertNotNull(target);
        // The target starts hovering at the hero's x.
        assertEquals(game.hero.getPosX(), target.hoverX);
        for (int i = 0; i < 100; i++) {
            game.drawFrame();
        }
        assertEquals(target.arriveX, target.x);
        assertEquals(target.arriveY, target.y);
        // steps rounded to whole pixels pass 30 pixels beside this target, and it still lands on it
        TargetSprite across = new TargetSprite();
        // A steep path, 30 across for 1000 down, where whole-pixel steps alone would end beside
        // the target.
        across.start(30, 1000, 0);
        for (int i = 0; i < 200; i++) {
            across.draw(Game.graphics);
        }
        assertEquals(30, across.x);
        assertEquals(1000, across.y);
        // dropped once it has been there a while
        target.startTime -= 3000;
        game.drawFrame();
        assertNull(game.target);
    }

    @Test
    public void arrowsAndScrollsMoveTheCamera() {
        // Each arrow moves the camera 8: two rights give 16 and one down gives 8.
        press(-4, -4, -2);
        assertEquals(16, Game.cameraX);
        assertEquals(8, Game.cameraY);
        Inventory.returnScrolls = 1;
        Inventory.randomScrolls = 1;
        ItemPanel.addItem(6);
        ItemPanel.addItem(7);
        // Item 6 uses a return scroll and puts the camera back at (0, 0).
        useFromBag(6, -5);
        assertEquals(0, game.screen);
        assertEquals(0, Inventory.returnScrolls);
        assertEquals(0, Game.cameraX);
        assertEquals(0, Game.cameraY);
        // Item 7 uses a random scroll, which puts the camera somewhere that keeps the screen
        // inside the level.
        useFromBag(7, -5);
        assertEquals(0, game.screen);
        assertEquals(0, Inventory.randomScrolls);
        assertTrue(Game.cameraX >= 0 && Game.cameraX < Game.LEVEL_WIDTH - 240);
        assertTrue(Game.cameraY >= 0 && Game.cameraY < Game.LEVEL_HEIGHT - 320);
    }

    @Test
    public void theBagsDialogUsesScrollsAsTheGridDoes() {
        Game.cameraX = 100;
        Inventory.returnScrolls = 2;
        Inventory.randomScrolls = 1;
        ItemPanel.addItem(6);
        ItemPanel.addItem(7);
        // the dialog's first row is "use"
        useFromBag(6, -6, -5);
        assertEquals(0, game.screen);
        assertEquals(1, Inventory.returnScrolls);
        assertEquals(0, Game.cameraX);
        useFromBag(7, -6, -5);
        assertEquals(0, game.screen);
        assertEquals(0, Inventory.randomScrolls);
    }

    /** The bag's cursor column, which stays where it was between openings. */
    private int column;

    /** Opens the bag, moves to the item in its first row and presses the keys that use it. */
    private void useFromBag(int item, int... use) {
        press('1');
        // Steps right, wrapping after 5 columns, until the cursor is on the item, which must be in
        // the bag's first row or this never ends.
        while (Inventory.itemGrid[0][column] != item) {
            column = (column + 1) % 5;
            press(-4);
        }
        press(use);
    }
}
