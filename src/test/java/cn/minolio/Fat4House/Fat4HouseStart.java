/*
 * Runs Fat4HouseActivity once from system properties, taking the user's part. It fills the area
 * and price spinners from four-digit strings and sets the record date and the first-purchase box.
 * It then prints every text on screen, presses calculate, and prints the screen again along with
 * any toast. Properties that are absent fall back to 0000, today and false.
 */
package cn.minolio.Fat4House;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the device and this class the user. It is not a test (mvn test
 * leaves it out); run it as
 * mvn -q test -Dtest=Fat4HouseStart -Darea=0100 -Dprice=0120 -Ddate=2008-03-01 -Dfirst=true
 */
@RunWith(RobolectricTestRunner.class)
public class Fat4HouseStart {
    private static final int[] areaSpinners={R.id.spinnerArea1000,R.id.spinnerArea100,R.id.spinnerArea10,R.id.spinnerArea1};
    private static final int[] priceSpinners={R.id.spinnerPrice1000,R.id.spinnerPrice100,R.id.spinnerPrice10,R.id.spinnerPrice1};

    @Test
    public void start() {
        Activity activity=Robolectric.buildActivity(Fat4HouseActivity.class).setup().get();
        // Each string must have four digits, and charAt(i)-'0' turns each digit into a spinner
        // position, so "0100" selects 0,1,0,0 for area 100. A shorter string throws
        // StringIndexOutOfBoundsException.
        String area=System.getProperty("area","0000"),price=System.getProperty("price","0000");
        for(int i=0;i<4;i++)
        {
            ((Spinner) activity.findViewById(areaSpinners[i])).setSelection(area.charAt(i)-'0');
            ((Spinner) activity.findViewById(priceSpinners[i])).setSelection(price.charAt(i)-'0');
        }
        // A device's picker starts at today's date; Robolectric's clock would start it in 1970.
        String[] date=System.getProperty("date",LocalDate.now().toString()).split("-");
        ((DatePicker) activity.findViewById(R.id.datePickerBuyDateOnRecord)).updateDate(
                Integer.parseInt(date[0]),Integer.parseInt(date[1])-1,Integer.parseInt(date[2]));
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(Boolean.parseBoolean(System.getProperty("first","false")));
        // Delivers the queued selection callbacks so the first print already shows the chosen area
        // and price.
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view is the root of the window, so printing from it covers every view, not
        // just the content layout.
        View window=activity.getWindow().getDecorView();
        print(window);
        System.out.println("--- 计算");
        activity.findViewById(R.id.buttonCalc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        print(window);
        // Prints only when a toast was shown, such as the prompt for a missing area or price.
        if(ShadowToast.getLatestToast()!=null)
            System.out.println("toast: "+ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first and prints each TextView's text in child order. Buttons and
     * check boxes are TextView subclasses, so their labels print too.
     */
    private static void print(View view) {
        if(view instanceof TextView)
            System.out.println(((TextView) view).getText());
        else if(view instanceof ViewGroup)
            for(int i=0;i<((ViewGroup) view).getChildCount();i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
