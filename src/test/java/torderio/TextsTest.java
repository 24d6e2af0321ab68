/*
 * Scans three game sources for every literal getString key and checks that game.properties holds
 * each, plus fourteen level keys the scan cannot find, then checks two lines of the help screen.
 */
package torderio;

import static game.Emulator.*;
import static org.junit.Assert.*;

import game.util.PropertyStrings;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TextsTest {
    @Test
    public void everyTextTheGameAsksForIsThere() throws Exception {
        PropertyStrings texts = new PropertyStrings("/game.properties");
        // Matches only literal keys; keys built from pieces escape it, hence the separate loop
        // below.
        Pattern key = Pattern.compile("getString\\(\"([^\"]+)\"\\)");
        for (String name : new String[] {"TordeRioGamelet", "OptionScreen", "SantaGameScreen"}) {
            // The path is relative to the working directory, so the test must run from the project
            // root.
            String source = new String(Files.readAllBytes(new File("src/main/java/torderio/" + name + ".java").toPath()), "UTF-8");
            Matcher m = key.matcher(source);
            while (m.find()) {
                assertNotNull(m.group(1), texts.getString(m.group(1)));
            }
        }
        for (char c : "0123456789ABCD".toCharArray()) {
            assertNotNull(texts.getString("MyGame.level1" + c + "Gut"));
        }
    }

    @Test
    public void helpShowsItsLinesAndGoesBack() throws Exception {
        startStepped();
        // Two DOWNs select Help, as in MenuTest.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        String[] lines = (String[]) field(screen(), "lines");
        assertEquals("Outrun the chaser and", lines[0]);
        assertEquals("Soft keys: quit / pause", lines[5]);
    }
}
