/*
 * Describes one selectable brine type by its icon, name and description, and builds the default
 * list of four types from parallel static arrays.
 */
package com.norvaria.liangjun.hvacpalmlab.property;

import com.norvaria.liangjun.hvacpalmlab.R;

import java.util.ArrayList;

public class BrineTypeClass {
    /**
     * The order matches ids 0–3, which BrineCalculationClass maps to FW, SW, EG and PG. The loop
     * in getDefaultList runs over iconArray's length, so the other two arrays must be at least as
     * long.
     */
    private static int[] iconArray = new int[]{R.drawable.fw, R.drawable.sw, R.drawable.eg, R.drawable.pg};
    private static String[] nameArray = new String[]{"纯水(Fresh Water)", "海水(Sea Water)", "乙二醇(Ethylene Glycol)", "丙二醇(Propylene Glycol)"};
    private static String[] descArray = new String[]{"原始数据来自于NIST",
            "原始数据来自于MIT报告 <Mostafa H. Sharqawy, John H. Lienhard V and Syed M. Zubair, Thermophysical Properties of Seawater: A Review of Existing Correlations and Data, Desalination and Water Treatment, 2010>",
            "原始数据来自于ASHRAE handbook, version 2013",
            "原始数据来自于ASHRAE handbook, version 2013"};

    public int image;
    public String name;
    public String desc;

    public BrineTypeClass() {
        this.image = 0;
        this.name = "";
        this.desc = "";
    }

    public BrineTypeClass(int image, String name, String desc) {
        this.image = image;
        this.name = name;
        this.desc = desc;
    }

    /**
     * Builds a new list on each call, so callers can change it without affecting the static arrays
     * or other callers.
     */
    public static ArrayList<BrineTypeClass> getDefaultList(){
        ArrayList<BrineTypeClass> brineTypeClassArrayList = new ArrayList<BrineTypeClass>();

        for(int i = 0; i<iconArray.length; i++){
            brineTypeClassArrayList.add(new BrineTypeClass(iconArray[i], nameArray[i], descArray[i]));
        }

        return brineTypeClassArrayList;

    }
}
