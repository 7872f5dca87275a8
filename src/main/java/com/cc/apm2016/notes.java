/*
 * The note rows are loaded in onResume, so an edit saved in postcardText appears as soon as that
 * screen finishes. In each row, column 0 is the note id, column 1 the page id and column 2 the
 * text shown. The click listener reads the same static array by position, so it matches the
 * adapter that was set last.
 */
package com.cc.apm2016;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The user's notes. A tap opens postcardText to edit the note; the list is read again on every
 * return.
 */
public class notes extends ListActivity {
	/**
	 * The array is static and replaced on every onResume. It is filled before any click can
	 * arrive, because onResume runs before the list accepts input.
	 */
	private static String[][] checklist;
	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listscreen);

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText("My Notes");
		TextView empty = (TextView) findViewById(android.R.id.empty);
		empty.setText("You have no notes yet.");

		lv = (ListView) findViewById(android.R.id.list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(notes.this, postcardText.class);
				// The ids travel as strings; postcardText parses them with Integer.parseInt.
				intent.putExtra("pageID", checklist[position][1]);
				// "yes" makes postcardText load this note and update it rather than insert a new
				// one.
				intent.putExtra("edit", "yes");
				intent.putExtra("noteID", checklist[position][0]);
				intent.putExtra("origin", "notes");
				startActivity(intent);
			}
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		dbC.openDataBase();
		checklist = dbC.getNotes();
		dbC.close();

		ArrayList<listSearch> results = new ArrayList<listSearch>();
		for (int r = 0; r < checklist.length; r++) {
			listSearch sr1 = new listSearch();
			sr1.setTitle(checklist[r][2]);
			sr1.setImage("off");
			results.add(sr1);
		}
		// A new adapter replaces the list's contents on each return.
		lv.setAdapter(new ListAdapter(this, results));
	}

	// The home screen finished itself before opening this one, so back starts it again.
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, insightApp.class));
		finish();
	}
}
