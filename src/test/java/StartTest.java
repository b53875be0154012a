/*
 * Each test builds Game directly rather than through the MIDlet, and drives it by calling
 * keyPressed and drawFrame on the test thread. Results are read through public statics and through
 * field, which reads private fields by reflection. The pagination test writes its own text
 * resource into target/test-classes before loading it. The saved-game test relies on the runner's
 * fresh record store, so its first Game starts from newGame.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the game does at its start and end: the intro page, the music and the saved game. */
@RunWith(EmulatorRunner.class)
public class StartTest {

    /**
     * Only fields declared by the object's own class are found, private or not; getDeclaredField
     * does not see inherited ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theIntroShowsUntilAKeyIsPressed() throws Exception {
        Game game = new Game();
        assertNotNull(game.intro);
        assertTrue(new String((char[]) field(game.intro, "text")).startsWith("欢迎来到龙语森林"));
        assertTrue(game.intro.getLineCount() > 1);
        // drawn in the colour set on the Graphics, white
        game.drawFrame();
        // The HUD text is also white, but drawFrame paints it before the fade over the whole
        // screen. The intro is painted after the fade, which is what this check relies on.
        int[] rgb = new int[240 * 60];
        game.frame.getRGB(rgb, 0, 240, 0, 60, 240, 60);
        boolean white = false;
        for (int i = 0; i < rgb.length; i++) {
            white |= rgb[i] == 0xFFFFFFFF;
        }
        assertTrue(white);
        // the first key only leaves the intro
        game.keyPressed('1');
        assertNull(game.intro);
        assertEquals(0, game.screen);
        game.keyPressed('1');
        assertEquals('1', game.screen);
    }

    @Test
    public void aSectionLoadsAndPaginates() throws Exception {
        Font font = Font.getDefaultFont();
        // a line takes characters while they stay under 200 pixels; this one stops right before
        // a comma, which the rule keeps on it rather than at the next line's start
        StringBuffer line = new StringBuffer();
        int width = 0;
        while (width + font.charWidth('W') + font.charWidth('，') < 200) {
            line.append('W');
            width += font.charWidth('W');
        }
        // When this loop ends, adding the comma would reach 200 pixels, so only the rule that
        // keeps a comma on its line puts it at that line's end.
        while (width + font.charWidth('，') < 200) {
            line.append('i');
            width += font.charWidth('i');
        }
        // The expected text drops the tags but keeps the coloured IJ, and keeps \n and \p as
        // two-character backslash pairs.
        String text = "AB\\nCD\\pEFIJK\\n" + line + "，WW";
        // Each section lies between two </Pname> markers; the leading <P>x is outside every
        // section and is absent from the expected text.
        String file = "\ufeff<P>x</Pfirst>AB\\nCD\\pEF<c \"FF0000\">IJ</c>K\\n" + line + "，WW</Pfirst></Psecond>XY</Psecond></Pthird>AB\\</Pthird>";
        FileOutputStream out = new FileOutputStream(new File("target/test-classes/pages.txt"));
        for (int i = 0; i < file.length(); i++) {
            out.write(file.charAt(i));
            out.write(file.charAt(i) >> 8);
        }
        out.close();

        TextPager pager = new TextPager(font.getHeight());
        pager.load("/pages.txt", 0, "first");
        pager.paginate(font, 0, 0, 0);
        assertEquals(text, new String((char[]) field(pager, "text")));
        int comma = text.indexOf('，');
        // "\n" ends a line, "\p" a page too
        assertArrayEquals(new int[] { 0, 4, 8, 15, comma + 1 }, (int[]) field(pager, "lineStarts"));
        assertArrayEquals(new int[] { 2, 6, 13, comma + 1, text.length() }, (int[]) field(pager, "lineEnds"));
        assertArrayEquals(new int[] { 1, 3 }, (int[]) field(pager, "pageStartLines"));
        // IJ sits at indices 10 and 11, so a segment's end index is inclusive.
        assertEquals(10, ((int[]) field(pager, "segStarts"))[0]);
        assertEquals(11, ((int[]) field(pager, "segEnds"))[0]);
        assertEquals(0xFF0000, ((int[]) field(pager, "colorCache"))[0]);

        // Loading another section replaces the text.
        pager.load("/pages.txt", 0, "second");
        assertEquals("XY", new String((char[]) field(pager, "text")));

        // a backslash that ends the text is no escape
        pager.load("/pages.txt", 0, "third");
        pager.paginate(font, 0, 0, 0);
        // The text AB\ is three chars long, and its only line ends at 3, after the backslash.
        assertArrayEquals(new int[] { 3 }, (int[]) field(pager, "lineEnds"));
    }

    @Test
    public void aSavedGameComesBackInTheNextRun() {
        Game game = new Game();
        // This key only dismisses the intro.
        game.keyPressed(0);
        // buy two medium blue potions, accept an offer, close the shop and the board
        game.keyPressed('2');
        // The gold check below expects 1000 to drop to 600, so the two potions cost 400 together.
        int[] keys = { -1, -5, -4, -4, -2, -5, -7, '3', -5, -7 };
        for (int i = 0; i < keys.length; i++) {
            game.keyPressed(keys[i]);
        }
        int task = Game.activeSlots[1];
        ItemPanel.boundHealthSize = 1;
        Game.mainDone = true;
        Game.upgradeFlags[3] = true;
        // destroy saves through Game.save into this test's memory store.
        game.destroy();

        // a new run starts from the defaults, then loads the saved game
        Game.goldCount = 0;
        // Statics keep their values within one loaded class, so they are cleared by hand to show
        // that the values below come from the record.
        Inventory.mediumBlueBottles = 0;
        Inventory.itemGrid[0][2] = -1;
        Game.activeSlots[1] = Game.taskHistory[1] = Game.historyCount = 0;
        ItemPanel.boundHealthSize = 2;
        Game.mainDone = Game.upgradeFlags[3] = false;
        new Game();
        assertEquals(600, Game.goldCount);
        assertEquals(2, Inventory.mediumBlueBottles);
        assertEquals(14, Inventory.itemGrid[0][2]);
        assertEquals(task, Game.activeSlots[1]);
        assertEquals(task, Game.taskHistory[1]);
        // A count of 1 with the task at index 1 shows that index 0 of the history stays unused.
        assertEquals(1, Game.historyCount);
        assertEquals(1, ItemPanel.boundHealthSize);
        assertTrue(Game.mainDone);
        assertTrue(Game.upgradeFlags[3]);
    }

    @Test
    public void aRecordIsOverwrittenOrAppendedPastTheLast() {
        // A store of its own keeps this test away from the game's "town" store.
        RecordStorage storage = new RecordStorage("records");
        storage.saveRecord(1, new byte[] { 1 });
        storage.saveRecord(1, new byte[] { 2 });
        // Saving id 5 while only record 1 exists appends a record, which gets id 2, and nothing
        // exists at 5.
        storage.saveRecord(5, new byte[] { 3 });
        assertArrayEquals(new byte[] { 2 }, storage.loadRecord(1));
        assertArrayEquals(new byte[] { 3 }, storage.loadRecord(2));
        assertNull(storage.loadRecord(5));
    }

    @Test
    public void theMusicPlaysUntilPausedAndIsReleasedAtTheEnd() throws Exception {
        Game game = new Game();
        Player player = (Player) field(game.music, "player");
        // The player is already prefetched once the constructor has built the AudioPlayer, before
        // start.
        assertEquals(Player.PREFETCHED, player.getState());
        game.start();
        assertEquals(Player.STARTED, player.getState());
        game.pause();
        assertEquals(Player.PREFETCHED, player.getState());
        game.destroy();
        // destroy also saves the game before it releases the player.
        assertEquals(Player.CLOSED, player.getState());
    }
}
