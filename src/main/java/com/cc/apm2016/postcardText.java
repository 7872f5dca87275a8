/*
 * onCreate decides whether this is an edit by comparing the edit extra with "yes"; if it is, the
 * field is filled from the stored note. The save handler trims the text and rejects an empty
 * result with a toast. Otherwise it updates noteID or inserts under pageID, then finishes, so the
 * calling list's onResume reloads.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Writes a note for a page (a negative pageID is a document). With edit "yes" the note noteID is
 * loaded and updated; otherwise a new note is inserted. An empty note is not saved.
 */
public class postcardText extends Activity {
	EditText noteText;
	String pageID, edit, noteID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcardtext);

		Bundle extras = getIntent().getExtras();
		pageID = extras.getString("pageID");
		edit = extras.getString("edit");
		noteID = extras.getString("noteID");

		noteText = (EditText) findViewById(R.id.noteText);
		// The edit extra must be present; if it is missing, equals is called on null and throws.
		if (edit.equals("yes")) {
			DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, getString(R.string.dataPath));
			dbC.openDataBase();
			noteText.setText(dbC.getNote(Integer.parseInt(noteID)));
			dbC.close();
		}

		ImageButton saveButton = (ImageButton) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Because of the trim, a note of only spaces counts as empty, and a saved note
				// loses its surrounding whitespace.
				String text = noteText.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(postcardText.this, "Please write a note first.", Toast.LENGTH_SHORT).show();
					return;
				}
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(postcardText.this, getString(R.string.dataPath));
				dbC.openDataBase();
				// Only the id that the chosen branch needs is parsed. An insert therefore needs no
				// noteID, and an update needs no pageID.
				if (edit.equals("yes"))
					dbC.updateNote(Integer.parseInt(noteID), text);
				else
					dbC.insertNote(Integer.parseInt(pageID), text);
				dbC.close();
				Toast.makeText(postcardText.this, "Your note has been saved.", Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unsaved text is discarded without asking.
				finish();
			}
		});
	}
}
