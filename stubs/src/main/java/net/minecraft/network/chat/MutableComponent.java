// Stand-in for Minecraft (host): MutableComponent; lang from assets/<ns>/lang/en_us.json
package net.minecraft.network.chat;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
public class MutableComponent implements Component {
	private static final Map<String, Map<String, String>> LANG = new HashMap<>();
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;
	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}
	public MutableComponent m_7220_(Component sibling) {
		siblings.add(sibling);
		return this;
	}
	public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }
	public MutableComponent m_130940_(ChatFormatting format) {
		style = style.applyFormat(format);
		return this;
	}
	public Style getStyle() { return style; }
	public MutableComponent m_6881_() {
		MutableComponent copy = new MutableComponent(text, key, args);
		copy.siblings.addAll(siblings);
		copy.style = style;
		return copy;
	}
	public String getString() {
		StringBuilder out = new StringBuilder(text != null ? text : translate());
		siblings.forEach(s -> out.append(s.getString()));
		return out.toString();
	}
	/**
	 * Each dot-separated part of the key is tried as a namespace's en_us.json; Minecraft uses the
	 * loaded language.
	 */
	private String translate() {
		String format = key;
		for (String namespace : key.split("\\.")) {
			String found = LANG.computeIfAbsent(namespace, MutableComponent::load).get(key);
			if (found != null) {
				format = found;
				break;
			}
		}
		Matcher m = ARG.matcher(format);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String r = "%";
			// Any letter is filled like %s; Minecraft accepts only %s and %%.
			if (!m.group(2).equals("%")) {
				int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				// Missing arguments become empty text; Minecraft then shows the format unfilled.
				Object arg = i < args.length ? args[i] : "";
				r = arg instanceof Component c ? c.getString() : String.valueOf(arg);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(r));
		}
		return m.appendTail(out).toString();
	}
	private static Map<String, String> load(String namespace) {
		Map<String, String> entries = new HashMap<>();
		try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			if (in == null) return entries;
			String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			List<String> strings = new ArrayList<>();
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == '"') {
					StringBuilder b = new StringBuilder();
					for (char c; (c = s.charAt(++i)) != '"'; b.append(c)) {
						if (c == '\\') {
							c = s.charAt(++i);
							c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'u' ? (char) Integer.parseInt(s.substring(i + 1, (i += 4) + 1), 16) : c;
						}
					}
					strings.add(b.toString());
				}
			}
			for (int i = 0; i + 1 < strings.size(); i += 2) { entries.put(strings.get(i), strings.get(i + 1)); }
			return entries;
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
