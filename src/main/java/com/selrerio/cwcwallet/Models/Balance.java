/*
 * A coin name and its balance as text, searched by coin.
 */
package com.selrerio.cwcwallet.Models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Balance {

    private String coin;
    private String balance;
}
