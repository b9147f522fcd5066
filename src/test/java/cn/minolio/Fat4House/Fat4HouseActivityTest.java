/*
 * Drives Fat4HouseActivity under Robolectric as a user would, then checks the label texts and
 * toasts the activity shows. It sets area and price one digit at a time across four spinners each,
 * picks a record date, ticks or clears the first-purchase box and presses calculate. Each test
 * gets a fresh activity from start, and the helpers all work on that shared field. Expected
 * amounts are worked out from the chosen numbers, so the rates and bands under test can be read
 * straight from the assertions.
 */
package cn.minolio.Fat4House;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Fat4HouseActivityTest {
    /**
     * Spinner ids run from the thousands digit down to the ones digit, and select depends on this
     * order to pair each spinner with the divisors 1000, 100, 10 and 1.
     */
    private static final int[] areaSpinners={R.id.spinnerArea1000,R.id.spinnerArea100,R.id.spinnerArea10,R.id.spinnerArea1};
    private static final int[] priceSpinners={R.id.spinnerPrice1000,R.id.spinnerPrice100,R.id.spinnerPrice10,R.id.spinnerPrice1};
    private Activity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any findViewById call.
        activity=Robolectric.buildActivity(Fat4HouseActivity.class).setup().get();
    }

    private void select(int[] spinners,int value) {
        // Splits value into decimal digits, one per spinner. For 1234 the selections are
        // 1234/1000%10=1, 1234/100%10=2, then 3 and 4. Because of the %10, any digits above the
        // thousands place are dropped.
        for(int i=0,unit=1000;i<4;i++,unit/=10)
            ((Spinner) activity.findViewById(spinners[i])).setSelection(value/unit%10);
        // Spinner selection listeners are delivered through the main looper, so running it here
        // lets the area and price labels update before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * DatePicker months run from 0 to 11 and LocalDate months from 1 to 12, hence the minus one.
     */
    private void pick(LocalDate date) {
        ((DatePicker) activity.findViewById(R.id.datePickerBuyDateOnRecord)).updateDate(
                date.getYear(),date.getMonthValue()-1,date.getDayOfMonth());
    }

    /**
     * Sets every input before clicking, so a test can call it several times on one activity and
     * each call starts from the values given, not the previous ones.
     */
    private void calc(int area,int price,LocalDate date,boolean first) {
        select(areaSpinners,area);
        select(priceSpinners,price);
        pick(date);
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(first);
        activity.findViewById(R.id.buttonCalc).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheForm() {
        assertEquals("建筑面积: 0平方",text(R.id.textViewArea));
        assertEquals("房屋总价: 0万元",text(R.id.textViewTotalPrice));
        assertEquals("计算",text(R.id.buttonCalc));
    }

    @Test
    public void areaSpinnersSetTheArea() {
        select(areaSpinners,1234);
        assertEquals("建筑面积: 1234平方",text(R.id.textViewArea));
    }

    @Test
    public void priceSpinnersSetThePrice() {
        select(priceSpinners,5678);
        assertEquals("房屋总价: 5678万元",text(R.id.textViewTotalPrice));
    }

    @Test
    public void calcShowsEachTaxFeeAndTotals() {
        // Area 100 and a price of 120万 give 1200000元. Deed tax at 2% is 24000, business tax at
        // 5.5% is 66000, income tax at 1% is 12000 and the fee at 4.0×100 is 400. The seller pays
        // business and income tax, 78000, and the buyer pays the rest, 400+24000+5+50=24455.
        calc(100,120,LocalDate.now().minusYears(1),true);
        assertEquals("房产证日期未满五年",text(R.id.textViewBuyDateOnRecord));
        assertEquals("12000元/平方",text(R.id.textViewAveragePrice));
        assertEquals("手续费(4.0元/平):400.0元",text(R.id.textViewShouxufei));
        assertEquals("契税(2.0%):24000.0元",text(R.id.textViewQishui));
        assertEquals("印花税:5.0元",text(R.id.textViewYinhuashui));
        assertEquals("登记费:50.0元",text(R.id.textViewDengjifei));
        assertEquals("营业税(5.5%):66000.0元",text(R.id.textViewYingyeshui));
        assertEquals("个人所得税(1.0%):12000.0元",text(R.id.textViewGerensuodeshui));
        assertEquals("共计:102455.0元 卖家:78000.0买家:24455.0",text(R.id.textViewTotal));
    }

    @Test
    public void deedTaxFollowsTheAreaBandsForAFirstPurchaseOnly() {
        LocalDate lastYear=LocalDate.now().minusYears(1);
        // Each row holds area, first flag (1 means true) and the expected deed-tax percent: 1% at
        // 89 on a first purchase, 2% from 90 through 140, 4% from 141, and 4% for a non-first
        // purchase at 89. At a price of 100万 the tax is rate×10000, so the rate followed by
        // "0000.0" gives for example 20000.0.
        int[][] areaFirstRate={{89,1,1},{90,1,2},{140,1,2},{141,1,4},{89,0,4}};
        for(int[] c:areaFirstRate)
        {
            calc(c[0],100,lastYear,c[1]==1);
            assertEquals("area "+c[0]+" first "+c[1],"契税("+c[2]+".0%):"+c[2]+"0000.0元",text(R.id.textViewQishui));
        }
    }

    @Test
    public void businessTaxIsZeroOnlyOverFiveYearsAndAtMost140() {
        LocalDate tenYearsAgo=LocalDate.now().minusYears(10);
        // A date ten years back with area 140 is the only case whose business tax is zero. Area
        // 141, or a date one year back, each bring back 5.5% of 1000000, which is 55000.
        calc(140,100,tenYearsAgo,false);
        assertEquals("营业税(0.0%):0.0元",text(R.id.textViewYingyeshui));
        calc(141,100,tenYearsAgo,false);
        assertEquals("营业税(5.5%):55000.0元",text(R.id.textViewYingyeshui));
        calc(140,100,LocalDate.now().minusYears(1),false);
        assertEquals("营业税(5.5%):55000.0元",text(R.id.textViewYingyeshui));
    }

    @Test
    public void fiveYearsCountOnlyFromTheMonthAfter() {
        // A date exactly five years back still counts as under five years, while one month earlier
        // counts as over.
        LocalDate fiveYearsAgo=LocalDate.now().minusYears(5);
        calc(100,100,fiveYearsAgo,false);
        assertEquals("房产证日期未满五年",text(R.id.textViewBuyDateOnRecord));
        calc(100,100,fiveYearsAgo.minusMonths(1),false);
        assertEquals("房产证日期已满五年",text(R.id.textViewBuyDateOnRecord));
    }

    @Test
    public void pickingADateShowsTheFiveYearLabel() {
        // The label changes on picking alone, without pressing calculate.
        pick(LocalDate.now().minusYears(10));
        assertEquals("房产证日期已满五年",text(R.id.textViewBuyDateOnRecord));
        pick(LocalDate.now().minusYears(1));
        assertEquals("房产证日期未满五年",text(R.id.textViewBuyDateOnRecord));
    }

    @Test
    public void pickingAgreesWithCalcAtTheMonthEdge() {
        // Both paths must give the same label at the exact five-year date, or the text would flip
        // when calculate is pressed.
        LocalDate fiveYearsAgo=LocalDate.now().minusYears(5);
        pick(fiveYearsAgo);
        assertEquals("房产证日期未满五年",text(R.id.textViewBuyDateOnRecord));
        calc(100,100,fiveYearsAgo,false);
        assertEquals("房产证日期未满五年",text(R.id.textViewBuyDateOnRecord));
    }

    @Test
    public void calcAsksForAreaThenPrice() {
        LocalDate lastYear=LocalDate.now().minusYears(1);
        // A zero area is reported before the price is checked. With the area set and the price
        // zero, the price prompt appears and the total label is still empty.
        calc(0,100,lastYear,false);
        assertEquals("请选择房屋建筑面积",ShadowToast.getTextOfLatestToast());
        calc(100,0,lastYear,false);
        assertEquals("请选择房屋总价",ShadowToast.getTextOfLatestToast());
        assertEquals("",text(R.id.textViewTotal));
    }
}
