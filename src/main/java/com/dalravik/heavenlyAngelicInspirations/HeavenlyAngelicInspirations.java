/*
 * Runs a card-flipping screen that shows one stored inspirational message for each tap, drawn from
 * a database helper. The helper is seeded from a string resource on first run and updated on later
 * runs. onCreate sizes the card views from the display, picks portrait or landscape artwork, loads
 * or updates the messages, counts uses to choose a welcome or promotion dialog, and schedules a
 * next-day alarm whose time it also stores. Each tap takes the next message from a lazily loaded
 * list with a wrapping index, marks it shown and starts a 3D flip. The index and card side pass
 * through the saved-state bundle across recreation, and the options menu and about dialog send
 * share, email and store intents.
 */
package com.dalravik.heavenlyAngelicInspirations;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.google.ads.AdRequest;
import com.dalravik.database.DBHelper;
import com.dalravik.database.MessagesEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class HeavenlyAngelicInspirations extends Activity implements
		View.OnClickListener, Animation.AnimationListener {


	public static int		DATABASE_VERSION	= 2;
	public static String	DATABASE_NAME		= "heavenly_angelic_inspirations";
	/**
	 * Picks which share and email body string and which store link the menu and about dialog use.
	 */
	public static boolean	IS_AMAZON           = false;


	private DBHelper		dbHelper			= null;



	static final int	DIALOG_ABOUT		= 0;
	/**
	 * Fraction of the usable screen width and height given to the card; the text area uses its own
	 * factors instead.
	 */
	private final double	CARD_HEIGHT_WIDTH_PERCENT	= .9;

	private View		card;
	/**
	 * Starts true so a fresh launch keeps the back showing; onCreate forces it false after
	 * recreation so the front is drawn again.
	 */
	private boolean		isBackShown			= true;
	private Animation	mRotateAnimation	= null;
	private ImageView	image1;
	private ImageView	image2;
	/**
	 * Flipped by startRotation after every flip, so consecutive flips alternate between the plain
	 * rotation and the rotation with a text fade-out.
	 */
	private boolean		isFirstImage		= true;
	/**
	 * Text and view of the latest flip, kept so onAnimationEnd can hand them to SwapViews.
	 */
	private String		rotatingText;
	private TextView	rotatingTV;
	/**
	 * Starts empty and is filled from fetchAllValidMessages the first time a front is shown, then
	 * reused for later taps.
	 */
	private List<MessagesEntry> meList;
	/**
	 * Position in meList of the next message to show; it wraps to 0 after the last entry.
	 */
	private int			nextIndex			= 0;
	public static AdWhirlLayout mAdWhirlLayout;

	/**
	 * Overwritten by every call to setCardHeightWidth or setTextHeightWidth, so it holds whichever
	 * size was computed last.
	 */
	int		screen_height;
	int		screen_width;

	private boolean	portrait			= true;
	private boolean	test				= false;
	private int savedOrientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	public void onStop() {
		// Runs on every stop, before the superclass call, so the helper's next-message step
		// happens each time the screen leaves view.
		dbHelper.setNextMessageAsValid();
		super.onStop();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before any view is set up because the drawable choice and text sizing below depend
		// on it.
		this.portrait = isPortait();

		if (savedInstanceState != null) {

			// this should forget which side of the card is shown on screen orientation
			nextIndex = savedInstanceState.getInt("nextIndex");
			// The saved index was already stepped back once when saved; it is stepped back again
			// here if above zero, so a live index of 3 is saved as 2 and restored as 1.
			isBackShown = savedInstanceState.getBoolean("isBackShown");
			if (nextIndex > 0) {
				nextIndex--;
			}
			// Overrides the restored value so the block near the end of onCreate shows a front
			// card after any recreation.
			isBackShown = false;


		}
		setContentView(R.layout.main);

		AdRequest adRequest = new AdRequest();
		// With test false, no test flags are set on the ad request.
		if ( test ) {
			adRequest.setTesting( true ) ;

			adRequest.addTestDevice( AdRequest.TEST_EMULATOR ) ;
		}

		mAdWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);
		try {
			// Any exception while attaching the custom ad events is swallowed, so the activity
			// still finishes creating.
			mAdWhirlLayout.setAdWhirlInterface(new CustomEvents(mAdWhirlLayout,
				this, getApplicationContext()));
		} catch ( Exception e ) {

		}


		meList = new ArrayList<MessagesEntry>();

		// Set up the screen geometry
		View v2 = findViewById(R.id.CardImage2);
		// Both card images get the same size, 90% of the screen width by 90% of the height less a
		// 50-pixel ad strip.
		setCardHeightWidth( v2 );
		this.image2 = (ImageView) v2;

		// Back of card
        View v = findViewById(R.id.CardImage);
        setCardHeightWidth( v );
		this.image1 = (ImageView) v;

		mRotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_anim);
		Button cardButton = (Button) findViewById(R.id.CardImageButton);
		cardButton.setOnClickListener(this);

		// Holds the portrait constant or 0 for landscape; it is copied into savedOrientation only
		// at the end of onCreate, so a front shown earlier in onCreate still sees the field's
		// initial portrait value.
		int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
		if (portrait) {
			currentOrientation = Configuration.ORIENTATION_PORTRAIT;
			// Set the front of the card for portrait
			int resId = getResources().getIdentifier("new_front", "drawable",
					"com.dalravik.heavenlyAngelicInspirations");
			v2.setBackgroundDrawable(getResources().getDrawable(resId));

			// Set the back for portrait
			resId = getResources().getIdentifier("new_back", "drawable",
					"com.dalravik.heavenlyAngelicInspirations");
			v.setBackgroundDrawable(getResources().getDrawable(resId));
		} else {
			// 0 marks landscape
			currentOrientation = 0;
			// Set the front of the card for landscape
			int resId = getResources().getIdentifier("new_front_land",
					"drawable", "com.dalravik.heavenlyAngelicInspirations");
			v2.setBackgroundDrawable(getResources().getDrawable(resId));

			// Set the back for landscape
			resId = getResources().getIdentifier("back_of_card_land",
					"drawable", "com.dalravik.heavenlyAngelicInspirations");
			v.setBackgroundDrawable(getResources().getDrawable(resId));
		}

		// A new activity instance always starts with a null helper, so this block runs on every
		// onCreate, including after rotation.
		if (dbHelper == null) {
			// Load the database
			this.dbHelper = new DBHelper(getBaseContext(),
					getString(R.string.blank), DATABASE_VERSION, DATABASE_NAME);
			int count = dbHelper.getCount();

			String[] messages = getResources().getStringArray(R.array.messages);
			// The messages are shuffled once here, so a fresh database gets them in random order.
			String[] temp = randomizeList(messages);

			// process to fix the db errors
			if ( count != 0 ) {
				// Runs before updateDBMessages so existing rows are rewritten to the current
				// wording before any missing messages are added.
				fixDBErrors();
			}

			// Add the messages to the DB
			// if no messages are present
			if (count == 0) {
				// An empty table means first run; the shuffled list seeds it, and otherwise only
				// missing messages are merged in.
				dbHelper.initDB(temp);
			} else {
				// add any messages that are not there
				dbHelper.updateDBMessages(temp);
			}
		}

		// Increment the useage count
		int count = dbHelper.incramentUseage();
		// Show welcome message
		if (count == 1) {
			new AlertDialog.Builder(this).setTitle(
					"Welcome to Angel Inspirations from Heaven")
					.setMessage(R.string.welcomeMessage)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		} else if ( count == 5 ) {
			showNewApp();
		}

		// After a rotation the front of the card is shown again
        if (!isBackShown) {
            image1.setVisibility(View.INVISIBLE);
            showFrontOfCard();
        }

		savedOrientation = currentOrientation;
                // Called on each onCreate; because the PendingIntent is rebuilt with the same
                // request code and FLAG_UPDATE_CURRENT, each call replaces the previously set
                // alarm.
                setAlarmManager();
	}

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case 4:
            dialog = showAbout();
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

	// Function to fix the db errors
	private void fixDBErrors() {
		// Pairs with the to array by index, and both hold six entries; each stored text equal to
		// from[i] is rewritten to to[i].
		String[] from = {"Love forever and follow your passions to find your exceptional loves",
				"Let your creativity flow through you and create you own desires",
				 "Be mindful on how words have great power and can create " +
				 "happiness or pain",
				 "Wake up to a greet",
				 "Take time to remember the feeling of pure joy so when life happens you can " +
				 "recall that feeling to remind yourself of the power of joyfulness " +
				 "and that it does exist.",
				 "Be present in all that you do i.e. put down the smart phone"};
		String[] to = {"Love forever and follow your passions to find exceptional loves",
				"Let your creativity flow through you and create your own desires",
				"Be mindful how words have great power and can create happiness or pain",
				"Wake up and greet the day ready to live towards happiness",
				"Take time to remember the feeling of pure joy so when life happens you can recall"+
				 " that feeling to remind yourself of the power and existence of joy.",
				"Be present in all that you do"};
		for ( int i = 0 ; i < from.length ; i++ ) {
			dbHelper.updateMessageText( from[i], to[i] );
		}
	}

	@Override
	public void onClick(View v) {
		showOtherSide();
	}

	/**
	 * Creates the helper only when none exists and seeds an empty table with the messages in
	 * resource order, without shuffling.
	 */
	private void prepNextCard() {
		if (dbHelper == null) {
			// Load the database
			this.dbHelper = new DBHelper(getBaseContext(), "",
					DATABASE_VERSION, DATABASE_NAME);
			int count = dbHelper.getCount();
			if (count == 0) {
				String[] messages = getResources()
						.getStringArray(R.array.messages);
				dbHelper.initDB(messages);
			}
		}
	}

	private void showOtherSide() {

		// Hides the back image so the flipping front is visible.
		image1.setVisibility(View.INVISIBLE);
		isBackShown = !isBackShown;

		// Whichever value isBackShown takes, showFrontOfCard runs, so every tap brings up the next
		// message.
		if (isBackShown) {
			showFrontOfCard();
		} else {
			showFrontOfCard();
		}

	}

	private void showFrontOfCard() {
		Button cardButton = (Button) findViewById(R.id.CardImageButton);
		cardButton.setOnClickListener(this);
		cardButton.setText("");
		// The transparent button is sized like the card so a tap anywhere on the card reaches
		// onClick.
		setCardHeightWidth(cardButton);

		TextView tv = (TextView) findViewById(R.id.CardText_portait);
		setTextHeightWidth( tv );

		if ( meList.size() == 0 ) {
			// Loaded once, on the first front shown; later calls keep the same list, so nextIndex
			// must stay below its size.
			meList = dbHelper.fetchAllValidMessages();
		}
		MessagesEntry me = meList.get(nextIndex);

		String t;
		if (me != null) {
			t = me.getMessageText();
			// Each message is marked shown in the database as soon as it is taken from the list.
			dbHelper.updateMessageAsShown(me.getId());
			// Wraps the index; with four messages, index 3 is shown and the index then returns to
			// 0.
			if (nextIndex + 1 < meList.size()) {
				nextIndex++;
			} else {
				nextIndex = 0;
			}
		} else {
			t = "Reached the end of new messages";
		}

		tv.setTextColor(Color.BLACK);

		rotatingTV = tv;
		rotatingText = t;
		startRotation(tv, t);
	}

	// Returns a shuffled copy of the incoming list
	private String[] randomizeList(String[] listIn) {
		ArrayList<String> returnList = new ArrayList<String>();
		ArrayList<String> t = new ArrayList<String>(Arrays.asList(listIn));
		while (t.size() > 0) {
			int index = getRandom(t.size());
			returnList.add(t.remove(index));
		}
		String[] outlist = new String[returnList.size()];
		returnList.toArray(outlist);
		return outlist;
	}

	/**
	 * Sets the back artwork for the current orientation, makes the card button's background fully
	 * transparent, and flips with empty text.
	 */
	private void showBackOfCard() {
		View v = findViewById(R.id.CardImage);
		setCardHeightWidth( v );
		if (portrait) {
			// Set the back of the card
			int resId = getResources().getIdentifier("new_back", "drawable",
					"com.dalravik.heavenlyAngelicInspirations");
			v.setBackgroundDrawable(getResources().getDrawable(resId));
		} else {
			// Set the back of the card
			int resId = getResources().getIdentifier("back_of_card_land",
					"drawable", "com.dalravik.heavenlyAngelicInspirations");
			v.setBackgroundDrawable(getResources().getDrawable(resId));
		}

		Button cardButton = (Button) findViewById(R.id.CardImageButton);
		cardButton.setOnClickListener(this);
		cardButton.setText("");
		setCardHeightWidth(cardButton);
		cardButton.getBackground().setAlpha(0);

		TextView tv = (TextView) findViewById(R.id.CardText_portait);

		rotatingTV = tv;
		rotatingText = "";
		startRotation(tv, "");
	}

	/**
	 * For a 480 by 800 display the view gets width 480 × 0.9 = 432 and height (800 − 50) × 0.9 =
	 * 675; the view's existing layout params are changed in place and set back.
	 */
	private void setCardHeightWidth(View v) {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		screen_width = display.getWidth();
		screen_height = display.getHeight();

		int adview_height=50;

		screen_height -= adview_height;

		screen_width = (int) (screen_width * CARD_HEIGHT_WIDTH_PERCENT);

		screen_height = (int) (screen_height * CARD_HEIGHT_WIDTH_PERCENT);

		ViewGroup.LayoutParams parms = v.getLayoutParams();

		parms.width = screen_width;
		parms.height = screen_height;

		if (v instanceof ImageView) {
			v.setLayoutParams(parms);
		}

		v.setLayoutParams(parms);
	}

	/**
	 * For a 480 by 800 display the text gets width 480 × 0.85 = 408, height (800 − 25) × 0.9 =
	 * 697, and top and bottom padding (800 − 697) / 2 = 51, with the text centred; both
	 * orientations compute it the same way.
	 */
	private void setTextHeightWidth(View v) {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		screen_width = display.getWidth();
		screen_height = display.getHeight();

		screen_height -= 25;

		ViewGroup.LayoutParams parms = v.getLayoutParams();
		int width = (int) (screen_width * .85);
		int height;
		if (portrait) {
			height = (int) (screen_height * .9);
			parms.width = width;
			parms.height = height;

			int topOffset = (display.getHeight() - height) / 2;


			parms.width = width;
			parms.height = height;
			TextView tv = (TextView) v;
			tv.setLayoutParams(parms);
			tv.setPadding(0, topOffset, 0, topOffset);
			tv.setGravity(Gravity.CENTER);
		} else {
			height = (int) (screen_height * .9);
			int topOffset = (display.getHeight() - height) / 2;

			parms.width = width;
			parms.height = height;
			TextView tv = (TextView) v;
			tv.setLayoutParams(parms);
			tv.setPadding(0, topOffset, 0, topOffset);
			tv.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Return a random hour between 10 and 15
	 */
	public static int getRandomHour() {
		Random myRandom = new Random();

		int index = myRandom.nextInt(6);

		// 10:00 is the minimum
		return index + 10;
	}

	/**
	 * Returns 0 to max − 1; Random.nextInt throws IllegalArgumentException when max is not
	 * positive.
	 */
	public static int getRandom(int max) {
		Random myRandom = new Random();
		int index = myRandom.nextInt(max);

		return index;
	}

	private void startRotation(TextView tv, String text) {
		// Both orientations rotate from 0 to 90 degrees; the orientation only reaches the
		// animation through the portrait flag that applyRotation passes on.
		if (savedOrientation == Configuration.ORIENTATION_PORTRAIT) {
			applyRotation(0, 90, tv, text);
		} else {
			applyRotation(0, 90, tv, text);
		}

		// Toggled after applyRotation has read it, so the branch taken there uses the value from
		// before this call.
		isFirstImage = !isFirstImage;
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 *
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 * @param tv
	 *            the text view of the card
	 * @param text
	 *            the text to show on the card
	 */
	private void applyRotation(float start, float end, TextView tv, String text) {
		// Find the center of the container
		final float centerX = image1.getWidth() / 2.0f;
		// The pivot is the centre of the back image, so the rotation turns about the card's
		// middle.
		final float centerY = image1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final FilpAnimation rotation = new FilpAnimation(start, end, centerX,
				centerY, savedOrientation == Configuration.ORIENTATION_PORTRAIT);
		// Runs for 1000 ms, speeding up through the turn, and keeps its end state because
		// fill-after is set.
		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener receives the current isFirstImage, image2 in both view slots, and the text
		// to place on the card.
		rotation.setAnimationListener(new DisplayNextView(isFirstImage, image2,
				image2, tv, text, this));

		// The text is cleared before the turn; on alternate flips it also runs the fade-out
		// animation alongside the rotation.
		if (isFirstImage) {
			tv.setText("");
			image2.startAnimation(rotation);
		} else {
			tv.setText("");
			final Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.fade_out_anim);
			tv.startAnimation(anim);

			image2.startAnimation(rotation);
		}

	}

	/**
	 * Setup an AlarmManager alarm for about a day from now
	 */

	private void setAlarmManager() {
		// Move the time about a day ahead and keep it within the daytime hours

		Calendar cal = Calendar.getInstance();

		// Adding 23 hours and then correcting into the daytime: 14:30 becomes 14:30 next day,
		// 22:00 gives 21:00 then 16:00, and 04:00 gives 03:00 then 08:00, so the alarm hour always
		// falls between 5 and 19.
		cal.add(Calendar.HOUR_OF_DAY, 23);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if ( hour < 5 ) {
			cal.add(Calendar.HOUR_OF_DAY, 5);
		} else if ( hour > 18 ) {
			cal.add(Calendar.HOUR_OF_DAY, -5);
		} else {
			cal.add(Calendar.HOUR_OF_DAY, 1);
		}

		Intent intent = new Intent(this, AlarmReceiver.class);

		// Month is zero-based in Calendar, hence the + 1; the minute is not zero-padded, so 14:07
		// on 5 March reads "3/5 @14:7".
		String alarmMessage = "Alarm will go off at:"
				+ (cal.get(Calendar.MONTH) + 1) + "/"
				+ cal.get(Calendar.DAY_OF_MONTH) + " @"
				+ cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE);

		intent.putExtra("alarm_message", alarmMessage);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Schedule the alarm!
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

		// store the next alarm time in the DB
		String temp = new Long(cal.getTimeInMillis()).toString();
		// The scheduled time is stored as the decimal string of its epoch milliseconds.
		dbHelper.updateNextAlarm(temp);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the live index to the bundle without changing the field, so an activity that is
		// kept continues from the next message.
		outState.putString("key", "value");

		// step the index back before saving it
		int savedIndex = nextIndex;
		if( savedIndex != 0 ) {
			// nextIndex already points past the card on screen. Stepping back here, never below 0,
			// saves the index of that card, and the live index stays for an activity that is kept.
			savedIndex--;

		}
		outState.putInt("nextIndex", savedIndex);

		outState.putBoolean("isBackShown", isBackShown);
	}

	/**
	 * Landscape only when the display is wider than tall; a square display counts as portrait.
	 */
	private boolean isPortait() {
		Display temp = getWindowManager().getDefaultDisplay();
		boolean returnValue;
		if ( temp.getWidth() > temp.getHeight() ) {
			returnValue = false;
		} else {
			returnValue = true;
		}
		return returnValue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The share item uses the text/plain type and only a body, while the email item below
			// adds a subject and uses plain/text.
			intent.setType("text/plain");
			String s;
		    if ( IS_AMAZON ) {
		    	s = getString(R.string.emailAFriendBodyAmazon);
		    } else {
		    	s = getString(R.string.emailAFriendBody);
		    }
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					s);
			startActivity(intent);
			return true;
		case R.id.email:
			Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent2.setType("plain/text");

			s = getString(R.string.emailAFriendSubject);
			emailIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT, s);

			if ( IS_AMAZON ) {
		    	s = getString(R.string.emailAFriendBodyAmazon);
		    } else {
		    	s = getString(R.string.emailAFriendBody);
		    }
			emailIntent2.putExtra(android.content.Intent.EXTRA_TEXT,
					s);


			this.startActivity(emailIntent2);
			return true;
		case R.id.help:
			showHelp();
			return true;
		case R.id.about:
			// The id 4 matches the only case in onCreateDialog.
			showDialog(4);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the about dialog from an inflated layout and wires three buttons: a store search
	 * whose link depends on IS_AMAZON, an email to a fixed address, and a tell-a-friend email with
	 * subject and body.
	 */
	private Dialog showAbout() {

    	ScrollView aboutSV = (ScrollView) LayoutInflater.from(this).
        	inflate(R.layout.about_dialog, null);

    	AlertDialog.Builder adBuilder =
    		new AlertDialog.Builder(this);

    	adBuilder.setTitle(R.string.about);
    	adBuilder.setView(aboutSV);
    	AlertDialog aboutAD = adBuilder.create();

    	Window window = aboutAD.getWindow();
    	// FLAG_DITHER is set on the dialog window as both the flag and its mask, so only that flag
    	// changes.
    	window.setFlags(WindowManager.LayoutParams.FLAG_DITHER, WindowManager.LayoutParams.FLAG_DITHER);

    	// attach listeners to the buttons
    	Button button = (Button) aboutSV.findViewById(R.id.aboutButton);
    	button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if ( IS_AMAZON ) {
						intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.dalravik.heavenlyAngelicInspirations&showAll=1"));
					} else {
						intent.setData(Uri.parse("market://search?q=example_publisher"));
					}
					startActivity(intent);
				}
    		});
    	Button emailButton = (Button) aboutSV.findViewById(R.id.emailUsButton);
    	emailButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");

					String [] to = { "contact@example.com" };
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
					startActivity(emailIntent);
				}
    		});
    	Button emailButton2 = (Button) aboutSV.findViewById(R.id.tellAFriendButton);
    	emailButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			    	Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SEND);

			    	emailIntent2.setType("plain/text");


			    	String s = getString(R.string.emailAFriendSubject);
			    	emailIntent2.putExtra(android.content.Intent.EXTRA_SUBJECT, s);

			    	if ( IS_AMAZON ) {
			    		s = getString(R.string.emailAFriendBodyAmazon);
			    	} else {
			    		s = getString(R.string.emailAFriendBody);
			    	}
			    	emailIntent2.putExtra(android.content.Intent.EXTRA_TEXT,
							s);


			    	startActivity(emailIntent2);
				}
    		});
		return aboutAD;
	}


	private void showHelp() {
		new AlertDialog.Builder(this).setTitle(R.string.help)
				.setMessage(R.string.help_text).show();
	}

	public void onAnimationEnd(Animation animation) {
    	// Posting to image1 runs SwapViews on the UI thread after this callback returns, using the
    	// text and view of the latest flip.
    	image1.post(new SwapViews(isFirstImage, image1,
				image2, rotatingTV, rotatingText, this));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Shown on the fifth use; it builds and shows the dialog itself, with an OK button that only
	 * dismisses it and a button that opens a store search.
	 */
	private Dialog showNewApp() {

    	ScrollView newAppSV = (ScrollView) LayoutInflater.from(this).
        	inflate(R.layout.new_app, null);

    	AlertDialog.Builder adBuilder =
    		new AlertDialog.Builder(this);

    	adBuilder.setTitle("Amazingly Simple Personality Test");
    	adBuilder.setView(newAppSV);
    	adBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialogInterface, int i) {
    			// do nothing
    		}
    	});
    	AlertDialog newAppAD = adBuilder.create();

    	Window window = newAppAD.getWindow();
    	window.setFlags(WindowManager.LayoutParams.FLAG_DITHER, WindowManager.LayoutParams.FLAG_DITHER);


    	// attach listeners to the buttons
    	Button button = (Button) newAppSV.findViewById(R.id.newAppButton);
    	button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=com.dalravik.simplePersonalityTest"));
					startActivity(intent);
				}
    		});

    	newAppAD.show();

		return newAppAD;
	}

}
