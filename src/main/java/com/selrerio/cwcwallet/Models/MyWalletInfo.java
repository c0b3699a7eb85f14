package com.selrerio.cwcwallet.Models;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyWalletInfo {

    private List<Balance> balances;

    // The balance of that coin, null when the reply has none.
    public Balance getBalances(String coin) {
        if (balances != null) {
            for (Balance balance : balances) {
                if (coin.equals(balance.getCoin())) {
                    return balance;
                }
            }
        }
        return null;
    }
}
