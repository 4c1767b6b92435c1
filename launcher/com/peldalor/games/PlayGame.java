/*
 * A script runner for the game, packaged as a single JUnit test. It builds one GameHost, prints
 * the opening screen, then maps each script line to a host call and prints the screen again after
 * every recognised line. All lines share one game, so each line starts from the state the previous
 * one left.
 */
package com.peldalor.games;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs the game under Robolectric and plays the lines given in the system
 * property "play" (separated by ';' or new lines, or "@file" to read them from a file), printing
 * what the screen holds after each line. Lines: frames N, tap X Y, tap TEXTURE, hold X Y,
 * release X Y, tilt X, key back, pause, resume, wait MS.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play", "");
		if (script.startsWith("@")) {
			// "@path" replaces the script with that file's contents, read as UTF-8.
			script = new String(Files.readAllBytes(Paths.get(script.substring(1))), "UTF-8");
		}
		GameHost host = new GameHost();
		System.out.println("> start\n" + host.describe());
		// Blank lines and empty segments give p[0] == "" after trim and split, and are skipped.
		for (String line : script.split("[;\n]")) {
			String[] p = line.trim().split("\\s+");
			if (p[0].isEmpty()) {
				continue;
			}
			switch (p[0]) {
			case "frames": host.frames(Integer.parseInt(p[1])); break;
			case "tap":
				// One argument means a texture name; two mean screen coordinates.
				if (p.length == 2) {
					host.tap(p[1]);
				} else {
					host.tap(Float.parseFloat(p[1]), Float.parseFloat(p[2]));
				}
				break;
			case "hold": host.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(p[1]), Float.parseFloat(p[2])); host.frames(1); break;
			case "release": host.touch(MotionEvent.ACTION_UP, Float.parseFloat(p[1]), Float.parseFloat(p[2])); host.frames(1); break;
			case "tilt": host.tilt(Float.parseFloat(p[1])); host.frames(1); break;
			// Always sends the back key, whatever follows "key".
			case "key": host.key(KeyEvent.KEYCODE_BACK); break;
			// Pause draws no frame; resume draws one so the resumed screen shows in the output.
			case "pause": host.controller.pause(); break;
			case "resume": host.controller.resume(); host.frames(1); break;
			case "wait": host.waitMillis(Long.parseLong(p[1])); break;
			// continue skips the screen printout for lines it does not understand.
			default: System.out.println("unknown line: " + line); continue;
			}
			System.out.println("> " + line.trim() + "\n" + host.describe());
		}
	}
}
