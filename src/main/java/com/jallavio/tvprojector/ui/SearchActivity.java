/*
 * Provides a keyword search screen where the search button, the Enter key and the history tags all
 * lead to doSearch. doSearch stores the keyword in the shared SearchHistoryEntity cache list and
 * opens WebSearchActivity with it. The history row is rebuilt from that cache both during view
 * setup and on every resume, so a keyword searched from the web screen shows up as a tag when the
 * user comes back.
 */
package com.jallavio.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.KeyboardHelper;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.cache.serializable.SerialCacheList;
import com.privevia.assemble.views.FlowLayout;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.entity.SearchHistoryEntity;

import java.util.List;

public class SearchActivity extends BaseActivity {

	private EditText searchInput;
	private FlowLayout historyLayout;
	private View searchButton;
	Handler handler = new Handler();
	private FrameLayout adLayout;

	
	private void initViews() {
		searchButton = findViewById(R.id.tv_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		searchInput = findViewById(R.id.et_web_search);
		// Only the ACTION_DOWN of Enter searches, so one key press gives one search rather than
		// one for down and one for up; returning false lets the key continue to default handling.
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_ENTER) {
					if(event.getAction()==KeyEvent.ACTION_DOWN) {
						doSearch();
					}
				}
				return false;
			}
		});
		searchInput.requestFocus();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				KeyboardHelper.showKeyboard(SearchActivity.this, searchInput);
			}
		}, 1000);
		loadHistory();
		
		adLayout = findViewById(R.id.fl_ad_layout);
	}


	private void loadHistory() {
		historyLayout = findViewById(R.id.flowlayout_history);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 20;
		params.rightMargin = 10;
		List<SearchHistoryEntity> list = SerialCacheList.getInst(SearchHistoryEntity.class).getList();
		if (list != null) {
			// Clearing first matters because loadHistory runs from both initViews and onResume;
			// without it each resume would append another copy of the tags.
			historyLayout.removeAllViews();
			// Show at most the 10 newest entries, newest first
			int startIndex = list.size() - 10;
			if(startIndex<0) {
				startIndex = 0;
			}
			for (int i = list.size()-1; i >= startIndex; i--) {
				SearchHistoryEntity item = list.get(i);
				TextView tag = createHistoryTag(item.text);
				historyLayout.addView(tag, params);
			}
		}
	}

	private void doSearch() {
		String kwd = searchInput.getText().toString();
		if(TextUtils.isEmpty(kwd)) return;
		SerialCacheList.getInst(SearchHistoryEntity.class).add(new SearchHistoryEntity(kwd));
		WebSearchActivity.startWithKeywords(SearchActivity.this, kwd);		
	}

	public static void start(Context context){
		context.startActivity(new Intent(context,SearchActivity.class));
	}
	
	TextView createHistoryTag(final String text) {
		TextView tag = new TextView(SearchActivity.this);
		tag.setText(text);
		tag.setMaxEms(10);
		tag.setSingleLine();
		tag.setTextSize(12);
		tag.setBackgroundResource(R.drawable.bg_history_tag);
		tag.setPadding(28, 15, 28, 15);
		
		tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Putting the text into the input lets doSearch read it as usual, which also
				// stores the keyword in the history again.
				searchInput.setText(text);
				doSearch();
			}

		});
		return tag;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHistory();
	}
}
