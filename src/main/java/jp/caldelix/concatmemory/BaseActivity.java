/*
 * Shared base for the app's screens: it plays a looping background track named by idBgm while the
 * screen is in the foreground and sound is enabled, routes the toolbar's up button to closing the
 * screen, and turns mode and card numbers into resource ids and strings. The track player follows
 * the lifecycle: onResume builds and starts one through playBgm, onPause pauses it, and onStop
 * stops and releases it, each step checked against the static Settings.isEnableSound flag. Modes
 * run 1 to 5; mode 1 has cards 1 to 8 and the rest 1 to 16, and numbers outside these give 0 or an
 * empty string.
 */
package jp.caldelix.concatmemory;

import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioGroup;

import jp.caldelix.concatmemory.settings.Settings;

/**
 * Not abstract, but music needs idBgm set before onResume; the two sound subclasses assign it in
 * onCreate, which always runs first. Every lifecycle override here calls its super first, as the
 * framework requires.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Raw resource id of the background track that playBgm loads; it is 0 until a subclass assigns
     * it, and it is read again on every resume, so changing it takes effect the next time the
     * screen comes back.
     */
    protected int idBgm;
    /**
     * Holds a new player from every onResume; onStop releases it, so it must not be used again
     * after onStop until the next onResume, which releases it again before replacing it.
     */
    protected MediaPlayer mMediaPlayer;

    /**
     * Runs after onCreate and again each time the screen returns to the foreground, so with sound
     * on the track restarts from the beginning on every return rather than continuing where
     * onPause left it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Settings.isEnableSound is read at every callback, so if it changes between onResume and
        // onStop, the player made here is released only at a later onResume with sound on, or a
        // player from an earlier cycle may be touched.
        if (Settings.isEnableSound) {
            playBgm();
        }
    }

    /**
     * Releases the earlier player, as a pause without a stop leaves it unreleased, and starts a new
     * one on idBgm.
     */
    protected void playBgm() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // create loads idBgm and prepares the player in one call, so start can follow at once
        // without a separate prepare step.
        mMediaPlayer = MediaPlayer.create(this, idBgm);
        // Looping keeps the track repeating until pause, stop or release; without it the music
        // would play once and then stay silent until the next resume.
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    /**
     * Called whenever the screen loses the foreground, always before onStop; it only silences the
     * player and leaves freeing it to onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pause is sent only to a player that reports playing; isSoundPlaying turns any exception,
        // such as one from a null field when sound was switched on after the last resume, into
        // false, so this branch is then skipped.
        if (Settings.isEnableSound && isSoundPlaying()) {
            try {
                // The paused player is never restarted: the next onResume calls playBgm, which
                // releases it and starts a new one from the beginning.
                mMediaPlayer.pause();
            } catch(Exception e) {
                // Exceptions are printed to standard output and otherwise dropped, so the
                // lifecycle callback still completes.
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Called once the screen is no longer visible; releasing here means a hidden screen keeps no
     * live player, and the next onResume creates a fresh one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Settings.isEnableSound) {
            // Stop is sent only while playing, so a player already paused by onPause goes straight
            // to release.
            if (isSoundPlaying()) {
                try {
                    mMediaPlayer.stop();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            // Release runs whether or not stop ran; if no resume has yet happened with sound on,
            // the field is null, the call throws, and the catch prints the message.
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Sets the layout's toolbar as the action bar with a Home/up button, which closes the screen.
     */
    protected void setHomeToolbar() {
        // Needs the current layout to contain a Toolbar with id toolbar, so call it after
        // setContentView; findViewById only searches the view already set.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Together these make the toolbar show its up arrow and report taps on it as
        // android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; finish closes this screen and shows the one
        // that started it, and returning true marks the tap handled. Any other item falls through
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the group's checked button id; getCheckedRadioButtonId returns -1 when none is checked,
     * and getMode(int) maps that to 0.
     */
    protected int getMode(RadioGroup rg) {
        return getMode(rg.getCheckedRadioButtonId());
    }

    /**
     * Maps the five mode radio buttons to 1 to 5, e.g. R.id.radMode3 gives 3; any other id keeps
     * the starting 0, which matches no mode in the lookups below, so they return 0 or an empty
     * string.
     */
    protected int getMode(int id) {
        int mode = 0;
        if ( id == R.id.radMode1 ) {
            mode = 1;
        } else if ( id == R.id.radMode2 ) {
            mode = 2;
        } else if ( id == R.id.radMode3 ) {
            mode = 3;
        } else if ( id == R.id.radMode4 ) {
            mode = 4;
        } else if ( id == R.id.radMode5 ) {
            mode = 5;
        }
        return mode;
    }

    /**
     * Returns the label string for modes 1 to 5; mode 0 or any other value matches no case, so the
     * starting empty string is returned.
     */
    protected String getModeName(int mode) {
        String name = "";
        switch (mode) {
            case 1:
                name = getString(R.string.rad_text_mode_1);
                break;
            case 2:
                name = getString(R.string.rad_text_mode_2);
                break;
            case 3:
                name = getString(R.string.rad_text_mode_3);
                break;
            case 4:
                name = getString(R.string.rad_text_mode_4);
                break;
            case 5:
                name = getString(R.string.rad_text_mode_5);
                break;
        }
        return name;
    }

    /**
     * Reports false both when the player is not playing and when isPlaying throws, for example on
     * a null field; both callers treat the two cases alike and skip the call that would follow.
     */
    private boolean isSoundPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mMediaPlayer.isPlaying();
        } catch(Exception e) {
            System.out.println(e.getMessage());
        }
        return isPlaying;
    }

    /**
     * Picks the card picture for a mode and card number: mode 1 has images for cards 1 to 8, modes
     * 2 to 5 for cards 1 to 16. Unmatched pairs return 0, e.g. getImageResId(1, 9) is 0 because
     * mode 1 stops at 8, and getImageResId(6, 1) is 0 because no mode branch matches. The ranges
     * are the same as in getCardName, so each pair that yields an image also yields a name.
     */
    protected int getImageResId(int mode, int cardNo) {
        // 0 is not a valid resource id, so it stands for no match.
        int id = 0;
        if (mode == 1) {
            switch (cardNo) {
                case 1:
                    id = R.mipmap.color_01;
                    break;
                case 2:
                    id = R.mipmap.color_02;
                    break;
                case 3:
                    id = R.mipmap.color_03;
                    break;
                case 4:
                    id = R.mipmap.color_04;
                    break;
                case 5:
                    id = R.mipmap.color_05;
                    break;
                case 6:
                    id = R.mipmap.color_06;
                    break;
                case 7:
                    id = R.mipmap.color_07;
                    break;
                case 8:
                    id = R.mipmap.color_08;
                    break;
            }
        } else if (mode == 2) {
            // Modes 2 to 5 each cover cards 1 to 16, twice the card count of mode 1.
            switch (cardNo) {
                case 1:
                    id = R.mipmap.animal_01;
                    break;
                case 2:
                    id = R.mipmap.animal_02;
                    break;
                case 3:
                    id = R.mipmap.animal_03;
                    break;
                case 4:
                    id = R.mipmap.animal_04;
                    break;
                case 5:
                    id = R.mipmap.animal_05;
                    break;
                case 6:
                    id = R.mipmap.animal_06;
                    break;
                case 7:
                    id = R.mipmap.animal_07;
                    break;
                case 8:
                    id = R.mipmap.animal_08;
                    break;
                case 9:
                    id = R.mipmap.animal_09;
                    break;
                case 10:
                    id = R.mipmap.animal_10;
                    break;
                case 11:
                    id = R.mipmap.animal_11;
                    break;
                case 12:
                    id = R.mipmap.animal_12;
                    break;
                case 13:
                    id = R.mipmap.animal_13;
                    break;
                case 14:
                    id = R.mipmap.animal_14;
                    break;
                case 15:
                    id = R.mipmap.animal_15;
                    break;
                case 16:
                    id = R.mipmap.animal_16;
                    break;
            }
        } else if (mode == 3) {
            switch (cardNo) {
                case 1:
                    id = R.mipmap.vegitable_01;
                    break;
                case 2:
                    id = R.mipmap.vegitable_02;
                    break;
                case 3:
                    id = R.mipmap.vegitable_03;
                    break;
                case 4:
                    id = R.mipmap.vegitable_04;
                    break;
                case 5:
                    id = R.mipmap.vegitable_05;
                    break;
                case 6:
                    id = R.mipmap.vegitable_06;
                    break;
                case 7:
                    id = R.mipmap.vegitable_07;
                    break;
                case 8:
                    id = R.mipmap.vegitable_08;
                    break;
                case 9:
                    id = R.mipmap.vegitable_09;
                    break;
                case 10:
                    id = R.mipmap.vegitable_10;
                    break;
                case 11:
                    id = R.mipmap.vegitable_11;
                    break;
                case 12:
                    id = R.mipmap.vegitable_12;
                    break;
                case 13:
                    id = R.mipmap.vegitable_13;
                    break;
                case 14:
                    id = R.mipmap.vegitable_14;
                    break;
                case 15:
                    id = R.mipmap.vegitable_15;
                    break;
                case 16:
                    id = R.mipmap.vegitable_16;
                    break;
            }
        } else if (mode == 4) {
            switch (cardNo) {
                case 1:
                    id = R.mipmap.fruits_01;
                    break;
                case 2:
                    id = R.mipmap.fruits_02;
                    break;
                case 3:
                    id = R.mipmap.fruits_03;
                    break;
                case 4:
                    id = R.mipmap.fruits_04;
                    break;
                case 5:
                    id = R.mipmap.fruits_05;
                    break;
                case 6:
                    id = R.mipmap.fruits_06;
                    break;
                case 7:
                    id = R.mipmap.fruits_07;
                    break;
                case 8:
                    id = R.mipmap.fruits_08;
                    break;
                case 9:
                    id = R.mipmap.fruits_09;
                    break;
                case 10:
                    id = R.mipmap.fruits_10;
                    break;
                case 11:
                    id = R.mipmap.fruits_11;
                    break;
                case 12:
                    id = R.mipmap.fruits_12;
                    break;
                case 13:
                    id = R.mipmap.fruits_13;
                    break;
                case 14:
                    id = R.mipmap.fruits_14;
                    break;
                case 15:
                    id = R.mipmap.fruits_15;
                    break;
                case 16:
                    id = R.mipmap.fruits_16;
                    break;
            }
        } else if (mode == 5) {
            switch (cardNo) {
                case 1:
                    id = R.mipmap.tool_01;
                    break;
                case 2:
                    id = R.mipmap.tool_02;
                    break;
                case 3:
                    id = R.mipmap.tool_03;
                    break;
                case 4:
                    id = R.mipmap.tool_04;
                    break;
                case 5:
                    id = R.mipmap.tool_05;
                    break;
                case 6:
                    id = R.mipmap.tool_06;
                    break;
                case 7:
                    id = R.mipmap.tool_07;
                    break;
                case 8:
                    id = R.mipmap.tool_08;
                    break;
                case 9:
                    id = R.mipmap.tool_09;
                    break;
                case 10:
                    id = R.mipmap.tool_10;
                    break;
                case 11:
                    id = R.mipmap.tool_11;
                    break;
                case 12:
                    id = R.mipmap.tool_12;
                    break;
                case 13:
                    id = R.mipmap.tool_13;
                    break;
                case 14:
                    id = R.mipmap.tool_14;
                    break;
                case 15:
                    id = R.mipmap.tool_15;
                    break;
                case 16:
                    id = R.mipmap.tool_16;
                    break;
            }
        }
        // Returns the id picked by the matching case, or 0 when mode or cardNo fell outside every
        // case.
        return id;
    }

    /**
     * Names a card with the same mode and card ranges as getImageResId, reading the matching
     * string resource; e.g. getCardName(2, 16) returns card_animal_16, while getCardName(1, 12)
     * returns the empty string since mode 1 has no case 12.
     */
    protected String getCardName(int mode, int cardNo) {
        String cardName = "";
        if (mode == 1) {
            switch (cardNo) {
                case 1:
                    cardName = getString(R.string.card_color_01);
                    break;
                case 2:
                    cardName = getString(R.string.card_color_02);
                    break;
                case 3:
                    cardName = getString(R.string.card_color_03);
                    break;
                case 4:
                    cardName = getString(R.string.card_color_04);
                    break;
                case 5:
                    cardName = getString(R.string.card_color_05);
                    break;
                case 6:
                    cardName = getString(R.string.card_color_06);
                    break;
                case 7:
                    cardName = getString(R.string.card_color_07);
                    break;
                case 8:
                    cardName = getString(R.string.card_color_08);
                    break;
            }
        } else if (mode == 2) {
            switch (cardNo) {
                case 1:
                    cardName = getString(R.string.card_animal_01);
                    break;
                case 2:
                    cardName = getString(R.string.card_animal_02);
                    break;
                case 3:
                    cardName = getString(R.string.card_animal_03);
                    break;
                case 4:
                    cardName = getString(R.string.card_animal_04);
                    break;
                case 5:
                    cardName = getString(R.string.card_animal_05);
                    break;
                case 6:
                    cardName = getString(R.string.card_animal_06);
                    break;
                case 7:
                    cardName = getString(R.string.card_animal_07);
                    break;
                case 8:
                    cardName = getString(R.string.card_animal_08);
                    break;
                case 9:
                    cardName = getString(R.string.card_animal_09);
                    break;
                case 10:
                    cardName = getString(R.string.card_animal_10);
                    break;
                case 11:
                    cardName = getString(R.string.card_animal_11);
                    break;
                case 12:
                    cardName = getString(R.string.card_animal_12);
                    break;
                case 13:
                    cardName = getString(R.string.card_animal_13);
                    break;
                case 14:
                    cardName = getString(R.string.card_animal_14);
                    break;
                case 15:
                    cardName = getString(R.string.card_animal_15);
                    break;
                case 16:
                    cardName = getString(R.string.card_animal_16);
                    break;
            }
        } else if (mode == 3) {
            switch (cardNo) {
                case 1:
                    cardName = getString(R.string.card_vegitable_01);
                    break;
                case 2:
                    cardName = getString(R.string.card_vegitable_02);
                    break;
                case 3:
                    cardName = getString(R.string.card_vegitable_03);
                    break;
                case 4:
                    cardName = getString(R.string.card_vegitable_04);
                    break;
                case 5:
                    cardName = getString(R.string.card_vegitable_05);
                    break;
                case 6:
                    cardName = getString(R.string.card_vegitable_06);
                    break;
                case 7:
                    cardName = getString(R.string.card_vegitable_07);
                    break;
                case 8:
                    cardName = getString(R.string.card_vegitable_08);
                    break;
                case 9:
                    cardName = getString(R.string.card_vegitable_09);
                    break;
                case 10:
                    cardName = getString(R.string.card_vegitable_10);
                    break;
                case 11:
                    cardName = getString(R.string.card_vegitable_11);
                    break;
                case 12:
                    cardName = getString(R.string.card_vegitable_12);
                    break;
                case 13:
                    cardName = getString(R.string.card_vegitable_13);
                    break;
                case 14:
                    cardName = getString(R.string.card_vegitable_14);
                    break;
                case 15:
                    cardName = getString(R.string.card_vegitable_15);
                    break;
                case 16:
                    cardName = getString(R.string.card_vegitable_16);
                    break;
            }
        } else if (mode == 4) {
            switch (cardNo) {
                case 1:
                    cardName = getString(R.string.card_fruits_01);
                    break;
                case 2:
                    cardName = getString(R.string.card_fruits_02);
                    break;
                case 3:
                    cardName = getString(R.string.card_fruits_03);
                    break;
                case 4:
                    cardName = getString(R.string.card_fruits_04);
                    break;
                case 5:
                    cardName = getString(R.string.card_fruits_05);
                    break;
                case 6:
                    cardName = getString(R.string.card_fruits_06);
                    break;
                case 7:
                    cardName = getString(R.string.card_fruits_07);
                    break;
                case 8:
                    cardName = getString(R.string.card_fruits_08);
                    break;
                case 9:
                    cardName = getString(R.string.card_fruits_09);
                    break;
                case 10:
                    cardName = getString(R.string.card_fruits_10);
                    break;
                case 11:
                    cardName = getString(R.string.card_fruits_11);
                    break;
                case 12:
                    cardName = getString(R.string.card_fruits_12);
                    break;
                case 13:
                    cardName = getString(R.string.card_fruits_13);
                    break;
                case 14:
                    cardName = getString(R.string.card_fruits_14);
                    break;
                case 15:
                    cardName = getString(R.string.card_fruits_15);
                    break;
                case 16:
                    cardName = getString(R.string.card_fruits_16);
                    break;
            }
        } else if (mode == 5) {
            switch (cardNo) {
                case 1:
                    cardName = getString(R.string.card_tool_01);
                    break;
                case 2:
                    cardName = getString(R.string.card_tool_02);
                    break;
                case 3:
                    cardName = getString(R.string.card_tool_03);
                    break;
                case 4:
                    cardName = getString(R.string.card_tool_04);
                    break;
                case 5:
                    cardName = getString(R.string.card_tool_05);
                    break;
                case 6:
                    cardName = getString(R.string.card_tool_06);
                    break;
                case 7:
                    cardName = getString(R.string.card_tool_07);
                    break;
                case 8:
                    cardName = getString(R.string.card_tool_08);
                    break;
                case 9:
                    cardName = getString(R.string.card_tool_09);
                    break;
                case 10:
                    cardName = getString(R.string.card_tool_10);
                    break;
                case 11:
                    cardName = getString(R.string.card_tool_11);
                    break;
                case 12:
                    cardName = getString(R.string.card_tool_12);
                    break;
                case 13:
                    cardName = getString(R.string.card_tool_13);
                    break;
                case 14:
                    cardName = getString(R.string.card_tool_14);
                    break;
                case 15:
                    cardName = getString(R.string.card_tool_15);
                    break;
                case 16:
                    cardName = getString(R.string.card_tool_16);
                    break;
            }
        }
        // getString runs only for a matched pair; unmatched input returns the starting empty
        // string without a resource lookup.
        return cardName;
    }
}
