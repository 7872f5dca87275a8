/*
 * The list is built once, in onCreate. The saved abstract ids come from the checklist database,
 * and each id is looked up together with the search string in the second database. That lookup may
 * return no rows or several. Each returned row becomes one text-only entry, so a saved id that
 * fails the filter simply drops out.
 */
package com.cc.apm2016;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The personal briefcase: the abstracts the user saved, each with its title and author. The
 * "info" extra filters them by title or author, as getAbstractID does.
 */
public class briefcasePersonal extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listscreen);

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText("My Briefcase");
		TextView empty = (TextView) findViewById(android.R.id.empty);
		empty.setText("Your briefcase is empty.");

		// getExtras() is used directly, so this activity must be started with an extras bundle
		// containing "info".
		String searchString = getIntent().getExtras().getString("info");

		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		dbC.openDataBase();
		Integer[] saved = dbC.getBriefcase();
		dbC.close();

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		db.openDataBase();
		ArrayList<listSearch> results = new ArrayList<listSearch>();
		for (int r = 0; r < saved.length; r++) {
			// One query is made per saved id, all on the main thread.
			String[][] info = db.getAbstractID(saved[r], searchString);
			for (int i = 0; i < info.length; i++) {
				listSearch sr1 = new listSearch();
				// Title and author share one entry, on two lines.
				sr1.setTitle(info[i][0] + "\n" + info[i][1]);
				// "off" is the same no-image value that MySpeakerAdapter checks for.
				sr1.setImage("off");
				results.add(sr1);
			}
		}
		db.close();

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(new ListAdapter(this, results));

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
