/*
 * Shows one calendar task passed in through Intent extras and lets the user mark it completed on
 * the server, browse and upload photos for it, and see who has completed it. onCreate parses a
 * '$'-separated info string and the task number, then checks the comma-separated "donedate"
 * preference to see whether the task is already done. That flag also decides whether
 * onCreateOptionsMenu shows the completers item. The menu opens popovers filled by HTTP lookups, a
 * photo grid and a list of completers, and each can open a nested profile popover. Taking a photo
 * writes a file named after the task number, which onActivityResult shrinks and UploadImgAsync
 * then sends to the server.
 */
package com.brivonix.ifaste;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as delegate for every popover it creates, so popoverViewDidDismiss can reset the field that
 * tracks each one.
 */
public class CalendarItem extends Activity implements PopoverView.PopoverViewDelegate {
	
	/**
	 * popoverView holds the completers list, popoverView1 the nested profile and popoverView2 the
	 * photo grid. Each is assigned when its popover is built and reset to null in
	 * popoverViewDidDismiss, so a non-null field means a second tap closes that popover instead of
	 * opening another.
	 */
	PopoverView popoverView, popoverView1, popoverView2;
	
	/**
	 * Opened in onCreate. Its "donedate" key keeps the completed task numbers as one
	 * comma-separated string.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor prefEditor;
	
	/**
	 * Set in onCreateOptionsMenu and used later by the completion success handler, which assumes
	 * the menu was already created.
	 */
	Menu currentMenu;
	
	/**
	 * Task number taken from the title extra. It goes into request URLs, the photo file name and
	 * the done list, and it must be numeric where libPhotoOpen parses it.
	 */
	String nr = "";
	/**
	 * Read by onCreateOptionsMenu, which runs after onCreate, to show or hide the completers item.
	 */
	Boolean fullfort = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendaritem);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Aktivitet");
		
		settings = getSharedPreferences("iFastePref21", MODE_PRIVATE);
		prefEditor = settings.edit();
		
		// Får ut Infoen og tittelen
		Intent intentet = getIntent();
		
		// The code reads field 1 as the question text and field 6 as the completion count, so the
		// string needs at least seven '$'-separated fields. Field 7, the image file name, is
		// optional.
		String infoen = intentet.getStringExtra("Infoen");
		
		// The dot is escaped because split takes a regex. "7.Titel" gives "7", and a title without
		// a dot is kept whole.
		nr = intentet.getStringExtra("Tittel").split("\\.")[0];
		
		// Comma-separated numbers of tasks completed on this device. The value read here is also
		// the base the completion handler appends to.
		String donedates = settings.getString("donedate", "");
		
		// FULLFØRT?
	    List<String> doneDateList = Arrays.asList(donedates.split("\\,"));
				    
		// Matches whole list elements, so "12,3" contains "3" but not "1" or "2".
		if (doneDateList.contains(nr)) {
			// Puts the button in the completed state: green, disabled, with white text. The
			// success handler applies the same look.
			findViewById(R.id.fullfor).setBackgroundColor(Color.rgb(89, 191, 82));
			findViewById(R.id.fullfor).setEnabled(false);
			((Button) findViewById(R.id.fullfor)).setText("Du har fullført denne oppgaven!");
			((Button) findViewById(R.id.fullfor)).setTextColor(Color.WHITE);
			// Marks the task as already completed for the menu setup that follows.
			fullfort = true;
		}
        
		
		// Skal hente bilde fra infoen
		downloadedImg = (ImageView) findViewById(R.id.bildeImgBox);
		
		
		// Loads the picture only when a seventh '$' field exists. Picasso shows R.drawable.redbtn
		// if loading fails.
		if (infoen.split("\\$").length > 7)
			Picasso.get().load("http://www.appserver.example/app/bilder/" + infoen.split("\\$")[7]).placeholder(null).error(R.drawable.redbtn).into(downloadedImg);
		
		((TextView) findViewById(R.id.sporsmaal)).setText(infoen.split("\\$")[1]);
		((TextView) findViewById(R.id.antallFullfort)).setText(infoen.split("\\$")[6]);
		
		
		/*** Knapper */
		
		//Fullfør knappen
		findViewById(R.id.fullfor).setOnClickListener(new View.OnClickListener() {
			
			// Only the dialog's OK button sends the completion request. Cancel does nothing.
			@Override
			public void onClick(final View v) {
				
				AlertDialog.Builder alert = new AlertDialog.Builder(CalendarItem.this);
				 alert.setTitle("SIKKER?");
				 alert.setMessage("Vil du markere denne oppgaven som fullført?\nNB!: Dette kan ikke angres.");
				 alert.setIcon(android.R.drawable.ic_dialog_alert);
				 alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
					 
					 	AsyncHttpClient klient = new AsyncHttpClient();
					 	// Registers the completion for the user from MyKeychain and task nr. The
					 	// stored list and the button are changed only in onSuccess.
					 	klient.get("http://www.appserver.example/app/registrerkalenderspm.asp?username=" + MyKeychain.decryptUserFromSharedPreferences(CalendarItem.this) + "&nr=" + nr, new AsyncHttpResponseHandler() {
						    @Override
						    public void onStart() {
						    }

						    @Override
						    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						        // Hent ut responsen.
						    	String responsen = new String(responseBody);
						    	
						    	// Builds the new list from the value read in onCreate. For
						    	// example, "3,5" becomes "3,5,7" for nr "7", and a blank list
						    	// becomes just "7".
						    	String newDoneDates = "";
						    	if (donedates.length() == 0) {
									// Om det ikke er noen verdier i donedates, legg til verdien direkte
						    		newDoneDates = nr;
									
								} else {
									
									// Om det ER noen verdier..
									newDoneDates = donedates + "," + nr;
								}
						    	
						    	// LAGRE VERDIEN i SharedPreferences også ;)
								prefEditor.putString("donedate", newDoneDates);
								// commit writes synchronously, so the list is stored before the
								// button and menu change.
								prefEditor.commit();
						    	
						    	// Oppdater utseende
								v.setEnabled(false);
								((Button) v).setText("Du har fullført denne oppgaven!");
								((Button) v).setTextColor(Color.WHITE);
								// The view is the button that was clicked, so the completed look
								// matches the one onCreate applies.
								v.setBackgroundColor(Color.rgb(89, 191, 82));
								
								// Shows the completers item immediately. fullfort is left
								// unchanged because the menu item is set directly here.
								currentMenu.findItem(R.id.fullfortBtn).setVisible(true);
								
								
						    }

						    // On failure the button stays enabled and the preference is untouched,
						    // so the user can try again.
						    @Override
						    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						        // Skjedde en feil under kommunikasjonen med serveren.
						    	showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",  2, false);
						    }

						    @Override
						    public void onRetry(int retryNo) {
						        // Ble prøvd igjen
						    }
						});
					 	
				     return; 
				    }
				 }); 

				 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int whichButton) {
				 // Canceled.
					 return;
				   }
				 });

				 alert.show();
			}
		});
		
	}
	
	
	
	/**
	 * Returns true for the four handled ids. Other ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle the menu item
		
		switch (item.getItemId()) {
        case android.R.id.home:
        		// Home uses onBackPressed so the same slide-out transition runs as for the back
        		// key.
        		onBackPressed();
        	
            break;
        case R.id.fullfortBtn:
        	harFullfort();
            break;
        case R.id.bilderBtn:
        	libPhotoOpen();
            break;
        case R.id.taBildeBtn:
        	taBilde();
            break;

        default:
            return super.onOptionsItemSelected(item);
        }

	    return true;
	}
	
	/**
	 * Toggles the photo-grid popover. If it is already open, this only dismisses it, and the field
	 * is cleared later in popoverViewDidDismiss.
	 */
	@SuppressLint("InflateParams")
	public void libPhotoOpen() {
		
		
		
		if (popoverView2 != null) {
			popoverView2.dissmissPopover(true);
			
			return;
		}
		
		AsyncHttpClient klient2 = new AsyncHttpClient();
    	// The response is a '#'-separated list of photo file names for this task. Each name starts
    	// with the uploader's user name, as UploadImgAsync writes it.
    	klient2.get("http://www.appserver.example/eHandel/dbimg/temp/appBilder/getFiles.php?oppgave=" + nr, new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
		    }

		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        // Hent ut responsen.
		    	final String response = new String(responseBody);
		    	
		    	LayoutInflater inflater = LayoutInflater.from(CalendarItem.this);

				View contentView = inflater.inflate(R.layout.bildefullfort, null);
				popoverView2 = new PopoverView(CalendarItem.this, contentView);
				popoverView2.setDelegate(CalendarItem.this);
		    	
		    	RelativeLayout viewgr = (RelativeLayout) findViewById(R.id.calItemView);
				Point size = new Point();
				getWindowManager().getDefaultDisplay().getSize(size);
				// The popover takes 80% of the screen width and 60% of its height. On a 1080×1920
				// display that is 864×1152.
				popoverView2.setContentSizeForViewInPopover(new Point((int) (size.x * 0.8), (int) (size.y * 0.6)));
				
				popoverView2.showPopoverFromRectInViewGroup(viewgr, PopoverView.getFrameForView(null), 1, true);
				
				
				System.out.println(response);
				// Integer.parseInt throws NumberFormatException if nr is not plain digits.
				GridAdapter2 gridadapter = new GridAdapter2(CalendarItem.this, response.split("\\#"), Integer.parseInt(nr));
				((GridView) popoverView2.findViewById(R.id.gridviewen)).setAdapter(gridadapter);
		    	
		    	((GridView) popoverView2.findViewById(R.id.gridviewen)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    		
		    		@Override
		    		public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
		    			// Viser profil
		    			if (popoverView1 != null) {
		    				// Tapping any cell while a profile is open closes that profile instead
		    				// of fetching another.
		    				popoverView1.dissmissPopover(true);
		    				return;
		    			}
		    			
		    			final View viewen = myView;
		    			
		    			AsyncHttpClient klient = new AsyncHttpClient();
		        		// The user name is the file name before its first dot. "ola.png" gives
		        		// "ola", the reverse of the name UploadImgAsync gives the upload.
		        		klient.get("http://www.appserver.example/app/hentbrukerprofil.asp?username=" + response.split("\\#")[myItemInt].split("\\.")[0], new AsyncHttpResponseHandler() {
		        				        		    
		        		    @Override
		        		    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        		        // Hent ut responsen.
		        		    	String responsen = new String(responseBody);
		        		    	
		        		    	// A profile reply is expected as name#points#count. Anything with
		        		    	// fewer than three fields is dropped without a message.
		        		    	if (responsen.split("\\#").length < 3) {
		        		    		// Feil
		        		    		return;
		        		    	}
		        		    	
		        		    	LayoutInflater inflater = LayoutInflater.from(CalendarItem.this);

		        				View contentView = inflater.inflate(R.layout.profilelayout, null);
		        				popoverView1 = new PopoverView(CalendarItem.this, contentView);
		        				popoverView1.setDelegate(CalendarItem.this);
		        				
		        				Point size = new Point();
		        				getWindowManager().getDefaultDisplay().getSize(size);
		        				// The profile popover is smaller, 45% by 40% of the screen, and is
		        				// shown inside the grid popover at the tapped cell.
		        				popoverView1.setContentSizeForViewInPopover(new Point((int) (size.x * 0.45), (int) (size.y * 0.4)));
		        				popoverView1.showPopoverFromRectInViewGroup(popoverView2, PopoverView.getFrameForView(viewen), 1, true);
		        				
		        				((TextView) findViewById(R.id.profileNamen)).setText(responsen.split("\\#")[0]);
		        				((TextView) findViewById(R.id.poeng)).setText("Poeng: " + responsen.split("\\#")[1]);
		        				((TextView) findViewById(R.id.antallquizfullfort)).setText(responsen.split("\\#")[2] + " spørsmål");
		        				
		        				// Skjul delet knappen...
		        				findViewById(R.id.deleteLayout).setVisibility(View.GONE);
		        		    }

		        		    @Override
		        		    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        		        // Skjedde en feil under kommunikasjonen med serveren.
		        		    	showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",  2, false);
		        		    }

		        		    @Override
		        		    public void onRetry(int retryNo) {
		        		        // Ble prøvd igjen
		        		    }

		        		    @Override
		        		    public void onStart() {
		        		    }
		        		});
		    		}
		    	});
		    }

		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        // Skjedde en feil under kommunikasjonen med serveren.
		    	showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",  2, false);
		    }

		    @Override
		    public void onRetry(int retryNo) {
		        // Ble prøvd igjen
		    }
		    
		});

		
	}
	
	
	
	/**
	 * Asks the camera app to save its picture at the storage root as nr.png, the same path
	 * onActivityResult and UploadImgAsync read.
	 */
	public void taBilde() {
		  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
		  
		  System.out.println(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
		  File file = new File(Environment.getExternalStorageDirectory(), nr + ".png");
		  
		  
		  intent.putExtra(MediaStore.EXTRA_OUTPUT,
	                Uri.fromFile(file));
		 
		  // The result comes back in onActivityResult under this request code.
		  startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	       
	}

		private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
		public static final int MEDIA_TYPE_IMAGE = 1;
		private Uri fileUri;

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			
			
			// Handles only the camera request started by taBilde.
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {
					try {
						// decodeFile returns null for a missing or unreadable file, which the next
						// line turns into the error path.
						Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ nr + ".png");
						// null when the picture is missing or can't be read as an image
						if (bmp == null) throw new IOException("Kan ikke lese " + nr + ".png");
						// Scales to a fixed 200×300 whatever the original aspect ratio. Passing
						// false turns off bilinear filtering.
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, 200, 300, false);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so Android ignores the quality value of 50 here.
						scaledBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

						// Writes the shrunk image over the camera's file, so the uploader sends
						// the small version.
						File resizedFile = new File(Environment.getExternalStorageDirectory()+ File.separator + nr + ".png");
						
						// createNewFile returns false when the file exists. The FileOutputStream
						// below truncates it anyway.
						resizedFile.createNewFile();
						FileOutputStream fo = new FileOutputStream(resizedFile);
						fo.write(stream.toByteArray());
						fo.close();
					} catch (IOException e) {
						e.printStackTrace();
						// Returns before the upload, so a bad picture is never sent.
						showCustomDialog("Feil", "Det har skjedd en feil med bildet. Prøv igjen.",  2, false);
						return;
					}
					// The upload starts only after the resized file is fully written and closed.
					new CalendarItem.UploadImgAsync().execute();
				} else if (resultCode == RESULT_CANCELED) {

					System.out.println("Trykka cacncncncnael");
					// User cancelled the image capture
				}
			}

		}
	
	
	/*********** Uploader ***********/
	
	class UploadImgAsync extends AsyncTask {

		/**
		 * Set on the background thread and read in onPostExecute, which runs on the UI thread
		 * after doInBackground has returned.
		 */
		private Exception exception;
		@Override
		protected Object doInBackground(Object... arg0) {
			
			try {
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
			        FileInputStream fis = new FileInputStream(new File(file, nr + ".png"));
			        String upLoadServerUri = "http://www.appserver.example/eHandel/dbimg/temp/appBilder/uploader.php?oppgave=" + nr;
			        // Stores the photo on the server under the user name plus ".png". libPhotoOpen
			        // strips that extension to look up the uploader's profile.
			        HttpFileUploader htfu = new HttpFileUploader(upLoadServerUri, "noparamshere", MyKeychain.decryptUserFromSharedPreferences(CalendarItem.this)+ ".png");
			        htfu.doStart(fis);
				} catch (IOException e) {
					e.printStackTrace();
					// Any IOException from opening the file or uploading is kept, so onPostExecute
					// shows the error dialog.
					exception = e;
				}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object toReturn) { 
			
			// Dialog type 2 is the red error style and type 0 the green success style.
			if (exception != null) showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",  2, false);
			else showCustomDialog("LASTET OPP!", "Ditt bilde er lastet opp! Avventer godkjenning",  0, false);
			
		}
		
	}

	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition must come right after finish for the slide animations to
		// replace the default exit.
		finish();
		
		overridePendingTransition(R.anim.wslideleftback, R.anim.slideoutright);
	}
	
	private ImageView downloadedImg;
	private ProgressDialog simpleWaitDialog;
	private String downloadUrl = "http://www.imagestore.example/store/media/images/8ab579a656.jpg";
	
	
	/**
	 * Toggles a popover listing the users who completed this task, anchored at the completers menu
	 * item. It works like libPhotoOpen.
	 */
	@SuppressLint("InflateParams")
	public void harFullfort() {
		
		if (popoverView != null) {
			popoverView.dissmissPopover(true);
			
			return;
		}
		
		AsyncHttpClient klient2 = new AsyncHttpClient();
    	// The response is a '#'-separated list of user names.
    	klient2.get("http://www.appserver.example/app/HentKalenderBrukerePrSpm.asp?nr=" + nr, new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
		    }

		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        // Hent ut responsen.
		    	final String response = new String(responseBody);
		    	
		    	LayoutInflater inflater = LayoutInflater.from(CalendarItem.this);

				View contentView = inflater.inflate(R.layout.check, null);
				popoverView = new PopoverView(CalendarItem.this, contentView);
		    	popoverView.setDelegate(CalendarItem.this);
	        
		    	RelativeLayout viewgr = (RelativeLayout) findViewById(R.id.calItemView);
				    
		    	Point size = new Point();
				    
		    	getWindowManager().getDefaultDisplay().getSize(size);
		    	// Same 80% by 60% sizing as the photo grid.
		    	popoverView.setContentSizeForViewInPopover(new Point((int) (size.x * 0.8), (int) (size.y * 0.6)));
				    
		    	// Looks up the action-bar view for the menu item so the popover points at it.
		    	View view = findViewById(R.id.fullfortBtn);
	        
		    	popoverView.showPopoverFromRectInViewGroup(viewgr, PopoverView.getFrameForView(view), 1, true);
	        
		    	FullfortCalendarTopTi adapter = new FullfortCalendarTopTi(CalendarItem.this, response.split("\\#"));
	    		((ListView) popoverView.findViewById(R.id.topTiList)).setAdapter(adapter);
		    	
	    		((ListView) popoverView.findViewById(R.id.topTiList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		
	    			@Override
	    			public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
	    				// Viser profil
	    				if (popoverView1 != null) {
	    					popoverView1.dissmissPopover(true);
	    					return;
	    				}
	    				
	    				final View viewen = myView;
	    			
	    				AsyncHttpClient klient = new AsyncHttpClient();
	    				// List entries are plain user names, so unlike the photo grid no extension
	    				// is stripped.
	    				klient.get("http://www.appserver.example/app/hentbrukerprofil.asp?username=" + response.split("\\#")[myItemInt], new AsyncHttpResponseHandler() {
	    				        		    
	    					@Override
	    					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	    						// Hent ut responsen.
	    						String responsen = new String(responseBody);
	    						
	    						if (responsen.split("\\#").length < 3) {
	    							// Feil
	    							return;
	    						}
	    						
	    						LayoutInflater inflater = LayoutInflater.from(CalendarItem.this);

	    						View contentView = inflater.inflate(R.layout.profilelayout, null);
	    						popoverView1 = new PopoverView(CalendarItem.this, contentView);
	    						popoverView1.setDelegate(CalendarItem.this);
		        		    	
	    						Point size = new Point();
	    						getWindowManager().getDefaultDisplay().getSize(size);
	    						popoverView1.setContentSizeForViewInPopover(new Point((int) (size.x * 0.45), (int) (size.y * 0.4)));
		        			
	    						// Shown inside the completers popover, next to the tapped row.
	    						popoverView1.showPopoverFromRectInViewGroup(popoverView, PopoverView.getFrameForView(viewen), 1, true);
		        			
	    						((TextView) findViewById(R.id.profileNamen)).setText(responsen.split("\\#")[0]);
	    						((TextView) findViewById(R.id.poeng)).setText("Poeng: " + responsen.split("\\#")[1]);
	    						((TextView) findViewById(R.id.antallquizfullfort)).setText(responsen.split("\\#")[2] + " spørsmål");
		        			
	    						// Skjul delet knappen...
	    						findViewById(R.id.deleteLayout).setVisibility(View.GONE);
	    					}

	    					@Override
	    					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	    						// Skjedde en feil under kommunikasjonen med serveren.
	    						showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",  2, false);
	    					}

	    					@Override
	    					public void onRetry(int retryNo) {
	    						// Ble prøvd igjen
	    					}

	    					@Override
	    					public void onStart() {
	    					}
	    				});
	    			}
	    		});
		    
		    	
		    }

		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        // Skjedde en feil under kommunikasjonen med serveren.
		    	showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",  2, false);
		    }

		    @Override
		    public void onRetry(int retryNo) {
		        // Ble prøvd igjen
		    }
		    
		});

		
	}
	
	/**
	 * Type 0 gives a green button and checkmark, 1 blue with an info icon, and 2 red with the red
	 * icon. Any other type keeps the layout defaults. When lukke is true, OK also leaves the
	 * activity.
	 */
	public void showCustomDialog(String title, String message, final int type, final boolean lukke) {

		final Dialog m_dialog = new Dialog(this, R.style.Dialog_No_Border);
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(CalendarItem.this);
		final View contentView = inflater.inflate(R.layout.alertlayout, null);

		Button btnOk = (Button) contentView.findViewById(R.id.cadbtnOk);

		((TextView) contentView.findViewById(R.id.title)).setText(title);

		switch (type) {
		case 0:
			btnOk.setBackgroundColor(Color.rgb(89, 191, 82));
			((ImageView) contentView.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.checkmark));
			break;
		case 1:
			// INFO
			btnOk.setBackgroundColor(Color.rgb(56, 78, 129));
			((ImageView) contentView.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.infobtn));

			break;

		case 2:
			// ERROR
			btnOk.setBackgroundColor(Color.rgb(236, 79, 79));
			((ImageView) contentView.findViewById(R.id.typeImage)).setImageDrawable(getResources().getDrawable(R.drawable.redbtn));

			break;

		default:
			break;
		}

		((TextView) contentView.findViewById(R.id.bodyText)).setText(message);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The listener is only attached to the OK button, so this case is the only one
				// that can match.
				switch (view.getId()) {
				case R.id.cadbtnOk:
					if (lukke) {
						// onBackPressed finishes the activity with its slide animation before the
						// dialog is dismissed.
						onBackPressed();
					}
					m_dialog.dismiss();
				}
			}
		});

		// Posted 300 ms ahead so the icon's bubble animation starts after the dialog shown below
		// is on screen.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation bubbleEffect = AnimationUtils.loadAnimation(CalendarItem.this, R.anim.bubbleeffect);
				((ImageView) m_dialog.findViewById(R.id.typeImage)).startAnimation(bubbleEffect);
			}

		}, 300);

		// The window animation is set before show so it is used when the dialog opens.
		m_dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		m_dialog.setContentView(contentView);
		m_dialog.show();

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manu2, menu);
        
        // Stored so the completion handler can reveal the completers item later.
        currentMenu = menu;
        
        
        // The completers item is visible only when the task was already in the done list at
        // onCreate.
        if (fullfort) {
			currentMenu.findItem(R.id.fullfortBtn).setVisible(true);
		} else {
			currentMenu.findItem(R.id.fullfortBtn).setVisible(false);
		}
        
        return true;
    }
	
	@Override
	public void popoverViewWillShow(PopoverView view) {
		
	}
	
	@Override
	public void popoverViewDidShow(PopoverView view) {
		
	}
	
	@Override
	public void popoverViewWillDismiss(PopoverView view) {
		
	}
	
	/**
	 * Clears whichever field matches the dismissed popover. Any view other than the profile or
	 * completers popover is treated as the photo grid.
	 */
	@Override
	public void popoverViewDidDismiss(PopoverView view) {
		if (view == popoverView1) {
			popoverView1 = null;
		} else if (view == popoverView) {
			popoverView = null;
		} else {
			popoverView2 = null;
		}
	}
	
	
	
	
}
