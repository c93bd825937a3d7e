package com.vallevia.photopenam.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.adapters.QuoteListAdapter;

/**
 * Lists the quotes of the category named by the "type" extra; a tap hands the quote to the editor
 * and closes the quote screens, so the editor shows its quote dialog on resume.
 */
public class QoutesActivityList extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView quoteList;
    QuoteListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qoutes_list);
        // The category title as shown, e.g. "\" Bewafa \nShayari \"", becomes "Bewafa Shayari",
        // whose quotes are the array bewafa_shayari.
        String title = getIntent().getStringExtra("type").replace("\"", "").replaceAll("\\s+", " ").trim();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        quoteList = findViewById(R.id.recyclerview_quote_list);
        quoteList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuoteListAdapter(getResources().getStringArray(getResources().getIdentifier(title.toLowerCase().replace(' ', '_'), "array", getPackageName())), this);
        quoteList.setAdapter(adapter);
        adapter.SetonItemClick(new QuoteListAdapter.QuoteListItemClickListener() {
            @Override
            public void SetonItemClickListner(View v, int position) {
                EditActivity.instance.quoteText = adapter.items[position];
                EditActivity.instance.showQuoteDialog = true;
                QuotesActivity.instance.finish();
                finish();
            }
        });
    }
}
