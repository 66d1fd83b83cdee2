/*
 * Rebuilds the shared AppState.fontPaths and AppState.fontNames lists, kept index-aligned, from
 * font files in a fixed set of system and data directories; both lists are replaced on entry. For
 * each directory that exists and can be listed, it appends in order: the first file whose family
 * name is "Choco cooky", every extraFonts entry as both path and name, the first file matching
 * each AppState.defaultFontNames entry, then every file whose family name TtfNameReader can read.
 * Any exception ends collection silently, keeping whatever was added so far.
 */
package com.cybera.custom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FontCollector
{
	public static void collectFonts(String[] extraFonts)
	{
		try {
			AppState.fontPaths = new ArrayList<>();
			AppState.fontNames = new ArrayList<>();
			String[] roots = {"/system/fonts", "/system/font", "/data/fonts", "/fonts", "/assets/fonts", "/data/data/fonts"};
			TtfNameReader ttfReader = new TtfNameReader();
			for (String root : roots) {
				File dir = new File(root);
				if (!dir.exists()) continue;
				File[] files = dir.listFiles();
				if (files == null) continue;
				HashMap<String, String> fontNameByPath = new HashMap<>();
				for (File file : files) {
					String fontName = ttfReader.findFamilyName(file.getAbsolutePath());
					if (fontName == null) continue;
					fontNameByPath.put(file.getAbsolutePath(), fontName);
					// Only the first such file per directory is taken here.
					if ("Choco cooky".equals(fontName)) {
						AppState.fontPaths.add(file.getAbsolutePath());
						AppState.fontNames.add(fontName);
						break;
					}
				}
				// Runs inside the directory loop, so these entries are appended once per processed
				// directory.
				if (extraFonts != null && extraFonts.length > 0) {
					for (String font : extraFonts) {
						AppState.fontPaths.add(font);
						AppState.fontNames.add(font);
					}
				}
				// Follows the order of AppState.defaultFontNames, with at most one file per name.
				for (int defaultFontIndex = 0; defaultFontIndex < AppState.defaultFontNames.length; defaultFontIndex++) {
					for (File file : files) {
						String fontName = ttfReader.findFamilyName(file.getAbsolutePath());
						if (fontName == null || !AppState.defaultFontNames[defaultFontIndex].equals(fontName)) continue;
						AppState.fontPaths.add(file.getAbsolutePath());
						AppState.fontNames.add(fontName);
						break;
					}
				}
				for (File file : files) {
					String fontName = ttfReader.findFamilyName(file.getAbsolutePath());
					if (fontName == null) {
						continue;
					}
					AppState.fontPaths.add(file.getAbsolutePath());
					AppState.fontNames.add(fontName);
				}
			}
		} catch (Exception ignored) {

		}
	}
}
