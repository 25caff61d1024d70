/*
 * Wraps one brine property model picked by a numeric id and reports its properties in the units
 * the display shows. Temperature comes in as °C and concentration as percent. The constructor
 * converts both, picks the model and keeps it, and each property getter then asks that model and
 * rescales some results. The two iteration methods use the model's temperature-dependent enthalpy
 * and specific volume to bisect for an unknown inlet or outlet temperature that meets a given
 * duty. getOutputs packs the fixed-state properties as indexed BrineOutput rows.
 */
package com.norvaria.liangjun.hvacpalmlab.property;

import com.norvaria.liangjun.hvacpalmlab.property.core.BrinePropertyInterface;
import com.norvaria.liangjun.hvacpalmlab.property.core.EthyleneGlycol;
import com.norvaria.liangjun.hvacpalmlab.property.core.FreshWater;
import com.norvaria.liangjun.hvacpalmlab.property.core.PropyleneGlycol;
import com.norvaria.liangjun.hvacpalmlab.property.core.SeaWater;

import java.util.ArrayList;

public class BrineCalculationClass {
    /**
     * Model built once in the constructor. It stays null when the id is outside 0–3, so every
     * later property call then throws NullPointerException.
     */
    private BrinePropertyInterface brinePropertyInterface;

    private int mBrineTypeId;
    /**
     * Two-letter code, set together with the model for ids 0–3.
     */
    private String mBrineType;
    /**
     * State temperature in kelvin and concentration as a fraction, both fixed at construction.
     */
    private double mT_K;
    private double mVolFrac;


    public BrineCalculationClass(int brinetypeid, double T, double VolFrac){
        mBrineTypeId = brinetypeid;
        // Converts the input from °C to kelvin: 25 gives 298.15. The next line turns percent into
        // a fraction: 30 gives 0.3.
        mT_K = T + 273.15;
        mVolFrac = VolFrac * 0.01;

        // Ids 0–3 select fresh water, sea water, ethylene glycol and propylene glycol. There is no
        // default branch.
        switch (mBrineTypeId){
            case 0: brinePropertyInterface = new FreshWater(mT_K, mVolFrac);
                    mBrineType = "FW";
                    break;
            case 1: brinePropertyInterface = new SeaWater(mT_K, mVolFrac);
                    mBrineType = "SW";
                    break;
            case 2: brinePropertyInterface = new EthyleneGlycol(mT_K, mVolFrac);
                    mBrineType = "EG";
                    break;
            case 3: brinePropertyInterface = new PropyleneGlycol(mT_K, mVolFrac);
                    mBrineType = "PG";
                    break;
        }
    }

    /**
     * Scaled by 0.001 to match the kJ/kg label in BrineOutput. s and cp are scaled the same way,
     * while v, mu and lambda pass through unchanged.
     */
    public double h (){
        return brinePropertyInterface.h()*0.001;
    }

    public double v () {return brinePropertyInterface.v();}

    public double s () {
        return brinePropertyInterface.s()*0.001;
    }

    public double cp () {
        return brinePropertyInterface.cp()*0.001;
    }

    public double mu () {
        return brinePropertyInterface.mu();
    }

    public double lambda () {
        return brinePropertyInterface.lambda();
    }

    /**
     * The model gives the freezing point in kelvin, and this shifts it back to °C.
     */
    public double TFrez () {return brinePropertyInterface.TFrez()-273.15;}


    /**
     * Bisects a bracket that starts at the freezing point in K and 393.15. Each pass compares Q
     * with the duty flowrate / v × Δh × 0.001. The loop stops as soon as Q minus the duty at the
     * lower bound is within 0.01, and returns that lower bound converted to °C. After 100 passes
     * without that, Q can't be met within the bracket and it returns NaN.
     */
    public double getT_inPerIteration(double Q, double T_out, double flowrate, Boolean isCond){
        // The bracket runs from the freezing point up to 120 °C, both in kelvin.
        double TMinRange = brinePropertyInterface.TFrez();
        double TMaxRange = 120+273.15;

        double T_out_K = T_out+273.15;
        double errorTolerance = 0.01;
        double IterationError = 999;
        int iterations = 0;
        double deltaH_1, deltaH_2, deltaQ_1, deltaQ_2, T_mid, IterationError_1;

        while (iterations++ < 100){
            // isCond reverses the order of subtraction. When it is true, the duty compared with Q
            // uses outlet minus candidate enthalpy; when it is false, candidate minus outlet.
            if (isCond) {
                deltaH_1 = brinePropertyInterface.h_T(T_out_K) - brinePropertyInterface.h_T(TMinRange);
            }
            else {
                deltaH_1 = brinePropertyInterface.h_T(TMinRange) - brinePropertyInterface.h_T(T_out_K);
            }
            // Divides by the specific volume at the candidate temperature, so this factor changes
            // with each bound.
            deltaQ_1 = flowrate/brinePropertyInterface.v_T(TMinRange) * deltaH_1;

            IterationError = Q - deltaQ_1*0.001;
            if (Math.abs(IterationError)<=errorTolerance) break;

            // With a freezing point of 273.15 K, the first midpoint is (273.15+393.15)/2 = 333.15
            // K. Each pass halves the bracket.
            T_mid = (TMinRange+TMaxRange)*0.5;

            if (isCond) {
                deltaH_2 = brinePropertyInterface.h_T(T_out_K) - brinePropertyInterface.h_T(T_mid);
            }
            else {
                deltaH_2 = brinePropertyInterface.h_T(T_mid) - brinePropertyInterface.h_T(T_out_K);
            }
            deltaQ_2 = flowrate/brinePropertyInterface.v_T(T_mid) * deltaH_2;
            IterationError_1 = Q - deltaQ_2*0.001;

            // If the lower bound and the midpoint give errors of the same sign, the match is not
            // between them, so the lower bound moves up. Otherwise, including an exact zero at the
            // midpoint, the upper bound moves down.
            if (Math.signum(IterationError) == Math.signum(IterationError_1)) {
                TMinRange = T_mid;
            }
            else {
                TMaxRange = T_mid;
            }
        }

        return Math.abs(IterationError)>errorTolerance ? Double.NaN : TMinRange-273.15;
    }


    /**
     * Mirror of getT_inPerIteration for an unknown outlet. It uses the same bracket, tolerance and
     * 100-pass limit, takes the enthalpy differences against the known inlet, and returns the
     * lower bound in °C or NaN.
     */
    public double getT_outPerIteration(double Q, double T_in, double flowrate, Boolean isCond){
        double TMinRange = brinePropertyInterface.TFrez();
        double TMaxRange = 120+273.15;

        double T_in_K = T_in+273.15;
        double errorTolerance = 0.01;
        double IterationError = 999;
        int iterations = 0;
        double deltaH_1, deltaH_2, deltaQ_1, deltaQ_2, T_mid, IterationError_1;

        while (iterations++ < 100){
            if (isCond) {
                deltaH_1 = brinePropertyInterface.h_T(TMinRange) - brinePropertyInterface.h_T(T_in_K);
            }
            else {
                deltaH_1 = brinePropertyInterface.h_T(T_in_K) - brinePropertyInterface.h_T(TMinRange);
            }
            // Specific volume is read at the known inlet temperature for both the bound and the
            // midpoint, unlike in getT_inPerIteration.
            deltaQ_1 = flowrate/brinePropertyInterface.v_T(T_in_K) * deltaH_1;

            IterationError = Q - deltaQ_1*0.001;
            if (Math.abs(IterationError)<=errorTolerance) break;

            T_mid = (TMinRange+TMaxRange)*0.5;

            if (isCond) {
                deltaH_2 = brinePropertyInterface.h_T(T_mid) - brinePropertyInterface.h_T(T_in_K);
            }
            else {
                deltaH_2 = brinePropertyInterface.h_T(T_in_K) - brinePropertyInterface.h_T(T_mid);
            }
            deltaQ_2 = flowrate/brinePropertyInterface.v_T(T_in_K) * deltaH_2;
            IterationError_1 = Q - deltaQ_2*0.001;

            if (Math.signum(IterationError) == Math.signum(IterationError_1)) {
                TMinRange = T_mid;
            }
            else {
                TMaxRange = T_mid;
            }
        }

        return Math.abs(IterationError)>errorTolerance ? Double.NaN : TMinRange-273.15;
    }

    /**
     * Rows 0–6 follow the same order as the BrineOutput arrays. Each getter is evaluated again on
     * every call.
     */
    public ArrayList<BrineOutput> getOutputs(){
        ArrayList<BrineOutput> brineOutputList = new ArrayList<BrineOutput>();
        brineOutputList.add(new BrineOutput(0, h()));
        brineOutputList.add(new BrineOutput(1, v()));
        brineOutputList.add(new BrineOutput(2, s()));
        brineOutputList.add(new BrineOutput(3, cp()));
        brineOutputList.add(new BrineOutput(4, mu()));
        brineOutputList.add(new BrineOutput(5, lambda()));
        brineOutputList.add(new BrineOutput(6, TFrez()));

        return brineOutputList;
    }
}
