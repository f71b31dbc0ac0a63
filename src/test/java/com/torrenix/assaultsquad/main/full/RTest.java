package com.torrenix.assaultsquad.main.full;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The R.java that aapt generates from src/main/res (Debian's aapt writes it straight into the
 * -J folder) must give every resource the same id as the committed R class.
 */
public class RTest {

	@Test
	public void aaptIdsEqualCommittedR() throws Exception {
		Map<String, Integer> generated = new TreeMap<String, Integer>();
		String type = null;
		Matcher m = Pattern.compile("class (\\w+)|int (\\w+)=0x(\\w+);").matcher(new String(Files.readAllBytes(new File("target/generated-r/R.java").toPath()), "UTF-8"));
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
			} else {
				generated.put(type + "." + m.group(2), (int)Long.parseLong(m.group(3), 16));
			}
		}

		Map<String, Integer> committed = new TreeMap<String, Integer>();
		for (Class<?> c : R.class.getDeclaredClasses()) {
			for (Field f : c.getFields()) {
				committed.put(c.getSimpleName() + "." + f.getName(), f.getInt(null));
			}
		}

		assertEquals(547, committed.size());
		assertEquals(committed, generated);
	}

}
