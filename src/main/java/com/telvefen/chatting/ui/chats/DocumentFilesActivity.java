/*
 * Lets the user pick one PDF or text file from external storage. onCreate styles the header from
 * the saved preferences, shows a "searching" note and starts FindDocumentsTask. That task walks
 * the folder tree off the main thread and hands the sorted files to onPostExecute. onPostExecute
 * fills mDocuments and the adapter's names in the same order, so a tapped row's position picks the
 * matching File in onItemClick.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.DocumentBean;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the documents (PDF and text files) on external storage, by name; a tap answers RESULT_OK
 * with the "documentBean" extra (DocumentBean: the file's name and absolute path). Hidden
 * folders are not searched. Back answers RESULT_CANCELED.
 */
public class DocumentFilesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The endings of the files listed, lower case. */
    static final String[] DOCUMENT_ENDINGS = {".pdf", ".txt"};

    /**
     * Runs parallel to the adapter: row i shows the name of mDocuments.get(i). It is filled only
     * in onPostExecute, so it stays empty while the scan runs.
     */
    private final List<File> mDocuments = new ArrayList<File>();
    /**
     * Holds only display names; the files themselves live in mDocuments.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Reads "searching" until the scan ends, then reads "none" or is hidden.
     */
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_document_files);

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.media_documents_title));
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        mEmptyTextView = (TextView) findViewById(R.id.document_files_empty);
        mEmptyTextView.setText(R.string.media_documents_searching);
        ListView listView = (ListView) findViewById(R.id.document_files_list);
        // A growable ArrayList backs the adapter, so the later clear() and add() calls can change
        // its contents.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Walking every folder can take long, so it runs on the task's worker thread; the list
        // fills in when the task finishes.
        new FindDocumentsTask().execute(Environment.getExternalStorageDirectory());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // always gets an answer.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match mDocuments because onPostExecute adds files and names in the same order.
        File file = mDocuments.get(position);
        Intent result = new Intent();
        result.putExtra("documentBean", new DocumentBean(file.getName(), file.getAbsolutePath()));
        setResult(RESULT_OK, result);
        finish();
    }

    /** The documents under the folder and its sub-folders, sorted by name (case ignored). */
    static List<File> findDocuments(File folder) {
        List<File> found = new ArrayList<File>();
        collect(folder, found);
        // Only the names are compared, so equal names from different folders end up next to each
        // other; "b.txt" and "A.pdf" sort as "A.pdf", "b.txt".
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return found;
    }

    private static void collect(File folder, List<File> found) {
        // listFiles gives null for a folder that cannot be read, which ends this branch with
        // nothing added.
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            // A dot name is skipped before the folder test, so hidden folders are never entered at
            // all.
            if (file.getName().startsWith("."))
                continue;
            if (file.isDirectory())
                collect(file, found);
            else if (isDocument(file.getName()))
                found.add(file);
        }
    }

    private static boolean isDocument(String name) {
        // Locale.ROOT keeps the lower-casing independent of the device language; "REPORT.PDF"
        // becomes "report.pdf" and matches ".pdf".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ending : DOCUMENT_ENDINGS) {
            if (lower.endsWith(ending))
                return true;
        }
        return false;
    }

    private class FindDocumentsTask extends AsyncTask<File, Void, List<File>> {

        @Override
        protected List<File> doInBackground(File... folders) {
            // Only the first folder is searched; onCreate passes exactly one.
            return findDocuments(folders[0]);
        }

        @Override
        protected void onPostExecute(List<File> documents) {
            // onPostExecute runs on the main thread, so both lists can be replaced here without
            // locking.
            mDocuments.clear();
            mDocuments.addAll(documents);
            mAdapter.clear();
            for (File file : documents)
                mAdapter.add(file.getName());
            if (documents.isEmpty()) {
                mEmptyTextView.setText(R.string.media_documents_none);
                mEmptyTextView.setVisibility(View.VISIBLE);
            } else {
                mEmptyTextView.setVisibility(View.GONE);
            }
        }
    }
}
