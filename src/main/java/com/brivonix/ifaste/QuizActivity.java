/*
 * Runs a one-question-at-a-time quiz screen backed by HTTP requests to the quiz server, with three
 * answer buttons, a countdown label and pop-over panels. The flow starts in updateSpm, which
 * fetches the current question and asks for the user's profile to decide whether it is already
 * answered. It then shows either open buttons or the answered state drawn by seSvar, which also
 * starts hentTid. A click on the right button registers the answer with the server, while a wrong
 * click shows a five-second blocking dialog and records the miss in shared preferences. Every
 * network callback reports back through showCustomDialog. The top-list, statistics and info panels
 * each open from a menu item as a PopoverView and are released again in popoverViewDidDismiss.
 */
package com.brivonix.ifaste;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Acts as the delegate of every pop-over it opens, so each dismissal comes back here and clears
 * the matching field.
 */
public class QuizActivity extends Activity implements PopoverView.PopoverViewDelegate {

	/**
	 * Three fixed answer slots; alternative number N from the server maps to altN, and riktigSvar
	 * is compared against 1, 2 or 3.
	 */
	Button alt1, alt2, alt3;
	TextView sporsmaal, henttidLabel, spmNrLabel;
	/**
	 * riktigSvar is the correct alternative (1 to 3) and spmNr the question number, both parsed
	 * from the latest updateSpm response; a question number of 0 means there is no open question.
	 */
	int riktigSvar, spmNr;
	Context thisContext;
	String username;
	SharedPreferences settings;
	SharedPreferences.Editor prefEditor;
	Button sisteSpmButton;
	Button refreshButton;
	Menu currentMenu;
	/**
	 * Only popoverView (top list), popoverView1 (user profile), popoverView2 (last questions) and
	 * popoverView3 (info) are used; a non-null field means that pop-over is currently shown.
	 */
	PopoverView popoverView, popoverView2, popoverView3, popoverView1;
	/**
	 * When true, onBackPressed ignores the back action; nothing in this class sets it.
	 */
	boolean feilSvarVent = false;
	/**
	 * Number of the question already shown as answered in this activity instance, or -1 when no
	 * question has been confirmed as answered yet.
	 */
	int thisSpmNr;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		
		thisContext = this;
		// Starting at -1 makes the first updateSpm ask the profile service whether the current
		// question is already answered.
		thisSpmNr = -1;
		
		alt1= (Button)findViewById(R.id.alt1);
		alt2= (Button)findViewById(R.id.alt2);
		alt3 = (Button)findViewById(R.id.alt3);
	
		sporsmaal = (TextView)findViewById(R.id.spormaalenQuiz);
		
		henttidLabel = (TextView)findViewById(R.id.nesteSpmLabel);
		spmNrLabel = (TextView)findViewById(R.id.spmNr);
	
		
		// The "Svartfeil" int in these preferences survives restarts: 2 after a wrong click, 1
		// (also the default) after the server confirms a right answer.
		settings = getSharedPreferences("iFastePref21", MODE_PRIVATE);
		prefEditor =settings.edit();
		
		// The username is read once here and sent in most requests; sisteSpm decrypts it again
		// rather than using this field.
		username = MyKeychain.decryptUserFromSharedPreferences(this);
		
		//Hent spm
		
		updateSpm();
		
		// The action bar must exist here; its up arrow is routed to onBackPressed via
		// android.R.id.home in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Quiz");
		
		//Listenere:
		
		alt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				alt1.setBackground(getResources().getDrawable(R.drawable.whitebox));
				alt2.setBackground(getResources().getDrawable(R.drawable.whitebox));
				alt3.setBackground(getResources().getDrawable(R.drawable.whitebox));
				
				// The answer is checked locally against riktigSvar; only a right choice reaches
				// the server, so a wrong one costs no request.
				if (riktigSvar == 1) {
					// Buttons stay disabled until the request finishes, which prevents a second
					// registration of the same answer while one is in flight.
					alt1.setEnabled(false);
					alt2.setEnabled(false);
					alt3.setEnabled(false);
					
					String url = "";
					
					// A stored value other than 1 means a wrong click happened since the last
					// confirmed answer, and then poeng=1 is added to the request; example: wrong,
					// then right gives the poeng=1 form.
					if (settings.getInt("Svartfeil", 1) == 1){
						url = "https://www.quizserver.example/quiz/registrersvar.asp?username="+username+"&message="+riktigSvar+"&QuestionNo="+spmNr;
					} else {
						url = "https://www.quizserver.example/quiz/registrersvar.asp?username="+username+"&message="+riktigSvar+"&poeng=1&QuestionNo="+spmNr;
					}
					
					
					// A new client is created per request, and the callbacks run back on the UI
					// thread, which is why they can touch the views directly.
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] response) {
							// The body is decoded with the platform default charset and shown as
							// the dialog text in both branches below.
							String resp = new String(response);
							alt1.setEnabled(true);
							alt2.setEnabled(true);
							alt3.setEnabled(true);
							
							// Only a body containing "Riktig" counts as accepted; any other text
							// is shown as an info dialog and leaves the buttons enabled for
							// another try.
							if (resp.contains("Riktig")){
								alt1.setBackground(getResources().getDrawable(R.drawable.greenbox));
								showCustomDialog("RIKTIG!", resp, 0, false, 0);
								
								// Resetting to 1 means the next question starts with the
								// first-attempt URL form.
								prefEditor.putInt("Svartfeil", 1);
								prefEditor.commit();
								
								// seSvar disables the buttons again and switches the screen to the
								// answered state.
								seSvar();
							} else {
								showCustomDialog("INFO!", resp, 1, false, 0);
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							alt1.setEnabled(true);
							alt2.setEnabled(true);
							alt3.setEnabled(true);
							showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, false, 0);
						}

						@Override
						public void onRetry(int arg0) {
						}
					});
					
				} else {
					// Backgrounds were reset to white first, so only the last wrong choice stays
					// red.
					alt1.setBackground(getResources().getDrawable(R.drawable.redbox));
					
					// A waitTimer of 5 hides the OK button, blocks the back key and closes the
					// dialog after 5 × 1000 = 5000 ms, which enforces the wait.
					showCustomDialog("FEIL!", "Du svarte feil! Prøv igjen. Du må vente 5 sekunder.", 2, false, 5);
					
					// Storing 2 makes the later correct registration use the poeng=1 form, even if
					// the app is restarted in between.
					prefEditor.putInt("Svartfeil", 2);
					prefEditor.commit();
				}
			}
		});
		
		//2
		
alt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				alt1.setBackground(getResources().getDrawable(R.drawable.whitebox));
				alt2.setBackground(getResources().getDrawable(R.drawable.whitebox));
				alt3.setBackground(getResources().getDrawable(R.drawable.whitebox));
				
				// Same flow as the first button, with 2 as the alternative this button stands for.
				if (riktigSvar == 2) {
					
					alt1.setEnabled(false);
					alt2.setEnabled(false);
					alt3.setEnabled(false);
					
					String url="";
					
					if (settings.getInt("Svartfeil", 1) == 1){
						url = "https://www.quizserver.example/quiz/registrersvar.asp?username="+username+"&message="+riktigSvar+"&QuestionNo="+spmNr;
					} else {
						url = "https://www.quizserver.example/quiz/registrersvar.asp?username="+username+"&message="+riktigSvar+"&poeng=1&QuestionNo="+spmNr;
					}
					
					
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] response) {
							String resp = new String(response);
							alt1.setEnabled(true);
							alt2.setEnabled(true);
							alt3.setEnabled(true);
							
							if (resp.contains("Riktig")){
								alt2.setBackground(getResources().getDrawable(R.drawable.greenbox));
								showCustomDialog("RIKTIG!", resp, 0, false, 0);
								
								prefEditor.putInt("Svartfeil", 1);
								prefEditor.commit();
								
								seSvar();
							} else {
								showCustomDialog("INFO!", resp, 1, false, 0);
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							alt1.setEnabled(true);
							alt2.setEnabled(true);
							alt3.setEnabled(true);
							showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, false, 0);
						}

						@Override
						public void onRetry(int arg0) {
						}
					});
					
				} else {
					alt2.setBackground(getResources().getDrawable(R.drawable.redbox));
					
					showCustomDialog("FEIL!", "Du svarte feil! Prøv igjen. Du må vente 5 sekunder.", 2, false, 5);
					
					prefEditor.putInt("Svartfeil", 2);
					prefEditor.commit();
				}
			}
		});
				
		//3
				
alt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				alt1.setBackground(getResources().getDrawable(R.drawable.whitebox));
				alt2.setBackground(getResources().getDrawable(R.drawable.whitebox));
				alt3.setBackground(getResources().getDrawable(R.drawable.whitebox));
				
				// Same flow as the first button, with 3 as the alternative this button stands for.
				if (riktigSvar == 3) {
					alt1.setEnabled(false);
					alt2.setEnabled(false);
					alt3.setEnabled(false);
					
					String url = "";
					
					if (settings.getInt("Svartfeil", 1) == 1){
						url = "https://www.quizserver.example/quiz/registrersvar.asp?username="+username+"&message="+riktigSvar+"&QuestionNo="+spmNr;
					} else {
						url = "https://www.quizserver.example/quiz/registrersvar.asp?username="+username+"&message="+riktigSvar+"&poeng=1&QuestionNo="+spmNr;
					}
					
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(url, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] response) {
							String resp = new String(response);
							alt1.setEnabled(true);
							alt2.setEnabled(true);
							alt3.setEnabled(true);
							
							if (resp.contains("Riktig")) {
								alt3.setBackground(getResources().getDrawable(R.drawable.greenbox));
								showCustomDialog("RIKTIG!", resp, 0, false, 0);
								
								prefEditor.putInt("Svartfeil", 1);
								prefEditor.commit();
								
								seSvar();
							} else {
								showCustomDialog("INFO!", resp, 1, false, 0);
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
							alt1.setEnabled(true);
							alt2.setEnabled(true);
							alt3.setEnabled(true);
							showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, false, 0);
						}

						@Override
						public void onRetry(int arg0) {
						}
					});
				} else {
					alt3.setBackground(getResources().getDrawable(R.drawable.redbox));
					
					showCustomDialog("FEIL!", "Du svarte feil! Prøv igjen. Du må vente 5 sekunder.", 2, false, 5);
					
					prefEditor.putInt("Svartfeil", 2);
					prefEditor.commit();
				}

			}
		});
	}
	
	/**
	 * Reloads the question state from the server; it is called at start and from the refresh menu
	 * item, and each call may start a second, profile request.
	 */
	public void updateSpm(){
		
		//Henter data
		showCustomDialog("OPPDATERER", "Henter spørsmål...",1, false, 1);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// A waitTimer of 1 above makes the loading dialog close on its own after one second,
		// whether or not this response has arrived.
		client.get("https://www.quizserver.example/quiz/RegistrerSvar.asp?username="+username, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				final String respo = new String(response);
						
				// A body containing "FEIL" is treated as an error; the dialog is built with
				// backPress true, so its OK button closes the whole activity.
				if (respo.contains("FEIL")) {
					showCustomDialog("FEIL!", respo, 2, true, 0); //Siste boolean for aa lukke activity ved trykk paa OK-knappen
				} else {
					
					findViewById(R.id.sporsmaalen).setVisibility(View.VISIBLE);
					
					// The body is '$'-separated: [0] question number, [1] question text, [2] three
					// '#'-separated alternatives, [3] correct alternative; for example
					// "12$Q$A#B#C$2" gives spmNr 12 and riktigSvar 2.
					final String[] spmArray = respo.split("\\$");
					
					
					alt1.setVisibility(View.GONE);
					alt2.setVisibility(View.GONE);
					alt3.setVisibility(View.GONE);
					
					// currentMenu is assigned in onCreateOptionsMenu, so this callback relies on
					// the menu being created before the response is handled.
					currentMenu.findItem(R.id.refresh_btn).setVisible(false);	
					currentMenu.findItem(R.id.topTiBtn).setVisible(false);
					currentMenu.findItem(R.id.sisteSpmBtn).setVisible(false);
					
					henttidLabel.setVisibility(View.GONE);
					
					alt1.setBackground(getResources().getDrawable(R.drawable.whitebox));
					alt2.setBackground(getResources().getDrawable(R.drawable.whitebox));
					alt3.setBackground(getResources().getDrawable(R.drawable.whitebox));
					
					// An empty body or an empty first field leaves every button hidden and offers
					// only the refresh item.
					if ((spmArray.length == 0) || (spmArray[0].equals(""))) {
						currentMenu.findItem(R.id.refresh_btn).setVisible(true);
					} else {
							// parseInt throws NumberFormatException on a non-numeric first field;
							// nothing here catches it.
							spmNr = Integer.parseInt(spmArray[0]);
						
							// Question number 0 means no open question: only the text in field [1]
							// is shown, the buttons stay hidden and disabled, and all three menu
							// items come back.
							if (spmNr == 0){
								sporsmaal.setText(spmArray[1]);
								
								currentMenu.findItem(R.id.refresh_btn).setVisible(true);	
								currentMenu.findItem(R.id.topTiBtn).setVisible(true);
								currentMenu.findItem(R.id.sisteSpmBtn).setVisible(true);
								
								alt1.setEnabled(false);
								alt2.setEnabled(false);
								alt3.setEnabled(false);							
							} else {
							
							// The correct alternative is parsed before the buttons become visible,
							// so a click never compares against the previous question's value.
							riktigSvar = Integer.parseInt(spmArray[3]);
						
							alt1.setVisibility(View.VISIBLE);
							alt2.setVisibility(View.VISIBLE);
							alt3.setVisibility(View.VISIBLE);
							
							
							// With no confirmed question yet, the profile service decides whether
							// this question is already answered.
							if (thisSpmNr == -1) { //Aka hvis denne spm er ny!
								
								AsyncHttpClient client = new AsyncHttpClient();
								client.get("https://www.quizserver.example/quiz/hentbrukerprofil.asp?username="+username, new AsyncHttpResponseHandler() {

									@Override
									public void onStart() {
									
									}

									@Override
									public void onSuccess(int statusCode,Header[] headers, byte[] response) {
										final String respo1 = new String(response);
										
										
										// The third '#'-separated profile field is compared with
										// the question number; equal means answered, so the
										// answered view is shown, otherwise the buttons are opened
										// for a new attempt.
										if (spmNr == Integer.parseInt(respo1.split("#")[2])) {
											sporsmaal.setText(spmArray[1]);
											
											alt1.setText(spmArray[2].split("#")[0]);
											alt2.setText(spmArray[2].split("#")[1]);
											alt3.setText(spmArray[2].split("#")[2]);
											
											seSvar();
											
											// Caching the number lets later refreshes of the same
											// question skip the profile request.
											thisSpmNr = spmNr;
										} else {
											sporsmaal.setText(spmArray[1]);
											
											spmNrLabel.setText("SPØRSMÅL NR. "+spmNr+":");
											
											alt1.setEnabled(true);
											alt2.setEnabled(true);
											alt3.setEnabled(true);
											
											alt1.setText(spmArray[2].split("#")[0]);
											alt2.setText(spmArray[2].split("#")[1]);
											alt3.setText(spmArray[2].split("#")[2]);
										}

									}

									@Override
									public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
										showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, true, 0);
									}

									@Override
									public void onRetry(int arg0) {
										
									}
								});
								
							} else {
								// Same question as the one already confirmed: redraw the answered
								// state straight away without asking the profile service.
								if (thisSpmNr == spmNr) {
									
									sporsmaal.setText(spmArray[1]);
									
									alt1.setText(spmArray[2].split("#")[0]);
									alt2.setText(spmArray[2].split("#")[1]);
									alt3.setText(spmArray[2].split("#")[2]);
									
									seSvar();
									
									
								} else {
									// A different question clears the cache and opens the buttons;
									// the next refresh then goes through the profile check again.
									thisSpmNr = -1;
									sporsmaal.setText(spmArray[1]);
									
									spmNrLabel.setText("SPØRSMÅL NR. "+spmNr+":");
									
									alt1.setEnabled(true);
									alt2.setEnabled(true);
									alt3.setEnabled(true);
									
									alt1.setText(spmArray[2].split("#")[0]);
									alt2.setText(spmArray[2].split("#")[1]);
									alt3.setText(spmArray[2].split("#")[2]);
								}
							}
							}
					}
						
						
					
					
				}
				
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onRetry(int retryNo) {
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, true, 0);
			}
		});
		
	}
	
	/**
	 * Draws the answered state: highlights riktigSvar green, locks all three buttons, starts the
	 * countdown fetch and restores the menu items that updateSpm hid.
	 */
	public void seSvar(){
		spmNrLabel.setText("DU HAR SVART PÅ SPØRSMåL NR."+spmNr);
		
		if (riktigSvar == 1){
			alt1.setBackground(getResources().getDrawable(R.drawable.greenbox));
		} else if (riktigSvar == 2){
			alt2.setBackground(getResources().getDrawable(R.drawable.greenbox));
		} else if (riktigSvar == 3){
			alt3.setBackground(getResources().getDrawable(R.drawable.greenbox));
		}
		
		alt1.setEnabled(false);
		alt2.setEnabled(false);
		alt3.setEnabled(false);
		
		alt1.setTextColor(Color.WHITE);
		alt2.setTextColor(Color.WHITE);
		alt3.setTextColor(Color.WHITE);
		
		 
		// hentTid is asynchronous, so the label becomes visible below with its old text until the
		// response replaces it.
		hentTid();
		
		
		currentMenu.findItem(R.id.refresh_btn).setVisible(true);	
		currentMenu.findItem(R.id.topTiBtn).setVisible(true);
		currentMenu.findItem(R.id.sisteSpmBtn).setVisible(true);
		
		henttidLabel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fetches the server's text for when the next question comes and puts it into henttidLabel
	 * under a fixed heading.
	 */
	public void hentTid(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("https://www.quizserver.example/quiz/hentData.asp?type=nestetid&username="+username, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] response) {
				final String respo = new String(response);
								
						henttidLabel.setText("Neste spørsmål: \n"+respo);
				

			}

			// On failure the label keeps whatever text it already had.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				
			}

			@Override
			public void onRetry(int arg0) {

			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.manu, menu);
	    // Kept so the network callbacks can toggle items later; refresh, top list and last
	    // questions start hidden and are shown by updateSpm or seSvar.
	    currentMenu = menu;
	    currentMenu.findItem(R.id.topTiBtn).setVisible(false);	
	    currentMenu.findItem(R.id.infoBtnQuiz).setVisible(true);
	    currentMenu.findItem(R.id.refresh_btn).setVisible(false);	
	    currentMenu.findItem(R.id.sisteSpmBtn).setVisible(false);
	    // Return true to display menu
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	 {
	    // Each handled item returns true; unknown items fall through to the framework.
	    switch (item.getItemId())
	     {
	         case android.R.id.home:
	             onBackPressed();
	             break;
	         case R.id.topTiBtn:
	        	topTi();
	        	break;
	        case R.id.refresh_btn:
	        	updateSpm();
	        	break;
	        case R.id.sisteSpmBtn:
	        	sisteSpm();
	        	break;
	        case R.id.infoBtnQuiz:
	        	infoPressed();
	        	break;
	        default:
	            return super.onOptionsItemSelected(item);
	     }
	     return true;
	 }
	
	/**
	 * Works as a toggle: a second tap dismisses the open info pop-over, and popoverViewDidDismiss
	 * then clears the field so the next tap builds a new one.
	 */
	public void infoPressed(){
		
		if (popoverView3 != null) {
			popoverView3.dissmissPopover(true);
		} else {
			//Lag popoverview
			
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			popoverView3 = new PopoverView (this, layoutInflater.inflate(R.layout.infodialog, null));
			popoverView3.setDelegate(this);
			
			RelativeLayout sporsmaalen = (RelativeLayout)findViewById(R.id.sporsmaalen);
			
			Point p = new Point();
			getWindowManager().getDefaultDisplay().getSize(p);
			
			// The pop-over size is a fraction of the display: on a 1080 × 1920 screen 0.8 and 0.4
			// give 864 × 768.
			popoverView3.setContentSizeForViewInPopover(new Point((int)(p.x*0.8),(int)(p.y*0.4)));
			View v = findViewById(R.id.infoBtnQuiz);
			popoverView3.showPopoverFromRectInViewGroup(sporsmaalen, PopoverView.getFrameForView(v), 1, true);
			
			
			TextView introtxt = (TextView)popoverView3.findViewById(R.id.infoText);
			// The text is set after showing, on the view found inside the pop-over.
			introtxt.setText("Riktig svar på første forsøk gir 10 poeng på alle nye spørsmål. På andre eller tredje forsøk eller på spørsmål eldre enn 24 timer oppnås bare 5 poeng pr. spørsmål.\n\n Er du den første til å svare riktig blant iFaste-brukerne, vil du i tillegg få 5 bonuspoeng. Er du nr. 2-10 til å svare riktig, vil du få 3 bonuspoeng. Lykke til!");
		}
	}
	
	/**
	 * Toggles the top-list pop-over; it is built only after the user list arrives, so a failed
	 * request leaves popoverView null and the next tap retries.
	 */
	private void topTi(){
		if (popoverView != null) {
			popoverView.dissmissPopover(true);
		} else {
			//Her henter vi data:
			
			AsyncHttpClient client = new AsyncHttpClient();
			// The body is a '$'-separated list of rows whose first '|' field is the username used
			// for the profile lookup below.
			client.get("https://www.quizserver.example/quiz/hentData.asp?type=brukere", new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
				
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] response) {
					
					final String respo = new String(response);
					
					//Lag popoverview
					
					LayoutInflater layoutInflater = LayoutInflater.from(QuizActivity.this);
					popoverView = new PopoverView (QuizActivity.this, layoutInflater.inflate(R.layout.check, null));
					popoverView.setDelegate(QuizActivity.this);
					
					RelativeLayout sporsmaalen = (RelativeLayout)findViewById(R.id.sporsmaalen);
					
					Point p = new Point();
					getWindowManager().getDefaultDisplay().getSize(p);
					
					popoverView.setContentSizeForViewInPopover(new Point((int)(p.x*0.8),(int)(p.y*0.6)));
					View v = findViewById(R.id.topTiBtn);
					popoverView.showPopoverFromRectInViewGroup(sporsmaalen, PopoverView.getFrameForView(v), 1, true);
					
					// The same split array feeds the adapter and the click handler, so list
					// position p matches row p of the response.
					TopTiAdapter adapter = new TopTiAdapter(QuizActivity.this, respo.split("\\$"));
					ListView list = (ListView)popoverView.findViewById(R.id.topTiList);
					list.setAdapter(adapter);
					
					//Dette forer til brukerprofil
					
					ListView listView = (ListView)popoverView.findViewById(R.id.topTiList);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
							
							// Tapping any row while a profile pop-over is open only closes it; a
							// further tap then opens the new profile.
							if (popoverView1 != null) {
								popoverView1.dissmissPopover(true);
							} else {
								
							
							
							AsyncHttpClient client = new AsyncHttpClient();
							// The username is the first '|' field of the tapped row; for example
							// row "anna|250" requests the profile of "anna".
							client.get("https://www.quizserver.example/quiz/hentbrukerprofil.asp?username="+respo.split("\\$")[position].split("\\|")[0], new AsyncHttpResponseHandler() {

								@Override
								public void onStart() {
								
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers,byte[] response) {
									
									final String[] brukerProfil = new String(response).split("\\#");
								
									// The profile body is '#'-separated as name, points, question
									// count; a reply with fewer than two fields opens nothing.
									if (brukerProfil.length < 2) {
										return;
									}
									
									LayoutInflater layoutInflater = LayoutInflater.from(QuizActivity.this);
									popoverView1 = new PopoverView (QuizActivity.this, layoutInflater.inflate(R.layout.profilelayout, null));
									popoverView1.setDelegate(QuizActivity.this);
									
									Point p = new Point();
									getWindowManager().getDefaultDisplay().getSize(p);
									
									popoverView1.setContentSizeForViewInPopover(new Point((int)(p.x*0.45),(int)(p.y*0.2)));
									
									// The first eight rows pass 1 and later rows pass 2 as the
									// third argument when anchoring the profile pop-over to the
									// tapped row.
									if (position < 8) {
										popoverView1.showPopoverFromRectInViewGroup(popoverView, PopoverView.getFrameForView(view), 1, true);
									} else {
										popoverView1.showPopoverFromRectInViewGroup(popoverView, PopoverView.getFrameForView(view), 2, true);
									}
									
									
									TextView namenLab = (TextView)findViewById(R.id.profileNamen);
									namenLab.setText(brukerProfil[0]);
									
									TextView poengLab = (TextView)findViewById(R.id.poeng);
									poengLab.setText("Poeng: "+brukerProfil[1]);
									
									TextView antallQuizLab = (TextView)findViewById(R.id.antallquizfullfort);
									antallQuizLab.setText(brukerProfil[2]+" spørsmål");
									
									LinearLayout deleteLayout = (LinearLayout)findViewById(R.id.deleteLayout);
									deleteLayout.setVisibility(View.GONE);

								}

								@Override
								public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
									showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, false, 0);

								}

								@Override
								public void onRetry(int arg0) {

								}
							});
							}
						}
					});
					
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, false, 0);
				}

				@Override
				public void onRetry(int arg0) {

				}
			});
			
			
		}
	}
	
	/**
	 * Toggles a pop-over with three independent requests (old questions, statistics and the top
	 * ten) that fill its parts as each one returns, in any order.
	 */
	private void sisteSpm(){
		
		if (popoverView2 != null) {
			popoverView2.dissmissPopover(true);
		} else {
		
			//Lag popoverview
			
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			popoverView2 = new PopoverView (this, layoutInflater.inflate(R.layout.gamlesvar, null));
			popoverView2.setDelegate(this);
			
			RelativeLayout sporsmaalen = (RelativeLayout)findViewById(R.id.sporsmaalen);
			
			Point p = new Point();
			getWindowManager().getDefaultDisplay().getSize(p);
			
			popoverView2.setContentSizeForViewInPopover(new Point((int)(p.x*0.8),(int)(p.y*0.8)));
			View v = findViewById(R.id.sisteSpmBtn);
			popoverView2.showPopoverFromRectInViewGroup(sporsmaalen, PopoverView.getFrameForView(v), 1, true);
			
			//Henter liste:
			
			AsyncHttpClient client = new AsyncHttpClient();
			// A non-empty body is split on '$' into one adapter row per earlier question; an empty
			// body leaves the list empty.
			client.get("https://www.quizserver.example/quiz/hentData.asp?type=oldquestions&username="+MyKeychain.decryptUserFromSharedPreferences(this), new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
				
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] response) {
					String respo = new String(response);
					
					// The pop-over was shown before the requests started, so these callbacks write
					// into views that already exist.
					if (respo.length() > 0) {
						SisteSpmAdapter adapter = new SisteSpmAdapter(QuizActivity.this, respo.split("\\$"));
						ListView list = (ListView)popoverView2.findViewById(R.id.sisteSvarList);
						list.setAdapter(adapter);
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
					showCustomDialog("Feil", "Det har skjedd en feil under kommunikasjonen med serveren. Prøv igjen senere.",2, false, 0);
				}

				@Override
				public void onRetry(int arg0) {

				}
			});
			
			//Statistikk
			
			AsyncHttpClient client2 = new AsyncHttpClient();
			// The statistics body is '|'-separated and filled out of order: fields 0, 2, 3, 1 go
			// to TextView06, 07, 08 and 09.
			client2.get("https://www.quizserver.example/quiz/hentData.asp?type=statistikk", new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
				
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] response) {
					String respo = new String(response);
					// Failure and an empty body both leave the statistics views unchanged.
					if (respo.length() > 0) {
						
						((TextView)popoverView2.findViewById(R.id.TextView06)).setText(respo.split("\\|")[0]);
						((TextView)popoverView2.findViewById(R.id.TextView07)).setText(respo.split("\\|")[2]);
						((TextView)popoverView2.findViewById(R.id.TextView08)).setText(respo.split("\\|")[3]);
						((TextView)popoverView2.findViewById(R.id.TextView09)).setText(respo.split("\\|")[1]);
						
						
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {

				}

				@Override
				public void onRetry(int arg0) {
				}
			});
			
			
			//Topp 10 brukere
			
			final AsyncHttpClient client3 = new AsyncHttpClient();
			client3.get("https://www.quizserver.example/quiz/hentData.asp?type=topp10brukere", new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
				
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] response) {
					final String respo = new String(response);
					// "0" or an empty body means there is no top-ten list to show.
					if (respo.length() > 0 && !respo.equalsIgnoreCase("0")) {
						
						TopTiSvarNaaAdapter adapter = new TopTiSvarNaaAdapter(QuizActivity.this, respo.split("\\|"));
						ListView list = (ListView)popoverView2.findViewById(R.id.listView1);
						list.setAdapter(adapter);
						
						
						ListView listView = (ListView)popoverView2.findViewById(R.id.listView1);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
								
								if (popoverView1 != null) {
									popoverView1.dissmissPopover(true);
								} else {
									
								
								
								AsyncHttpClient client = new AsyncHttpClient();
								// Position p reads '|' field p+1, so field 0 is skipped; for
								// example with "x|anna|ola", tapping row 0 requests "anna".
								client.get("https://www.quizserver.example/quiz/hentbrukerprofil.asp?username="+respo.split("\\|")[position+1], new AsyncHttpResponseHandler() {

									@Override
									public void onStart() {
									
									}

									@Override
									public void onSuccess(int statusCode, Header[] headers,byte[] response) {
										
										final String[] brukerProfil = new String(response).split("\\#");
									
										if (brukerProfil.length < 2) {
											return;
										}
										
										LayoutInflater layoutInflater = LayoutInflater.from(QuizActivity.this);
										popoverView1 = new PopoverView (QuizActivity.this, layoutInflater.inflate(R.layout.profilelayout, null));
										popoverView1.setDelegate(QuizActivity.this);
										
										Point p = new Point();
										getWindowManager().getDefaultDisplay().getSize(p);
										
										popoverView1.setContentSizeForViewInPopover(new Point((int)(p.x*0.45),(int)(p.y*0.2)));
										
										if (position < 8) {
											popoverView1.showPopoverFromRectInViewGroup(popoverView2, PopoverView.getFrameForView(view), 1, true);
										} else {
											popoverView1.showPopoverFromRectInViewGroup(popoverView2, PopoverView.getFrameForView(view), 2, true);
										}
										
										
										TextView namenLab = (TextView)findViewById(R.id.profileNamen);
										namenLab.setText(brukerProfil[0]);
										
										TextView poengLab = (TextView)findViewById(R.id.poeng);
										poengLab.setText("Poeng: "+brukerProfil[1]);
										
										TextView antallQuizLab = (TextView)findViewById(R.id.antallquizfullfort);
										antallQuizLab.setText(brukerProfil[2]+" spørsmål");
										
										LinearLayout deleteLayout = (LinearLayout)findViewById(R.id.deleteLayout);
										deleteLayout.setVisibility(View.GONE);

									}

									@Override
									public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {

									}

									@Override
									public void onRetry(int arg0) {

									} 
								});
								}
							}
						});
						
						
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {

				}

				@Override
				public void onRetry(int arg0) {
				}
			});
			
			
			// The two buttons step the flipper backward and forward between the pages inside this
			// pop-over.
			popoverView2.findViewById(R.id.prevBtn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ViewFlipper)popoverView2.findViewById(R.id.viewFlipper1)).showPrevious();
				}
			});
			
			popoverView2.findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ViewFlipper)popoverView2.findViewById(R.id.viewFlipper1)).showNext();
				}
			});
			
		}
	}
	
	/**
	 * Closes the screen with a slide-out transition unless feilSvarVent is set.
	 */
	@Override
	public void onBackPressed() {
		
		if (feilSvarVent) {
			return;
		} else {
			super.onBackPressed();
			
			finish();
	 		overridePendingTransition(R.anim.wslideleftback, R.anim.slideoutright);
		}
	}
	
	/**
	 * Builds and shows a borderless alert: type 0 is green with a checkmark, 1 is info blue, 2 is
	 * red, and any other value keeps the layout defaults. backPress makes OK close the activity,
	 * and waitTimer in seconds makes the dialog modal and self-closing.
	 */
	public void showCustomDialog(String title, String message, int type, final boolean backPress, int waitTimer){
		
		//Brukes til aa alarmere brukeren
		
		/*
		 * 0 = gront
		 * 
		 * 1 = info
		 * 
		 * 2 = rod
		 * 
		 * 
		 */
		
		 final Dialog m_dialog = new Dialog(this,R.style.Dialog_No_Border);
		 
	     m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 LayoutInflater inflater = LayoutInflater.from (this);
		 View unit_layout = inflater.inflate(R.layout.alertlayout, null);
		 
		 //Heading
		 
		 final Button cadbtnOk = (Button)unit_layout.findViewById(R.id.cadbtnOk);
		 final TextView cadxTitle = (TextView) unit_layout.findViewById(R.id.title);
		 cadxTitle.setText(title);
		 
		 // Only the button colour and icon vary with type; the title and body text are set the
		 // same way for every type.
		 if (type == 0){
			 cadbtnOk.setBackgroundColor(Color.rgb(89, 191, 82));
			 ImageView imv = (ImageView)unit_layout.findViewById(R.id.typeImage);
			 imv.setImageDrawable(getResources().getDrawable(R.drawable.checkmark));
		 } else if (type == 1){
			 cadbtnOk.setBackgroundColor(Color.rgb(56, 78, 129));
			 ImageView imv = (ImageView)unit_layout.findViewById(R.id.typeImage);
			 imv.setImageDrawable(getResources().getDrawable(R.drawable.infobtn));
		 } else if (type == 2) {
			 cadbtnOk.setBackgroundColor(Color.rgb(236, 79, 79));
			 ImageView imv = (ImageView)unit_layout.findViewById(R.id.typeImage);
			 imv.setImageDrawable(getResources().getDrawable(R.drawable.redbtn));
		 }
		 
		 //Body text
		 
		 TextView bodyText = (TextView)unit_layout.findViewById(R.id.bodyText);
		 bodyText.setText(message);
		 
		 //Ok-knapp
		 
		 cadbtnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//Sjekker om vi skal lukke aktiviteten ogsaa
				
				if (backPress) {
					// The dialog is dismissed before finish so it is not left attached to a
					// finishing activity.
					m_dialog.dismiss();
					finish();
					overridePendingTransition(R.anim.wslideleftback, R.anim.slideoutright);
				} else {
					if (v.getId() == R.id.cadbtnOk) {
						m_dialog.dismiss();
					}
				}
			}
		});
		 
		 
		 // The icon is looked up through the dialog 300 ms later, when setContentView below has
		 // run and the dialog is on screen.
		 new Handler().postDelayed(new Runnable() {					
				@Override
				public void run() {
					Animation a = AnimationUtils.loadAnimation(QuizActivity.this, R.anim.bubbleeffect);
					ImageView img = (ImageView)m_dialog.findViewById(R.id.typeImage);
					img.startAnimation(a);
				}
			}, 300);
		 
		 
		 
		 //Ikke la brukeren lukke dialogen
		 
		 	if (waitTimer > 0) {
		 		// Hiding the button and swallowing the back key leave a timed dialog closable only
		 		// by its timer.
		 		cadbtnOk.setVisibility(View.INVISIBLE);
		 		
		 		// Only the back key is consumed; other keys return false and keep their normal
		 		// handling.
		 		m_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		 			

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							// swallow the back key
							return true;
						}
						
						return false;
					}
				});
		 		
		 		//Hvis ikke 999, empty-alert
		 		
		 		if (waitTimer == 999) {
		 			//Ikke lukk
		 		} else {
		 			// For example a waitTimer of 5 dismisses after 5000 ms, while 999 skips this
		 			// branch and leaves the dialog open with no way to close it.
		 			new Handler().postDelayed(new Runnable() {					
						@Override
						public void run() {
							m_dialog.dismiss();
						}
					}, waitTimer*1000);
		 		}
		 	}
		
		 // The animation style is set before show so it applies when the dialog appears.
		 m_dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		 m_dialog.setContentView(unit_layout);
		 m_dialog.show();
	}

	@Override
	public void popoverViewDidShow(PopoverView view) {
		
	}

	@Override
	public void popoverViewWillShow(PopoverView view) {
		
	}

	@Override
	public void popoverViewDidDismiss(PopoverView view) {
		
	    // Clearing the field lets the matching menu action build a fresh pop-over next time.
	    if (view == popoverView1) {
	    	popoverView1 = null;
	    } else if (view == popoverView) {
			popoverView = null;
		} else if (view == popoverView3) {
			popoverView3 = null;
		} else {
			// Any view that is not one of the other three is taken to be popoverView2, which is
			// the only remaining pop-over this class creates.
			popoverView2 = null;
	    }
	}

	@Override
	public void popoverViewWillDismiss(PopoverView view) {
		
	}
	
}
