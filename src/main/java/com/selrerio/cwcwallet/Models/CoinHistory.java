/*
 * Plain holder for one coin history record whose fields are all strings; Lombok supplies getters
 * and setters for each field, except that c_result uses the hand-written getter below.
 */
package com.selrerio.cwcwallet.Models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CoinHistory {

    private String c_div;
    private String c_id;
    private String c_addr;
    private String c_amount;
    private String c_to_addr;
    private String c_type;
    private String c_category;
    private String c_total;
    private String c_fee;
    private String c_time;
    private String c_text;
    private String c_result;
    private String c_dis;
    private String c_no;

    // Never returns null
    public String getC_result() {
        return c_result == null ? "" : c_result;
    }

    /**
     * Reads the fields directly, so a null c_result prints as null here even though its getter
     * gives an empty string.
     */
    @Override
    public String toString() {
        return "CoinHistory{c_div='" + c_div + "', c_id='" + c_id + "', c_addr='" + c_addr + "', c_amount='" + c_amount
                + "', c_to_addr='" + c_to_addr + "', c_type='" + c_type + "', c_category='" + c_category
                + "', c_total='" + c_total + "', c_fee='" + c_fee + "', c_time='" + c_time + "', c_text='" + c_text
                + "', c_result='" + c_result + "', c_dis='" + c_dis + "', c_no='" + c_no + "'}";
    }

}
