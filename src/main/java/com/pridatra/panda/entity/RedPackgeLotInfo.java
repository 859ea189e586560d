/*
 * A lottery grid cell, pairing a label with a drawable resource id and a check flag. Each of the
 * four getInstance factories builds a new cell with a fixed label and icon on every call. Cells
 * made by separate calls therefore never share check state. Only check can change once a cell
 * exists.
 */
package com.pridatra.panda.entity;

import com.pridatra.panda.R;

/**
 * One cell of the red-packet lottery grid (client-only).
 */
public class RedPackgeLotInfo {
    private String name;
    private int iconRes;
    /**
     * check starts false, and setCheck is its only writer, so selecting one cell does nothing to
     * the others.
     */
    private boolean check;

    public RedPackgeLotInfo(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    /**
     * Returns a new object on each call, so two cells from separate calls are equal in content but
     * not identical.
     */
    public static RedPackgeLotInfo getInstance1() {
        return new RedPackgeLotInfo("0.01红包", R.drawable.ic_lot_red_packge_1);
    }

    public static RedPackgeLotInfo getInstance2() {
        return new RedPackgeLotInfo("直接提现", R.drawable.ic_lot_red_packge_2);
    }

    public static RedPackgeLotInfo getInstance3() {
        return new RedPackgeLotInfo("金币", R.drawable.ic_lot_red_packge_3);
    }

    public static RedPackgeLotInfo getInstance4() {
        return new RedPackgeLotInfo("元宝", R.drawable.ic_lot_red_packge_4);
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
