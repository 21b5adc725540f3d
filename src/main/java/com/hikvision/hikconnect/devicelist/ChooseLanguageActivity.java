/*
 * Builds a pick list from the intent's "language" extra and returns the tapped entry to the
 * caller. onCreate splits the string on commas, trims each piece and drops blank ones, so the
 * adapter and the click listener share one list; the chosen value goes back through setResult just
 * before finish.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the languages a device supports, given under "language" as its comma-separated
 * support_language value. Tapping a row returns that language under "language" with result code
 * 0.
 */
public class ChooseLanguageActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.language);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Declared final so the anonymous click listener can read it; the adapter wraps this same
        // list, so a row position is an index into it.
        final List<String> languages = new ArrayList<String>();
        String supported = getIntent().getStringExtra("language");
        // A missing or empty extra leaves the list empty, so the screen has nothing to pick. For
        // example, " en, ,fr" yields [en, fr]: the middle piece trims to empty and is skipped.
        if (!TextUtils.isEmpty(supported)) {
            for (String language : supported.split(",")) {
                if (!TextUtils.isEmpty(language.trim())) {
                    languages.add(language.trim());
                }
            }
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, languages));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("language", languages.get(position));
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
                // extra rather than test for RESULT_OK.
                setResult(0, intent);
                finish();
            }
        });
    }
}
