/*
 * Holds one field of a server reply as four display strings (name, symbol, value and unit), which
 * the reply parser fills and the output list adapter shows.
 */
package com.norvaria.liangjun.hvacpalmlab.RefProperty;

public class RefOutput {
    public String outputName;
    public String outputSymName;
    public String outputValue;
    public String outputUnit;

    public RefOutput(String outputName, String outputSymName, String outputValue, String outputUnit) {
        this.outputName = outputName;
        this.outputSymName = outputSymName;
        this.outputValue = outputValue;
        this.outputUnit = outputUnit;
    }
}
