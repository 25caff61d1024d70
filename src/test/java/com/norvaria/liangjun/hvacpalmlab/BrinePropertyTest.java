/*
 * Drives the brine property screen of MainActivity under Robolectric by picking a spinner
 * position, filling the temperature and volume-fraction fields, pressing Calculate and reading the
 * result ListView. Each helper idles the main looper afterwards, so the selection callbacks,
 * toasts and adapter changes posted there have run before anything is asserted. Expected values
 * are recomputed with BrineCalculationClass and formatted like the list formats them, so the tests
 * check wiring and formatting rather than fixed property numbers. Alert and toast texts are
 * compared to the exact strings the screen shows.
 */
package com.norvaria.liangjun.hvacpalmlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvaria.liangjun.hvacpalmlab.property.BrineCalculationClass;
import com.norvaria.liangjun.hvacpalmlab.property.BrineOutput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

@RunWith(RobolectricTestRunner.class)
public class BrinePropertyTest {
    private MainActivity activity;
    private Spinner spinner;
    private EditText temperature;
    private EditText volFrac;
    private ListView outputs;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the views exist and the spinner's initial
        // selection has already fired.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        spinner = activity.findViewById(R.id.spinner_BrineType);
        temperature = activity.findViewById(R.id.editText_Temperature);
        volFrac = activity.findViewById(R.id.editText_VolFraction);
        outputs = activity.findViewById(R.id.lv_BrineOutputs);
    }

    /**
     * The position's selection listener, which sets the concentration field and shows the toast,
     * only takes effect once the looper is idled.
     */
    private void choose(int type) {
        spinner.setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both texts go in exactly as given, so empty or non-numeric input reaches the screen's own
     * checks.
     */
    private void calculate(String t, String c) {
        temperature.setText(t);
        volFrac.setText(c);
        activity.findViewById(R.id.button_Calculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rounds the exact binary value of the double to six significant digits, half up, without
     * exponent for ordinary magnitudes; for example 4182.0123 gives "4182.01".
     */
    private static String rounded(double value) {
        return new BigDecimal(value, new MathContext(6, RoundingMode.HALF_UP)).toEngineeringString();
    }

    /**
     * Reads the standard message view of whichever dialog was shown last.
     */
    private String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void ethyleneGlycolListsSevenRoundedProperties() {
        choose(2);
        calculate("20", "30");
        // The list always holds seven property rows, whatever the type.
        assertEquals(7, outputs.getAdapter().getCount());
        BrineOutput enthalpy = (BrineOutput) outputs.getAdapter().getItem(0);
        assertEquals("焓", enthalpy.outputName);
        assertEquals("kJ/kg", enthalpy.outputUnit);
        TextView value = outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.tv_Value);
        // The row's displayed text must equal h() for the same position and inputs after six-digit
        // rounding.
        assertEquals(rounded(new BrineCalculationClass(2, 20, 30).h()), value.getText().toString());
    }

    @Test
    public void eachTypeSetsTheConcentrationFieldAndToastsItsSource() {
        // Fresh water, selected at start, calculates with the layout's disabled "0".
        assertFalse(volFrac.isEnabled());
        // Position 0 is selected at start, so the layout's "0" stays in the disabled field and is
        // used as is.
        assertEquals("0", volFrac.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("纯水(Fresh Water):\n原始数据来自于NIST"));
        temperature.setText("20");
        activity.findViewById(R.id.button_Calculate).performClick();
        // No idle is needed here: the adapter is already set when performClick returns.
        assertEquals(7, outputs.getAdapter().getCount());

        choose(1);
        // Position 1 forces "4" into the field and locks it.
        assertEquals("4", volFrac.getText().toString());
        assertFalse(volFrac.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("海水(Sea Water):\n"));
        choose(3);
        // Position 3 writes its default "25" and unlocks the field for editing.
        assertEquals("25", volFrac.getText().toString());
        assertTrue(volFrac.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("丙二醇(Propylene Glycol):\n"));
        volFrac.setText("7");
        // Returning to position 0 locks the field but leaves the typed "7" in place.
        choose(0);
        assertEquals("7", volFrac.getText().toString());
        assertFalse(volFrac.isEnabled());
    }

    @Test
    public void rejectedInputShowsItsAlertAndKeepsTheList() {
        choose(2);
        calculate("20", "30");
        // Keeps the adapter from a valid run so the rejected runs below can be checked against it.
        Object shown = outputs.getAdapter();

        // Each rejected input has its own alert: empty text, a temperature below this mixture's
        // freezing point, a concentration above 60, and text that is not a number.
        calculate("", "30");
        assertEquals("输入参数不能为空", alertMessage());
        calculate("-40", "30");
        assertEquals("别搞事情,温度低于冰点了.", alertMessage());
        calculate("20", "61");
        assertEquals("体积浓度最大60%.", alertMessage());
        calculate("-", "30");
        assertEquals("别搞事情,输入的不是数字.", alertMessage());
        // The same adapter instance means no rejected run replaced the list.
        assertEquals(shown, outputs.getAdapter());
    }

    @Test
    public void typeIdPicksItsModelAndFreezingPointIsInCelsius() {
        // With the same 20 and 30 inputs, every pair of type ids must give a different h(),
        // showing that each id selects its own model.
        double[] h = new double[4];
        for (int type = 0; type < 4; type++) {
            h[type] = new BrineCalculationClass(type, 20, 30).h();
            for (int other = 0; other < type; other++) assertNotEquals(h[other], h[type], 1e-6);
        }
        // For type 0 the freezing point is a Kelvin value minus 273.15, about 0.2222 here, so
        // TFrez() returns Celsius.
        assertEquals(273.372221 - 273.15, new BrineCalculationClass(0, 20, 0).TFrez(), 1e-9);
        // At 30 percent, position 2 freezes below -10 °C, which is why -40 is rejected above.
        assertTrue(new BrineCalculationClass(2, 20, 30).TFrez() < -10);
    }
}
