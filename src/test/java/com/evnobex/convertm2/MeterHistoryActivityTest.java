/*
 * Fills tbResult by saving from MeterResultActivity, then opens MeterHistoryActivity and checks
 * its rows, the intent a tapped row starts and the list after a delete. Every screen is opened
 * through MeterResultActivityTest.open, which waits for the worker thread's result, so list reads
 * come after loading. The table starts empty in each test, so the second save gets id 2.
 */
package com.evnobex.convertm2;

import static com.evnobex.convertm2.MeterResultActivityTest.open;
import static com.evnobex.convertm2.MeterResultActivityTest.resultIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnobex.convertm2.uiview.MeterHistoryActivity;
import com.evnobex.convertm2.uiview.MeterResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MeterHistoryActivityTest {

    private static void save(String leeja, int type) throws Exception {
        // 1,000,000 won at 15,000 won a share: with leeja 4, type 0 gives 17 shares and type 1
        // gives 34.
        MeterResultActivity result = open(MeterResultActivity.class, resultIntent("1000000", leeja, "15000", type));
        shadowOf(result).clickMenuItem(R.id.TopResultBtnSave);
    }

    private static MeterHistoryActivity openHistory() throws Exception {
        return open(MeterHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeterHistoryActivity.class));
    }

    private static String item(ListView list, int position, int id) {
        // A fresh row view comes from the adapter rather than an on-screen child, so any position
        // can be read without layout.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedResultsOldestFirst() throws Exception {
        save("4", 0);
        save("4", 1);
        MeterHistoryActivity history = openHistory();
        assertEquals("예상 배정 기록", history.getSupportActionBar().getTitle());
        ListView list = history.findViewById(R.id.ListView_List);
        // Rows come in save order: position 0 is the type 0 save and position 1 is the type 1
        // save.
        assertEquals(2, list.getAdapter().getCount());
        // A date as four, two and two digits separated by dots, followed by one character in
        // parentheses.
        assertTrue(item(list, 0, R.id.HistoryItemP1).matches("\\d{4}\\.\\d{2}\\.\\d{2}\\(.\\)"));
        assertEquals("17주", item(list, 0, R.id.HistoryItemP2));
        assertEquals("15,000원", item(list, 0, R.id.HistoryItemP3));
        assertEquals("4(100%)", item(list, 0, R.id.HistoryItemP4));
        assertEquals("1,000,000원", item(list, 0, R.id.HistoryItemP5));
        // 17 × 15,000 = 255,000; for the second row, 34 × 15,000 = 510,000, and type 1 shows as
        // 50%.
        assertEquals("255,000원", item(list, 0, R.id.HistoryItemP6));
        assertEquals("34주", item(list, 1, R.id.HistoryItemP2));
        assertEquals("4(50%)", item(list, 1, R.id.HistoryItemP4));
        assertEquals("510,000원", item(list, 1, R.id.HistoryItemP6));
    }

    @Test
    public void tappedRowOpensItsResultAndListReloadsAfterDelete() throws Exception {
        save("4", 0);
        save("4", 1);
        MeterHistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.ListView_List);
        // Position 1 is the second save, whose id is 2; the row starts the result screen for that
        // result with isDelete set.
        list.performItemClick(null, 1, 1);
        IntentForResult opened = shadowOf(history).getNextStartedActivityForResult();
        assertTrue(opened.intent.getBooleanExtra("isDelete", false));
        assertEquals(2, opened.intent.getIntExtra("id", 0));

        MeterResultActivity result = open(MeterResultActivity.class, opened.intent);
        // Stripping the non-digits from the summary line leaves the share count.
        assertEquals("34", MeterResultActivityTest.text(result, R.id.ResultItemTotalInterest).replaceAll("\\D", ""));
        shadowOf(result).clickMenuItem(R.id.TopResultBtnDelete);
        MeterResultActivityTest.answerDialog(DialogInterface.BUTTON_POSITIVE);

        // Hands the result screen's code back to the history screen as Android would on return.
        // awaitDialog then waits until the newest dialog is gone before the list is read.
        shadowOf(history).receiveResult(opened.intent, shadowOf(result).getResultCode(), null);
        MeterResultActivityTest.awaitDialog();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("17주", item(list, 0, R.id.HistoryItemP2));
    }

    @Test
    public void backHomeAndBackViewClose() throws Exception {
        MeterResultActivityTest.assertClosesWithSlide(openHistory());
    }
}
