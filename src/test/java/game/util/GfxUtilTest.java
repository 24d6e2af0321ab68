/*
 * Checks the parsing of bracketed fields and that an archive yields its pictures in sequence,
 * starting again from the first after the call flagged last.
 */
package game.util;

import static org.junit.Assert.*;

import game.Emulator;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GfxUtilTest {
    /**
     * The colour of the top-left pixel, with the alpha byte masked off.
     */
    private static int colour(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void fieldsAreCountedFromOne() {
        assertEquals("1", GfxUtil.getField("[0][1][0]", 2));
        assertEquals("2006/01/02", GfxUtil.getField("[000000][2006/01/02]", 2));
        // An empty field gives an empty string, as its closing bracket directly follows the
        // opening one.
        assertEquals("", GfxUtil.getField("[bf][][000000000][A02.01.09.10]", 2));
        assertEquals("A02.01.09.10", GfxUtil.getField("[bf][][000000000][A02.01.09.10]", 4));
    }

    @Test
    public void anArchiveGivesItsPicturesInOrderAndStartsOverAfterTheLast() throws Exception {
        Emulator.startStepped();
        assertEquals(0xF44336, colour(GfxUtil.loadImage("/menu.bin", false)));
        // Reads pictures two to five, so the next call, flagged last, returns the sixth and closes
        // the archive.
        for (int i = 0; i < 4; i++) {
            GfxUtil.loadImage("/menu.bin", false);
        }
        assertEquals(0x76FF03, colour(GfxUtil.loadImage("/menu.bin", true)));
        assertEquals(0xF44336, colour(GfxUtil.loadImage("/menu.bin", false)));
    }
}
