/*
 * Computes an expected number of allotted shares and their cost from an investment amount, a rate,
 * an offering price and a type passed by intent. The result appears as a one-row list plus a
 * summary. onCreate reads the extras, shows the progress dialog and starts CalculateThread;
 * calculate fills resultRows, stockCount, stockMoney and shareText, and the main-thread handler
 * then displays them. The isDelete extra chooses the menu: records opened from history can be
 * deleted or shared, while new results can be saved or shared. isSaved stops repeat saves, and a
 * delete returns RESULT_OK so the history list reloads.
 */
package com.evnobex.convertm2.uiview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnobex.convertm2.R;
import com.evnobex.convertm2.database.DatabaseHelper;
import com.evnobex.convertm2.model.CalcResultRow;
import com.evnobex.convertm2.prefs.PrefsHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MeterResultActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Read from the "period" extra; parsed as a BigDecimal in calculate and stored back under the
     * period column.
     */
    private String offeringPrice;
    /**
     * Taken from the "id" extra, defaulting to 0; only deleteRecord uses it.
     */
    private int recordId;
    private ListView resultListView;
    private ArrayList<CalcResultRow> resultRows;
    private String money;
    private String rate;
    /**
     * Set by calculate and read by updateSummary and saveRecord; saveRecord stores it with
     * toString, without grouping.
     */
    private BigDecimal stockCount;
    private BigDecimal stockMoney;
    private ProgressDialog progressDialog;
    /**
     * From the "type" extra, defaulting to 0; only the value 1 changes the calculation.
     */
    private int type;

    /**
     * Runs calculate off the main thread, then posts an empty message so the handler shows the
     * results on the main thread.
     */
    class CalculateThread extends Thread {
        public void run() {
            calculate();
            Message msg = MeterResultActivity.this.handler.obtainMessage();
            MeterResultActivity.this.handler.sendMessage(msg);
        }
    }

    /**
     * Sets the same date on a new Calendar to read its weekday; DAY_OF_WEEK is always one of the
     * seven cases, so the empty default is never returned for a valid date.
     */
    private String getDayOfWeekLabel(int year, int month, int day) {
        String result = "";

        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day); // 월은 0월부터 시작임. 따라서 -1
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == Calendar.SATURDAY) {
            result = "(토)";

        } else if (dayOfWeek == Calendar.SUNDAY) {

            result = "(일)";
        } else if (dayOfWeek == Calendar.MONDAY) {

            result = "(월)";
        } else if (dayOfWeek == Calendar.TUESDAY) {

            result = "(화)";
        } else if (dayOfWeek == Calendar.WEDNESDAY) {

            result = "(수)";
        } else if (dayOfWeek == Calendar.THURSDAY) {

            result = "(목)";
        } else if (dayOfWeek == Calendar.FRIDAY) {

            result = "(금)";
        }

        return result;
    }

    /**
     * Left-pads single digits for the date string, so 7 becomes "07" and 12 stays "12".
     */
    private String padTwoDigits(int value) {
        String padding;
        if (value < 10) {
            padding = "0";
        } else {
            padding = "";
        }
        return padding + value;
    }

    /**
     * Both display calls need the fields calculate filled, which is why they run only after the
     * worker's message arrives.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showResults();
            updateSummary();
            MeterResultActivity.this.progressDialog.dismiss();
        }
    };
    /**
     * Set from the extras in readIntentExtras; decides the menu resource and which menu items are
     * handled.
     */
    private boolean isDelete = false;

    /**
     * findViews and readIntentExtras must run before the thread starts: showResults uses
     * resultListView, and calculate parses money, rate and offeringPrice.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meter_result_list);
        showProgressDialog();
        findViews();
        readIntentExtras();
        getSupportActionBar().setTitle("예상 배정 주식수");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        progressDialog.show();
        (new CalculateThread()).start();
    }

    /**
     * Reset to false on each readIntentExtras; set true after the first successful save so repeat
     * taps show a toast instead of inserting again.
     */
    private boolean isSaved = false;
    /**
     * Stays empty until calculate runs, and is the line appended to the shared text.
     */
    private String shareText = "";

    /**
     * "Yes" deletes the record, sets RESULT_OK for the history screen and closes this one; "No"
     * only closes the dialog.
     */
    private void confirmDelete() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("삭제");
        builder.setMessage("선택하신 계산 기록을 삭제 하시겠습니까?");
        builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteRecord();
                Toast.makeText(getApplicationContext(), "기록을 삭제하였습니다.", Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void deleteRecord() {
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes every tbResult row whose id compares equal to recordId.
        db.delete("tbResult", "id = '" + recordId + "'", null);
        db.close();
        helper.close();
    }

    /**
     * Maps the history keys to fields: "leeja" becomes rate and "period" becomes offeringPrice; a
     * missing type gives 0, the non-type-1 path.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        this.isDelete = intent.getBooleanExtra("isDelete", false);
        this.recordId = intent.getIntExtra("id", 0);
        this.money = intent.getStringExtra("money");
        this.rate = intent.getStringExtra("leeja");
        this.offeringPrice = intent.getStringExtra("period");
        this.type = intent.getIntExtra("type", 0);
        this.isSaved = false;
    }

    /**
     * Adds 1 because Calendar months start at 0, then appends the weekday label, giving year,
     * padded month and day joined by dots.
     */
    private String currentDateString(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        return year + "." + padTwoDigits(month) + "." + padTwoDigits(day) + getDayOfWeekLabel(year, month, day);
    }

    private void calculate() {
        // Written before any parsing, so the flag is set even if a parse below throws.
        PrefsHelper.setBoolean("RESULT_YN", true, this);
        DecimalFormat format = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0");
        // A missing extra makes the BigDecimal constructor throw NullPointerException, and
        // non-numeric text throws NumberFormatException, both on the worker thread.
        BigDecimal toojaMoney = new BigDecimal(money);
        BigDecimal toojaRate = new BigDecimal(rate);
        BigDecimal toojaKongmoga = new BigDecimal(offeringPrice);
        BigDecimal realMoney = null;
        BigDecimal realTotalMoney = null;
        this.resultRows = new ArrayList<>();
        this.stockCount = BigDecimal.ZERO;
        this.stockMoney = BigDecimal.ZERO;

        Log.v("CHSHIN_RESULT",",toojaMoney:"+toojaMoney+",toojaRate:"+toojaRate+",toojaKongmoga:"+toojaKongmoga);
        BigDecimal shareCount;
        // Rates at or below 1, or at or below 2 for type 1, take shares straight from money
        // divided by the offering price. Otherwise money, doubled for type 1, is first divided by
        // the rate. A rate of zero or below always takes this first branch, so the rate is never
        // used as a divisor then.
        if ((1 >= toojaRate.floatValue()) || ((type == 1) && (2 >= toojaRate.floatValue()))) {
            Log.v("CHSHIN_RESULT","111");
            // RoundingMode.UP is applied at money's own scale, so 1000000 / 15000 gives 67 shares
            // while the total stays the full money. An offering price of zero makes either branch
            // throw ArithmeticException.
            shareCount = toojaMoney.divide(toojaKongmoga, RoundingMode.UP);
            realTotalMoney = toojaMoney;
        } else {
            Log.v("CHSHIN_RESULT","222");
            BigDecimal baseMoney;
            if (type==1) {
                Log.v("CHSHIN_RESULT","333");
                // Type 1 doubles the money before dividing by the rate.
                baseMoney = toojaMoney.add(toojaMoney);
            } else {
                baseMoney = toojaMoney;
            }
            // Keeps three decimals, rounding up, e.g. money 1000000 at rate 10 gives 100000.000,
            // or 200000.000 for type 1.
            realMoney = baseMoney.divide(toojaRate, 3, RoundingMode.UP);
            Log.v("CHSHIN_RESULT", "realMoney:"+realMoney);
            // Scale 0 with UP turns any fraction into a whole extra share: 100000.000 / 15000 is
            // about 6.67, giving 7 shares, or 14 for type 1.
            shareCount = realMoney.divide(toojaKongmoga, 0, RoundingMode.UP);
            // The total is recomputed from the whole shares, so 7 × 15000 gives 105000 rather than
            // the pre-rounding amount.
            realTotalMoney = shareCount.multiply(toojaKongmoga);
        }

        Log.v("CHSHIN_RESULT","this.type:"+this.type+",toojaMoney:"+realMoney+",toojaRate:"+toojaRate+",toojaKongmoga:"+toojaKongmoga+",realKongmoCnt:"+shareCount+",realTotalMoney:"+realTotalMoney);

        // Adds the only row, with id 0; toBigInteger drops any fraction left in the share count or
        // total before formatting.
        this.resultRows.add(new CalcResultRow(
                0,
                format.format(toojaMoney),
                toojaRate.toString(),
                format.format(toojaKongmoga),
                format.format(shareCount.toBigInteger()),
                format.format(realTotalMoney.toBigInteger())
        ));
        // Fields are joined with " / " in the same order as the column header used in the share
        // text.
        this.shareText = format.format(toojaMoney) + " / " + toojaRate.toString() + " / " + format.format(toojaKongmoga) + " / " + format.format(shareCount.toBigInteger()) + " / " + format.format(realTotalMoney.toBigInteger()) + "\n";
        // The unformatted values are kept for the summary and for saving.
        this.stockCount = shareCount;
        this.stockMoney = realTotalMoney;

    }

    public class ResultAdapter extends ArrayAdapter<CalcResultRow> {
        private ArrayList<CalcResultRow> rows;

        public ResultAdapter(Context context, int textViewResourceId,
                             ArrayList<CalcResultRow> _rows) {
            super(context, textViewResourceId, _rows);
            rows = _rows;
        }

        /**
         * Rows use the same recycling and alternating shading as the history list; row values
         * arrive already formatted as strings.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = ((LayoutInflater) MeterResultActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.meter_result_list_row, null);
            }
            CalcResultRow row = this.rows.get(position);
            Log.v("CHSHIN_RESULT","position:"+position+",value0:"+row.money+",value1:"+row.rate+",value2:"+row.offeringPrice+",value3:"+row.stockCount+",value4:"+row.stockMoney);
            String color = "#FFFFFF";
            if (position % 2 == 1) {
                color = "#E5E5E5";
            }
            view.setBackgroundColor(Color.parseColor(color));
            if (row != null) {
                TextView textView1 = view.findViewById(R.id.ResultItemP0);
                TextView textView2 = view.findViewById(R.id.ResultItemP1);
                TextView textView3 = view.findViewById(R.id.ResultItemP2);
                TextView textView4 = view.findViewById(R.id.ResultItemP3);
                TextView textView5 = view.findViewById(R.id.ResultItemP4);
                textView1.setText(row.money);
                textView2.setText(row.rate);
                textView3.setText(row.offeringPrice);
                textView4.setText(row.stockCount);
                textView5.setText(row.stockMoney);
            }
            return view;
        }
    }

    /**
     * Builds a new adapter over resultRows after calculate has replaced the list.
     */
    private void showResults() {
        ResultAdapter adapter = new ResultAdapter(this, R.layout.meter_result_list_row, resultRows);
        resultListView.setAdapter(adapter);
    }

    /**
     * Stores the raw input strings, not the formatted ones, under the columns the history screen
     * reads; the date comes from currentDateString.
     */
    private void saveRecord() {
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("money", money);
        values.put("type", type);
        values.put("period", offeringPrice);
        values.put("leeja", rate);
        values.put("total_stock_cnt", stockCount.toString());
        values.put("total_stock_money", stockMoney.toString());
        values.put("date",currentDateString());

        // insertOrThrow throws SQLException on failure, so the toast is skipped and the caller
        // never sets isSaved.
        db.insertOrThrow("tbResult", null, values);
        db.close();
        helper.close();
        Toast.makeText(getApplicationContext(), "계산 기록이 저장되었습니다. \n메인화면의 기록 버튼을 통해 언제든 볼 수 있습니다.", Toast.LENGTH_SHORT).show();
    }

    private void findViews() {
        this.resultListView = findViewById(R.id.ListView_Result);
    }

    /**
     * Uses the same grouped pattern with no fraction digits, so a fractional count is rounded
     * half-even for display.
     */
    private void updateSummary() {
        DecimalFormat format = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0");
        ((TextView)findViewById(R.id.ResultItemTotalInterest)).setText("예상 배정 주식수 : " + format.format(this.stockCount)+"주");
        ((TextView)findViewById(R.id.ResultItemTotalInterest2)).setText("예상 배정 주식대금 : " + format.format(this.stockMoney)+"원");
    }

    /**
     * Tag "1" closes the screen with a reverse slide; other tags are ignored.
     */
    public void linkBookmark(View view) {
        String tag = view.getTag().toString();
        switch (tag) {
            case "1":
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                break;
        }

    }

    /**
     * Only builds the dialog; onCreate shows it, and it cannot be cancelled, so it stays until the
     * handler dismisses it.
     */
    public void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("계산 중입니다.\n투자금 금액에 따라 계산 시간이 길어질 수 있습니다.");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
    }

    /**
     * No result is set here, so the history screen receives RESULT_CANCELED and does not reload.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Records opened from history get the remove menu and new results get the save menu;
     * onOptionsItemSelected checks item ids under the same flag.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.isDelete) {
            getMenuInflater().inflate(R.menu.menu_remove, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_save, menu);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Log.v("CHSHIN_MENU", "itemId:" + itemId + ",this.isDelete:" + this.isDelete + ",this.isSaved:" + this.isSaved);
        // Home is handled before the isDelete check, so the up arrow works with either menu.
        if (itemId == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            return true;
        }
        if (this.isDelete) {
            if (itemId == R.id.TopResultBtnDelete) {
                confirmDelete();
                return true;
            }
            if (itemId == R.id.TopResultBtnShare) {
                // Sends plain text through a chooser: a header naming the five columns, followed
                // by shareText.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TEXT, "예상 배정 주식수 계산기\n투자금 / 경쟁률 / 공모가 / 배정주식수 / 배당주식대금\n\n" + this.shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TITLE, "");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                return true;
            }
        } else {
            if (itemId == R.id.TopResultBtnSave) {
                // isSaved is set only after saveRecord returns, so each result is inserted at most
                // once per screen.
                if (!this.isSaved) {
                	saveRecord();
                    this.isSaved = true;
                    return true;
                }

                Toast.makeText(getApplicationContext(), "이미 저장된 기록입니다.", Toast.LENGTH_SHORT).show();
                return true;
            }
            // Builds the same share intent as the delete-menu branch.
            if (itemId == R.id.TopResultBtnShare) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TEXT, "예상 배정 주식수 계산기\n투자금 / 경쟁률 / 공모가 / 배정주식수 / 배당주식대금\n\n" + this.shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TITLE, "");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
