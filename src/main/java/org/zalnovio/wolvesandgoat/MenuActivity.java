/*
 * Shows the menu buttons, returns the tapped one to the caller as a result code from 1 to 5, and
 * closes.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class MenuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    @Override
    // OnClickListener impl.
    public void onClick(View v) {
        // Any other view leaves 0, which equals RESULT_CANCELED and is ignored by MainActivity.
        int menuResult = 0;
        switch (v.getId()) {
            case R.id.bt_rules: menuResult         = 1; break;
            case R.id.bt_stats: menuResult         = 2; break;
            case R.id.bt_leaderboards: menuResult  = 3; break;
            case R.id.bt_achievements: menuResult  = 4; break;
            case R.id.bt_about: menuResult         = 5; break;
        }
        setResult(menuResult);
        finish();
    }

}
