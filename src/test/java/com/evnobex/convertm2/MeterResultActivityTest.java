/*
 * Starts MeterResultActivity with money, leeja, period and type extras. It checks the computed
 * share count and amount, saving to and deleting from tbResult, the share intent and the ways the
 * screen closes. Its static helpers serve the other screen tests too: open waits out the progress
 * dialog, answerDialog presses a dialog button, and assertClosesWithSlide checks all three exits.
 */
package com.evnobex.convertm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evnobex.convertm2.database.DatabaseHelper;
import com.evnobex.convertm2.uiview.MeterResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeterResultActivityTest {

    /**
     * All extras are strings except the int type. period carries the per-share price, as in 17
     * shares × 15,000 = 255,000.
     */
    static Intent resultIntent(String money, String leeja, String period, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), MeterResultActivity.class)
                .putExtra("money", money).putExtra("leeja", leeja).putExtra("period", period).putExtra("type", type);
    }

    /** Starts the screen and waits until its worker thread's result is shown and the dialog is gone. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        awaitDialog();
        return activity;
    }

    static void awaitDialog() throws InterruptedException {
        // A dialog must already have been shown, because progress is used without a null check.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Up to 500 polls, 10 ms apart, which is about five seconds. Sleeping lets the worker
        // thread finish, and idle delivers what it posted to the main thread.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    /** Presses a button of the latest dialog, as the user answers it. */
    static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted, such as finish or a started activity, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long savedRows() {
        // Opens its own helper on the application context; try-with-resources closes the database
        // after each count.
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, "tbResult");
        }
    }

    private static void assertShares(String shares, String money, Activity activity) {
        // Exactly one row is expected. ResultItemP3 holds the share count, and the two summary
        // lines repeat the count and the amount.
        ListView list = activity.findViewById(R.id.ListView_Result);
        assertEquals(1, list.getAdapter().getCount());
        TextView count = list.getAdapter().getView(0, null, list).findViewById(R.id.ResultItemP3);
        assertEquals(shares, count.getText().toString());
        assertEquals("예상 배정 주식수 : " + shares + "주", text(activity, R.id.ResultItemTotalInterest));
        assertEquals("예상 배정 주식대금 : " + money + "원", text(activity, R.id.ResultItemTotalInterest2));
    }

    @Test
    public void calculatesExpectedShares() throws Exception {
        MeterResultActivity activity = open(MeterResultActivity.class, resultIntent("1000000", "4", "15000", 0));
        assertEquals("예상 배정 주식수", activity.getSupportActionBar().getTitle());
        // 1,000,000 ÷ 15,000 = 66.67 shares' worth. Divided by leeja 4 at rate 100%, that gives
        // 16.67, rounded up to 17, costing 17 × 15,000 = 255,000.
        assertShares("17", "255,000", activity);
    }

    @Test
    public void shareCalculationBranches() throws Exception {
        // Shares = money ÷ price ÷ (leeja × rate), rounded up, with rate 100% for type 0 and 50%
        // for type 1: 66.67 ÷ 2 = 33.33, which becomes 34.
        assertShares("34", "510,000", open(MeterResultActivity.class, resultIntent("1000000", "4", "15000", 1)));
        // Leeja 1 gives 66.67, which becomes 67 shares. The amount shown is then 1,000,000, the
        // money itself, not 67 × 15,000 = 1,005,000.
        assertShares("67", "1,000,000", open(MeterResultActivity.class, resultIntent("1000000", "1", "15000", 0)));
        // 2 × 50% is the same divisor as 1 × 100%, so the result is again 67.
        assertShares("67", "1,000,000", open(MeterResultActivity.class, resultIntent("1000000", "2", "15000", 1)));
        assertShares("34", "510,000", open(MeterResultActivity.class, resultIntent("1000000", "2", "15000", 0)));
    }

    @Test
    public void savesOnce() throws Exception {
        MeterResultActivity activity = open(MeterResultActivity.class, resultIntent("1000000", "4", "15000", 0));
        shadowOf(activity).clickMenuItem(R.id.TopResultBtnSave);
        assertEquals(1, savedRows());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("계산 기록이 저장되었습니다."));

        // The screen remembers that it saved, so a second save only shows a toast and adds no row.
        shadowOf(activity).clickMenuItem(R.id.TopResultBtnSave);
        assertEquals("이미 저장된 기록입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedRows());
    }

    @Test
    public void sharesTheFiveValues() throws Exception {
        MeterResultActivity activity = open(MeterResultActivity.class, resultIntent("1000000", "4", "15000", 0));
        shadowOf(activity).clickMenuItem(R.id.TopResultBtnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text ends with money, leeja, price, shares and amount, comma-grouped and joined by "
        // / ".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n1,000,000 / 4 / 15,000 / 17 / 255,000\n"));
    }

    @Test
    public void rowAndShareTextKeepAmountsAboveIntRange() throws Exception {
        // 3,000,000,000 exceeds the int maximum of 2,147,483,647. 3,000,000,000 ÷ 15,000 ÷ 1 =
        // 200,000 shares, whose amount equals the money.
        MeterResultActivity activity = open(MeterResultActivity.class, resultIntent("3000000000", "1", "15000", 0));
        ListView list = activity.findViewById(R.id.ListView_Result);
        assertEquals("3,000,000,000", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ResultItemP4)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.TopResultBtnShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n3,000,000,000 / 1 / 15,000 / 200,000 / 3,000,000,000\n"));
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyOnYes() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("money", "1000000");
        // A bare row with only money set, inserted directly so the screen has a row to delete
        // under a known id.
        long id = db.insert("tbResult", null, values);
        db.close();
        // The id goes in as an int extra, the same way the history screen sends it.
        Intent intent = resultIntent("1000000", "4", "15000", 0).putExtra("isDelete", true).putExtra("id", (int) id);
        MeterResultActivity activity = open(MeterResultActivity.class, intent);

        shadowOf(activity).clickMenuItem(R.id.TopResultBtnDelete);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, savedRows());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.TopResultBtnDelete);
        // RESULT_OK is the code the history screen receives back after a confirmed delete.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, savedRows());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backHomeAndBackViewCloseWithSlide() throws Exception {
        assertClosesWithSlide(open(MeterResultActivity.class, resultIntent("1000000", "4", "15000", 0)));
    }

    /** Back, the bar's home button and the view tagged "1" each close the screen with the slide. */
    static void assertClosesWithSlide(Activity activity) throws Exception {
        Intent intent = activity.getIntent();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A finishing activity cannot be reused, so each exit is tried on a newly opened screen of
        // the same class.
        activity = open(activity.getClass(), intent);
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        // Masking checks the home-as-up flag on its own, whatever other display options are set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        activity = open(activity.getClass(), intent);
        activity.getWindow().getDecorView().findViewWithTag("1").performClick();
        assertTrue(activity.isFinishing());
        // Only the last exit's transition is checked: the enter animation slides in from the left
        // and the exit animation slides out to the right.
        assertEquals(R.anim.anim_slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
