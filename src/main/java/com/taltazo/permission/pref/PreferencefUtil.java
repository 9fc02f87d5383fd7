package com.taltazo.permission.pref;

import com.privevia.assemble.utils.PrefUtil;

/** The permission module's name for the app's typed preferences-file helper. */
public class PreferencefUtil extends PrefUtil {
}
