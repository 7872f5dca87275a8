/*
 * onCreate reads the agenda once into the static agenda array and turns each row into a listSearch
 * title. The click listener maps a list position back to the same array row to get its pageID. One
 * row is added per agenda row with none skipped, so positions and array indexes always match.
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
 * The personal agenda: the sessions saved in MHL_Content.sqlite, in date and time order. A tap
 * opens the session's page.
 */
public class MyAgendaListing extends ListActivity {
	/**
	 * Static and replaced on every onCreate. The click listener reads it, so it must still hold
	 * the rows the list was built from.
	 */
	private static String[][] agenda;
	ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listscreen);

		TextView tv = (TextView) findViewById(R.id.titleInfo);
		tv.setText("My Agenda");
		TextView empty = (TextView) findViewById(android.R.id.empty);
		// ListActivity shows android.R.id.empty automatically when the list has no rows.
		empty.setText("Your agenda is empty.");

		DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
		dbC.openDataBase();
		agenda = dbC.getAgendaList();
		dbC.close();

		ArrayList<listSearch> results = new ArrayList<listSearch>();
		for (int r = 0; r < agenda.length; r++) {
			listSearch sr1 = new listSearch();
			// Uses indexes 5, 3, 2 and 1 of getAgendaList. This gives the title, then a second
			// line of "date, start - finish", such as "Title\n<date>, 09:30 - 10:30".
			sr1.setTitle(agenda[r][5] + "\n" + agenda[r][3] + ", " + agenda[r][2] + " - " + agenda[r][1]);
			sr1.setImage("off");
			results.add(sr1);
		}

		lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(new ListAdapter(this, results));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyAgendaListing.this, pageInfo.class);
				// pageID is sent as text because the row holds strings. parentID "0" and source 1
				// are the same for every agenda entry.
				intent.putExtra("pageID", agenda[position][0]);
				intent.putExtra("parentID", "0");
				intent.putExtra("source", 1);
				startActivity(intent);
			}
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
