/*
 * Exercises the chiller capacity page, reached by selecting the second bottom-navigation item. A
 * radio button marks which of capacity, flow, EWT or LWT is the output; that field is disabled and
 * gets the selected background, and the calc button computes it from the other three. Choosing EWT
 * or LWT first opens a list dialog of heat exchangers that must be accepted with its positive
 * button. Tests compute a capacity, then feed it back while solving for each other variable and
 * expect the original inputs to return.
 */
package com.norvaria.liangjun.hvacpalmlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChillerCapacityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Switching the bottom bar moves the pager to the chiller page, whose views are then found
        // by id.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_page2);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Parses the shown text, so it throws if the field is empty or not a number.
     */
    private double value(int id) {
        return Double.parseDouble(((TextView) activity.findViewById(id)).getText().toString());
    }

    /**
     * The field chosen as output is still written; passing "" leaves it blank for the calculation.
     */
    private void enter(String capacity, String vDot, String ewt, String lwt) {
        field(R.id.editText_Capacity).setText(capacity);
        field(R.id.editText_VDot).setText(vDot);
        field(R.id.editText_EWT).setText(ewt);
        field(R.id.editText_LWT).setText(lwt);
    }

    /**
     * Idling lets any dialog or vibration triggered by the click take effect before the checks.
     */
    private void calculate() {
        activity.findViewById(R.id.button_calc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks EWT or LWT as output and accepts the dialog, after tapping the given item if any. */
    private void chooseHeatExchanger(int radioButton, int tappedItem) {
        activity.findViewById(radioButton).performClick();
        // The dialog is the one the radio button just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Passing -1 accepts the item that is preselected without tapping anything.
        if (tappedItem >= 0) shadowOf(dialog).clickOnItem(tappedItem);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void capacityFromFlowAndTemperatures() {
        EditText capacity = field(R.id.editText_Capacity);
        // Capacity is the default output: disabled and drawn with the selected background, while
        // inputs use the plain one.
        assertFalse(capacity.isEnabled());
        assertEquals(R.drawable.edit_view_shape_selected, shadowOf(capacity.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.edit_view_shape, shadowOf(field(R.id.editText_VDot).getBackground()).getCreatedFromResId());

        enter("", "0.01", "12", "7");
        calculate();
        // With flow 0.01 and water from 12 to 7, mass flow comes out near 10 and enthalpy
        // difference near 21, about 4.2 per degree over 5 degrees, so capacity is about 10 × 21,
        // close to 209.
        assertEquals(209, value(R.id.editText_Capacity), 2);
        assertEquals(10, value(R.id.textView_mDot), 0.05);
        assertEquals(21, value(R.id.textView_dh), 0.2);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A successful calculation vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        ((Spinner) activity.findViewById(R.id.spinner_ChillerCap_BrineType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 on this page's spinner also forces "4" and locks the concentration field.
        assertEquals("4", field(R.id.editText_ChillerCap_VolFrac).getText().toString());
        assertFalse(field(R.id.editText_ChillerCap_VolFrac).isEnabled());
    }

    private String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void eachOtherOutputSolvesBackTheInputs() {
        ((Spinner) activity.findViewById(R.id.spinner_ChillerCap_BrineType)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        enter("", "0.01", "12", "7");
        calculate();
        // The computed capacity text is reused below as an input for the reverse calculations.
        String capacity = field(R.id.editText_Capacity).getText().toString();

        activity.findViewById(R.id.radioButton_VDot).performClick();
        // Picking a new output clears that field and re-enables the previous output, here
        // capacity.
        assertEquals("", field(R.id.editText_VDot).getText().toString());
        assertTrue(field(R.id.editText_Capacity).isEnabled());
        calculate();
        // Solving for flow from the computed capacity recovers the original 0.01.
        assertEquals(0.01, value(R.id.editText_VDot), 1e-4);

        // The preselected evaporator, accepted as shown, is what the calculation uses.
        chooseHeatExchanger(R.id.radioButton_EWT, -1);
        // Accepting the dialog clears EWT, now the output.
        assertEquals("", field(R.id.editText_EWT).getText().toString());
        calculate();
        assertEquals(12, value(R.id.editText_EWT), 0.05);

        // Tapping item 1 picks the other heat exchanger; with water entering at 30, the leaving
        // temperature comes out above it.
        chooseHeatExchanger(R.id.radioButton_LWT, 1);
        enter(capacity, "0.01", "30", "");
        calculate();
        assertTrue(value(R.id.editText_LWT) > 30);

        // A later dialog shows the evaporator again, so the condenser choice must not stay.
        chooseHeatExchanger(R.id.radioButton_EWT, -1);
        enter(capacity, "0.01", "", "7");
        calculate();
        // Recovering 12 shows the evaporator was used again, not the earlier item 1.
        assertEquals(12, value(R.id.editText_EWT), 0.05);

        ((Spinner) activity.findViewById(R.id.spinner_ChillerCap_BrineType)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Switches the output back to capacity for a warming case with position 2, water rising
        // from 17 to 22.
        activity.findViewById(R.id.radioButton_Capacity).performClick();
        enter("", "0.001", "17", "22");
        calculate();
        capacity = field(R.id.editText_Capacity).getText().toString();
        // With item 1 and the same capacity and flow, solving for LWT gives back 22.
        chooseHeatExchanger(R.id.radioButton_LWT, 1);
        enter(capacity, "0.001", "17", "");
        calculate();
        assertEquals(22, value(R.id.editText_LWT), 0.05);
    }

    @Test
    public void unsolvableInputsShowTheirAlerts() {
        // A lone "." fails number parsing.
        enter("", "0.01", ".", "7");
        calculate();
        assertEquals("别搞事情,输入的不是数字", alertMessage());

        // Solving for flow with equal entering and leaving temperatures is rejected with its own
        // alert.
        activity.findViewById(R.id.radioButton_VDot).performClick();
        enter("200", "", "7", "7");
        calculate();
        assertEquals("别搞事情,进出水温度不能相同", alertMessage());

        chooseHeatExchanger(R.id.radioButton_EWT, -1);
        // A capacity of 100000 at flow 0.01 has no solution, and the EWT field is left empty.
        enter("100000", "0.01", "", "7");
        calculate();
        assertEquals("别搞事情,此工况下无解", alertMessage());
        assertEquals("", field(R.id.editText_EWT).getText().toString());

        chooseHeatExchanger(R.id.radioButton_LWT, -1);
        // The same oversized capacity also has no solution when solving for LWT.
        enter("100000", "0.01", "12", "");
        calculate();
        assertEquals("别搞事情,此工况下无解", alertMessage());
    }

    @Test
    public void emptyInputShowsAlertAndComputesNothing() {
        // An empty EWT input stops the calculation before capacity is written.
        enter("", "0.01", "", "7");
        calculate();
        assertEquals("", field(R.id.editText_Capacity).getText().toString());
        assertEquals("别搞事情,输入不能为空", alertMessage());

        // Clears recorded dialogs, so the dialog checked below can only come from the next
        // calculation.
        ShadowDialog.reset();
        enter("", "0.01", "12", "7");
        // An empty concentration field also blocks the calculation, even though position 0 keeps
        // that field disabled.
        field(R.id.editText_ChillerCap_VolFrac).setText("");
        calculate();
        assertEquals("", field(R.id.editText_Capacity).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
