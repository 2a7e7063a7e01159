/*
 * Shows the text of R.string.rules_text in a TextView inside a ScrollView, built in code with no
 * layout file, so long rules can be scrolled.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView rulesView = new TextView(this);
        rulesView.setText(R.string.rules_text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rulesView);
        setContentView(scrollView);
    }
}
