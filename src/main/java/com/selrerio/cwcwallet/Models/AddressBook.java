/*
 * One address-book row as DBHandler reads and writes it.
 */
package com.selrerio.cwcwallet.Models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AddressBook {

    private int id;
    private String name;
    private String address;
    private String createDate;
}
