package com.brivonix.ifaste;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class DuaActivity extends Activity{

	  
	ListView navnList;
    public MediaPlayer mediaPlayer;
	View playingRow;
	int playingIndex;
	public ArrayList<String> navnArray;
	
	
	 
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dua);
		navnList = (ListView)findViewById(R.id.duaList);
		
		navnArray = new ArrayList<String>();
		// The adapter chooses each row's content by position, so this empty array only fills the
		// constructor argument and its contents are never read.
		navnList.setAdapter(new DuaAdapter(this,navnArray.toArray()));
        navnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View  itemView, int itemIndex, long nr) {
				// Only one player exists at a time. If one already exists, a tap on any row skips
				// creation and stops that existing player; a tap on another row then plays its own.
				if(mediaPlayer==null){
		    			switch(itemIndex){
		    				case 0:
			    				mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.faste1);
			    			break;
		    				case 1:
			    				mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.faste2);
			    			break;
		    				case 2:
		    					// no recording for this du'a
		    					return;
		    				case 3:
			    				mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.faste3);
			    			break;
		    				case 4:
			    				mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.faste4);
			    			break;
		    			}
		    		}
					// When a recording ends on its own, the tapped row's icon goes back to play
					// and the player is released and nulled, so the next tap creates a new one.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							((ImageView)itemView.findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.play));
							mediaPlayer.reset();
					        mediaPlayer.release();
					        mediaPlayer=null;
						}
					});
					// A tap toggles playback. If the player is idle it starts and the row shows
					// stop. If it is playing, it is stopped, released and nulled, and the playing
					// row shows play again.
					if(!mediaPlayer.isPlaying()){
						((ImageView)itemView.findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.stop));
						mediaPlayer.start();
						playingRow = itemView;
						playingIndex = itemIndex;
					}
					else{
						((ImageView)playingRow.findViewById(R.id.imageView1)).setImageDrawable(getResources().getDrawable(R.drawable.play));
						mediaPlayer.stop();
					    mediaPlayer.reset();
					    mediaPlayer.release();
					    mediaPlayer=null;
					    if(itemIndex!=playingIndex) onItemClick(parent, itemView, itemIndex, nr);
					}
		   }});
     	 getActionBar().setDisplayHomeAsUpEnabled(true);	
		 getActionBar().setTitle("Du'a");

	  }

		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			// Handle presses on the action bar items
			switch (item.getItemId()) {
			case android.R.id.home:
				// The action bar's up arrow goes through the same path as the back key, so it uses
				// the same exit animation.
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
		public void onBackPressed() {         
			super.onBackPressed();
			finish();
		    overridePendingTransition(R.anim.wslideleftback,R.anim.slideoutright);
		}

		@Override
		protected void onDestroy() {
			// Leaving the screen stops the recording that plays and frees its player.
			if(mediaPlayer!=null){
				mediaPlayer.release();
				mediaPlayer=null;
			}
			super.onDestroy();
		}
}
