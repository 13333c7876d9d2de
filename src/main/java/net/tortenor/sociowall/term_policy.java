/*
 * Shows the terms-of-use and privacy-policy string resources in one TextView, separated by a blank
 * line.
 */
package net.tortenor.sociowall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class term_policy extends Activity {
	TextView txt_term_policy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_policy);
		txt_term_policy = (TextView) findViewById(R.id.txt_term_policy);
		txt_term_policy.setText(getString(R.string.terms_of_use_text) + "\n\n" + getString(R.string.privacy_policy_text));
	}
}
