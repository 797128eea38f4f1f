package z.playw.spy.core;

/**
 * The language of each flag, in the order of the flags: the texts are read from "lang" + code + ".dat".
 */
public final class LangCodes {
	public static final String[] codes = { "EN", "FR", "DE", "IT", "ES" };
}
