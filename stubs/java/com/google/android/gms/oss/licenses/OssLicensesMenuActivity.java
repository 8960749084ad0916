// Stand-in for the Google Play services class OssLicensesMenuActivity: a plain screen for the open source licences, of which none are bundled.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No open source licence notices are bundled.");
        setContentView(text);
    }
}
