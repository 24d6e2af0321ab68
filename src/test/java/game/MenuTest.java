/*
 * Drives the main menu with stepped frames: the arrows move the selection over a grid of items,
 * FIRE opens the selected one and the right soft key goes back, while closing the submenu keeps
 * its choice.
 */
package game;

import static game.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
    /**
     * Opens the selected item and names it by class, or by title for an InfoScreen since Help and
     * About share that class, then goes back and checks that the menu returns.
     */
    private String open() throws Exception {
        press(FIRE);
        String name = screen().getClass().getName();
        if (screen() instanceof InfoScreen) {
            name = (String) field(screen(), "title");
        }
        press(SOFT_RIGHT);
        assertTrue(screen() instanceof MenuScreen);
        return name;
    }

    @Test
    public void arrowsMoveAndFireOpensTheItem() throws Exception {
        startStepped();
        assertTrue(screen() instanceof MenuScreen);
        press(RIGHT);
        assertEquals("torderio.OptionScreen", open());
        press(DOWN);
        press(DOWN);
        assertEquals("Help", open());
        press(LEFT);
        press(UP);
        assertEquals("About", open());
        press(FIRE);
        assertEquals("torderio.SantaGameScreen", screen().getClass().getName());
    }

    @Test
    public void closingTheSubmenuKeepsTheSelectedItem() throws Exception {
        startStepped();
        MenuScreen menu = (MenuScreen) screen();
        // The submenu has one item more than the main menu, so its index is mapped back on
        // closing: Exit is index 5 there and 4 here.
        menu.openSubmenu();
        press(LEFT);
        press(LEFT); // Exit, the last of six
        menu.closeSubmenu();
        frames(1);
        assertEquals(new Integer(4), field(menu, "selected")); // Exit, the last of five
    }
}
