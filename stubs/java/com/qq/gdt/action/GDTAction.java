// Stand-in for the GDT (Guangdiantong) ad action reporting service: nothing is reported; it records what it was told.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    private static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
    private static String userActionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        GDTAction.userActionSetId = userActionSetId;
    }

    public static void logAction(String actionType) {
        actions.add(actionType);
    }

    /**
     * Test hook: the action set id init was given, or null before init.
     */
    public static String getUserActionSetId() {
        return userActionSetId;
    }

    /**
     * Test hook: the actions logged so far, in order.
     */
    public static List<String> getActions() {
        return actions;
    }
}
