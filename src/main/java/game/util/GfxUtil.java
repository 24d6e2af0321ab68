package game.util;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GfxUtil {
    private static String openArchive;
    private static DataInputStream archive;

    //the n-th [...] field of a string, counted from 1
    public static String getField(String s, int n) {
        int start = -1;
        for (int i = 0; i < n; i++) {
            start = s.indexOf('[', start + 1);
        }
        return s.substring(start + 1, s.indexOf(']', start));
    }

    public static void drawShadowedString(Graphics g, String s, int x, int y, int anchor, int colour, int shadowColour) {
        g.setColor(shadowColour);
        g.drawString(s, x + 1, y + 1, anchor);
        g.setColor(colour);
        g.drawString(s, x, y, anchor);
    }

    public static void drawBorderedString(Graphics g, String s, int x, int y, int anchor, int colour, int borderColour) {
        g.setColor(borderColour);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(colour);
        g.drawString(s, x, y, anchor);
    }

    //An archive holds its pictures one after another, each as its length and its PNG bytes.
    //Each call reads the next picture; the last one closes the archive.
    public static Image loadImage(String path, boolean last) throws Exception {
        if (archive == null || !path.equals(openArchive)) {
            archive = new DataInputStream(GfxUtil.class.getResourceAsStream(path));
            openArchive = path;
        }
        byte[] png = new byte[archive.readInt()];
        archive.readFully(png);
        if (last) {
            archive.close();
            archive = null;
        }
        return Image.createImage(png, 0, png.length);
    }
}
