/*
 * Lists the refrigerant names offered for selection and wraps each in a RefTypeClass item; the
 * spinner position indexes nameArray directly, so getDefaultList keeps the array's order.
 */
package com.norvaria.liangjun.hvacpalmlab.RefProperty;

import java.util.ArrayList;

public class RefTypeClass {
    public String name;
    public String desc;

    public RefTypeClass(String name) {
        this.name = name;
    }

    public static String[] nameArray = {"R123",
            "R134A",
            "R1234yf",
            "R1234ze(E)",
            "R22",
            "R23",
            "R32",
            "R404A",
            "R410A"
    };

    public RefTypeClass() {
        this.name = "";
        this.desc = "";
    }

    public static ArrayList<RefTypeClass> getDefaultList() {
        ArrayList<RefTypeClass> list = new ArrayList<>();
        // Builds a new list on each call, one item per name in array order; desc stays null for
        // these items.
        for (int i = 0; i < nameArray.length; i++) list.add(new RefTypeClass(nameArray[i]));
        return list;
    }
}
