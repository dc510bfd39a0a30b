/*
 * Checks the packaged resources against R.java in two passes. First, every R field that resolves
 * by name at runtime must resolve to the same id. Second, every file name and value name under
 * src/main/res must resolve to some packaged id. Failures are collected as type/name strings and
 * reported together.
 */
package com.pririvex.test;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.pririvex.R;

/** Every resource packaged in target/resources.ap_ carries R.java's id for its name; every resource res/ defines is packaged. */
public class ResourceIdsTest extends AppTestCase {

	@Test
	public void packagedIdsMatchRJava() throws Exception {
		Resources res = context().getResources();
		List<String> bad = new ArrayList<String>();
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds attribute arrays and indexes, not resource ids.
			if (type.getSimpleName().equals("styleable")) continue;
			for (Field f : type.getFields()) {
				int found = res.getIdentifier(f.getName(), type.getSimpleName(), "com.pririvex");
				// 0 means the name is not packaged, which this pass does not count; only a
				// different id is a failure.
				if (found != 0 && found != f.getInt(null)) bad.add(type.getSimpleName() + "/" + f.getName());
			}
		}
		Pattern defined = Pattern.compile("<(string|color|dimen|style) name=\"(\\w+)\"|<item type=\"(\\w+)\" name=\"(\\w+)\"|@\\+(id)/(\\w+)");
		for (File dir : new File("src/main/res").listFiles()) {
			for (File file : dir.listFiles()) {
				// Qualifiers are dropped, so drawable-hdpi counts as drawable and values-zh as
				// values.
				String type = dir.getName().split("-")[0];
				// Taking the part before the first dot also turns a nine-patch name such as
				// x.9.png into x.
				if (!type.equals("values") && res.getIdentifier(file.getName().split("\\.")[0], type, "com.pririvex") == 0) bad.add(type + "/" + file.getName());
				Matcher m = defined.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
				while (type.matches("values|layout") && m.find()) {
					// Picks the first alternative that matched. <item type="id" name="x"> fills
					// groups 3 and 4 (id, x), and @+id/btn fills groups 5 and 6.
					int g = m.group(1) != null ? 1 : m.group(3) != null ? 3 : 5;
					if (res.getIdentifier(m.group(g + 1), m.group(g), "com.pririvex") == 0) bad.add(m.group(g) + "/" + m.group(g + 1));
				}
			}
		}
		assertTrue("ids differ from R.java or resources missing: " + bad, bad.isEmpty());
	}
}
