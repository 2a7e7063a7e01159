package org.zalnovio.wolvesandgoat;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; it stores "pr_sound" and "pr_ai_level" in the default SharedPreferences,
 * which MainActivity reads in onResume.
 */
public class PrefsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys and defaults come from R.xml.preferences; MainActivity picks up changes only when
        // it resumes.
        addPreferencesFromResource(R.xml.preferences);
    }
}
