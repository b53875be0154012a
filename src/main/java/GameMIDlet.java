import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Starts the game: creates the Game, makes it current and starts its loop. */
public final class GameMIDlet extends MIDlet {
    private Game game;

    protected void startApp() {
        // startApp runs again after pauseApp. The existing game is kept and only its loop
        // restarted.
        if (game == null) {
            game = new Game();
            Display.getDisplay(this).setCurrent(game);
        }
        game.start();
    }

    protected void pauseApp() {
        game.pause();
    }

    protected void destroyApp(boolean unconditional) {
        game.destroy();
    }
}
