/*
 * Checks FontCollector and TtfNameReader against the font files under /system/fonts. The tests
 * confirm that the collected name and path lists stay parallel, that extra names come first, that
 * unreadable files give no name, and that reading a name closes its file.
 */
package com.cybera.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;

/** Font discovery over the stubs/ fonts folder, which holds the machine's DejaVu fonts. */
public class FontCollectorTest {

    @Test
    public void collectsEachNamedFontWithItsPathThenTheExtraFonts() throws Exception {
        FontCollector.collectFonts(new String[] {"Extra.ttf"});
        assertEquals(AppState.fontNames.size(), AppState.fontPaths.size());
        // An extra entry is added as given, with the same string serving as name and path, and it
        // comes before the folder's fonts.
        assertEquals("Extra.ttf", AppState.fontNames.get(0));
        assertEquals("Extra.ttf", AppState.fontPaths.get(0));
        int sans = AppState.fontPaths.indexOf("/system/fonts/DejaVuSans.ttf");
        assertEquals("DejaVu Sans", AppState.fontNames.get(sans));
        // One entry per file in the folder, plus the one extra.
        assertEquals(new File("/system/fonts").list().length + 1, AppState.fontNames.size());
        for (int i = 1; i < AppState.fontPaths.size(); i++) {
            assertEquals(new TtfNameReader().findFamilyName(AppState.fontPaths.get(i)), AppState.fontNames.get(i));
        }
    }

    @Test
    public void aFileThatIsNotAFontHasNoName() throws Exception {
        File notAFont = File.createTempFile("notes", ".ttf");
        Files.write(notAFont.toPath(), "plain text, not a font".getBytes("UTF-8"));
        // Text that is not a font yields null rather than an exception.
        assertNull(new TtfNameReader().findFamilyName(notAFont.getPath()));
        notAFont.delete();
    }

    @Test
    public void readingANameLeavesTheFontFileClosed() throws Exception {
        Path font = Files.createTempFile("font", ".ttf");
        Files.copy(Paths.get(Fixtures.PATHS[0]), font, StandardCopyOption.REPLACE_EXISTING);
        assertEquals("DejaVu Sans", new TtfNameReader().findFamilyName(font.toString()));
        // Each entry of /proc/self/fd is a link to a file this process holds open, so a link to
        // the copy would mean the reader left it open; this check needs Linux.
        try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(open.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(font);
                } catch (IOException gone) {
                    return false;
                }
            }));
        }
        Files.delete(font);
    }
}
