/*
 * Shows the saved win and loss statistics as a list with a fixed header and lets the user wipe
 * them. onCreate loads rows from StatsManager, replaces each row's name with a localized string
 * chosen by player type, and hands the rows to StatsAdapter. onClick clears both the database and
 * the adapter, so the screen empties without reloading.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.zalnovio.wolvesandgoat.StatsManager.StatRow;

import java.util.ArrayList;

public class StatsActivity extends Activity implements OnClickListener {

	private StatsManager mStatsManager;
	private ListView _listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mStatsManager = new StatsManager(this);
		setContentView(R.layout.stats);

		View v = getLayoutInflater()
				.inflate(R.layout.stats_header, null);
		
		_listView = (ListView) findViewById(R.id.statsListView);
		// The header is not selectable, and adding it makes the list wrap its adapter, which
		// onClick relies on.
		_listView.addHeaderView(v, "", false);
		
		ArrayList<StatRow> statsForAdapter = mStatsManager.getStats();
		
		// set player names from resources
		String[] aiNames = getResources().getStringArray(R.array.stats_entries);
		for(StatRow r : statsForAdapter){
			// playerType is used directly as an index, so every stored type must have an entry in
			// the string array.
			r.playerName = aiNames[r.playerType];
		}

		StatsAdapter adapter = new StatsAdapter(this, statsForAdapter);
		_listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_clear:
			mStatsManager.clearStats();
			// Because of the header view the list holds a HeaderViewListAdapter, so the
			// StatsAdapter has to be unwrapped before it can be cleared.
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter)_listView.getAdapter();
			StatsAdapter statsAdapter = (StatsAdapter)headerAdapter.getWrappedAdapter();
			statsAdapter.clear();
			statsAdapter.notifyDataSetChanged();
			break;
		default:
		}
	}
	
	private class StatsAdapter extends ArrayAdapter<StatRow> {
		public StatsAdapter(Context pContext, ArrayList<StatRow> stats) {
			super(pContext, 0, stats);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			StatRow row = getItem(position);

			// A recycled row view is reused as is, and only its texts are overwritten.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.stats_row, parent, false);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.textName);
			tvName.setText(row.playerName);

			TextView tvWin = (TextView) convertView.findViewById(R.id.textWin);
			tvWin.setText(Integer.toString(row.victoriesCount));
			
			TextView tvLost = (TextView) convertView.findViewById(R.id.textLost);
			tvLost.setText(Integer.toString(row.lostCount));
			
			TextView tvPercent = (TextView) convertView.findViewById(R.id.textPercent);
			// Float.toString prints the rounded percent from the query, for example 66.67.
			tvPercent.setText(Float.toString(row.victoriesPercent));
			
			return convertView;
		}
	}
}
