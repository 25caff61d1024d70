/*
 * Runs a calculator page for a water or brine loop that links capacity, volumetric flow, entering
 * temperature (EWT) and leaving temperature (LWT). The checked radio button marks one of the four
 * as the output, and the other three, plus the fluid type and volume fraction, are the inputs.
 * Selecting an output field disables and clears it. Choosing EWT or LWT as the output also asks
 * for the exchanger type, which is kept in mIsCond. A button tap vibrates, checks that the needed
 * fields are filled, and then computes the output through BrineCalculationClass objects built at
 * each temperature; it writes the result and shows the mass flow and enthalpy difference, and any
 * parse or non-finite result ends in an alert dialog.
 */
package com.norvaria.liangjun.hvacpalmlab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaria.liangjun.hvacpalmlab.property.BrineCalculationClass;
import com.norvaria.liangjun.hvacpalmlab.property.BrineTypeAdaper;
import com.norvaria.liangjun.hvacpalmlab.property.BrineTypeClass;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Implements the click and radio-group listeners itself, so the constructor can register this for
 * both.
 */
public class ChillerCapacityClass implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    /**
     * Root view, inflated with no parent; it is public so the caller can place it in a container.
     */
    public View viewPage_ChillerCapacity;

    public Spinner mSp_ChillerCap_brineType;

    private EditText mET_Capacity;
    private EditText mET_VDot;
    private EditText mET_EWT;
    private EditText mET_LWT;
    private EditText mET_VolFrac;
    private TextView mTV_mDot;
    private TextView mTV_dh;
    private Button mButton_Calc;
    private RadioGroup mRadioGroup;

    /**
     * Exchanger choice read by the EWT and LWT solvers; false means evaporator and true means
     * condenser. It is null until selectHXType first runs, but the EWT and LWT branches can only
     * be reached after that dialog has opened.
     */
    private Boolean mIsCond;

    /**
     * Everything is inflated from one layout and wired here. Checking the capacity button last
     * gives the page its initial output-field styling.
     */
    public ChillerCapacityClass(LayoutInflater inflater, Context context){
        this.mContext = context;

        //set the page
        viewPage_ChillerCapacity = inflater.inflate(R.layout.chiller_capacity, null);

        //spinner of brine type
        initBrineTypeSpinner_ChillerCap();

        //set the button
        mButton_Calc = viewPage_ChillerCapacity.findViewById(R.id.button_calc);
        mButton_Calc.setOnClickListener(this);

        //set the editText
        mET_Capacity = viewPage_ChillerCapacity.findViewById(R.id.editText_Capacity);
        mET_VDot = viewPage_ChillerCapacity.findViewById(R.id.editText_VDot);
        mET_EWT = viewPage_ChillerCapacity.findViewById(R.id.editText_EWT);
        mET_LWT = viewPage_ChillerCapacity.findViewById(R.id.editText_LWT);
        mET_VolFrac = viewPage_ChillerCapacity.findViewById(R.id.editText_ChillerCap_VolFrac);
        // Only the volume-fraction field gets its background here; the other four are styled by
        // setSelectedEditText when the radio check below fires.
        mET_VolFrac.setBackground(mContext.getResources().getDrawable(R.drawable.edit_view_shape));
        mTV_mDot = viewPage_ChillerCapacity.findViewById(R.id.textView_mDot);
        mTV_dh = viewPage_ChillerCapacity.findViewById(R.id.textView_dh);

        //radio button as single choice
        mRadioGroup = viewPage_ChillerCapacity.findViewById(R.id.ratioGroup_output);
        // The listener must be registered before check(), otherwise the initial check would not
        // run onCheckedChanged, and the capacity field would stay enabled and unstyled.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup.check(R.id.radioButton_Capacity);
    }

    private void initBrineTypeSpinner_ChillerCap() {
        mSp_ChillerCap_brineType = viewPage_ChillerCapacity.findViewById(R.id.spinner_ChillerCap_BrineType);
        mSp_ChillerCap_brineType.setPrompt("请选择类型");
        // Spinner positions match the indices of BrineTypeClass.getDefaultList(); the listener
        // uses the same index for its toast, and calculateChillerCap passes it as the fluid index
        // to BrineCalculationClass.
        mSp_ChillerCap_brineType.setAdapter(new BrineTypeAdaper(mContext, R.layout.brine_type_adapter, BrineTypeClass.getDefaultList(),-1));
        mSp_ChillerCap_brineType.setOnItemSelectedListener(new SpinnerSelectedLisener_ChillerCap());
    }

    /**
     * Adjusts the volume-fraction field to the chosen fluid and shows that fluid's description.
     */
    private class SpinnerSelectedLisener_ChillerCap implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
            // Position 0 only locks the field and keeps its text, position 1 forces "4" and locks
            // it, and any later position resets it to "25" and unlocks it. A user's edit is
            // therefore lost each time one of those fluids is selected again.
            if(mSp_ChillerCap_brineType.getSelectedItemPosition() == 0){
                mET_VolFrac.setEnabled(false);
            }else if(mSp_ChillerCap_brineType.getSelectedItemPosition() == 1){
                mET_VolFrac.setText("4");
                mET_VolFrac.setEnabled(false);
            }
            else{
                mET_VolFrac.setText("25");
                mET_VolFrac.setEnabled(true);
            }
            // The message is the list entry's name, a line break, and its description.
            Toast.makeText(mContext, BrineTypeClass.getDefaultList().get(i).name + ":\n"
                    + BrineTypeClass.getDefaultList().get(i).desc, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_calc:
                //震动反应
                Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);

                //是否进行计算
                if (!errorInput(mRadioGroup.getCheckedRadioButtonId())){
                    try {
                        calculateChillerCap();
                    } catch (NumberFormatException e) {
                        showErrorAlertDialog("别搞事情,输入的不是数字");
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current id rather than checkedId; both name the newly checked button.
        switch (group.getCheckedRadioButtonId()){
            case R.id.radioButton_Capacity:
                setSelectedEditText(mET_Capacity);
                break;
            case R.id.radioButton_VDot:
                setSelectedEditText(mET_VDot);
                break;
            case R.id.radioButton_EWT:
                setSelectedEditText(mET_EWT);
                // Only the temperature outputs need the exchanger type, because only their
                // iterative solvers take mIsCond.
                selectHXType();
                break;
            case R.id.radioButton_LWT:
                setSelectedEditText(mET_LWT);
                selectHXType();
                break;
            // Reached only for an id with no output field; the capacity field is re-enabled
            // without changing any styling.
            default:
                mET_Capacity.setEnabled(true);
                break;
        }
    }

    /**
     * Keeps exactly one of the four fields as the output: all four are re-enabled and reset to the
     * normal shape, then the chosen one is locked and highlighted.
     */
    private void setSelectedEditText(EditText editText){
        //recover others
        mET_Capacity.setEnabled(true);
        mET_VDot.setEnabled(true);
        mET_EWT.setEnabled(true);
        mET_LWT.setEnabled(true);
        mET_Capacity.setBackground(mContext.getResources().getDrawable(R.drawable.edit_view_shape));
        mET_VDot.setBackground(mContext.getResources().getDrawable(R.drawable.edit_view_shape));
        mET_EWT.setBackground(mContext.getResources().getDrawable(R.drawable.edit_view_shape));
        mET_LWT.setBackground(mContext.getResources().getDrawable(R.drawable.edit_view_shape));
        //disable the current editText
        editText.setEnabled(false);
        editText.setBackground(mContext.getResources().getDrawable(R.drawable.edit_view_shape_selected));
        // Clearing removes the old value, so the field shows only what the next calculation
        // writes; errorInput never checks the output field.
        editText.setText("");
    }

    //选择蒸发器或冷凝器
    private void selectHXType(){
        // Index 0 is the evaporator and index 1 is the condenser, matching the mIsCond test below.
        String[] single_choice_items = {"蒸发器", "冷凝器"};
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(mContext);
        alert_builder.setTitle("选择换热器类型");
        alert_builder.setIcon(R.drawable.chillericon);
        mIsCond = false;
        alert_builder.setSingleChoiceItems(single_choice_items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Runs on every tap, so the last item tapped before the dialog closes decides the
               // value.
               mIsCond = which != 0;
            }
        });
        // The OK button only dismisses the dialog; the choice has already been stored by the item
        // listener.
        alert_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // show() returns at once, so mIsCond can still change after this method ends, but always
        // before the next calculation can be tapped.
        alert_builder.create().show();
    }

    //开始干活
    private void calculateChillerCap(){
        // These stay 0.0 for the default branch and show as "0". Early returns skip the labels at
        // the end, so the previous values remain visible.
        double m_Dot = 0.0;
        double dh = 0.0;
        //对于选择的输出内容，进行计算
        switch (mRadioGroup.getCheckedRadioButtonId()){
            case R.id.radioButton_Capacity:
                double EWT = Double.parseDouble(mET_EWT.getText().toString());
                double LWT = Double.parseDouble(mET_LWT.getText().toString());
                double VDot = Double.parseDouble(mET_VDot.getText().toString());
                double VolFrac = Double.parseDouble(mET_VolFrac.getText().toString());
                BrineCalculationClass bc_EWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), EWT, VolFrac);
                BrineCalculationClass bc_LWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), LWT, VolFrac);
                // Mass flow is the volumetric flow divided by v() at EWT: VDot 0.5 with v 0.001
                // gives m_Dot 500.
                m_Dot = VDot / bc_EWT.v();
                // The enthalpy at the higher temperature always comes first, so swapping EWT and
                // LWT gives the same dh. Equal temperatures give 0.
                dh = (EWT > LWT) ? bc_EWT.h() - bc_LWT.h() : bc_LWT.h() - bc_EWT.h();
                // The capacity is m_Dot × dh; with m_Dot 500 and dh 20 it is 10000.
                mET_Capacity.setText(doubleToString(m_Dot * dh, 6));
                break;
            case R.id.radioButton_VDot:
                EWT = Double.parseDouble(mET_EWT.getText().toString());
                LWT = Double.parseDouble(mET_LWT.getText().toString());
                VolFrac = Double.parseDouble(mET_VolFrac.getText().toString());
                bc_EWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), EWT, VolFrac);
                bc_LWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), LWT, VolFrac);
                dh = (EWT > LWT) ? bc_EWT.h() - bc_LWT.h() : bc_LWT.h() - bc_EWT.h();
                // A zero dh would make the division below infinite; this triggers for equal
                // temperatures or equal enthalpies.
                if (dh == 0) {
                    showErrorAlertDialog("别搞事情,进出水温度不能相同");
                    return;
                }
                // The capacity is inverted through the same relation: capacity 40 with dh 20 gives
                // m_Dot 2, and v 0.001 at EWT then gives VDot 0.002.
                m_Dot = Double.parseDouble(mET_Capacity.getText().toString()) / dh;
                VDot = bc_EWT.v() * m_Dot;
                mET_VDot.setText(doubleToString(VDot, 6));
                break;
            case R.id.radioButton_EWT:
                LWT = Double.parseDouble(mET_LWT.getText().toString());
                VolFrac = Double.parseDouble(mET_VolFrac.getText().toString());
                double Cap = Double.parseDouble(mET_Capacity.getText().toString());
                VDot = Double.parseDouble(mET_VDot.getText().toString());
                // EWT is still unknown, so both objects are built at LWT; bc_EWT here serves only
                // to run the iterative solver.
                bc_EWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), LWT, VolFrac);
                bc_LWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), LWT, VolFrac);
                // mIsCond matches the dialog: it is reset to the preselected evaporator when the
                // dialog opens and changed when an item is tapped.
                EWT = bc_EWT.getT_inPerIteration(Cap, LWT, VDot, mIsCond);
                // The solver signals that no entering temperature fits these inputs by returning
                // NaN.
                if (Double.isNaN(EWT)) {
                    showErrorAlertDialog("别搞事情,此工况下无解");
                    return;
                }
                // Rebuilt at the solved EWT so that v() and h() below use the right temperature;
                // bc_LWT was already built at LWT.
                bc_EWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), EWT, VolFrac);
                m_Dot = VDot / bc_EWT.v();
                dh = (EWT > LWT) ? bc_EWT.h() - bc_LWT.h() : bc_LWT.h() - bc_EWT.h();
                mET_EWT.setText(doubleToString(EWT, 6));
                break;
            case R.id.radioButton_LWT:
                EWT = Double.parseDouble(mET_EWT.getText().toString());
                VolFrac = Double.parseDouble(mET_VolFrac.getText().toString());
                Cap = Double.parseDouble(mET_Capacity.getText().toString());
                VDot = Double.parseDouble(mET_VDot.getText().toString());
                bc_EWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), EWT, VolFrac);
                // LWT is the unknown, so both objects start at EWT; bc_EWT is already correct, and
                // bc_LWT is rebuilt once the solver returns.
                bc_LWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), EWT, VolFrac);
                LWT = bc_LWT.getT_outPerIteration(Cap, EWT, VDot, mIsCond);
                if (Double.isNaN(LWT)) {
                    showErrorAlertDialog("别搞事情,此工况下无解");
                    return;
                }
                // Only bc_LWT changes here; the mass flow still uses v() at EWT, as in the other
                // branches.
                bc_LWT = new BrineCalculationClass(mSp_ChillerCap_brineType.getSelectedItemPosition(), LWT, VolFrac);
                m_Dot = VDot / bc_EWT.v();
                dh = (EWT > LWT) ? bc_EWT.h() - bc_LWT.h() : bc_LWT.h() - bc_EWT.h();
                mET_LWT.setText(doubleToString(LWT, 6));
                break;
            default:
                break;
        }
        // Both labels use the same 6-significant-digit engineering format as the output field.
        mTV_mDot.setText(doubleToString(m_Dot, 6));
        mTV_dh.setText(doubleToString(dh, 6));
    }


    /**
     * The value must be finite, because BigDecimal rejects NaN and infinity with
     * NumberFormatException. The exact binary value is rounded to that many significant digits,
     * then printed with an exponent that is a multiple of three. For example, 1234567.0 with 6
     * digits becomes "1.23457E+6", and 12.3456789 becomes "12.3457".
     */
    private String doubleToString(double value, int digits){
        return new BigDecimal(value, new MathContext(digits, RoundingMode.HALF_UP)).toEngineeringString();
    }

    /**
     * Returns true after showing a dialog when a required field is empty. The volume fraction is
     * always required, plus the three fields that are not the current output.
     */
    private Boolean errorInput(int checkID){
        if (TextUtils.isEmpty(mET_VolFrac.getText())){
            showErrorAlertDialog();
            return true;
        }
        switch (checkID){
            case R.id.radioButton_Capacity:
                if(TextUtils.isEmpty(mET_VDot.getText())
                        || TextUtils.isEmpty(mET_EWT.getText())
                        || TextUtils.isEmpty(mET_LWT.getText())){
                    showErrorAlertDialog();
                    return true;
                }else{
                    return false;
                }
            case R.id.radioButton_VDot:
                if(TextUtils.isEmpty(mET_Capacity.getText())
                        || TextUtils.isEmpty(mET_EWT.getText())
                        || TextUtils.isEmpty(mET_LWT.getText())){
                    showErrorAlertDialog();
                    return true;
                }else{
                    return false;
                }
            case R.id.radioButton_EWT:
                if(TextUtils.isEmpty(mET_VDot.getText())
                        || TextUtils.isEmpty(mET_Capacity.getText())
                        || TextUtils.isEmpty(mET_LWT.getText())){
                    showErrorAlertDialog();
                    return true;
                }else{
                    return false;
                }
            case R.id.radioButton_LWT:
                if(TextUtils.isEmpty(mET_VDot.getText())
                        || TextUtils.isEmpty(mET_EWT.getText())
                        || TextUtils.isEmpty(mET_Capacity.getText())){
                    showErrorAlertDialog();
                    return true;
                }else{
                    return false;
                }
            // An unknown mode counts as valid; calculateChillerCap then computes nothing and shows
            // zeros.
            default:
                return false;
        }

    }

    /**
     * Shorthand for the "input cannot be empty" message used by every errorInput failure.
     */
    private void showErrorAlertDialog(){
        showErrorAlertDialog("别搞事情,输入不能为空");
    }

    /**
     * Shared by every error path; the dialog only carries the message and a dismiss button.
     */
    private void showErrorAlertDialog(String message){
        android.support.v7.app.AlertDialog.Builder alert_builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        alert_builder.setTitle("兄弟");
        alert_builder.setMessage(message);
        // A null listener still closes the dialog when the button is tapped.
        alert_builder.setPositiveButton("确定", null);
        alert_builder.show();
    }

}
