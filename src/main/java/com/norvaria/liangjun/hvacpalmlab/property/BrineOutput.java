/*
 * Pairs one computed property value with its display name, symbol name and unit, looked up by an
 * index from 0 to 6.
 */
package com.norvaria.liangjun.hvacpalmlab.property;

public class BrineOutput {
    /**
     * The three arrays are parallel and indexed by outputIndex. An index outside 0–6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] outputNameArray = new String[]{"焓","比容","熵","比热","动力粘度","导热系数","冰点"};
    private static String[] outputSymNameArray = new String[]{"Enthalpy","Volume", "Entropy", "Cp", "Visicosity", "Therm. Cond.", "Freez. Point"};
    private static String[] outputUnitArray = new String[]{"kJ/kg","m3/kg","kJ/kg-K", "kJ/kg-K", "Pa*s", "W/m-K", "℃"};

    public String outputName;
    public String outputSymName;
    public double outputValue;
    public String outputUnit;

    private int mOutputIndex;


    public BrineOutput (int outputIndex, double outputValue){
        mOutputIndex = outputIndex;
        outputName = outputNameArray[outputIndex];
        outputSymName = outputSymNameArray[outputIndex];
        this.outputValue = outputValue;
        outputUnit = outputUnitArray[outputIndex];

    }
}
