/*
 * Turns a price and a floor area, entered digit by digit on eight spinners, into a set of fee and
 * tax amounts shown in text views. Each spinner listener stores its digit in a field and rebuilds
 * totalPrice or totalArea, and refreshes the matching label. The date picker listener updates
 * over5years and its label as the date changes. The calculate button checks the two totals, works
 * out the age flag again from the picker, picks rates from area, first-buy checkbox and age, and
 * writes each amount plus buyer, seller and combined totals. All state lives in the activity's
 * fields and is shared by these listeners.
 */
package cn.minolio.Fat4House;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class Fat4HouseActivity extends Activity {
    /**
     * Reused to look up all eight spinners in turn in onCreate, so afterwards it only refers to
     * the last one wired up.
     */
    private Spinner mySpinner;
    /**
     * One adapter instance backs all eight spinners; they share the same ten-entry list.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Each entry's position equals its digit value, which lets the listeners store position
     * directly as the digit.
     */
    private static final String[] listNumbers={"0","1","2","3","4","5","6","7","8","9"};
    private Button buttonCalc;
    private TextView textviewTotalPrice,textviewArea;
    private TextView textviewBuyDateOnRecord;
    private DatePicker myDatePicker;
    /**
     * Written by both the date listener and the click handler; the click handler recomputes it
     * from the picker before using it.
     */
    private boolean over5years=false;
    /**
     * True when the area is above 140, which keeps the higher yingyeshuilv even after five years.
     */
    private boolean notnormalhouse=false;
    /**
     * totalPrice is always rebuilt as 1000*totalPrice1000 + 100*totalPrice100 + 10*totalPrice10 +
     * totalPrice1, so it ranges 0 to 9999; digits 0,1,5,0 give 150.
     */
    private int totalPrice=0,totalPrice1000=0,totalPrice100=0,totalPrice10=0,totalPrice1=0;
    /**
     * Same digit scheme as the price: digits 0,1,2,0 give an area of 120.
     */
    private int totalArea=0,totalArea1000=0,totalArea100=0,totalArea10=0,totalArea1=0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        textviewTotalPrice=(TextView) findViewById(R.id.textViewTotalPrice);
        textviewArea=(TextView) findViewById(R.id.textViewArea);
        textviewBuyDateOnRecord=(TextView) findViewById(R.id.textViewBuyDateOnRecord);
        myDatePicker=(DatePicker) findViewById(R.id.datePickerBuyDateOnRecord);
        // Re-initialises the picker to the date it already shows, only so the change listener can
        // be attached.
        myDatePicker.init(myDatePicker.getYear(),myDatePicker.getMonth(),myDatePicker.getDayOfMonth(),new DatePickerChangedListener());
        adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listNumbers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each spinner gets its own listener class so each writes a different digit field; a first
        // selection of position 0 matches the field's default of 0 and changes nothing.
        mySpinner=(Spinner)findViewById(R.id.spinnerPrice1000);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerPrice1000SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerPrice100);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerPrice100SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerPrice10);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerPrice10SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerPrice1);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerPrice1SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerArea1000);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerArea1000SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerArea100);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerArea100SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerArea10);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerArea10SelectedListener());
        mySpinner=(Spinner)findViewById(R.id.spinnerArea1);
        mySpinner.setAdapter(adapter);
        mySpinner.setOnItemSelectedListener(new SpinnerArea1SelectedListener());

        buttonCalc=(Button) findViewById(R.id.buttonCalc);
        buttonCalc.setOnClickListener(new View.OnClickListener() {	
            @Override
            public void onClick(View v) {
                // Both zero checks run before any maths; a zero area would otherwise divide by
                // zero when the average price is computed below.
                if(totalArea==0)
                {
                    Toast.makeText(Fat4HouseActivity.this, "请选择房屋建筑面积", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(totalPrice==0)
                {
                    Toast.makeText(Fat4HouseActivity.this, "请选择房屋总价", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An area of exactly 140 still counts as normal; only 141 and up sets the flag.
                if(totalArea>140)
                    notnormalhouse=true;
                else
                    notnormalhouse=false;
                // DatePicker months and Date.getMonth() are both zero-based, and getYear() is
                // offset by 1900, so after the +1900 both sides compare on the same scale.
                int recordYear=myDatePicker.getYear();
                int recordMonth=myDatePicker.getMonth();
                Date myDate=new Date();
                int thisYear=myDate.getYear()+1900,thisMonth=myDate.getMonth();
                // Only year and month are compared, never the day: a record exactly five years
                // back in the current month gives a month difference of 0 and counts as not over,
                // one month further back counts as over.
                if(thisYear-recordYear>5 || (thisYear-recordYear==5 && thisMonth-recordMonth>0))
                {
                    over5years=true;
                    textviewBuyDateOnRecord.setText("房产证日期已满五年");
                }
                else
                {
                    over5years=false;
                    textviewBuyDateOnRecord.setText("房产证日期未满五年");
                }
                TextView textviewAveragePrice;
                textviewAveragePrice=(TextView) findViewById(R.id.textViewAveragePrice);
                // Integer division on the price scaled by 10000: price 150 and area 100 give
                // 1500000/100 = 15000. The largest product, 9999*10000, still fits in an int.
                textviewAveragePrice.setText(String.valueOf(totalPrice*10000/totalArea)+"元/平方");
                CheckBox checkBoxIsFirstBuy=(CheckBox) findViewById(R.id.checkBox1);
                boolean isFirstBuy;
                if(checkBoxIsFirstBuy.isChecked())
                    isFirstBuy=true;
                else
                    isFirstBuy=false;
                // The rate depends on the area only for a first buy: under 90 gives 0.01, 90 to
                // 140 inclusive gives 0.02, above 140 gives 0.04; any other buyer gets 0.04.
                double qishuilv=0.0;
                if(isFirstBuy)
                {
                    if(totalArea<90)
                        qishuilv=0.01;
                    else if(totalArea>=90 && totalArea<=140)
                        qishuilv=0.02;
                    else if(totalArea>140)
                        qishuilv=0.04;
                }
                else
                    qishuilv=0.04;
                double qishui;
                // Scaled by 10000 like the average price: price 150 at rate 0.02 gives 30000.0.
                qishui=totalPrice*10000*qishuilv;
                TextView textviewQishui;
                textviewQishui=(TextView) findViewById(R.id.textViewQishui);
                // The rate is shown as a percentage by multiplying by 100.0, so 0.02 is printed as
                // 2.0 via double formatting.
                textviewQishui.setText("契税("+100.0*qishuilv+"%):"+qishui+"元");
                double shouxufeilv=4.0;
                double shouxufei;
                // A flat 4.0 per unit of area: an area of 100 gives 400.0.
                shouxufei=shouxufeilv*totalArea;
                TextView textviewShouxufei;
                textviewShouxufei=(TextView) findViewById(R.id.textViewShouxufei);
                textviewShouxufei.setText("手续费("+shouxufeilv+"元/平):"+shouxufei+"元");
                // Fixed amount, independent of price and area.
                double yinhuashui=5.0;
                TextView textviewYinhuashui;
                textviewYinhuashui=(TextView) findViewById(R.id.textViewYinhuashui);
                textviewYinhuashui.setText("印花税:"+yinhuashui+"元");
                // Fixed amount, independent of price and area.
                double dengjifei=50.0;
                TextView textviewDengjifei;
                textviewDengjifei=(TextView) findViewById(R.id.textViewDengjifei);
                textviewDengjifei.setText("登记费:"+dengjifei+"元");
                // Starts at 0.055 and drops to 0.0 only when over five years and the area is 140
                // or less; the else pairs with the inner if, so a property under five years keeps
                // 0.055.
                double yingyeshuilv=0.055;
                if(over5years)
                    if(notnormalhouse)
                        yingyeshuilv=0.055;
                    else
                        yingyeshuilv=0.0;
                double yingyeshui;
                // Price 150 at 0.055 gives 82500.0; with the zero rate it gives 0.0.
                yingyeshui=totalPrice*10000*yingyeshuilv;
                TextView textviewYingyeshui;
                textviewYingyeshui=(TextView) findViewById(R.id.textViewYingyeshui);
                textviewYingyeshui.setText("营业税("+100.0*yingyeshuilv+"%):"+yingyeshui+"元");
                // Always 1% of the scaled price, whatever the area, age or first-buy state.
                double gerensuodeshuilv=0.01;
                double gerensuodeshui;
                gerensuodeshui=totalPrice*10000*gerensuodeshuilv;
                TextView textviewGerensuodeshui;
                textviewGerensuodeshui=(TextView) findViewById(R.id.textViewGerensuodeshui);
                textviewGerensuodeshui.setText("个人所得税("+100.0*gerensuodeshuilv+"%):"+gerensuodeshui+"元");
                double buyertotal,sellertotal,bothtotal;
                // The buyer side sums four amounts and the seller side two: with price 150, area
                // 100, first buy and under five years, buyer is 400+30000+5+50 = 30455.0, seller
                // is 82500+15000 = 97500.0, combined 127955.0.
                buyertotal=shouxufei+qishui+yinhuashui+dengjifei;
                sellertotal=yingyeshui+gerensuodeshui;
                bothtotal=buyertotal+sellertotal;
                TextView textviewTotal;
                textviewTotal=(TextView) findViewById(R.id.textViewTotal);
                textviewTotal.setText("共计:"+bothtotal+"元"+" 卖家:"+sellertotal+"买家:"+buyertotal);
            }
        });
    }

    /**
     * Applies the same year-and-month rule as the click handler so the label updates as soon as
     * the date changes, before any calculation.
     */
    class DatePickerChangedListener implements DatePicker.OnDateChangedListener
    {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
            Date myDate=new Date();
            int thisYear=myDate.getYear()+1900,thisMonth=myDate.getMonth();
            // Uses the callback's year and month directly, which are zero-based months like
            // Date.getMonth().
            if(thisYear-year>5 || (thisYear-year==5 && thisMonth-monthOfYear>0))
            {
                over5years=true;
                textviewBuyDateOnRecord.setText("房产证日期已满五年");
            }
            else
            {
                over5years=false;
                textviewBuyDateOnRecord.setText("房产证日期未满五年");
            }
        }

    }

    /**
     * Holds the thousands digit of the price; the guard skips work when the same digit is chosen
     * again.
     */
    class SpinnerPrice1000SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalPrice1000!=position)
            {
                totalPrice1000=position;
                // Rebuilds the whole total from all four stored digits rather than adjusting the
                // old total.
                totalPrice=totalPrice1000*1000+totalPrice100*100+totalPrice10*10+totalPrice1;
                textviewTotalPrice.setText("房屋总价: "+ totalPrice+"万元");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the hundreds digit of the price, with the same guard and rebuild as the thousands
     * listener.
     */
    class SpinnerPrice100SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalPrice100!=position)
            {
                totalPrice100=position;
                totalPrice=totalPrice1000*1000+totalPrice100*100+totalPrice10*10+totalPrice1;
                textviewTotalPrice.setText("房屋总价: "+ totalPrice+"万元");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the tens digit of the price.
     */
    class SpinnerPrice10SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalPrice10!=position)
            {
                totalPrice10=position;
                totalPrice=totalPrice1000*1000+totalPrice100*100+totalPrice10*10+totalPrice1;
                textviewTotalPrice.setText("房屋总价: "+ totalPrice+"万元");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the units digit of the price.
     */
    class SpinnerPrice1SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalPrice1!=position)
            {
                totalPrice1=position;
                totalPrice=totalPrice1000*1000+totalPrice100*100+totalPrice10*10+totalPrice1;
                textviewTotalPrice.setText("房屋总价: "+ totalPrice+"万元");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the thousands digit of the area; area totals go up to 9999.
     */
    class SpinnerArea1000SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalArea1000!=position)
            {
                totalArea1000=position;
                // Rebuilt from all four area digits, so the zero check and the 90 and 140
                // thresholds always see the current combined value.
                totalArea=totalArea1000*1000+totalArea100*100+totalArea10*10+totalArea1;
                textviewArea.setText("建筑面积: "+ totalArea+"平方");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the hundreds digit of the area.
     */
    class SpinnerArea100SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalArea100!=position)
            {
                totalArea100=position;
                totalArea=totalArea1000*1000+totalArea100*100+totalArea10*10+totalArea1;
                textviewArea.setText("建筑面积: "+ totalArea+"平方");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the tens digit of the area.
     */
    class SpinnerArea10SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalArea10!=position)
            {
                totalArea10=position;
                totalArea=totalArea1000*1000+totalArea100*100+totalArea10*10+totalArea1;
                textviewArea.setText("建筑面积: "+ totalArea+"平方");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holds the units digit of the area.
     */
    class SpinnerArea1SelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if(totalArea1!=position)
            {
                totalArea1=position;
                totalArea=totalArea1000*1000+totalArea100*100+totalArea10*10+totalArea1;
                textviewArea.setText("建筑面积: "+ totalArea+"平方");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

}
