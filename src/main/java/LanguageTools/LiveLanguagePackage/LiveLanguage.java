package LanguageTools.LiveLanguagePackage;

import java.util.HashMap;

/** Registry of the windows that listen to language changes, each under its name. */
public class LiveLanguage {
	private static final HashMap<Object, String> s_LanguageListeners = new HashMap<Object, String>();

	public static void addLanguageListener(Object p_LanguageListener, String p_Name) {
		synchronized(s_LanguageListeners) {
			s_LanguageListeners.put(p_LanguageListener, p_Name);
		}
	}
	public static void removeLanguageListener(Object p_LanguageListener) {
		synchronized(s_LanguageListeners) {
			s_LanguageListeners.remove(p_LanguageListener);
		}
	}
}
